/*
 * Builds, without showing, an OK-only alert that carries a given message; callers must call show
 * themselves.
 */
package net.renvolia.android.utils;

import android.app.AlertDialog;
import android.content.Context;

public class PushMessageDialog {

    private final Context context;

    public PushMessageDialog(Context context) {
        this.context = context;
    }

    public AlertDialog create(String message) {
        // A null click listener means OK simply dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
