/*
 * Gives the device's most recent known position and, from it, a street address. getLastLocation
 * asks each enabled provider for its cached fix and keeps the newest one. The latitude, longitude
 * and address lookups each call it afresh, so no position is stored between calls. No fresh fix is
 * ever requested, so results stay null until some provider has a cached location.
 */
package net.renvolia.android.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import net.renvolia.android.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoLocator {

    private static final String TAG = "GeoLocator";

    private final Context context;

    public GeoLocator(Context context, boolean requestPermission) {
        this.context = context;
        // Permission is asked for only when the caller wants it, the context is an Activity, and
        // fine location is not yet granted; the result arrives in that Activity under request code
        // 0.
        if (requestPermission && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    public Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only the providers that are currently enabled.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins by timestamp regardless of accuracy, so a network fix taken
                // after a GPS fix replaces it.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Logger.e(TAG, "No location permission: " + e.getMessage());
            }
        }
        return best;
    }

    public Double getLatitude() {
        Location location = getLastLocation();
        return location != null ? location.getLatitude() : null;
    }

    public Double getLongitude() {
        Location location = getLastLocation();
        return location != null ? location.getLongitude() : null;
    }

    /**
     * The Geocoder uses the context argument, while the location itself still comes through the
     * constructor's context.
     */
    public Address getAddress(Context context) {
        Location location = getLastLocation();
        // Without a fix, or without a geocoder backend on the device, no address can be resolved.
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for at most one result and returns the first one; network or backend failures
            // surface as an IOException and give null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            Logger.e(TAG, "Geocoder failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns exactly what getAddress returns for the same context.
     */
    public Address resolveAddress(Context context) {
        return getAddress(context);
    }
}
