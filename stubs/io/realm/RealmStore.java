// Part of the stand-in for Realm (io.realm): the in-memory store behind every Realm and DynamicRealm.
// It keeps the managed objects of each model class, reads and writes their fields by reflection,
// serialises write transactions and rolls a cancelled one back.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();
    /**
     * Stores live only in process memory, one per configuration path, and are never written to a
     * file as Realm's are; reopening the same path in the process gives back the same data.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();

    final RealmSchema schema = new RealmSchema(this);
    private final Map<String, List<RealmObject>> tables = new HashMap<String, List<RealmObject>>();
    private final Map<RealmObject, Map<String, Object>> extraValues = new IdentityHashMap<RealmObject, Map<String, Object>>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<String, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;
    private long version;

    /**
     * The schema is built from model classes as they are first used and never compared with a
     * stored one, so a changed model at an unchanged version opens without the
     * RealmMigrationNeededException that Realm throws.
     */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        long newVersion = configuration.getSchemaVersion();
        RealmStore instance = STORES.get(configuration.getPath());
        if (instance == null) {
            instance = new RealmStore();
            instance.version = newVersion;
            STORES.put(configuration.getPath(), instance);
        } else if (instance.version != newVersion) {
            RealmMigration migration = configuration.getMigration();
            // A lower version or a missing migration gives IllegalStateException here, where Realm
            // throws its own exceptions for these cases.
            if (instance.version > newVersion || migration == null) {
                throw new IllegalStateException("The store is at schema version " + instance.version
                        + " and cannot be opened at version " + newVersion + " without a migration");
            }
            long oldVersion = instance.version;
            instance.version = newVersion;
            DynamicRealm realm = DynamicRealm.createInstance(configuration);
            realm.beginTransaction();
            migration.migrate(realm, oldVersion, newVersion);
            realm.commitTransaction();
        }
        return instance;
    }

    static List<Field> fields(Class<?> type) {
        synchronized (FIELDS) {
            List<Field> result = FIELDS.get(type);
            if (result == null) {
                result = new ArrayList<Field>();
                for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                                && !field.isAnnotationPresent(io.realm.annotations.Ignore.class)) {
                            field.setAccessible(true);
                            result.add(field);
                        }
                    }
                }
                FIELDS.put(type, result);
            }
            return result;
        }
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Could not create an instance of " + type.getName(), e);
        }
    }

    synchronized List<RealmObject> rows(String className) {
        List<RealmObject> table = tables.get(className);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<RealmObject>(table);
    }

    private List<RealmObject> table(Class<?> type) {
        schema.forClass(type);
        List<RealmObject> table = tables.get(type.getSimpleName());
        if (table == null) {
            table = new ArrayList<RealmObject>();
            tables.put(type.getSimpleName(), table);
        }
        return table;
    }

    synchronized Object value(RealmObject object, String fieldName) {
        Field field = field(object.getClass(), fieldName);
        if (field != null) {
            return get(object, field);
        }
        Map<String, Object> extra = extraValues.get(object);
        return extra == null ? null : extra.get(fieldName);
    }

    synchronized void setValue(RealmObject object, String fieldName, Object value) {
        Field field = field(object.getClass(), fieldName);
        if (field != null) {
            set(object, field, value);
            return;
        }
        Map<String, Object> extra = extraValues.get(object);
        if (extra == null) {
            extra = new HashMap<String, Object>();
            extraValues.put(object, extra);
        }
        extra.put(fieldName, value);
    }

    synchronized void removeValue(RealmObject object, String fieldName) {
        Map<String, Object> extra = extraValues.get(object);
        if (extra != null) {
            extra.remove(fieldName);
        }
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<String, List<RealmObject>>();
            savedValues = new IdentityHashMap<RealmObject, Object[]>();
            for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<RealmObject>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(object, fields.get(i));
                        if (values[i] instanceof RealmList) {
                            values[i] = ((RealmList<?>) values[i]).copy();
                        }
                    }
                    savedValues.put(object, values);
                }
            }
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    /**
     * Only table membership and the values in the models' declared fields are restored; values
     * kept in the side map for fields added through the schema keep whatever the cancelled
     * transaction wrote, while Realm rolls back every change.
     */
    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.realmDeleted = true;
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
                RealmObject object = entry.getKey();
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(object, fields.get(i), entry.getValue()[i]);
                }
                object.realmDeleted = false;
            }
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    synchronized RealmObject create(Class<?> type, Object primaryKeyValue) {
        checkInTransaction();
        String primaryKey = schema.forClass(type).primaryKey;
        if (primaryKeyValue != null) {
            if (primaryKey == null) {
                throw new IllegalStateException(type.getSimpleName() + " has no primary key defined");
            }
            if (find(type, primaryKey, primaryKeyValue) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        RealmObject object = (RealmObject) newInstance(type);
        object.realmStore = this;
        for (Field field : fields(type)) {
            if (field.getType() == RealmList.class) {
                set(object, field, new RealmList<RealmModel>(this));
            }
        }
        if (primaryKeyValue != null) {
            set(object, field(type, primaryKey), primaryKeyValue);
        }
        table(type).add(object);
        return object;
    }

    private RealmObject find(Class<?> type, String fieldName, Object value) {
        Field field = field(type, fieldName);
        for (RealmObject object : table(type)) {
            if (equal(get(object, field), value)) {
                return object;
            }
        }
        return null;
    }

    synchronized RealmObject copy(RealmModel model, boolean update) {
        checkInTransaction();
        if (model == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return copyIn((RealmObject) model, update, new IdentityHashMap<RealmObject, RealmObject>());
    }

    private RealmObject copyIn(RealmObject object, boolean update, Map<RealmObject, RealmObject> done) {
        if (object.realmStore == this) {
            return object;
        }
        RealmObject target = done.get(object);
        if (target != null) {
            return target;
        }
        Class<?> type = object.getClass();
        String primaryKey = schema.forClass(type).primaryKey;
        if (primaryKey != null) {
            Object key = get(object, field(type, primaryKey));
            target = find(type, primaryKey, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (target == null) {
            target = (RealmObject) newInstance(type);
            target.realmStore = this;
            table(type).add(target);
        }
        done.put(object, target);
        for (Field field : fields(type)) {
            Object value = get(object, field);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof RealmList || value == null && field.getType() == RealmList.class) {
                RealmList<RealmModel> list = new RealmList<RealmModel>(this);
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(copyIn((RealmObject) element, update, done));
                    }
                }
                value = list;
            }
            set(target, field, value);
        }
        return target;
    }

    static RealmObject copyOut(RealmObject object, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(object, field);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<RealmModel>();
                for (Object element : (RealmList<?>) value) {
                    list.add(copyOut((RealmObject) element, done));
                }
                value = list;
            }
            set(copy, field, value);
        }
        return copy;
    }

    /**
     * Only the object's own table entry and side values are removed; links and RealmList entries
     * in other objects that point to it stay, whereas Realm clears such links on delete.
     */
    synchronized void delete(RealmObject object) {
        checkInTransaction();
        List<RealmObject> table = tables.get(object.getClass().getSimpleName());
        for (int i = 0; table != null && i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        extraValues.remove(object);
        object.realmDeleted = true;
    }
}
