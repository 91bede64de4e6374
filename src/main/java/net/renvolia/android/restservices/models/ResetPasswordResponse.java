/*
 * Reply to a password reset with two text fields, message and msg, either of which may be null.
 */
package net.renvolia.android.restservices.models;

public class ResetPasswordResponse {

    private String message;
    private String msg;

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. message='null'.
        return "ResetPasswordResponse{" +
                "message='" + message + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
