/*
 * Thin asynchronous wrapper over the virus API. It covers the list of viruses, searches for
 * reports by user, start time and area, paged lists, submission and status changes. Each method
 * forwards its arguments unchanged to one API call and delivers the result through its callback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.VirusApi;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusArea;
import net.renvolia.android.restservices.models.VirusReport;
import net.renvolia.android.restservices.models.VirusReportOverview;
import net.renvolia.android.restservices.models.VirusReportPreview;
import net.renvolia.android.restservices.models.response.VirusReportTemporaryPreview;

public class VirusService extends BaseApiClient {
    /**
     * Created once from the inherited retrofit after the base constructor has run.
     */
    private VirusApi api = retrofit.create(VirusApi.class);

    VirusService(Context context) {
        super(context);
    }

    public void getViruses(AdvancedCallback<List<Virus>> callback){
        api.listViruses().enqueue(callback);
    }

    /**
     * Returns one overview object for the user, area and start time, not a page of reports.
     */
    public void getVirusReportOverview(String userId, long startTime, VirusArea area, AdvancedCallback<VirusReportOverview> callback){
        api.searchOverview(userId, startTime, area).enqueue(callback);
    }

    /**
     * Takes the same filters as the overview and adds page and pageSize, which go to the server
     * unchanged; this class checks no ranges.
     */
    public void getVirusReports(String userId, long startTime, int page, int pageSize, VirusArea area, AdvancedCallback<List<VirusReport>> callback){
        api.searchReports(userId, startTime, page, pageSize, area).enqueue(callback);
    }

    /**
     * Takes the same paging and filters as getVirusReports but asks for preview objects.
     */
    public void getVirusReportPreviews(String userId, long startTime, int page, int pageSize, VirusArea area, AdvancedCallback<List<VirusReportPreview>> callback){
        api.searchPreviews(userId, startTime, page, pageSize, area).enqueue(callback);
    }

    /**
     * Takes no user id; the listing is left to the server to resolve.
     */
    public void getMyVirusReports(int page, int pageSize, AdvancedCallback<List<VirusReport>> callback){
        api.listReports(page, pageSize).enqueue(callback);
    }

    public void submitVirusReport(VirusReport report, AdvancedCallback<RestStatusResponse> callback){
        api.submitReport(report).enqueue(callback);
    }

    /**
     * Sends the report id to the status update endpoint rather than a separate delete call.
     */
    public void deleteVirusReport(String reportId, AdvancedCallback<RestStatusResponse> callback){
        api.updateReportStatus(reportId).enqueue(callback);
    }

    public void getVirusesByArea(VirusArea area, AdvancedCallback<List<Virus>> callback) {
        api.listActualViruses(area).enqueue(callback);
    }

    /**
     * The time value goes to the server unchanged.
     */
    public void getTemporaryVirusReports(long time, AdvancedCallback<List<VirusReportTemporaryPreview>> callback) {
        api.listTemporaryPreviews(time).enqueue(callback);
    }
}
