/*
 * Tags score entries as income (1) or expenditure (2) through the code from value().
 */
package brarilia.protocol;

public enum ENUM_SCORE_STATUS {
    INCOME(1), 
    EXPENDITURE(2);

    private int value = 0;

    private ENUM_SCORE_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
