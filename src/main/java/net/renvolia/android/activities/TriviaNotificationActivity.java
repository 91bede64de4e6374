/*
 * Shows the text of the notification_text extra in a PushMessageDialog and closes itself when the
 * dialog is dismissed, so the activity lives only while the dialog is up.
 */
package net.renvolia.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.renvolia.android.utils.PushMessageDialog;

public class TriviaNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new PushMessageDialog(this).create(getIntent().getStringExtra("notification_text"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Without this, an empty activity would remain on screen after the dialog closes.
                finish();
            }
        });
        dialog.show();
    }
}
