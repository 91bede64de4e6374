// Stand-in for Realm's io.realm.BaseRealm: what Realm and DynamicRealm share, over the in-memory store.
package io.realm;

import java.io.Closeable;

abstract class BaseRealm implements Closeable {

    final RealmStore store;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.store = RealmStore.open(configuration);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return store.schema;
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    /**
     * Only sets a flag; Realm reference-counts instances and frees native resources on the last
     * close.
     */
    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
