/*
 * Asks for fine or coarse location access only when it is not already granted, and sends the
 * request through the fragment.
 */
package net.renvolia.android.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class LocationPermissionHelper {

    public static final int REQUEST_LOCATION = 120;

    private final Fragment fragment;

    public LocationPermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestLocationPermission(FragmentActivity activity, boolean fine) {
        if (activity == null) {
            return;
        }
        String permission = fine ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Requesting through the fragment delivers the result to its
            // onRequestPermissionsResult with REQUEST_LOCATION; when access is already granted,
            // there is neither a request nor a callback.
            fragment.requestPermissions(new String[]{permission}, REQUEST_LOCATION);
        }
    }
}
