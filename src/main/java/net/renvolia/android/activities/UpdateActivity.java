/*
 * Tells the user that a new version is available, with an OK button that opens the store through
 * AppUtils.openPlayStore. The activity finishes whenever the dialog goes away.
 */
package net.renvolia.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.renvolia.android.R;
import net.renvolia.android.utils.AppUtils;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.new_version_available_title, getString(R.string.appName)))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Pressing the button also dismisses the dialog, which triggers finish
                        // below, so the store opens while this activity closes.
                        AppUtils.openPlayStore(UpdateActivity.this);
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Back presses and outside taps end here too, so no empty screen is ever left
                // behind.
                finish();
            }
        });
        dialog.show();
    }
}
