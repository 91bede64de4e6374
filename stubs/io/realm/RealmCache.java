// Stand-in for Realm's io.realm.RealmCache: opens Realm and DynamicRealm instances on the in-memory store.
package io.realm;

final class RealmCache {

    private RealmCache() {
    }

    /**
     * Never caches: each call opens a new instance, unlike Realm.
     */
    static <E extends BaseRealm> E createRealmOrGetFromCache(RealmConfiguration configuration, Class<E> realmClass) {
        BaseRealm realm = realmClass == DynamicRealm.class
                ? DynamicRealm.createInstance(configuration) : Realm.createInstance(configuration);
        return realmClass.cast(realm);
    }
}
