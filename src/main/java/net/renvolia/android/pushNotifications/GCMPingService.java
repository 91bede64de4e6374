/*
 * Polls for a GCM registration id every two minutes until one is stored, then stops the service
 * and posts a notification that opens the onboarding screen. onHandleIntent builds a runnable that
 * asks GcmManager for the id. A null or empty id reposts the runnable on the handler, and that
 * same lookup makes GcmManager start another background registration. The static polling flag is
 * set before the first post and cleared once an id arrives, so intents that come in while a loop
 * is pending start no second loop.
 */
package net.renvolia.android.pushNotifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import net.renvolia.android.R;
import net.renvolia.android.activities.OnboardingActivity;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

public class GCMPingService extends IntentService {
	String registrationId = null; // registration id for gcm
	Runnable pingTask; // task to do the ping
	final Handler handler = new Handler(); // handler for the PingTask
	/**
	 * 120000 ms is two minutes between checks.
	 */
	final int pingIntervalMs = 120000; // time in ms between ping
	/**
	 * Static so the flag is shared by every instance of the service, not reset when a new one is
	 * created.
	 */
	private static boolean polling; // one ping loop at a time

	public GCMPingService() {
		super("GCMPingService");
	}


	public GCMPingService(String name) {
		super(name);
	}

	

	protected void onHandleIntent(Intent intent) {
		
		
		// A fresh runnable is built for each intent, but it is only posted when no loop is already
		// running.
		this.pingTask = new Runnable() {
			public void run() {
				Logger.error(this.getClass().getSimpleName(), "Run Service to ping GCM");
				GcmManager gcmManager = GcmManager.getInstance(GCMPingService.this
						.getBaseContext());
				registrationId = gcmManager.getRegistrationId(GCMPingService.this
						.getBaseContext());
				// getRegistrationId returns null when preferences hold no id, and it has already
				// started a new registration before returning.
				if (registrationId == null || registrationId.isEmpty())
					handler.postDelayed(this, pingIntervalMs);
				else { // We got the registrationId so is show time
					// The flag is cleared before notifying so that a later intent can start a new
					// polling loop.
					polling = false;
					showServiceAvailableNotification();
				}
			}
		};
		
		if (!polling) {
			polling = true;
			this.handler.postDelayed(this.pingTask, this.pingIntervalMs);
		}
		
		
	}

	private void showServiceAvailableNotification() {
		this.stopSelf(); // Stop the service because is done his job
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, OnboardingActivity.class);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 667. The same
		// number is the notification id at the notify call, so repeated posts update one
		// notification instead of stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 667,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(AppUtils.getNotificationIcon())
					.setContentTitle((CharSequence) getString(R.string.service_available))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.serviceAvailable)))
					.setContentText(getString(R.string.serviceAvailable));
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setDefaults(23);
			Notification notification = mBuilder.build();
			mNotificationManager.notify(667, notification);
	}
}
