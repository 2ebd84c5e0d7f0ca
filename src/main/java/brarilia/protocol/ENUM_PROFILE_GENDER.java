/*
 * Maps profile gender choices to integer protocol codes, with UNKNOWN reserved as code 0.
 */
package brarilia.protocol;

public enum ENUM_PROFILE_GENDER {

    UNKNOWN(0), MALE(1), FEMALE(2);

    private int value = 0;

    private ENUM_PROFILE_GENDER(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
