package net.renvolia.android.models;

import org.json.JSONObject;

/**
 * error body returned by the server: code, message key and an optional value
 */
public class ErrorMessage {

    private String errorCode;
    private String errorKey;
    private String errorValue;

    /**
     * A key missing from the JSON leaves its field null, because each optString call passes null
     * as the fallback.
     */
    public ErrorMessage(JSONObject json) {
        this.errorCode = json.optString("errorCode", null);
        this.errorKey = json.optString("errorKey", null);
        this.errorValue = json.optString("errorValue", null);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorValue() {
        return errorValue;
    }
}
