/*
 * Uploads a batch of ScreenUsageCopy entries as one JSON array body in a single POST, and converts
 * no reply body.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.ScreenUsageCopy;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit service dealing with Screenusage
 */

public interface ScreenUsageService {
    @POST("api/v1.0.0/screenUsage/add")
    Call<Void> addScreenUsage(@Body List<ScreenUsageCopy> usageList);
}
