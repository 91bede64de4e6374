/*
 * Non-instantiable facade that forwards the app account id lookup to PenPreferences.
 */
package net.renvolia.android.prefs;

import android.content.Context;

public final class AppPreferences {

    private AppPreferences() {
    }

    public static String getAppAccountId(Context context) {
        return PenPreferences.getAppAccountId(context);
    }
}
