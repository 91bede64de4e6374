/*
 * Enum whose single constant carries the string value "others".
 */
package types;

public enum InviteType {
    OTHERS("others");

    private final String value;

    InviteType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
