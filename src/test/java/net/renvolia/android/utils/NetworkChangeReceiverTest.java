/*
 * Checks that connectivity changes seen by the application come back out as local profile-change
 * broadcasts. The test stores a user name and listens on LocalBroadcastManager for the
 * profile-changed action. It then switches the shadowed active network from none to connected
 * Wi-Fi, sending a system CONNECTIVITY_ACTION broadcast after each switch. It expects one profile
 * change per switch, in order, carrying the connectivity flag and, once connected, the stored
 * name.
 */
package net.renvolia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import net.renvolia.android.prefs.PenPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectivityChangesReachTheAppAsProfileChanges() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored before any broadcast so that the connected profile change can carry it as the
        // name extra.
        PenPreferences.setUserName(context, "Alice");
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("net.renvolia.android.PROFILE_CHANGED_ACTION"));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the queued broadcast now, while the active network is still null, before the
        // next switch changes it.
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(2, received.size());
        // Each default is the opposite of the expected value, so a missing extra fails the check
        // instead of passing by default.
        assertEquals(false, received.get(0).getBooleanExtra("connectivity", true));
        assertEquals(true, received.get(1).getBooleanExtra("connectivity", false));
        assertEquals("Alice", received.get(1).getStringExtra("name"));
    }
}
