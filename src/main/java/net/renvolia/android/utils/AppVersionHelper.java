/*
 * Reads the installed app's version code from the package manager. If the package info can't be
 * found, it logs the problem and returns 0.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionHelper {

    public AppVersionHelper(Context context) {
    }

    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("AppVersionHelper", "Package not found: " + e.getMessage());
            return 0;
        }
    }
}
