/*
 * Sort direction codes, with DEFAULT at 0 ahead of ASC at 1 and DESC at 2.
 */
package brarilia.protocol;

public enum ENUM_SORT_VALUE {

    DEFAULT(0), ASC(1), DESC(2);

    private int value = 0;

    private ENUM_SORT_VALUE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
