/*
 * Builds alert dialogs for an activity, and dismisses a dialog only when it is non-null and
 * showing.
 */
package com.lanviza.p;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {

	public static AlertDialog.Builder createBuilder(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	public static void dismiss(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the dialog's window is already gone
			}
		}
	}
}
