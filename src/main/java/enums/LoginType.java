/*
 * Login methods, each paired with a lowercase string value.
 */
package enums;

public enum LoginType {
    PEN("pen"),
    APP("app"),
    FACEBOOK("facebook"),
    GOOGLEPLUS("googleplus");

    private final String value;

    LoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
