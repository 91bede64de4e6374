// Stand-in for Realm's io.realm.RealmSchema: the in-memory store's description of its classes. A model
// class is described from its fields (and @PrimaryKey) when the store first meets it; a migration may
// create and change descriptions by name.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new HashMap<String, RealmObjectSchema>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public synchronized RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public synchronized RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(store, className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public synchronized boolean contains(String className) {
        return classes.containsKey(className);
    }

    synchronized RealmObjectSchema forClass(Class<?> type) {
        RealmObjectSchema objectSchema = classes.get(type.getSimpleName());
        if (objectSchema == null) {
            objectSchema = create(type.getSimpleName());
            for (Field field : RealmStore.fields(type)) {
                objectSchema.put(field.getName(), RealmObjectSchema.typeOf(field.getType()));
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    objectSchema.primaryKey = field.getName();
                }
            }
        }
        return objectSchema;
    }
}
