package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.ResetPasswordResponse;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit service for password-specific requests
 */
public interface PasswordService {

    /**
     * Has no api/v1.0.0 prefix; the first path segment is the app name. login travels as a query
     * parameter.
     */
    @POST("{appName}/resetpassword")
    Call<ResetPasswordResponse> resetPassword(@Path("appName") String appName,
                                              @Query("login") String login);

    /**
     * login, old_pwd and new_pwd are separate query parameters, and Retrofit drops any null among
     * them.
     */
    @POST("{appName}/changepassword")
    Call<ResetPasswordResponse> changePassword(@Path("appName") String appName,
                                               @Query("login") String login,
                                               @Query("old_pwd") String oldPassword,
                                               @Query("new_pwd") String newPassword);
}
