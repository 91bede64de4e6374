/*
 * On each received broadcast, checks whether the active network is Wi-Fi or mobile and republishes
 * that flag, with the stored user name, under the app's own action.
 */
package net.renvolia.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import net.renvolia.android.prefs.PenPreferences;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Stays false when there is no active network or its type is anything other than Wi-Fi and
        // mobile, such as Ethernet.
        boolean isConnected = false;
        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            Logger.e("NetworkChangeReceiver", "network available");
            isConnected = true;
        }
        Intent localBroadcastIntent = new Intent("net.renvolia.android.PROFILE_CHANGED_ACTION");
        localBroadcastIntent.setAction("net.renvolia.android.PROFILE_CHANGED_ACTION");
        localBroadcastIntent.putExtra("connectivity", isConnected);
        localBroadcastIntent.putExtra("name", PenPreferences.getUserName(context.getApplicationContext()));
        LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcastIntent);
        // Set after the local send, so only the second, system-wide broadcast is limited to
        // receivers in this app's package.
        localBroadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localBroadcastIntent);
    }
}
