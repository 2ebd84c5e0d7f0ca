/*
 * Rating grades as integer codes 1 to 3, with no constant for code 0.
 */
package brarilia.protocol;

public enum ENUM_RATE_GRADE {
    BAD(1), 
    MEDIUM(2),
    GOOD(3);

    private int value = 0;

    private ENUM_RATE_GRADE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
