/*
 * Both methods POST to oauth/token and differ only in credentials: one sends a refresh token, the
 * other a username and password. Everything goes as query parameters, and each reply is parsed as
 * a TokenResponse.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.response.TokenResponse;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Service to get OAuth application tokens
 */
public interface OAuthTokenService {

    /**
     * grant_type comes from the caller, so in OAuth 2 it must name the flow that matches the
     * parameters sent.
     */
    @POST("oauth/token")
    Call<TokenResponse> requestTokenRefresh(@Query("grant_type") String refreshType,
                                  @Query("client_id") String clientId,
                                  @Query("client_secret") String clientSecret,
                                  @Query("refresh_token") String refreshToken);

    @POST("oauth/token")
    Call<TokenResponse> requestPasswordToken(@Query("grant_type") String refreshType,
                                  @Query("client_id") String clientId,
                                  @Query("client_secret") String clientSecret,
                                  @Query("username") String userName,
                                  @Query("password") String password);

}
