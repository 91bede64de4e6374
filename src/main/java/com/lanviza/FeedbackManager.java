/*
 * Answers each device shake with a prompt inviting feedback, or with a connection error dialog
 * when the session or network is down. Before the prompt it packs session data and a screenshot
 * into a map held in BundleRegistry; Yes opens either the built-in feedback screen with that
 * bundle's id or a custom redirect URL, while No or cancel drops the bundle. The dialog and
 * bundleId fields carry state between onShake, the button listeners and
 * dismissPrompt/reshowPrompt, and promptCount caps how many dialogs appear.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import com.lanviza.a.ActivityProvider;
import com.lanviza.a.SessionInfo;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.k.ApiClient;
import com.lanviza.k.NetworkUtils;
import com.lanviza.p.DialogUtils;
import com.lanviza.p.PackageInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FeedbackManager {

	private FeedbackOptions feedbackOptions;

	private ActivityProvider activityProvider;

	private SessionInfo session;

	private final SensorManager sensorManager;
	private ShakeDetector shakeDetector;

	private final Object lock = new Object();

	/**
	 * Non-null while a prompt or error dialog is open; onShake checks it to avoid stacking a
	 * second dialog.
	 */
	private AlertDialog dialog;

	private static final String NO_INTERNET_MESSAGE = "There is no internet connection.";

	private static final String CONNECTION_FAILED_MESSAGE = "Could not connect. Please check your internet connection and restart the app.";

	private static final int MAX_PROMPTS = 3;
	/**
	 * Counts dialogs shown, error dialogs included; a shake ignored because a dialog is already
	 * open does not count.
	 */
	private int promptCount = 0;

	public FeedbackManager(ActivityProvider activityProvider, SessionInfo session, Context context,
	                       SensorManager sensorManager) {

		this.activityProvider = activityProvider;
		this.sensorManager = sensorManager;

		// Returning early leaves shakeDetector and session null; triggerShake checks the detector
		// and then does nothing.
		if (!PackageInfoUtils.isActivityDeclared(context, ProvideFeedbackActivity.class)) {
			Log.w(SdkConstants.LOG_TAG, "ProvideFeedbackActivity is not listed in your Manifest, Feedback will not be available. Please add <activity android:name=\"com.lanviza.activities.ProvideFeedbackActivity\"/>");
			return;
		}

		shakeDetector = new ShakeDetector();
		shakeDetector.setListener(shakeListener);

		this.session = session;
	}

	private ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
		@Override
		public void onShake() {
			FeedbackManager.this.onShake();
		}
	};

	/**
	 * Id of the bundle prepared for the current prompt, kept until Yes, No or cancel clears it, so
	 * a reshown prompt reuses the same bundle and timestamp.
	 */
	private Integer bundleId;

	/**
	 * Seconds since session start when the bundle was built, e.g. 12500 ms after start gives 12.5.
	 */
	private float elapsedSeconds;

	private void onShake() {
		synchronized (lock) {

			if (promptCount >= MAX_PROMPTS) {
				return;
			}

			Activity activity = activityProvider.getCurrentActivity();
			if (activity == null) {
				Log.w(SdkConstants.LOG_TAG, "onShake failed, can't find Activity");
				return;
			}

			if (dialog != null || ProvideFeedbackActivity.isShowing) {
				// there is already a dialog or feedback screen on the screen, wait until it's closed
				return;
			}

			// increment prompt counter so that we will not prompt more than MAX_PROMPTS times
			promptCount++;

			if (session.isConnected() && NetworkUtils.isNetworkAvailable()) {
				// A bundle left over from an earlier prompt, for example after reshowPrompt or an
				// openFeedback that found no Activity, is reused instead of capturing a new
				// screenshot.
				if (bundleId == null) {
					elapsedSeconds = (System.currentTimeMillis() - session.getStartTime()) / 1000f;
					HashMap bundle = new HashMap(7);
					bundle.put(FeedbackConstants.API_KEY, session.getRecorder().getApiKey());
					bundle.put(FeedbackConstants.TIMESTAMP, elapsedSeconds);
					bundle.put(FeedbackConstants.FEEDBACK_OPTIONS, feedbackOptions);
					bundle.put(FeedbackConstants.API_CLIENT, new ApiClient(session.getApiToken()));
					bundle.put(FeedbackConstants.SCREEN_NAME, session.getScreenName());
					bundle.put(FeedbackConstants.SCREENSHOT, session.getRecorder().captureScreen());
					bundleId = BundleRegistry.getInstance().add(bundle);
				}

				Log.d(SdkConstants.LOG_TAG, FeedbackConstants.FEEDBACK_LOG_PREFIX + ", bundleId: " + bundleId);

				// display the feedback prompt
				AlertDialog.Builder builder = DialogUtils.createBuilder(activity);
				builder.setTitle(FeedbackConstants.DIALOG_TITLE);
				builder.setMessage(FeedbackConstants.DIALOG_MESSAGE);
				builder.setCancelable(false);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setOnCancelListener(cancelListener);

				// Yes button - will open the feedback screen
				builder.setPositiveButton("Yes", new OpenFeedbackListener(bundleId.intValue(), elapsedSeconds));

				// No button - will close this prompt
				builder.setNegativeButton("No", noClickListener);


				dialog = builder.create();
				dialog.show();

			} else {

				// Session connected but no network gives NO_INTERNET_MESSAGE; session not
				// connected gives CONNECTION_FAILED_MESSAGE whatever the network state.
				String message = session.isConnected() ? NO_INTERNET_MESSAGE : CONNECTION_FAILED_MESSAGE;

				Log.d(SdkConstants.LOG_TAG, FeedbackConstants.FEEDBACK_LOG_PREFIX + ": " + message);

				// display the connection error dialog
				AlertDialog.Builder builder = DialogUtils.createBuilder(activity);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(FeedbackConstants.DIALOG_TITLE);
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DialogUtils.dismiss(FeedbackManager.this.dialog);
						FeedbackManager.this.dialog = null;
					}
				});
				dialog = builder.create();
				dialog.show();
			}
		}
	}


	public void triggerShake() {
		if (shakeDetector == null) {
			// feedback is not available, see constructor
			return;
		}
		shakeListener.onShake();
	}


	/**
	 * Leaves the dialog field set, which lets a following reshowPrompt reopen the prompt; the
	 * decrement offsets the increment made by that onShake call.
	 */
	public void dismissPrompt() {
		if (dialog != null) {
			// this call does the bookkeeping of the prompts count; calling it more than
			// once for the same prompt decrements the count again
			promptCount--;
			DialogUtils.dismiss(dialog);
		}
	}


	/**
	 * Re-shows the feedback prompt if one was open.
	 */
	public void reshowPrompt() {
		// Clearing the field first is needed, otherwise onShake would see an open dialog and
		// return.
		if (dialog != null) {
			dialog = null;
			onShake();
		}
	}

	/**
	 * Captures the bundle id and elapsed time when the prompt is built, so the click still has
	 * them after the shared fields change.
	 */
	private class OpenFeedbackListener implements DialogInterface.OnClickListener {

		private final int bundleId;

		private final float elapsedSeconds;

		public OpenFeedbackListener(int bundleId, float elapsedSeconds) {
			this.bundleId = bundleId;
			this.elapsedSeconds = elapsedSeconds;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			DialogUtils.dismiss(FeedbackManager.this.dialog);
			FeedbackManager.this.dialog = null;
			openFeedback(bundleId, elapsedSeconds);
		}
	}

	private DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			DialogUtils.dismiss(FeedbackManager.this.dialog);
			FeedbackManager.this.dialog = null;
			// Discards the prepared bundle, so the next shake captures a fresh screenshot and
			// timestamp.
			BundleRegistry.getInstance().remove(bundleId);
			bundleId = null;
		}
	};

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// With setCancelable(false) the back key cannot cancel, so this runs when the dialog
			// is cancelled from code; it drops the bundle the same way No does.
			FeedbackManager.this.dialog = null;
			BundleRegistry.getInstance().remove(bundleId);
			bundleId = null;
		}
	};


	/**
	 * Opens feedback. Called when user hits the Yes button on the main prompt.
	 */
	private void openFeedback(int bundleId, float elapsedSeconds) {

		// Returning here keeps this.bundleId set, so the next prompt reuses the same bundle.
		Activity activity = activityProvider.getCurrentActivity();
		if (activity == null) {
			Log.w(SdkConstants.LOG_TAG, "openProvideFeedback failed, can't find Activity");
			return;
		}

		// If custom redirect URL is defined, open this URL with a browser instead of using
		// the feedback form

		Intent intent;

		Log.d(SdkConstants.LOG_TAG, "openPF " + bundleId);

		// A non-null redirect URL takes precedence over the built-in form; in both cases the
		// bundle stays in BundleRegistry and only the id field is cleared below.
		if (feedbackOptions != null && feedbackOptions.getRedirectUrl() != null) {
			// Use custom URL
			Uri redirectUri = buildFeedbackUri(activity, feedbackOptions.getRedirectUrl(), elapsedSeconds);
			intent = new Intent(Intent.ACTION_VIEW, redirectUri);
		} else {
			// Use built in form
			intent = new Intent(activity, ProvideFeedbackActivity.class);
			// Only the id travels in the Intent; the bundle itself stays in BundleRegistry under
			// that id.
			intent.putExtra(FeedbackConstants.BUNDLE_ID, bundleId);
		}

		activity.startActivity(intent);

		// null bundle since we're done here
		this.bundleId = null;
	}


	private Uri buildFeedbackUri(Context context, String redirectUrl, float elapsedSeconds) {
		String sessionUrl = null;
		try {
			sessionUrl = URLEncoder.encode(session.getRecorder().getSessionId(), "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}

		// buildUpon keeps any query already in the redirect URL, and the parameters below are
		// appended after it.
		Uri.Builder builder = Uri.parse(redirectUrl).buildUpon();

		appendParam(builder, "sessionUrl", sessionUrl);
		appendParam(builder, "timestamp", String.valueOf(elapsedSeconds));
		appendParam(builder, "user", session.getUserId());
		appendParam(builder, "platform", "android");
		appendParam(builder, "packageName", PackageInfoUtils.getPackageName(context));
		appendParam(builder, "versionName", PackageInfoUtils.getVersionName(context));
		appendParam(builder, "versionCode", String.valueOf(PackageInfoUtils.getVersionCode(context)));
		appendParam(builder, "screenName", session.getScreenName());

		return builder.build();
	}

	/**
	 * Skips null values, so a failed session id encoding or an unset user id simply leaves that
	 * parameter out.
	 */
	private Uri.Builder appendParam(Uri.Builder builder, String name, String value) {
		if (value != null) {
			return builder.appendQueryParameter(name, value);
		}

		return builder;
	}


	public void registerSensor() {
		sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Read at each prompt and click, so options set later apply to the next bundle and the next
	 * Yes.
	 */
	public void setOptions(FeedbackOptions feedbackOptions) {
		this.feedbackOptions = feedbackOptions;
	}
}
