package brarilia.protocol;

/**
 * The range an activity applies to (ACTIVITY.range).
 */
public enum ENUM_FAR {

    FAR_ALL(0), FAR_CATEGORY(1), FAR_BRAND(2), FAR_GOODS(3);

    private int value = 0;

    private ENUM_FAR(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
