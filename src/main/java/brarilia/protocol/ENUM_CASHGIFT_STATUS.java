package brarilia.protocol;

/**
 * Cash gift states of the cash gift list; value() is what is sent.
 */
public enum ENUM_CASHGIFT_STATUS {

    AVAILABLE(0), USED(1), EXPIRED(2);

    private int value = 0;

    private ENUM_CASHGIFT_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
