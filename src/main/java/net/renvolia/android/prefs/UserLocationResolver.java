/*
 * Resolves the user's coordinates and street address from a GeoLocator, falling back to values
 * stored in the PenPrefsFile preferences when the locator has none. Coordinates round-trip through
 * PenPreferences as strings, while the last resolved address line is cached under its own
 * SAVED_ADDRESS key in the same file.
 */
package net.renvolia.android.prefs;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import net.renvolia.android.location.GeoLocator;

public class UserLocationResolver {

    private static final String SAVED_ADDRESS = "SAVED_ADDRESS";

    private final GeoLocator locator;

    public UserLocationResolver(Context context) {
        // Uses the application context so the locator does not keep an activity alive.
        locator = new GeoLocator(context.getApplicationContext(), false);
    }

    public GeoLocator getLocationHelper() {
        return locator;
    }

    public GeoLocator getLocationTracker() {
        return locator;
    }

    /**
     * Copies the locator's last fix into preferences; with no fix the stored values stay as they
     * were.
     */
    public void resetLocationHelper(Context context) {
        Location location = locator.getLastLocation();
        if (location != null) {
            PenPreferences.setLatitude(context, Double.toString(location.getLatitude()));
            PenPreferences.setLongitude(context, Double.toString(location.getLongitude()));
        }
    }

    /**
     * Live value first; otherwise parses the stored string, giving null if it is empty or
     * unparseable.
     */
    public Double getLatitude(Context context) {
        Double latitude = locator.getLatitude();
        return latitude != null ? latitude : parse(PenPreferences.getLatitude(context));
    }

    public Double getLongitude(Context context) {
        Double longitude = locator.getLongitude();
        return longitude != null ? longitude : parse(PenPreferences.getLongitude(context));
    }

    public String getAddress(Context context) {
        Address address = locator.getAddress(context);
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            return getSavedAddress(context);
        }
        String line = address.getAddressLine(0);
        context.getSharedPreferences(PenPreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(SAVED_ADDRESS, line).apply();
        return line;
    }

    public String getSavedAddress(Context context) {
        return context.getSharedPreferences(PenPreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SAVED_ADDRESS, null);
    }

    private static Double parse(String value) {
        try {
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
