/*
 * Runs the start-up checks as a chain that ends in OnboardingActivity. onCreateView shows a build
 * notice on prerelease builds, starts SosService for a logged-in account, and starts the chain: a
 * blocking dialog for a problem SIM, then a check that the device can make calls, then the
 * contacts permission and version label. The SIM and device dialogs only inform the user and lead
 * on to the next step when dismissed with OK. The canProceed flag decides when
 * navigateToOnboarding actually switches activities, either right after the permission step or
 * once the permission result arrives.
 */
package net.renvolia.android.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.BuildConfig;
import net.renvolia.android.R;
import net.renvolia.android.activities.OnboardingActivity;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.SosService;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

/**
 * Application splash screen showing the app version and initial device checks
 */
public class SplashScreenFragment extends BaseFragment {
    @BindView(R.id.versionApp)
    TextView versionName;
    private PackageInfo packageInfo = null;
    private TelephonyManager telephonyManager;
    /**
     * Set once the contacts permission step is settled and cleared by navigateToOnboarding, so
     * each setting leads to at most one switch.
     */
    private boolean canProceed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        ButterKnife.bind(this, rootView);

        // On prerelease builds a long toast labels the server the build uses, chosen from the
        // prefix of the configured server address, with a fallback label for any other address.
        if (BuildConfig.BUILD_TYPE.equals("prerelease")) {
            final String penServerAddress = getString(R.string.server_address);
            String version = "Unknown server address";
            if (penServerAddress.startsWith("https://rc")) {
                version = "Pre-release";
            } else if (penServerAddress.startsWith("https://staging")) {
                version = "Staging";
            }
            Toast.makeText(getContext(), getString(R.string.test_version) + "\n" + version, Toast.LENGTH_LONG).show();
            Logger.e("SplashScreen", "*******************DEBUG VERSION****************");
        }

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        onHistoryChanged();

        PenPreferences.setNewVersionAvailable(getContext(), true);

        if (PenPreferences.isAccountLogged(getContext())) {

            // Started only for a logged-in account and only while the service's static running
            // flag is false.
            if (!SosService.running) {
                Intent sosServiceIntent = new Intent(getContext().getApplicationContext(), SosService.class);
                getContext().startService(sosServiceIntent);
            }
        }

        return rootView;
    }

    /**
     * For no SIM, a network lock, or a PIN or PUK request, shows a non-cancelable dialog whose OK
     * moves on to checkPhoneType; any other SIM state moves on at once.
     */
    private void onHistoryChanged() {

        String message = null;

        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                message = getString(R.string.no_sim);
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                message = getString(R.string.net_pin_required);
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                message = getString(R.string.pin_required);
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                message = getString(R.string.puk_required);
                break;
        }

        final FragmentActivity activity = getActivity();
        // Shown only with a live activity and an attached fragment; otherwise neither the dialog
        // nor checkPhoneType runs from here.
        if (message != null && activity != null && !activity.isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.sim_card_status);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkPhoneType();
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = dialog.create();
            if (isAdded()) {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        } else {
            checkPhoneType();
        }
    }

    /**
     * A device reporting no phone radio gets the unsupported-device dialog first, whose OK
     * continues the chain; other devices go straight to the permission step.
     */
    private void checkPhoneType() {
        int phoneType = telephonyManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            Logger.e(getClass().getSimpleName(), "Not supporting calls: type" + " " + telephonyManager.getPhoneType());
            showUnsupportedDeviceDialog();
        } else {
            checkPermissionsAndLoadVersion();
        }
    }

    private void showUnsupportedDeviceDialog() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle(R.string.unsupportedDevice);
            dialog.setMessage(R.string.appDoesntRunVoice);
            dialog.setCancelable(false);
            dialog.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkPermissionsAndLoadVersion();
                }
            });
            AlertDialog alertDialog = dialog.create();
            if (activity != null && !activity.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Asks for the contacts permission with request code 115; when requestPermissionsIfNeeded
     * returns false the step is settled here, canProceed is set and ContactManager is set up for
     * unrestricted carriers. navigateToOnboarding sits outside the try, so it runs even if the
     * package lookup throws.
     */
    private void checkPermissionsAndLoadVersion() {
        try {
            final String server_address = getString(R.string.server_address);

            if (!requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_CONTACTS},
                    115,
                    getString(R.string.contacts_permission))) {

                canProceed = true;

                Context context = getContext();
                if (ContactManager.isUnrestrictedCarrier(context)) {
                    ContactManager.getInstance(context, PenPreferences.getPenUserId(context),
                            PenPreferences.getUserPhoneCountryCode(context),
                            getResources().getStringArray(R.array.country_codes));
                }
            }

            final FragmentActivity activity = getActivity();
            packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);

            final String version = packageInfo.versionName;
            versionName.setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        navigateToOnboarding();
    }

    /**
     * Switches to OnboardingActivity after Constants2.delayMillis and finishes the splash
     * activity; a detached fragment skips the switch.
     */
    private void navigateToOnboarding() {
        if (canProceed) {
            canProceed = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, OnboardingActivity.class));
                        activity.finish();
                    }
                }
            }, Constants2.delayMillis);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 115:
                // Every result equal to zero means all were PackageManager.PERMISSION_GRANTED;
                // only then is ContactManager set up, while the chain goes on whether or not the
                // permission was given.
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                    Context context = getContext();
                    ContactManager.getInstance(context, PenPreferences.getPenUserId(context),
                            PenPreferences.getUserPhoneCountryCode(context),
                            getResources().getStringArray(R.array.country_codes));
                }
                canProceed = true;
                navigateToOnboarding();
                break;
        }
    }
}
