/*
 * Sends a PostReport as the body of one POST, with postType as a query parameter, and converts no
 * reply body.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.PostReport;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Service for sending reports to the backend.
 */
public interface ReportService {

    @POST("api/v1.0.0/reports/post")
    Call<Void> reportPost(@Query("postType") String postType,
                                @Body PostReport report);

}
