/*
 * SOS event endpoints under an account path. sendSos posts SosDetails and reads back a Long. The
 * calls that act on an event (ignore, attachments, location tracks, stop and mark viewed) name it
 * with a sosEventId query value. Two reads list friends' events with paging and the account's own
 * events without paging.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.request.SosDetails;
import net.renvolia.android.restservices.models.response.SosEvent;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit service for dealing with SOS events
 */
public interface SosService2 {

    /**
     * pageNumber and amountLimit are sent as page and amountRecords.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/getFriendSos")
    Call<List<SosEvent>> getFriendSos(@Path("appAccId") String uid,
                                      @Query("page") int pageNumber,
                                      @Query("amountRecords") int amountLimit);

    /**
     * Unpaged, unlike getFriendSos.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/getMySos")
    Call<List<SosEvent>> getMySos(@Path("appAccId") String uid);

    @POST("api/v1.0.0/appaccounts/{appAccId}/ignoreSos")
    Call<Void> ignoreSos(@Path("appAccId") String uid,
                                     @Query("sosEventId") Long sosId);

    /**
     * Sends all attachments in one JSON array body.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/addAttachment")
    Call<Void> addAttachment(@Path("appAccId") String uid,
                            @Query("sosEventId") Long sosId,
                            @Body List<Attachment> attachment);

    /**
     * Sends one Location per call.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/addLocationTrack")
    Call<Void> addLocationTrack(@Path("appAccId") String uid,
                               @Query("sosEventId") Long sosId,
                               @Body Location currentLocation);

    @POST("api/v1.0.0/appaccounts/{appAccId}/sendSos")
    Call<Long> sendSos(@Path("appAccId") String uid,
                                     @Body SosDetails sendSosRequestDTO);

    @POST("api/v1.0.0/appaccounts/{appAccId}/stopSos")
    Call<Void> stopSos(@Path("appAccId") String uid,
                               @Query("sosEventId") Long sosId);

    /**
     * The only PUT here; the other write calls use POST.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/viewSos")
    Call<Void> markSosViewed(@Path("appAccId") String uid,
                                     @Query("sosEventId") Long sosId);
}
