/*
 * Holds the fields of a login request: login, password, loginBy, fbUserId and token. Each has only
 * a setter and no getter, and any left unset stays null.
 */
package net.renvolia.android.restservices.models;

public class LoginForm {

    private String login;
    private String password;
    private String loginBy;
    private String fbUserId;
    private String token;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginBy(String loginBy) {
        this.loginBy = loginBy;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
