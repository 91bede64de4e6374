/*
 * Sends a battery-changed broadcast under Robolectric and checks that the BatteryReceiver
 * registered for it passes the broadcast's level, scale, presence and technology to its listener
 * as a map under the keys "level", "scale", "present" and "technology".
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    @Test
    public void batteryBroadcastReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener hand the map back, since it can only
        // capture final locals.
        final Map[] received = new Map[1];
        BatteryReceiver receiver = new BatteryReceiver();
        receiver.setListener(new BatteryReceiver.BatteryListener() {
            @Override
            public void onBatteryChanged(Map data) {
                received[0] = data;
            }
        });
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendBroadcast(battery);
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // assertions.
        ShadowLooper.idleMainLooper();

        // assertEquals compares boxed values, so the map must hold an Integer 42, not a Long or a
        // String.
        assertEquals(42, received[0].get("level"));
        assertEquals(100, received[0].get("scale"));
        assertEquals(true, received[0].get("present"));
        assertEquals("Li-ion", received[0].get("technology"));
    }
}
