// Stand-in for Realm's io.realm.RealmList: a list field of a model. A list of a stored object copies
// what is added to it into the store, and an object deleted from the store leaves every list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items = new ArrayList<E>();
    private final RealmStore store;

    public RealmList() {
        this.store = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this.store = null;
        Collections.addAll(items, objects);
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    RealmList<E> copy() {
        RealmList<E> copy = new RealmList<E>(store);
        copy.items.addAll(items);
        return copy;
    }

    @Override
    public E get(int location) {
        purge();
        return items.get(location);
    }

    @Override
    public int size() {
        purge();
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, manage(object));
    }

    /**
     * Null is accepted here; Realm's RealmList rejects it with IllegalArgumentException.
     */
    @Override
    public void add(int location, E object) {
        items.add(location, manage(object));
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    /**
     * Works on any list here; Realm throws UnsupportedOperationException on a list that is not
     * managed.
     */
    public void deleteAllFromRealm() {
        for (E object : new ArrayList<E>(items)) {
            if (object instanceof RealmObject && ((RealmObject) object).realmStore != null) {
                ((RealmObject) object).deleteFromRealm();
            }
        }
        items.clear();
    }

    @SuppressWarnings("unchecked")
    private E manage(E object) {
        if (store != null && object instanceof RealmObject && ((RealmObject) object).realmStore != store) {
            return (E) store.copy(object, true);
        }
        return object;
    }

    private void purge() {
        for (Iterator<E> iterator = items.iterator(); iterator.hasNext(); ) {
            E object = iterator.next();
            if (object instanceof RealmObject && !((RealmObject) object).isValid()) {
                iterator.remove();
            }
        }
    }
}
