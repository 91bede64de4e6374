package net.renvolia.android.restservices.api;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service interface to application the endpoint requests
 */
public interface UserApi {

    /**
     * The phone number becomes a path segment and is URL-encoded by Retrofit by default. The
     * result is read as a plain String.
     */
    @GET("api/v1.0.0/users/lai/{phone}")
    Call<String> getUserByPhone(
            @Path("phone") String contactPhone
    );

    /**
     * Register firebase cloud messaging token to receive notifications by.
     * @param id user id.
     * @param token token to be registered by.
     * @return the server's result.
     */
    @POST("api/v1.0.0/users/{userId}/fcm")
    Call<Boolean> registerFcmToken(
            @Path("userId") String id,
            @Query("fcmId") String token
    );

    /**
     * Get voip auth token
     * @return auth token.
     */
    @GET("api/v1.0.0/twilio/token/voip")
    Call<String> getVoipToken(@Query("fcm") String deviceId);
}
