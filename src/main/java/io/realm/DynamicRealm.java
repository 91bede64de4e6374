package io.realm;

/**
 * A Realm instance whose queries address classes by their name.
 */
public final class DynamicRealm extends BaseRealm {

    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Gets an instance for the given configuration through {@link RealmCache}.
     *
     * @throws IllegalArgumentException if {@code configuration} is {@code null}.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        // Fail fast with a clear message instead of passing a null configuration on to the cache
        // lookup.
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Goes through the cache, so callers with the same configuration may share an instance;
        // use createInstance to bypass it.
        return RealmCache.createRealmOrGetFromCache(configuration, DynamicRealm.class);
    }

    /**
     * Starts a query on the class with the given name.
     *
     * @param className class to search for.
     * @throws IllegalArgumentException if the class is not found in the Realm.
     */
    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        // Checked up front so an unknown class name fails here, naming the class, instead of
        // inside the query.
        if (!getSchema().contains(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return RealmQuery.createDynamicQuery(this, className);
    }

    /**
     * Creates a new instance directly, without going through {@link RealmCache}.
     */
    /* package */ static DynamicRealm createInstance(RealmConfiguration configuration) {
        // Only RealmCache-side code in this package should call this, since it skips the cache.
        return new DynamicRealm(configuration);
    }
}
