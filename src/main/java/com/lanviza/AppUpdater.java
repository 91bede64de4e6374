/*
 * Turns a JSON update description into three stored fields, then asks the user in a non-cancelable
 * dialog whether to install the new version and, on Yes, starts AutoUpdateActivity with those
 * fields as extras. parseUpdateInfo has to succeed before showUpdateDialog does anything. Results
 * reach the caller as integer codes through UpdateListener: 0 no usable Activity, 1 unparsable
 * data, 2 declined, 3 update failed, 4 update completed.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lanviza.activities.AutoUpdateActivity;
import com.lanviza.p.DialogUtils;
import com.lanviza.p.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "New version is available" prompt and starts the update activity
 */
public class AppUpdater {

	private AlertDialog dialog;

	public interface UpdateListener {
		void onEvent(int event);
	}

	private final UpdateListener listener;

	/**
	 * Starts true, so showing the dialog before any parse does nothing and reports nothing.
	 */
	private boolean dataInvalid = true;

	private String appName;

	private String newVersion;

	private String upgradeUrl;

	public AppUpdater(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * All three keys are required; getString throws when one is missing, which marks the data
	 * invalid and reports event 1.
	 */
	public void parseUpdateInfo(JSONObject updateJson) {
		try {
			appName = updateJson.getString("appName");
			newVersion = updateJson.getString("newVersion");
			upgradeUrl = updateJson.getString("upgradeUrl");
			dataInvalid = false;
		} catch (JSONException e) {
			dataInvalid = true;
			Log.d(SdkConstants.LOG_TAG, "Fail to update, can parse data", e);
			listener.onEvent(1);
		}
	}

	public void showUpdateDialog(final Activity activity) {

		if (dataInvalid) {
			return;
		}

		if (activity == null) {
			Log.d(SdkConstants.LOG_TAG, "Fail to update, there is no Activity to show the 'New version is ready' Dialog");
			listener.onEvent(0);
		} else {

			String msg;
			// The extra sentence only warns the user; no permission is requested here.
			if(!PermissionUtils.hasStoragePermission(activity))
				msg = "Would you like to download and install the new version? (Storage permission will be required)";
			else
				msg = "Would you like to download and install the new version?";

			dialog = DialogUtils.createBuilder(activity)
					.setTitle("New version is available")
					.setMessage(msg)
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_popup_sync)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// start updating!
							startUpdate(activity);

							// clean up references
							AppUpdater.this.dialog = null;
							AppUpdater.this.appName = null;
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							AppUpdater.this.dialog = null;
							AppUpdater.this.appName = null;
							listener.onEvent(2);
						}
					}).create();
			dialog.show();

		}
	}

	/**
	 * Closes the dialog without reporting any event, so the listener never learns how the user
	 * would have answered.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * True from a successful parse until the user presses either button, since both handlers set
	 * appName to null.
	 */
	public boolean hasUpdate() {
		return appName != null;
	}

	private void startUpdate(final Activity activity) {
		if (activity == null || activity.isFinishing()) {
			Log.d(SdkConstants.LOG_TAG, "Fail to update, there is no Activity");
			listener.onEvent(0);
		} else {
			// Registered on AutoUpdateActivity before the activity starts, so its failure or
			// completion is forwarded as event 3 or 4.
			AutoUpdateActivity.setUpdateListener(new AutoUpdateActivity.UpdateListener() {
				@Override
				public void onUpdateFailed() {
					listener.onEvent(3);
				}

				@Override
				public void onUpdateCompleted() {
					listener.onEvent(4);
				}
			});
			Intent intent = new Intent(activity, AutoUpdateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// appName is still set here because the Yes handler clears it only after startUpdate
			// returns.
			intent.putExtra("appName", appName);
			intent.putExtra("newVersion", newVersion);
			intent.putExtra("upgradeUrl", upgradeUrl);
			intent.putExtra("isUpgradeMandatory", false);
			activity.startActivity(intent);
		}
	}
}
