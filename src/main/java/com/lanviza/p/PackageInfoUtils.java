/*
 * Reads the host app's own package data through the package manager, returning false, null or 0
 * instead of throwing when a lookup fails.
 */
package com.lanviza.p;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

	public static boolean isActivityDeclared(Context context, Class activityClass) {
		try {
			// getActivityInfo throws NameNotFoundException when the class is not declared as an
			// activity of this package, and the catch turns that into false.
			context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : null;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 stands in for an unknown version code when the package lookup failed.
		return info != null ? info.versionCode : 0;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
