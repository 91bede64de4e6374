package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.response.InAppResponse;
import net.renvolia.android.restservices.models.response.LuckyDrawResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service interface to application the endpoint requests
 */
public interface LuckyDrawApi {

    /**
     * Spin for lucky draw on the server.
     *
     * @param userId a user id to spin a lucky draw for.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/luckydraw/spin")
    Call<LuckyDrawResponse> spinLuckyDraw(@Path("appAccId") String userId);

    /**
     * Get a user's spin count.
     *
     * @param userId a user id to get the spin count for.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/luckydraw/spincount")
    Call<Integer> getSpinCount(@Path("appAccId") String userId);

    /**
     * A POST with no body: every purchase field is a query parameter, and Retrofit leaves out any
     * that are null. The platform segment of the path is fixed to android.
     */
    @POST("api/v1.0.0/iap/purchases/android/verify")
    Call<InAppResponse> verifyPurchase(
            @Query("packageName") String packageName,
            @Query("productId") String productId,
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("appName") String appName,
            @Query("orderId") String orderId
    );
}
