package com.lanviza.h;

import android.util.Log;

import com.lanviza.SdkConstants;

/**
 * Receives the answer of a backend request; this one only logs it
 */
public class ResponseCallback {

	/**
	 * Runs on ApiClient's worker thread, or on the caller's thread when there is no endpoint.
	 */
	public void onSuccess(String response) {
		Log.d(SdkConstants.LOG_TAG, "Request done: " + response);
	}

	public void onFailure(Throwable error) {
		Log.d(SdkConstants.LOG_TAG, "Request failed", error);
	}
}
