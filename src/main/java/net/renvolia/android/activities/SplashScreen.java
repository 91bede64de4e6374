/*
 * Runs the launch checks and starts the splash fragment. It broadcasts two heartbeat intents, then
 * checks Google Play services; when they are missing it shows an error dialog that finishes the
 * activity once dismissed, and nothing else runs. When they are present it may request an interval
 * from the account service, adds the splash fragment on first creation and asks for coarse
 * location. The location is saved either right away or later in onRequestPermissionsResult. The
 * shared callback stores a positive integer reply as the periodic task time.
 */
package net.renvolia.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import net.renvolia.android.R;
import net.renvolia.android.fragments.SplashScreenFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreen extends BaseActivity {

    private final String logTag = ".:Splash:.";
    private AccountService pingService;
    /**
     * Built in onCreate before openAppSettings can use it, and cleared in onDestroy.
     */
    private AdvancedCallback pingCallback;

    //run on UIThread
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The service and callback must exist before openAppSettings runs further down in
        // onCreate.
        pingService = ServiceFactory2.createAccountService(this);
        pingCallback = new AdvancedCallback<Integer>(this) {

            @Override
            public boolean onResponseCallback(Response<Integer> response, Retrofit retrofit) {
                // Only a 200 reply is read; any other status leaves the stored period untouched.
                if (response.code() == 200) {
                    Logger.logError(logTag, "ping time: " + 0);
                    int pingTime = response.body();
                    //keep the ping time
                    if (pingTime > 0) {
                        PenPreferences.setTimePeriodTask(SplashScreen.this.getApplicationContext(), pingTime);
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                Logger.logError(logTag, "couldn't get ping interval");
            }
        };
        // These broadcasts go out before the Play services check, so they are sent even when the
        // activity is about to finish.
        Intent heartBeatIntent = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
        sendBroadcast(heartBeatIntent);
        Intent heartBeatIntent2 = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
        sendBroadcast(heartBeatIntent2);
        boolean checkGPlayServices = checkPlayServices();
        if(checkGPlayServices){
            // Without a network no request is made, and the stored period stays as it was.
            if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
                openAppSettings();
            } else {
                Logger.logError(logTag, "Ping is default to 60!");
            }
            // A null bundle means first creation; on recreation the fragment manager restores the
            // fragment, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new SplashScreenFragment()).commit();
            }

            // When this call returns true the address is saved at once; otherwise saving waits for
            // the result with request code 114.
            if(requestPermissions(new String[] {android.Manifest.permission.ACCESS_COARSE_LOCATION},114,getString(R.string.location_explanation, getString(R.string.appName)))) {
                saveLocation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pingCallback = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getBaseContext()).trackScreen("Splash Screen");
    }


    /**
     * Resolves the current address only when a network is available, and writes latitude and
     * longitude as strings only when an address comes back.
     */
    private void saveLocation() {
        Context context = getBaseContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserLocationResolver locationResolver = new UserLocationResolver(context);
            Address address = locationResolver.getLocationHelper().resolveAddress(context);
            if (address != null) {
                PenPreferences.setUserLatitude(this, Double.toString(address.getLatitude()));
                PenPreferences.setUserLongitude(this, Double.toString(address.getLongitude()));
            }
        }
    }

    /**
     * Asks the account service for the unread count of the stored user id and skips the call when
     * that id is null or empty; the reply goes to pingCallback.
     */
    public void openAppSettings(){
        String penUserId = PenPreferences.getPenUserId(getBaseContext());
        if(penUserId!=null&&!penUserId.isEmpty()){
            pingService.getUnreadCount(penUserId, pingCallback);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Wrapping the base context with CalligraphyContextWrapper lets the Calligraphy library apply
     * its font handling to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status is logged, and the error
     * dialog, when one exists, is shown with request code 1.
     */
    private boolean checkPlayServices() {
        boolean result = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int status = googleAPI.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            Logger.logError(logTag,googleAPI.getErrorString(status));
            Dialog googlePlayErrorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 1);
            // Dismissing the dialog also finishes the splash screen, so the user cannot go on
            // without Play services.
            if (googlePlayErrorDialog != null) googlePlayErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    SplashScreen.this.finish();
                }
            });
            // The dialog is not shown on a finishing activity, whose window may already be gone.
            if (!isFinishing() && googlePlayErrorDialog != null) {
                googlePlayErrorDialog.show();
            }
            result=false;
        }else
        {
            Logger.logInfo(logTag, googleAPI.getErrorString(status));
        }
        return result;

    }

    /**
     * For code 114 the location is saved only for a non-empty result array that AppUtils.isAllZero
     * accepts. An empty array, which Android delivers when the request is interrupted, does
     * nothing. Code 115 only logs, and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 114: {
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                  saveLocation();
                }
                return;
            }
            case 115:{
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                    // permission was granted
                    Logger.logError(logTag,"can read contacts");
                }
                return;
            }
        }
    }
}
