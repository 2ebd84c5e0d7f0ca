package mo.brarilia.protocol;

public final class R {
    private R() {}

    public static final class style {

        private style() {}

        public static final int AlertDialog = 0x7f0f0002;

        public static final int AppBaseTheme = 0x7f0f0009;

        public static final int AppTheme = 0x7f0f000a;
    }
}
