/*
 * Turns accelerometer readings into a shake signal. It counts readings at or above the force
 * threshold within a one-second window that the first of them opens. The third such reading calls
 * the listener and restarts the count.
 */
package com.lanviza;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Tells its listener when the device is shaken: a few strong accelerations within a short time
 */
class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;

	private static final int SHAKE_WINDOW_MS = 1000;

	private static final int SHAKES_NEEDED = 3;

	interface ShakeListener {
		void onShake();
	}

	private ShakeListener listener;

	private long firstShakeTime;

	private int shakeCount;

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// The force is in multiples of earth gravity across all three axes: (0, 0, 9.81) gives
		// about 1.0 and is dropped, while (0, 0, 29.4) gives about 3.0 and counts.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce < SHAKE_THRESHOLD_GRAVITY) {
			return;
		}

		long now = System.currentTimeMillis();
		// firstShakeTime starts at 0, so the first strong reading always opens a window; a reading
		// more than 1000 ms after the window opened starts a fresh count.
		if (now - firstShakeTime > SHAKE_WINDOW_MS) {
			firstShakeTime = now;
			shakeCount = 0;
		}
		shakeCount++;
		if (shakeCount >= SHAKES_NEEDED && listener != null) {
			shakeCount = 0;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
