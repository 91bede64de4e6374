/*
 * Asks the server for the unread notification count and the current app version whenever an intent
 * arrives and an account is logged in. onCreate builds the REST client once per service instance.
 * onHandleIntent posts both checks to the main looper and returns, so the worker thread does not
 * wait for them. A positive count goes to EventBus when the app is in the foreground, or to a
 * system notification when it is in the background; a server version that differs from the
 * installed one raises an update notification.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.NotificationUpdate;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.NotificationService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit.Response;
import retrofit.Retrofit;

public class NotificationsService extends IntentService {

    private static String logTag = "NotificationsService";
    /**
     * Created in onCreate, before any onHandleIntent call uses it.
     */
    private NotificationService appRestService;

    public NotificationsService() {
        super("PEN_NotificationsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.w(logTag, "NotificationsService: onCreate");
        appRestService = ServiceFactory2.createNotificationService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only delegates to IntentService, which queues the intent for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.w(logTag, "NotificationsService: onHandleIntent");

        // When logged out, both checks are skipped.
        if (!PenPreferences.isAccountLogged(getBaseContext()))
            return;

        // The two checks run on the main thread; onHandleIntent returns right after posting them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //get unread notifications
                checkUnreadNotifications();
                checkForAppUpdate();
            }
        });
    }

    private void checkForAppUpdate() {
        // The server is asked only when the preferences say a version check is due.
        if (PenPreferences.isVersionCheckDue(getApplicationContext())) {
            appRestService.getAppVersion(getString(R.string.appName).toLowerCase(), new AdvancedCallback<AppVersion>(getBaseContext()) {
                @Override
                public boolean onResponseCallback(Response<AppVersion> response, Retrofit retrofit) {

                    // After any successful response, setNewVersionAvailable is set to false,
                    // whether or not a notification was shown.
                    if (response.isSuccess()) {
                        try {
                            //get current version name
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            String currentVersion = pInfo.versionName;

                            //check if there is a newer version
                            AppVersion data = response.body();
                            String version = data.getVersion();
                            // Plain string inequality, so any difference from the installed
                            // versionName shows the notification: installed 1.4 against server 1.3
                            // still notifies.
                            if (!currentVersion.equals(version)) {
                                AppUtils.showUpdateNotification(getString(R.string.new_version_available, version),
                                        getApplicationContext());
                            }

                            //update preferences
                            PenPreferences.setNewVersionAvailable(getApplicationContext(), false);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns false for every response, successful or not.
                    return false;
                }
            });
        }
    }


    private void checkUnreadNotifications() {

        // The offline and the logged-out case both log the no-connection message and send no
        // request.
        if (!NetworkUtils.isOnline(getBaseContext()) || !PenPreferences.isAccountLogged(getBaseContext())) {
            Logger.w(logTag, "NotificationsService: no internet connection");
            return;
        }

        appRestService.getNotificationCount(PenPreferences.getAppAccountId(getBaseContext()),
                new AdvancedCallback<Long>(getBaseContext()) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                Logger.w(logTag, "NotificationsService: checkIfNotificationsAreAvailable");

                // The returned flag stays true when the response failed or its body is null, and
                // becomes false once a count has been read.
                boolean shouldRetry = true;

                if (response.isSuccess() && response.body() != null) {

                    shouldRetry = false;

                    long actualCount = response.body();

                    // A count of zero or less only logs.
                    if (actualCount > 0) {

                        //set icon dot, enable buzz
                        if (AppUtils.isAppInForeground(getBaseContext())) {
                            // In the foreground, the count goes to EventBus subscribers instead of
                            // a system notification.
                            EventBus.getDefault().post(new NotificationUpdate(actualCount));
                            //post subscribers for icon dot update
                        }
                        else if (PenPreferences.isAccountLogged(getBaseContext())){
                            //if app in background mode and user is logged - show notification
                            showNotification();
                        }
                    }
                    else {
                        Logger.i(logTag, "no new notification from count");
                    }
                }
                return shouldRetry;
            }

            @Override
            public void onFailureCallback(Throwable exception) {
                Logger.w(logTag, "NotificationsService: data fetch error");
            }
        });
    }

    /**
     * Show new message notification
     */
    private void showNotification() {


        // Posted under id 0, the same id PingService uses for its trivia notification, so each
        // replaces the other.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.bell_notification_icon)
                        .setContentTitle(getString(R.string.notif_title))
                        .setContentText(getString(R.string.notif_text, getString(R.string.appName)))
                        .setAutoCancel(true);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(getBaseContext(), MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // updates its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //set pending intent
        mBuilder.setContentIntent(resultPendingIntent);

        //set notification defaults
        if (PenPreferences.isVibrationEnabled(getApplicationContext())) {

            //light + sound + vibrate
            mBuilder.setDefaults(23);
        } else {

            //light, no sound or vibration
            mBuilder.setDefaults(20);
        }

        //build and fire notification
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(0, mBuilder.build());
    }
}
