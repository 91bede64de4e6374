/*
 * Shared string pieces for building location-tagged text, and the private constructor stops
 * instantiation.
 */
package net.renvolia.android.constants;

public final class Constants {

    public static final String LOCATION_PREFIX = "[Location]";
    public static final String LOCATION_SEPARATOR = ": ";

    private Constants() {
    }
}
