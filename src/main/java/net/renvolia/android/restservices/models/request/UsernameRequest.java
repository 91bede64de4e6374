/*
 * Request body with setters only, holding an email, an app name and a time string; nothing in this
 * class reads them back.
 */
package net.renvolia.android.restservices.models.request;

public class UsernameRequest {

    private String email;
    private String appname;
    private String time;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
