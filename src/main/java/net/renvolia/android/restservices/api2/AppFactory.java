/*
 * Static factory that builds a NotificationService for the given context.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

public class AppFactory {

    public static NotificationService createNotificationService(Context context) {
        return new NotificationService(context);
    }
}
