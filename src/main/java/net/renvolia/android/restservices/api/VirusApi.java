/*
 * Declares the Retrofit endpoints for virus lists and virus reports, all under
 * api/v1.0.0/health/virus relative to the client's base URL. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Response bodies are converted by the
 * converter that the Retrofit instance carries.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusArea;
import net.renvolia.android.restservices.models.VirusReport;
import net.renvolia.android.restservices.models.VirusReportOverview;
import net.renvolia.android.restservices.models.VirusReportPreview;
import net.renvolia.android.restservices.models.response.VirusReportTemporaryPreview;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface VirusApi {

	@GET("api/v1.0.0/health/virus//list")
	Call<List<Virus>> listViruses();

	@Deprecated
	@GET("api/v1.0.0/health/virus/oldOverview")
	Call<List<VirusReportTemporaryPreview>> listTemporaryPreviews(@Query("amountRecords") long amountRecords);

	/**
	 * page and amountRecords become query parameters, so listReports(2, 20) requests
	 * report?page=2&amountRecords=20.
	 */
	@GET("api/v1.0.0/health/virus/report")
	Call<List<VirusReport>> listReports(@Query("page") long page, @Query("amountRecords") long amountRecords);

	@PUT("api/v1.0.0/health/virus/report/{reportId}")
	Call<RestStatusResponse> updateReportStatus(@Path("reportId") String reportId);

	/**
	 * virusId fills the {virusId} path segment and fromTime carries a millisecond timestamp. The
	 * VirusArea is serialized as the POST body that scopes the search.
	 */
	@POST("api/v1.0.0/health/virus/{virusId}/search")
	Call<List<VirusReport>> searchReports(@Path("virusId") String virusId,
										  @Query("fromTime") long startTimeInMillis,
										  @Query("page") long page,
										  @Query("amountRecords") long amountRecords,
										  @Body VirusArea virusArea);

	@POST("api/v1.0.0/health/virus/{virusId}/search/overview")
	Call<VirusReportOverview> searchOverview(@Path("virusId") String virusId,
											 @Query("fromTime") long startTimeInMillis,
											 @Body VirusArea virusArea);

	@POST("api/v1.0.0/health/virus/actualList")
	Call<List<Virus>> listActualViruses(@Body VirusArea virusArea);

	@POST("api/v1.0.0/health/virus/report")
	Call<RestStatusResponse> submitReport(@Body VirusReport virusReport);

	/**
	 * Takes the same path, query and body arguments as searchReports but targets the preview
	 * sub-path and returns VirusReportPreview items.
	 */
	@POST("api/v1.0.0/health/virus/{virusId}/search/preview")
	Call<List<VirusReportPreview>> searchPreviews(@Path("virusId") String virusId,
												  @Query("fromTime") long startTimeInMillis,
												  @Query("page") long page,
												  @Query("amountRecords") long amountRecords,
												  @Body VirusArea virusArea);
}
