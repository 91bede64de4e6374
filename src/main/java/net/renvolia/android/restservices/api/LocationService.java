/*
 * Two POST endpoints under the account path, each sending a RestLocationRequest as the body: one
 * shares a location and reads a number back, the other returns friends.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestLocationRequest;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit service for the location stuff
 */

public interface LocationService {

    @POST("api/v1.0.0/appaccounts/{appAccId}/location/sharenew")
    Call<Long> shareLocation(@Path("appAccId") String appUID,
                             @Body RestLocationRequest request);

    /**
     * Returns the result as a list of Friend objects.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/location/search/friends")
    Call<List<Friend>> searchFriendsByLocation(@Path("appAccId") String appUID,
                                               @Body RestLocationRequest request);
}
