/*
 * Passes a post report for a user to the report API and returns at once; the outcome reaches the
 * caller only through the given callback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.ReportService;
import net.renvolia.android.restservices.models.PostReport;

public class PostReportService extends BaseApiClient {
    /**
     * Built from the inherited retrofit when the object is constructed, after the base constructor
     * has run, because field initializers run only after super(context) returns.
     */
    private ReportService api = retrofit.create(ReportService.class);

    PostReportService(Context context) {
        super(context);
    }

    public void reportPost(String userId, PostReport report, AdvancedCallback<Void> callback) {
        api.reportPost(userId, report).enqueue(callback);
    }
}
