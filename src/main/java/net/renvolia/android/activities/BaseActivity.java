/*
 * Gives every subclass activity two shared behaviours: a Kiip session tied to the lifecycle, and
 * helpers for runtime permissions. The session is opened in onStart and closed in onStop only
 * while the show_reward_ads flag is set. A retained fragment is created or recovered in onCreate,
 * and it shows any Poptart handed back when the session ends, so onCreate must run before onStop
 * can show anything. The permission helpers first check what is already granted and may show a
 * rationale toast before asking. They can also send the user to the system app-details screen when
 * a permission stays refused.
 */
package net.renvolia.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import me.lorlato.sdk.Kiip;
import me.lorlato.sdk.KiipFragmentCompat;
import me.lorlato.sdk.Poptart;

import net.renvolia.android.R;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

/**
 * Base Activity with common functionality
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Headless fragment that displays Poptarts. It is added once under the tag kiip_fragment_tag
     * and looked up again by that tag after recreation, so only one instance is kept across
     * configuration changes.
     */
    private KiipFragmentCompat kiipFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager has already restored the tagged fragment, so adding a
        // new one here would leave two. A fresh activity has none and adds it.
        if (savedInstanceState != null) {
            kiipFragment = (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag("kiip_fragment_tag");
        } else {
            kiipFragment = new KiipFragmentCompat();
            getSupportFragmentManager().beginTransaction().add(kiipFragment, "kiip_fragment_tag").commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sessions start and end only when the show_reward_ads boolean resource is true, so the
        // onStart and onStop hooks stay paired under the same condition.
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            Kiip.getInstance().startSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception e) {
                    Logger.error("BaseActivity", "Kiip session start error");
                }

                @Override
                public void onFinished(Kiip kiip, Poptart poptart) {
                    Logger.info("BaseActivity", "Kiip session started");
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            Kiip.getInstance().endSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception e) {
                    Logger.error("BaseActivity", "Kiip session stop error");
                }

                @Override
                public void onFinished(Kiip kiip, Poptart poptart) {
                    Logger.error(getClass().getSimpleName(), "Kiip session stop ok");
                    // Ending a session may hand back a Poptart. If it does, the Poptart is shown
                    // through the retained fragment; a null one is only logged.
                    if (null != poptart) {
                        showKiipPoptart(poptart);
                    } else {
                        Logger.error("BaseActivity", "null poptart in baseactivity");
                    }
                }
            });
        }
    }

    private void showKiipPoptart(Poptart poptart) {
        kiipFragment.showPoptart(poptart);
    }

    /**
     * Returns true when a permission request was started, false when all permissions are already granted.
     */
    public boolean requestPermissions(String[] permissions, int requestCode, String rationale) {
        // Returns true only when at least one permission is missing and a request was launched.
        // Callers that get false can go ahead at once.
        if (!AppUtils.hasPermissions(this, permissions)) {
            requestPermissionsWithRationale(permissions, requestCode, rationale);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests the given permissions; if a rationale should be shown, it is shown as a toast
     * and the request follows after a delay.
     */
    private void requestPermissionsWithRationale(final String[] permissions,
                                                 final int requestCode, String rationale) {

        // Only the first permission in the array decides whether the rationale is shown, so the
        // array must not be empty. With a rationale, the toast appears and the system request
        // follows 3000 ms later on a Handler of the calling thread. Either way the result arrives
        // in onRequestPermissionsResult with the same requestCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            Toast.makeText(this, rationale, Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                }
            }, 3000);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Builds a dialog naming the refused permission, with one button that opens this app's
     * settings and one that only dismisses. The dialog is shown only while the activity is not
     * finishing, so no window is attached to an activity that is going away.
     */
    protected void showPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permissions)
                .setMessage(getString(R.string.permission_not_granted, permission))
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog permissionDialog = builder.create();
        permissionDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    //Open settings for  my app
    private void openAppSettings() {
        // The package: URI built from this app's own package name targets this app's details page.
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
