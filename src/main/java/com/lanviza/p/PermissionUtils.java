/*
 * Tells whether the app holds the permission to write to external storage.
 */
package com.lanviza.p;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

	public static boolean hasStoragePermission(Activity activity) {
		return activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
