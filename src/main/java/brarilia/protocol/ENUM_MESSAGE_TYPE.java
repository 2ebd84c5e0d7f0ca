package brarilia.protocol;

/**
 * Kinds of user messages; value() is what is sent.
 */
public enum ENUM_MESSAGE_TYPE {

    SYSTEM(1), ORDER(2);

    private int value = 0;

    private ENUM_MESSAGE_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
