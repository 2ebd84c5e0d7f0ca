/*
 * Social login vendors mapped to integer codes, with UNKNOWN reserved as code 0.
 */
package brarilia.protocol;

public enum ENUM_SOCIAL_VENDOR {

    UNKNOWN(0), WEIXIN(1), WEIBO(2), QQ(3), TAOBAO(4);

    private int value = 0;

    private ENUM_SOCIAL_VENDOR(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
