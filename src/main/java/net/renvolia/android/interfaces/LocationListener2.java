/*
 * Lets a caller ask for the current location and whether location is enabled.
 */
package net.renvolia.android.interfaces;

import net.renvolia.android.restservices.models.Location;

public interface LocationListener2 {

    Location getCurrentLocation();

    boolean isLocationEnabled();
}
