package com.lanviza;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanviza.d.ScreenFrame;
import com.lanviza.k.ApiClient;
import com.lanviza.k.ApiClientFactory;
import com.lanviza.p.PixelUtils;

import java.util.Timer;

public class SessionRecorder {

	private ApiClient apiClient;

	private Timer timer;

	private String apiKey = null;

	private Bitmap screenshot;

	private ScreenFrame frameSource;

	private String sessionId;
	private boolean paused = false;
	private boolean enabled = true;


	public SessionRecorder() {
	}

	/**
	 * Must run before getApiClient or getTimer return anything other than null.
	 */
	public void initialize(String apiKey, ApiClientFactory factory, String serverEndpoint) {
		this.apiKey = apiKey;

		if (!serverEndpoint.startsWith("http://") && !serverEndpoint.startsWith("https://")) {
			serverEndpoint = "http://" + serverEndpoint + "/services/";
		}

		Log.d(SdkConstants.LOG_TAG, "Using " + serverEndpoint + " as our endpoint for events");

		apiClient = factory.create(serverEndpoint);

		timer = new Timer("lanviza-recorder");
	}

	public String getApiKey() {
		return apiKey;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Timer getTimer() {
		return timer;
	}

	public SessionRecorder setScreenshot(Bitmap bitmap) {
		screenshot = bitmap;
		return this;
	}

	public void setFrameSource(ScreenFrame source) {
		frameSource = source;
	}


	/**
	 * Builds a bitmap of the screen from the frame source if one is set, otherwise
	 * returns a copy of the last screenshot.
	 *
	 * @return the screen image bitmap, or null if neither is available
	 */
	public Bitmap captureScreen() {
		// frameSource takes precedence over the screenshot. Its pixels field is overwritten with
		// freshly converted data on every call.
		Bitmap bmp = null;
		if (frameSource != null) {

			// convert the raw frame data into pixels
			frameSource.pixels = PixelUtils.toArgbPixels(frameSource.getRawPixels(), frameSource.getWidth(), frameSource.getHeight());

			// construct a valid bitmap out of them
			bmp = Bitmap.createBitmap(frameSource.pixels, frameSource.getWidth(), frameSource.getHeight(), Bitmap.Config.ARGB_8888);
		} else if (screenshot != null) {
			bmp = Bitmap.createBitmap(screenshot);
		}
		return bmp;
	}

}
