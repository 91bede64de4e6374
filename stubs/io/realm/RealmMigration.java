// Stand-in for Realm's io.realm.RealmMigration: moves a store's schema and data from one schema version to another.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
