package brarilia.protocol;

/**
 * Order states (ORDER.status); ALL asks the order list for every state.
 */
public enum ENUM_ORDER_STATUS {

    CREATED(0), PAID(1), DELIVERING(2), DELIVERIED(3), ALL(10);

    private int value = 0;

    private ENUM_ORDER_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
