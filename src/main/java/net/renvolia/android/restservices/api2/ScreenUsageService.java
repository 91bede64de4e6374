/*
 * Uploads a batch of screen usage records through the screen usage API in one asynchronous call.
 * The caller learns of success or failure only through the callback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.ScreenUsageCopy;

public class ScreenUsageService extends BaseApiClient {
    private net.renvolia.android.restservices.api.ScreenUsageService api = retrofit.create(net.renvolia.android.restservices.api.ScreenUsageService.class);

    ScreenUsageService(Context context) {
        super(context);
    }

    /**
     * Sends the whole list in a single request, so a failure covers every record in it.
     */
    public void uploadScreenUsage(List<ScreenUsageCopy> screenUsages, AdvancedCallback<Void> callback){
        api.addScreenUsage(screenUsages).enqueue(callback);
    }
}
