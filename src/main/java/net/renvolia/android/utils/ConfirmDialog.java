/*
 * An AlertDialog that shows the given message with the platform's yes and no labels. Yes dismisses
 * the dialog and finishes the owning activity; no only dismisses it.
 */
package net.renvolia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(final Activity activity, String message) {
        super(activity);
        setMessage(message);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before finish, so the dialog does not stay attached to the window of a
                // finishing activity.
                dialog.dismiss();
                activity.finish();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.no), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
