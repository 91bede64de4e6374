/*
 * Shows an OK-only alert with the not_enough_penney string and the required amount in parentheses.
 */
package net.renvolia.android.utils;

import android.app.AlertDialog;
import android.content.Context;

import net.renvolia.android.R;

public class NotEnoughPenneyDialog {

    public void showNotEnoughPenney(Context context, Double requiredAmount) {
        // The amount prints in Double's string form, for example "(5.0)", or "(null)" when it is
        // null.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.not_enough_penney) + " (" + requiredAmount + ")")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
