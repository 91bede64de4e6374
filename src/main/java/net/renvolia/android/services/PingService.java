/*
 * Runs a ping loop on the IntentService worker thread for as long as the account stays logged in.
 * Each pass sends a count request when the device is online. When it is offline, a pass has a 5
 * percent chance of showing a random trivia fact: as a notification when the app is in the
 * background, or through TriviaNotificationActivity when it is in the foreground. Between passes
 * the thread waits on this object's monitor for the interval given in the intent, so later intents
 * queue behind the running loop.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.TriviaNotificationActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class PingService extends IntentService {

    private AccountService pingApi;
    private static String serviceClassName = "net.renvolia.android.pushNotifications.PingService";
    private static String logTag = "PingService";
    /**
     * A percentage in the 0 to 100 range, compared against the draw in shouldShowTrivia.
     */
    public static final Double triviaChancePercent = 5.0;

    public PingService() {
        super("PingService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(logTag, "PingService: onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent i) {
        Logger.e(logTag, "PingService: onHandleIntent");
        final Context context = getBaseContext();

        // Created anew for each handled intent.
        pingApi = ServiceFactory2.createAccountService(context);

        // An intent without extras starts no loop.
        if (i == null || i.getExtras() == null) {
            return;
        }

        //ping interval in seconds
        final int interval = i.getExtras().getInt("timeInterval", 60);

        try {
            // Login is rechecked only after each wait, so a logout is noticed up to one interval
            // later.
            while (PenPreferences.isAccountLogged(context)) {
                Logger.e(logTag, "PingService: run");

                if (NetworkUtils.isOnline(getApplicationContext())) {

                    String accountId = PenPreferences.getAppAccountId(context);

                    pingApi.getCount(accountId, new AdvancedCallback<Integer>(context) {
                        @Override
                        public boolean onResponseCallback(Response<Integer> response, Retrofit retrofit) {
                            if (response.isSuccess()) {
                                Logger.i(logTag, "Ping server response OK");
                            } else if (response.code() == 500) {
                                Logger.e(logTag, "Ping server response SERVER ERROR");
                                return true;
                            } else {
                                Logger.e(logTag, "Ping server response NOK " + response.code());
                            }
                            return false;
                        }
                    });
                    Logger.v(logTag, "Ping message request sent");

                } else if (shouldShowTrivia()) {

                    String[] triviaArray = getResources().getStringArray(R.array.trivia_facts);
                    // Picks a uniform index into the trivia array; an empty array would make
                    // nextInt throw.
                    int triviaNumber = new Random().nextInt(triviaArray.length);

                    if (!AppUtils.isAppInForeground(getApplicationContext())){
                        //show push notification
                        showTriviaNotification(triviaArray[triviaNumber]);
                    }
                    else {
                        //show trivia popup in chat folder actually
                        Intent intent = new Intent(getApplicationContext(),
                                TriviaNotificationActivity.class);
                        intent.putExtra("notification_text", triviaArray[triviaNumber]);
                        // NEW_TASK is required to start an activity from a service context;
                        // EXCLUDE_FROM_RECENTS keeps the popup out of the recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }

                }

                synchronized (this) {
                    // Converts seconds to milliseconds, so 60 becomes 60000. wait needs the
                    // monitor held, hence the synchronized block; an interrupt ends the loop
                    // through the catch below.
                    wait(interval * 1000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    private boolean shouldShowTrivia() {
        // nextDouble lies in [0, 1), so the value lies in [0, 100): 3.7 shows trivia and 42.0 does
        // not, which makes about 5 in 100 calls return true.
        Double randomValue = new Random().nextDouble() * 100;
        return randomValue <= triviaChancePercent;
    }

    /**
     * Show trivia notification with single info (in this case)
     * @param notificationText trivia
     */
    private void showTriviaNotification(String notificationText) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(notificationText)
                        .setAutoCancel(true);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(getBaseContext(), MainActivity.class);
        // The trivia text reaches MainActivity as the "triviaNotification" extra.
        resultIntent.putExtra("triviaNotification", notificationText);
        // Intents for MainActivity that differ only in extras match, so with request code 0 and
        // FLAG_UPDATE_CURRENT the pending intent is reused and its extras are replaced by this
        // text.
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

        // Uses id 0, the same id as NotificationsService's notification, so the two replace each
        // other.
        mNotificationManager.notify(0, mBuilder.build());
    }



}
