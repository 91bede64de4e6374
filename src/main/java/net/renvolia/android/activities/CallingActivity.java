/*
 * Hosts a single CallingFragment in the content area and tells it to refresh its history when the
 * activity receives a new intent.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import net.renvolia.android.fragments.CallingFragment;

public class CallingActivity extends AppCompatActivity {

    public static String activeCallSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CallingFragment())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set first so that later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        Fragment calling = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (calling instanceof CallingFragment) {
            ((CallingFragment) calling).onHistoryChanged();
        }
    }
}
