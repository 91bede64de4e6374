/*
 * Forwards to Logger: e logs at error level, and log logs at debug level.
 */
package net.renvolia.android.utils;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        Logger.e(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.d(tag, message);
    }
}
