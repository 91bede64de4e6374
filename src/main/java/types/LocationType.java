/*
 * Enum whose single constant carries the string value "all".
 */
package types;

public enum LocationType {
    ALL("all");

    private final String value;

    LocationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
