/*
 * Review grade codes, where ALL(0) stands beside BAD, MEDIUM and GOOD at 1 to 3.
 */
package brarilia.protocol;

public enum ENUM_REVIEW_GRADE {

    ALL(0), 
    BAD(1), 
    MEDIUM(2),
    GOOD(3);

    private int value = 0;

    private ENUM_REVIEW_GRADE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
