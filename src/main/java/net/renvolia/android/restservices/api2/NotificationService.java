/*
 * Forwards app-version, notification and reward requests to the api package's NotificationService
 * interface. Each method enqueues one Retrofit call and returns its result through the caller's
 * AdvancedCallback. Version lookups take an app name, notification calls take the account id, and
 * the two reward calls take no identifying argument at all.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.restservices.models.NotifDTO;
import net.renvolia.android.restservices.models.Notification;
import net.renvolia.android.restservices.models.RestStatusResponse;

public class NotificationService extends BaseApiClient {
    private net.renvolia.android.restservices.api.NotificationService api = retrofit.create(net.renvolia.android.restservices.api.NotificationService.class);

    NotificationService(Context context) {
        super(context);
    }

    /**
     * getAppVersion and getLatestVersion build the same getLastAppVersion call.
     */
    public void getAppVersion(String appName, AdvancedCallback<AppVersion> callback) {
        api.getLastAppVersion(appName).enqueue(callback);
    }

    public void getLatestVersion(String appName, AdvancedCallback<AppVersion> callback) {
        api.getLastAppVersion(appName).enqueue(callback);
    }

    /**
     * getMinAppVersion and getVersionInfo both use checkAppVersion.
     */
    public void getMinAppVersion(String appName, AdvancedCallback<AppVersion> callback) {
        api.checkAppVersion(appName).enqueue(callback);
    }

    public void getVersionInfo(String appName, AdvancedCallback<AppVersion> callback) {
        api.checkAppVersion(appName).enqueue(callback);
    }

    public void getNotificationCount(String accountId, AdvancedCallback<Long> callback) {
        api.getUnreadNotificationCount(accountId).enqueue(callback);
    }

    /**
     * page and pageSize go to the server unchanged.
     */
    public void getNotifications(String accountId, int page, int pageSize, AdvancedCallback<List<Notification>> callback) {
        api.getNotifications(accountId, page, pageSize).enqueue(callback);
    }

    public void markAllNotificationsRead(String accountId, AdvancedCallback<RestStatusResponse> callback) {
        api.markAllNotificationsRead(accountId).enqueue(callback);
    }

    /**
     * notificationId and type are forwarded together, and the callback receives the NotifDTO
     * payload for the opened notification.
     */
    public void openNotification(String accountId, String notificationId, String type, AdvancedCallback<NotifDTO> callback) {
        api.getNotificationData(accountId, notificationId, type).enqueue(callback);
    }

    public void getRewardsCount(AdvancedCallback<Double> callback) {
        api.getRewardsCount().enqueue(callback);
    }

    /**
     * The callback is typed Void, so success carries no body.
     */
    public void markRewardOperationsAsRead(AdvancedCallback<Void> callback) {
        api.markRewardsRead().enqueue(callback);
    }
}
