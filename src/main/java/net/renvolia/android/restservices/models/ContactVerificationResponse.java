/*
 * Carries the result of a contact verification call on top of RestStatusResponse as five string
 * fields: user status, last activity, seconds since last activity, pen_id and the verification
 * result. Every value, including the seconds count, stays a string, so callers parse numbers
 * themselves.
 */
package net.renvolia.android.restservices.models;

public class ContactVerificationResponse extends RestStatusResponse {
    String user_status;
    String last_activity;
    String last_activity_secs_ago;
    String pen_id;
    String Contact_verification_result;

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getLast_activity() {
        return last_activity;
    }

    public void setLast_activity(String last_activity) {
        this.last_activity = last_activity;
    }

    public String getLast_activity_secs_ago() {
        return last_activity_secs_ago;
    }

    public void setLast_activity_secs_ago(String last_activity_secs_ago) {
        this.last_activity_secs_ago = last_activity_secs_ago;
    }

    public String getPen_id() {
        return pen_id;
    }

    public void setPen_id(String pen_id) {
        this.pen_id = pen_id;
    }

    public String getContact_verification_result() {
        return Contact_verification_result;
    }

    public void setContact_verification_result(String contact_verification_result) {
        Contact_verification_result = contact_verification_result;
    }

    /**
     * Prints only the five fields declared here; nothing from RestStatusResponse is included.
     */
    @Override
    public String toString() {
        return "ContactVerificationResponse{" +
                "user_status='" + user_status + '\'' +
                ", last_activity='" + last_activity + '\'' +
                ", last_activity_secs_ago='" + last_activity_secs_ago + '\'' +
                ", pen_id='" + pen_id + '\'' +
                ", Contact_verification_result='" + Contact_verification_result + '\'' +
                '}';
    }
}
