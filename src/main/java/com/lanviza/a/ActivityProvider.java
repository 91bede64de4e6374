/*
 * Tracks the foreground activity through lifecycle callbacks. A resume makes an activity current
 * and that same activity's pause clears it, so getCurrentActivity returns null between screens;
 * the other callbacks do nothing.
 */
package com.lanviza.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the Activity that is currently in the foreground
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {

	/**
	 * A weak reference does not keep the held activity from being garbage collected.
	 */
	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Comparing first stops a late pause of an older activity, arriving after the next one
		// resumed, from clearing the newer one.
		if (currentActivity.get() == activity) {
			currentActivity.clear();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
