/*
 * Reports connectivity as true only when an active network exists and is Wi-Fi or mobile; three
 * other boolean checks return the same answer, and a roaming check builds on it.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;
		// A null context gives false rather than failing.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null
					&& (netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				isConnected = true;
			}
		}
		return isConnected;
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean hasInternetConnection(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isUnrestrictedCarrier(Context context) {
		if (!isNetworkAvailable(context)) {
			return false;
		}
		NetworkInfo netInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Reached only with an available network, so true means that network is not roaming.
		return !netInfo.isRoaming();
	}
}
