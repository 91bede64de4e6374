/*
 * Groups the account notification calls (counts, paged lists, read marking and per-notification
 * data) with app version checks, unread community counts and reward calls. Most paths sit under
 * api/v1.0.0, but the version routes start at the app name and resolve against the same base URL.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.restservices.models.NotifDTO;
import net.renvolia.android.restservices.models.Notification;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.response.UnreadPosts;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit services for dealing with notification-specific API calls
 */
public interface NotificationService {

    @GET("api/v1.0.0/appaccounts/{appAccId}/notifications/count")
    Call<Long> getUnreadNotificationCount(@Path("appAccId") String uid);

    /**
     * page and amountRecords are boxed Integer values here, unlike the int paging in the other
     * services.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/notifications")
    Call<List<Notification>> getNotifications(@Path("appAccId") String id,
                                              @Query("page") Integer page,
                                              @Query("amountRecords") Integer amountRecords);

    /**
     * Marks notifications read between the from and to values, both sent as boxed Long query
     * parameters.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/notifications/read")
    Call<RestStatusResponse> markNotificationsRead(@Path("appAccId") String uid,
                                    @Query("from") Long fromTime,
                                    @Query("to") Long endTime);

    @PUT("api/v1.0.0/appaccounts/{appAccId}/notifications/read/all")
    Call<RestStatusResponse> markAllNotificationsRead(@Path("appAccId") String appId);

    /**
     * notifType is sent as the type query parameter, next to the notification id in the path.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/notifications/{notifId}/data")
    Call<NotifDTO> getNotificationData(@Path("appAccId") String id,
                                       @Path("notifId") String notifId,
                                       @Query("type") String notifType);

    /**
     * Has no api/v1.0.0 prefix; the app name is the first path segment.
     */
    @GET("{appName}/version/last")
    Call<AppVersion> getLastAppVersion(@Path("appName") String appName);

    @GET("{appName}/version/check")
    Call<AppVersion> checkAppVersion(@Path("appName") String appName);

    @GET("api/v1.0.0/appaccounts/{appAccId}/member/communities/unread/count")
    Call<UnreadPosts> getUnreadCommunityPostsCount(@Path("appAccId") String uid);

    /**
     * The count is converted as a Double, not a Long.
     */
    @GET("api/v1.0.0/rewards/count")
    Call<Double> getRewardsCount();

    /**
     * Has no parameters and no body, so nothing in the request picks an account.
     */
    @POST("api/v1.0.0/rewards/readall")
    Call<Void> markRewardsRead();
}
