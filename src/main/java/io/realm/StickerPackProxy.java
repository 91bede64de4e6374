/*
 * Backs StickerPack objects with a table named class_StickerPack. Each accessor override first
 * calls into proxyState, then reads or writes the column at an index held by
 * StickerPackColumnInfo. createTable adds the four typed columns when the table is absent, and
 * validateTable checks an existing one, throwing RealmMigrationNeededException at the first
 * mismatch. copyOrUpdate returns the object, reuses a cached result, overwrites a row found by id,
 * or makes a new row; createDetachedCopy goes the other way, into a plain StickerPack. equals and
 * hashCode rely only on two names and a row value read from proxyState.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.restservices.models.StickerPack;

/**
 * Subclasses the model so a proxy can be returned wherever a StickerPack is expected, while its
 * overrides read and write through proxyState.
 */
public class StickerPackProxy extends StickerPack
        implements RealmObjectProxy, StickerPackAccessor {

    static final class StickerPackColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;
        public final long typeIndex;
        public final long iconBytesIndex;

        /**
         * Each index comes from a with the path, table, class name and field name; the same four
         * values also go into a map that is handed to a at the end.
         */
        StickerPackColumnInfo(String path, Table table) {
            Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.idIndex = a(path, table, "StickerPack", "id");
            indicesMap.put("id", Long.valueOf(this.idIndex));
            this.nameIndex = a(path, table, "StickerPack", "name");
            indicesMap.put("name", Long.valueOf(this.nameIndex));
            this.typeIndex = a(path, table, "StickerPack", "type");
            indicesMap.put("type", Long.valueOf(this.typeIndex));
            this.iconBytesIndex = a(path, table, "StickerPack", "iconBytes");
            indicesMap.put("iconBytes", Long.valueOf(this.iconBytesIndex));

            a(indicesMap);
        }
    }

    /**
     * Cast from the constructor's ColumnInfo argument, so an object of any other ColumnInfo class
     * makes construction fail with ClassCastException.
     */
    private final StickerPackColumnInfo columnInfo;
    private final ProxyState proxyState;

    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>();
        names.add("id");
        names.add("name");
        names.add("type");
        names.add("iconBytes");
        fieldNames = Collections.unmodifiableList(names);
    }

    StickerPackProxy(ColumnInfo columnInfo) {
        this.columnInfo = (StickerPackColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(StickerPack.class, this);
    }

    @Override
    public Long realmGet$id() {
        proxyState.a().g();
        // The test on idIndex comes first, so when it is true the getter returns null without
        // calling f; this is how a Long id can come back as null.
        if (proxyState.b().b(columnInfo.idIndex)) {
            return null;
        }
        return proxyState.b().f(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Long value) {
        proxyState.a().g();
        // Null goes to c on the column and returns early; only non-null values reach a, and the
        // name, type and iconBytes setters follow the same pattern.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        proxyState.b().a(columnInfo.idIndex, value);
    }

    @Override
    public String realmGet$name() {
        proxyState.a().g();
        // No separate null test here, unlike realmGet$id; what k returns is passed straight back.
        return proxyState.b().k(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
            return;
        }
        proxyState.b().a(columnInfo.nameIndex, value);
    }

    @Override
    public String realmGet$type() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.typeIndex);
            return;
        }
        proxyState.b().a(columnInfo.typeIndex, value);
    }

    @Override
    public byte[] realmGet$iconBytes() {
        proxyState.a().g();
        return proxyState.b().l(columnInfo.iconBytesIndex);
    }

    @Override
    public void realmSet$iconBytes(byte[] value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.iconBytesIndex);
            return;
        }
        proxyState.b().a(columnInfo.iconBytesIndex, value);
    }

    /**
     * Adds the table and its four typed columns only when the first check on the name is false;
     * otherwise it just fetches the table, so a second call adds no columns.
     */
    public static Table createTable(e_2 sharedSchema) {
        Table table;
        if (!sharedSchema.a("class_StickerPack")) {
            table = sharedSchema.b("class_StickerPack");
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.BINARY, "iconBytes", true);
            // Only id gets these two extra calls, one on its index and one on its name, after all
            // columns exist.
            table.l(table.a("id"));
            table.b("id");
        } else {
            table = sharedSchema.b("class_StickerPack");
        }
        return table;
    }

    /**
     * Requires the table to exist and match field by field, returning the column info built from
     * it; each failure throws with sharedSchema.f() and a message naming the field.
     */
    public static StickerPackColumnInfo validateTable(e_2 sharedSchema) {
        if (sharedSchema.a("class_StickerPack")) {
            Table table = sharedSchema.b("class_StickerPack");
            long columnCount = table.c();
            // The count is checked before any name, so an added or dropped column fails here; e.g.
            // five columns gives 'expected 4 but was 5'.
            if (columnCount != 4) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Field count does not match - expected 4 but was " + columnCount);
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // Built before any per-field check below, so a runs for all four names even when one
            // of them is missing from the table.
            final StickerPackColumnInfo columnInfo = new StickerPackColumnInfo(sharedSchema.f(), table);

            // Every field is tested in the same order: present, then its RealmFieldType, then b on
            // its column index, which each field must pass.
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
            }
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // Beyond the shared checks, id alone must have the table's f() equal to its index and
            // pass n on that index.
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("name")) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("name") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
            }
            if (!table.b(columnInfo.nameIndex)) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("type")) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("type") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
            }
            if (!table.b(columnInfo.typeIndex)) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("iconBytes")) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Missing field 'iconBytes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("iconBytes") != RealmFieldType.BINARY) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Invalid type 'byte[]' for field 'iconBytes' in existing Realm file.");
            }
            if (!table.b(columnInfo.iconBytesIndex)) {
                throw new RealmMigrationNeededException(sharedSchema.f(), "Field 'iconBytes' is required. Either set @Required to field 'iconBytes' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        }
        // Reached only when the table name check at the top is false.
        throw new RealmMigrationNeededException(sharedSchema.f(), "The 'StickerPack' class is missing from the schema for this Realm.");
    }

    public static String getTableName() {
        return "class_StickerPack";
    }

    /**
     * Decides how a source object reaches realm; the checks below run in order and the first that
     * applies ends the call.
     */
    public static StickerPack copyOrUpdate(Realm realm, StickerPack object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose state gives a non-null a() with c different from realm.c is refused before
        // the same-realm shortcut, so such an object is never returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already attached where h() equals realm.h() comes back unchanged, with no copy
        // and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().h().equals(realm.h())) {
            return object;
        }
        // A source already handled under this cache yields the earlier result, so repeating it in
        // one cache gives one row, not two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StickerPack) cachedRealmObject;
        } else {
            StickerPack realmObject = null;
            boolean canUpdate = update;
            // Only with update true is a row sought by id: null goes to p, any other id to c. A
            // result of -1 turns canUpdate off, so id 7 with no row 7 falls through to copy.
            if (canUpdate) {
                Table table = realm.c(StickerPack.class);
                long pkColumnIndex = table.f();
                Number value = ((StickerPackAccessor) object).realmGet$id();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value.longValue());
                }
                if (rowIndex != -1L) {
                    // The new proxy is given realm and the found row before it is cached, so
                    // updateFields then writes into that existing row.
                    realmObject = new StickerPackProxy(realm.f.a(StickerPack.class));
                    ((RealmObjectProxy)realmObject).b().a(realm);
                    ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                    cache.put(object, (RealmObjectProxy)realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return StickerPackProxy.updateFields(realm, realmObject, object, cache);
            } else {
                return StickerPackProxy.copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Makes a new row through realm.a with the source id, caches it before copying, then sets all
     * four fields, id included, from the source.
     */
    public static StickerPack copy(Realm realm, StickerPack newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StickerPack) cachedRealmObject;
        } else {
            StickerPack realmObject = realm.a(StickerPack.class, ((StickerPackAccessor) newObject).realmGet$id());
            cache.put(newObject, (RealmObjectProxy)realmObject);
            ((StickerPackAccessor) realmObject).realmSet$id(((StickerPackAccessor) newObject).realmGet$id());
            ((StickerPackAccessor) realmObject).realmSet$name(((StickerPackAccessor) newObject).realmGet$name());
            ((StickerPackAccessor) realmObject).realmSet$type(((StickerPackAccessor) newObject).realmGet$type());
            ((StickerPackAccessor) realmObject).realmSet$iconBytes(((StickerPackAccessor) newObject).realmGet$iconBytes());
            return realmObject;
        }
    }

    /**
     * Builds a plain StickerPack holding the four values; null input or currentDepth above
     * maxDepth gives null, e.g. depth 3 with maxDepth 2.
     */
    public static StickerPack createDetachedCopy(StickerPack realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        StickerPack unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        } else {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.a) {
                    return (StickerPack) cachedObject.b;
                } else {
                    unmanagedObject = (StickerPack) cachedObject.b;
                    cachedObject.a = currentDepth;
                }
            } else {
                unmanagedObject = new StickerPack();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            }
            ((StickerPackAccessor) unmanagedObject).realmSet$id(((StickerPackAccessor) realmObject).realmGet$id());
            ((StickerPackAccessor) unmanagedObject).realmSet$name(((StickerPackAccessor) realmObject).realmGet$name());
            ((StickerPackAccessor) unmanagedObject).realmSet$type(((StickerPackAccessor) realmObject).realmGet$type());
            ((StickerPackAccessor) unmanagedObject).realmSet$iconBytes(((StickerPackAccessor) realmObject).realmGet$iconBytes());
            return unmanagedObject;
        }
    }

    /**
     * Overwrites name, type and iconBytes on the found row; id is left as is, since copyOrUpdate
     * matched the row by that id. realm and cache are not read.
     */
    static StickerPack updateFields(Realm realm, StickerPack realmObject, StickerPack newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((StickerPackAccessor) realmObject).realmSet$name(((StickerPackAccessor) newObject).realmGet$name());
        ((StickerPackAccessor) realmObject).realmSet$type(((StickerPackAccessor) newObject).realmGet$type());
        ((StickerPackAccessor) realmObject).realmSet$iconBytes(((StickerPackAccessor) newObject).realmGet$iconBytes());
        return realmObject;
    }

    /**
     * An object failing RealmObject.isValid prints as 'Invalid object'; otherwise fields appear as
     * {field:value}, null as the text null. iconBytes goes through append(Object), so it prints
     * the array's identity text, not its bytes.
     */
    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StickerPack = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconBytes:");
        stringBuilder.append(realmGet$iconBytes() != null ? realmGet$iconBytes() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives RealmObjectProxy callers this proxy's state; copyOrUpdate uses it on both the source
     * object and the new proxy.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Starts at 17 and folds in each part as 31 * result + part; a null name adds 0, matching
     * equals treating two nulls as equal, and the long is reduced by xor of its halves, so
     * rowIndex 5 adds 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only to another StickerPackProxy whose two names match, with null matching null, and
     * whose row value from c() is the same; field contents are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerPackProxy aStickerPack = (StickerPackProxy)o;

        String path = proxyState.a().h();
        String otherPath = aStickerPack.proxyState.a().h();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aStickerPack.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aStickerPack.proxyState.b().c()) return false;

        return true;
    }

}
