package brarilia.protocol;

/**
 * Coupon states of the coupon list; value() is what is sent.
 */
public enum ENUM_COUPON_STATUS {

    AVAILABLE(0), USED(1), EXPIRED(2);

    private int value = 0;

    private ENUM_COUPON_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
