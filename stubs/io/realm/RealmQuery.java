// Stand-in for Realm's io.realm.RealmQuery: equality conditions on the fields of one model class,
// run over the in-memory store each time its results are read.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final BaseRealm realm;
    private final String className;
    private final boolean dynamic;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(BaseRealm realm, String className, boolean dynamic) {
        this.realm = realm;
        this.className = className;
        this.dynamic = dynamic;
    }

    static RealmQuery<DynamicRealmObject> createDynamicQuery(DynamicRealm realm, String className) {
        return new RealmQuery<DynamicRealmObject>(realm, className, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        check(fieldName);
        return new RealmResults<E>(this, fieldName, sortOrder);
    }

    public E findFirst() {
        List<RealmObject> rows = rows(null, null);
        return rows.isEmpty() ? null : wrap(rows.get(0));
    }

    public long count() {
        return rows(null, null).size();
    }

    /**
     * Only the field's existence is checked; Realm also rejects a value whose type does not match
     * the field, while here a mismatch such as a String against an integer field simply never
     * matches.
     */
    private RealmQuery<E> condition(String fieldName, Object value) {
        check(fieldName);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    private void check(String fieldName) {
        if (!realm.store.schema.get(className).hasField(fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + className + "'.");
        }
    }

    List<RealmObject> rows(final String sortField, final Sort sortOrder) {
        realm.checkIfValid();
        final RealmStore store = realm.store;
        List<RealmObject> result = new ArrayList<RealmObject>();
        for (RealmObject row : store.rows(className)) {
            boolean matches = true;
            for (int i = 0; matches && i < fieldNames.size(); i++) {
                matches = RealmStore.equal(store.value(row, fieldNames.get(i)), values.get(i));
            }
            if (matches) {
                result.add(row);
            }
        }
        if (sortField != null) {
            Collections.sort(result, new Comparator<RealmObject>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(RealmObject a, RealmObject b) {
                    Comparable<Object> x = (Comparable<Object>) store.value(a, sortField);
                    Object y = store.value(b, sortField);
                    int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                    return sortOrder.getValue() ? order : -order;
                }
            });
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    E wrap(RealmObject row) {
        return dynamic ? (E) new DynamicRealmObject(realm.store, row) : (E) row;
    }
}
