// Stand-in for Realm's io.realm.RealmResults: the live answer of a query; every read runs the query
// again, so objects added to or deleted from the store show at once. Iteration walks a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return query.wrap(query.rows(sortField, sortOrder).get(location));
    }

    @Override
    public int size() {
        return query.rows(sortField, sortOrder).size();
    }

    @Override
    public Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<E>();
        for (RealmObject row : query.rows(sortField, sortOrder)) {
            snapshot.add(query.wrap(row));
        }
        return Collections.unmodifiableList(snapshot).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<RealmObject> rows = query.rows(sortField, sortOrder);
        for (RealmObject row : rows) {
            row.deleteFromRealm();
        }
        return !rows.isEmpty();
    }
}
