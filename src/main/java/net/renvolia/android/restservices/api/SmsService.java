/*
 * One POST that sends an SMSBody under a users path segment rather than appaccounts, and converts
 * the reply into a RestStatusResponse.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SMSBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit service for sending SMS as the users
 */
public interface SmsService {

    @POST("api/v1.0.0/users/{userId}/sendSMS")
    Call<RestStatusResponse> sendSms(@Path("userId") String userId,
                              @Body SMSBody body);
}
