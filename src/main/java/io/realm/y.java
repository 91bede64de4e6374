package io.realm;

import io.realm.internal.Table;

/**
 * A Realm instance whose queries address classes by their name.
 */
public final class y extends BaseRealm {

    private y(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Gets an instance for the given configuration through {@link RealmCache}.
     *
     * @throws IllegalArgumentException if {@code configuration} is {@code null}.
     */
    public static y getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return RealmCache.a(configuration, y.class);
    }

    /**
     * Starts a query on the class with the given name.
     *
     * @param className class to search for.
     * @throws IllegalArgumentException if the class is not found in the Realm.
     */
    public bt<z> where(String className) {
        g();
        if (!e.b(Table.a + className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return bt.a(this, className);
    }

    /**
     * Creates a new instance directly, without going through {@link RealmCache}.
     */
    /* package */ static y createInstance(RealmConfiguration configuration) {
        return new y(configuration);
    }
}
