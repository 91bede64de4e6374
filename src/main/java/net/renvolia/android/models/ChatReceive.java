/*
 * Carries an extras Bundle, a NotificationManager, a Realm and a Context together as one value;
 * each getter returns exactly the reference given to the constructor.
 */
package net.renvolia.android.models;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import io.realm.Realm;

public class ChatReceive {
    private Bundle extras;
    private NotificationManager notificationManager;
    /**
     * Only the reference is kept; nothing here opens or closes the Realm, so whoever created it
     * still owns its lifecycle.
     */
    private Realm realm;
    private Context context;

    public ChatReceive(Bundle extras, NotificationManager notificationManager, Realm realm, Context context) {
        this.extras = extras;
        this.notificationManager = notificationManager;
        this.realm = realm;
        this.context = context;
    }

    public Bundle getExtras() {
        return extras;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public Realm getRealm() {
        return realm;
    }

    public Context getContext() {
        return context;
    }
}
