/*
 * Picks the URI an incoming intent should open. It uses the "target_url" string inside an
 * "al_applink_data" bundle extra when there is one, otherwise the intent's own data URI, and null
 * for a null intent.
 */
package applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinkHelper {

    private AppLinkHelper() {
    }

    public static Uri getTargetUrl(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle appLinkData = intent.getBundleExtra("al_applink_data");
        String targetUrl = appLinkData != null ? appLinkData.getString("target_url") : null;
        return targetUrl != null ? Uri.parse(targetUrl) : intent.getData();
    }
}
