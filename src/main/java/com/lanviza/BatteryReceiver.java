/*
 * Copies battery readings from each received broadcast Intent into a raw Map and hands it to the
 * single BatteryListener set beforehand. The seven integer readings default to 0 when absent,
 * while present and technology are added only when the Intent carries an extras Bundle.
 */
package com.lanviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class BatteryReceiver extends BroadcastReceiver {

	private BatteryListener listener;

	/**
	 * Must be called before the first broadcast arrives, since onReceive calls the listener
	 * without a null check.
	 */
	public void setListener(BatteryListener listener) {
		this.listener = listener;
	}

	private static final String HEALTH_KEY = "health";

	private static final String LEVEL_KEY = "level";

	private static final String PLUGGED_KEY = "plugged";

	private static final String PRESENT_KEY = "present";

	private static final String SCALE_KEY = "scale";

	private static final String STATUS_KEY = "status";

	private static final String TECHNOLOGY_KEY = "technology";

	private static final String TEMPERATURE_KEY = "temperature";

	private static final String VOLTAGE_KEY = "voltage";


	@Override
	public void onReceive(Context context, Intent intent) {
		// extract the battery info from the intent and place it in a Map
		Map data = new HashMap(16);
		data.put(HEALTH_KEY, intent.getIntExtra(HEALTH_KEY, 0));
		data.put(LEVEL_KEY, intent.getIntExtra(LEVEL_KEY, 0));
		data.put(PLUGGED_KEY, intent.getIntExtra(PLUGGED_KEY, 0));
		data.put(SCALE_KEY, intent.getIntExtra(SCALE_KEY, 0));
		data.put(STATUS_KEY, intent.getIntExtra(STATUS_KEY, 0));
		data.put(TEMPERATURE_KEY, intent.getIntExtra(TEMPERATURE_KEY, 0));
		data.put(VOLTAGE_KEY, intent.getIntExtra(VOLTAGE_KEY, 0));

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// getBoolean yields false and getString null for a missing key, so these entries can
			// hold those values.
			data.put(PRESENT_KEY, bundle.getBoolean(PRESENT_KEY));
			data.put(TECHNOLOGY_KEY, bundle.getString(TECHNOLOGY_KEY));
		}

		listener.onBatteryChanged(data);
	}

	public static interface BatteryListener {
		public void onBatteryChanged(Map data);
	}
}
