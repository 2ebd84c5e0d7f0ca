/*
 * Sort field choices as integer codes, numbered consecutively from DEFAULT at 0 to DATE at 5.
 */
package brarilia.protocol;

public enum ENUM_SORT_KEY {

    DEFAULT(0), PRICE(1), POPULAR(2), CREDIT(3), SALE(4) ,DATE(5);

    private int value = 0;

    private ENUM_SORT_KEY(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
