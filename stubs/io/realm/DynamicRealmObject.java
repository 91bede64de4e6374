// Stand-in for Realm's io.realm.DynamicRealmObject: a stored object read and written by field name,
// as a migration sees it; fields that the model class lacks are kept beside the object.
package io.realm;

public class DynamicRealmObject implements RealmModel {

    private final RealmStore store;
    private final RealmObject object;

    DynamicRealmObject(RealmStore store, RealmObject object) {
        this.store = store;
        this.object = object;
    }

    public long getLong(String fieldName) {
        Object value = store.value(object, fieldName);
        if (value == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is null.");
        }
        return ((Number) value).longValue();
    }

    public void set(String fieldName, Object value) {
        store.setValue(object, fieldName, value);
    }
}
