/*
 * Enumerates product activity states, each carrying the integer code that value() returns for the
 * protocol.
 */
package brarilia.protocol;

/**
 * 0:预热、1:进行、2:结束
 */
public enum ENUM_PRODUCT_ACTIVITY_STATUS {

    PREPARING(0), // 预热
    ONGOING(1), // 进行中
    FINISHED(2); // 结束

    private int value = 0;

    private ENUM_PRODUCT_ACTIVITY_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
