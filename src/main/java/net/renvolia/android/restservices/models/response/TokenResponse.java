/*
 * Token response body. The Gson @SerializedName annotations map the snake_case JSON keys, such as
 * access_token, onto the camelCase fields. Only the access and refresh tokens have getters, so
 * token type, expiry and scope are stored but not read here.
 */
package net.renvolia.android.restservices.models.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private Long expiresIn;

    @SerializedName("scope")
    private String scope;

    public TokenResponse(String accessToken, String tokenType, String refreshToken, Long expiresIn, String scope) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.scope = scope;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
