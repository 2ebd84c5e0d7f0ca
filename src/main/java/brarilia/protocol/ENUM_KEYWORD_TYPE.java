package brarilia.protocol;

/**
 * Kinds of hot search keywords (KEYWORD.type).
 */
public enum ENUM_KEYWORD_TYPE {

    product(0);

    private int value = 0;

    private ENUM_KEYWORD_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
