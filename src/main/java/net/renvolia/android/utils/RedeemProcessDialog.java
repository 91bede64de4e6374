/*
 * Shows a non-cancelable redeem_penney alert whose OK button finishes the fragment's host
 * activity.
 */
package net.renvolia.android.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import net.renvolia.android.R;

public class RedeemProcessDialog {

    public void showRedeemProcess(Fragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // No dialog is shown for a detached fragment or for an activity that is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Because setCancelable(false) is set, only OK closes this dialog, and it always finishes
        // the activity.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.redeem_penney)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
