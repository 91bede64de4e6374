/*
 * Login response body holding the app account, the user account and the token fields of the reply.
 * Unlike TokenResponse it has no name annotations, so field names such as access_token are the
 * keys a name-based JSON mapper expects.
 */
package net.renvolia.android.restservices.models.response;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.UserAccount;

public class LoginResponse {

    private AppAccount appAccountDTO;
    private UserAccount userDTO;
    private String access_token;
    private String token_type;
    private String refresh_token;
    private Long expires_in;
    private String scope;

    public AppAccount getAppAccountDTO() {
        return appAccountDTO;
    }

    public UserAccount getUserDTO() {
        return userDTO;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }
}
