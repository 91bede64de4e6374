// Stand-in for Realm's io.realm.RealmObjectSchema: the fields and primary key of one class of the
// in-memory store; renaming, removing and transforming fields also moves the stored values.
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final RealmStore store;
    private final String className;
    private final Map<String, RealmFieldType> fields = new LinkedHashMap<String, RealmFieldType>();
    String primaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    static RealmFieldType typeOf(Class<?> type) {
        if (type == String.class) {
            return RealmFieldType.STRING;
        } else if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        } else if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        } else if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        } else if (type == byte[].class) {
            return RealmFieldType.BINARY;
        } else if (type == Date.class) {
            return RealmFieldType.DATE;
        } else if (type == RealmList.class) {
            return RealmFieldType.LIST;
        } else if (RealmModel.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return RealmFieldType.INTEGER;
        }
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }

    synchronized void put(String fieldName, RealmFieldType type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
    }

    /**
     * Only PRIMARY_KEY is acted on; Realm also applies INDEXED and REQUIRED, which this stub
     * ignores.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        put(fieldName, typeOf(fieldType));
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                addPrimaryKey(fieldName);
            }
        }
        return this;
    }

    /**
     * The linked class's schema argument is ignored here, while Realm records it as the link's
     * target.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, RealmFieldType.OBJECT);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, RealmFieldType.LIST);
        return this;
    }

    public synchronized boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public synchronized RealmFieldType getFieldType(String fieldName) {
        RealmFieldType type = fields.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return type;
    }

    /**
     * Only values kept beside the object are dropped: a field the model class declares keeps its
     * Java value and can still be read through the store, unlike Realm, which drops the column.
     */
    public synchronized RealmObjectSchema removeField(String fieldName) {
        getFieldType(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (RealmObject object : store.rows(className)) {
            store.removeValue(object, fieldName);
        }
        return this;
    }

    public synchronized RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        put(newFieldName, getFieldType(currentFieldName));
        fields.remove(currentFieldName);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (RealmObject object : store.rows(className)) {
            store.setValue(object, newFieldName, store.value(object, currentFieldName));
            store.removeValue(object, currentFieldName);
        }
        return this;
    }

    /**
     * Existing values are not checked for duplicates, unlike Realm.
     */
    public synchronized RealmObjectSchema addPrimaryKey(String fieldName) {
        getFieldType(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("Field '" + primaryKey + "' is already the primary key of " + className);
        }
        primaryKey = fieldName;
        return this;
    }

    public synchronized RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public synchronized boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmObject object : store.rows(className)) {
            function.apply(new DynamicRealmObject(store, object));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
