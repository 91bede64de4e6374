/*
 * Reply holding a status string and an error message, either of which may be null.
 */
package net.renvolia.android.restservices.models;

public class RestStatusResponse {

    private String status;

    /**
     * The field keeps its snake_case name while the accessors are getErrorMessage and
     * setErrorMessage; toString also labels it error_message.
     */
    private String error_message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return error_message;
    }

    public void setErrorMessage(String errorMessage) {
        this.error_message = errorMessage;
    }

    @Override
    public String toString() {
        return "RestStatusResponse{" +
                "status='" + status + '\'' +
                ", error_message='" + error_message + '\'' +
                '}';
    }
}
