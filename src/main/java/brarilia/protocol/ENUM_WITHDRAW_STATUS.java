/*
 * Withdrawal states as integer codes: waiting (0), finished (1) and cancelled (2).
 */
package brarilia.protocol;

public enum ENUM_WITHDRAW_STATUS {
    WAIT(0), 
    FINISH(1),
    CANCEL(2);

    private int value = 0;

    private ENUM_WITHDRAW_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
