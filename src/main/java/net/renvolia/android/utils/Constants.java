/*
 * Provides one shared default value, fifteen, as a boxed Double constant.
 */
package net.renvolia.android.utils;

public class Constants {
    public static final Double defaultValue = 15d;
}
