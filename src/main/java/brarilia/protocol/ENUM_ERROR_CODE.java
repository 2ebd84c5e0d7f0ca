package brarilia.protocol;

/**
 * Error codes of shop replies that the app acts on.
 */
public enum ENUM_ERROR_CODE {

    TOKEN_EXPIRED(10003);

    private int value = 0;

    private ENUM_ERROR_CODE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
