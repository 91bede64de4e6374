/*
 * Password reset and change requests, addressed by app name as the first path segment, with the
 * account login as a query parameter.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.ResetPasswordResponse;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit service for password-specific requests
 */
public interface PasswordService {

    @POST("{appName}/resetpassword")
    Call<ResetPasswordResponse> resetPassword(@Path("appName") String appName,
                                              @Query("login") String login);

    @FormUrlEncoded
    @POST("{appName}/changepassword")
    Call<ResetPasswordResponse> changePassword(@Path("appName") String appName,
                                               @Query("login") String login,
                                               @Field("old_pwd") String oldPassword,
                                               @Field("new_pwd") String newPassword);
}
