/*
 * Builds the Realm configuration for the app's database from a fixed schema version paired with
 * DatabaseMigration. The four public methods return equivalent configurations, and each call
 * builds a new one.
 */
package net.renvolia.android.config;

import android.content.Context;

import io.realm.RealmConfiguration;

public class RealmConfigProvider {

    /**
     * Realm compares this with the version stored on disk and runs the migration when it finds an
     * older one.
     */
    private static final long SCHEMA_VERSION = 13;

    public static RealmConfiguration getRealmConfiguration(Context context) {
        return new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new DatabaseMigration())
                .build();
    }

    public static RealmConfiguration getConfiguration(Context context) {
        return getRealmConfiguration(context);
    }

    public static RealmConfiguration getConfig(Context context) {
        return getRealmConfiguration(context);
    }

    public static RealmConfiguration getRealmConfig(Context context) {
        return getRealmConfiguration(context);
    }
}
