/*
 * Stores a LongModel's single nullable Long field, value, in one column of the table named
 * class_LongModel. createTable builds that table and validateTable checks it. validateTable
 * returns the a_2 column info that the constructor casts and keeps. Instance accessors read and
 * write the column through the ProxyState. The static copy methods move objects into a realm
 * (copyOrUpdate, then copy) or out of it (createDetachedCopy). Equality and hashing use the owning
 * realm's h() string, the table name and the row index, not the stored value.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.LongModel;

public class LongModelRealmProxy extends LongModel
        implements ap, RealmObjectProxy {

    /**
     * Holds the column index of value, resolved at construction from the path and table. The same
     * index is also placed in a name-to-index map that is passed to the inherited a method.
     */
    static final class a_2 extends ColumnInfo {
        public final long valueIndex;

        a_2(String path, Table table) {
            // Capacity 1 because the model has exactly one field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.valueIndex = a(path, table, "LongModel", "value");
            indicesMap.put("value", this.valueIndex);
            a(indicesMap);
        }
    }

    private final LongModelRealmProxy.a_2 columnInfo;
    private final ProxyState proxy;

    /**
     * Read-only list of the persisted field names, here only value; callers cannot add to it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("value");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Any ColumnInfo that is not an a_2 fails this cast with ClassCastException.
     */
    LongModelRealmProxy(ColumnInfo baseColumnInfo) {
        columnInfo = (LongModelRealmProxy.a_2) baseColumnInfo;
        proxy = new ProxyState(LongModel.class, this);
    }

    /**
     * Calls g() on the proxy's a() result before touching the row. It then returns null or the
     * stored long, autoboxed, depending on the row's b test for the value column.
     */
    @Override
    public Long realmGet$value() {
        proxy.a().g();
        return (proxy.b().b(columnInfo.valueIndex)) ? null : proxy.b().f(columnInfo.valueIndex);
    }

    /**
     * Null is split off first, so the boxed value is never handed to the two-argument call as
     * null.
     */
    @Override
    public void realmSet$value(Long value) {
        proxy.a().g();
        if (value == null) {
            proxy.b().c(columnInfo.valueIndex);
        } else {
            proxy.b().a(columnInfo.valueIndex, value);
        }
    }

    /**
     * An existing table is returned untouched, with no columns added or checked; validateTable
     * does the checking.
     */
    public static Table createTable(e_2 schemaTransaction) {
        Table table;
        if (!schemaTransaction.a("class_LongModel")) {
            table = schemaTransaction.b("class_LongModel");
            table.a(RealmFieldType.INTEGER, "value", true);
            table.b("");
        } else {
            table = schemaTransaction.b("class_LongModel");
        }
        return table;
    }

    /**
     * Checks run in a fixed order, each throwing RealmMigrationNeededException: the table exists,
     * it has exactly one column, that column is named value, it is INTEGER, and it passes the b
     * test matching the nullability message. For example, a table with two columns fails at the
     * count check before any name is read.
     */
    public static LongModelRealmProxy.a_2 validateTable(e_2 schemaTransaction) {
        if (!schemaTransaction.a("class_LongModel")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "The 'LongModel' class is missing from the schema for this Realm.");
        }
        Table table = schemaTransaction.b("class_LongModel");
        if (table.c() != 1) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field count does not match - expected 1 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The bound of 1 matches the count check above, so only column 0 is read into the
        // name-to-type map.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        final LongModelRealmProxy.a_2 columnInfo = new LongModelRealmProxy.a_2(schemaTransaction.f(), table);

        if (!columnTypes.containsKey("value")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'value' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("value") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'value' in existing Realm file.");
        }
        if (!table.b(columnInfo.valueIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'value' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'value' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * The same literal appears in createTable and validateTable, so renaming means changing all
     * three.
     */
    public static String getTableName() {
        return "class_LongModel";
    }

    /**
     * Handles three cases. A proxy whose realm's c differs by identity from this realm's is
     * rejected. A proxy whose realm h() string equals this realm's is returned as is. Anything
     * else is looked up in the cache and otherwise copied.
     */
    public static LongModel copyOrUpdate(Realm realm, LongModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache is keyed by the source object, so copying the same source twice in one pass
        // yields one managed object.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LongModel) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * The new managed object is cached before its field is filled, matching the lookups in
     * copyOrUpdate.
     */
    public static LongModel copy(Realm realm, LongModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmModel cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LongModel) cachedRealmObject;
        } else {
            LongModel realmObject = realm.a(LongModel.class);
            cache.put(newObject, (RealmObjectProxy) realmObject);
            // The field goes through the ap accessors on both sides, so each object reads or
            // writes by its own means.
            ap realmObjectSource = (ap) newObject;
            ap realmObjectCopy = (ap) realmObject;

            realmObjectCopy.realmSet$value(realmObjectSource.realmGet$value());
            return realmObject;
        }
    }

    /**
     * Returns null past maxDepth or for null input; for example, currentDepth 1 with maxDepth 0
     * gives null. A cached copy first seen at depth 3 and now reached at depth 1 gets its depth
     * lowered to 1 and its value copied again.
     */
    public static LongModel createDetachedCopy(LongModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        LongModel unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (LongModel) cachedObject.b;
            } else {
                unmanagedObject = (LongModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // Cached with the current depth before the copy, so later encounters find it.
            unmanagedObject = new LongModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ap unmanagedCopy = (ap) unmanagedObject;
        ap realmSource = (ap) realmObject;

        // Runs both for a fresh copy and for a cached copy reached at a shallower depth.
        unmanagedCopy.realmSet$value(realmSource.realmGet$value());

        return unmanagedObject;
    }

    /**
     * With value 5 the result is LongModel = [{value:5}]; with null it shows {value:null}.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LongModel = [");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the ProxyState through RealmObjectProxy, which is how copyOrUpdate reaches the
     * source object's realm.
     */
    @Override
    public ProxyState b() {
        return proxy;
    }

    /**
     * Mixes the same three parts that equals compares, seeded with 17 and multiplied by 31. The
     * long row index is folded by XOR of its high and low halves; row 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxy.a().h();
        String tableName = proxy.b().b().l();
        long rowIndex = proxy.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two distinct proxies on the same row of the same table and realm are equal; the stored
     * values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a plain LongModel never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        LongModelRealmProxy aLongModel = (LongModelRealmProxy)o;

        String path = proxy.a().h();
        String otherPath = aLongModel.proxy.a().h();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxy.b().b().l();
        String otherTableName = aLongModel.proxy.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxy.b().c() != aLongModel.proxy.b().c()) return false;

        return true;
    }

}
