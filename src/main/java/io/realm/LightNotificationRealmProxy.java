/*
 * Maps LightNotification objects onto rows of the table named class_LightNotification. Each proxy
 * holds a resolved set of column indices and a ProxyState, and every realmGet$/realmSet$ accessor
 * first calls proxyState.a().g() and then reads or writes one column through proxyState.b(). On
 * the static side, createTable adds the eight columns when the table is absent, and validateTable
 * checks an existing table field by field and returns the column info that the proxy constructor
 * expects. copyOrUpdate, copy and update move values from any LightNotification into a managed
 * object, sharing one cache map so that each source maps to one result, while createDetachedCopy
 * copies the other way into a plain LightNotification. equals and hashCode both rely on the same
 * three values: proxyState.a().h(), the table name and proxyState.b().c().
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.LightNotification;

/**
 * Extends the model class so a proxy can be used wherever a LightNotification is expected, and
 * implements all sixteen accessors declared by LightNotificationRealmProxyInterface by going
 * through proxyState rather than plain fields.
 */
public class LightNotificationRealmProxy extends LightNotification
        implements io.realm.internal.RealmObjectProxy, LightNotificationRealmProxyInterface {

    /**
     * Holds one column index per model field, all resolved once in the constructor from a path and
     * a table and fixed afterwards because they are final.
     */
    static final class LightNotificationColumnInfo extends ColumnInfo {

        /**
         * The accessors pass these indices to their proxyState.b() calls, so each one must belong
         * to the same table the proxy's row lives in.
         */
        public final long idIndex;
        public final long secondIdIndex;
        public final long createdAtIndex;
        public final long userNameIndex;
        public final long userIdIndex;
        public final long userAvatarIndex;
        public final long appAccountIdIndex;
        public final long notificationOwnerAppAccountIdIndex;

        LightNotificationColumnInfo(String path, Table table) {
            // Sized for the eight fields; each index is stored both in its own final field and in
            // this map, which is handed to a(indicesMap) only after all eight are filled.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);

            // Each lookup passes the path, the table, the class name and a field name to a, using
            // the same column-name strings that createTable adds.
            this.idIndex = a(path, table, "LightNotification", "id");
            indicesMap.put("id", this.idIndex);

            this.secondIdIndex = a(path, table, "LightNotification", "secondId");
            indicesMap.put("secondId", this.secondIdIndex);

            this.createdAtIndex = a(path, table, "LightNotification", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);

            this.userNameIndex = a(path, table, "LightNotification", "userName");
            indicesMap.put("userName", this.userNameIndex);

            this.userIdIndex = a(path, table, "LightNotification", "userId");
            indicesMap.put("userId", this.userIdIndex);

            this.userAvatarIndex = a(path, table, "LightNotification", "userAvatar");
            indicesMap.put("userAvatar", this.userAvatarIndex);

            this.appAccountIdIndex = a(path, table, "LightNotification", "appAccountId");
            indicesMap.put("appAccountId", this.appAccountIdIndex);

            this.notificationOwnerAppAccountIdIndex = a(path, table, "LightNotification", "notificationOwnerAppAccountId");
            indicesMap.put("notificationOwnerAppAccountId", this.notificationOwnerAppAccountIdIndex);

            a(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo given to the constructor; every accessor reads its column index
     * from here.
     */
    private final LightNotificationColumnInfo columnInfo;
    /**
     * Created per proxy in the constructor and returned by b(); the accessors, equals and hashCode
     * all go through it.
     */
    private final ProxyState<LightNotification> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Names listed in the same order as the columns added by createTable; the unmodifiable
        // wrapper makes any add or remove on FIELD_NAMES throw UnsupportedOperationException.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("secondId");
        fieldNames.add("createdAt");
        fieldNames.add("userName");
        fieldNames.add("userId");
        fieldNames.add("userAvatar");
        fieldNames.add("appAccountId");
        fieldNames.add("notificationOwnerAppAccountId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a LightNotificationColumnInfo or the cast throws ClassCastException;
     * the new ProxyState is given both the model class and this proxy.
     */
    LightNotificationRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LightNotificationColumnInfo) columnInfo;
        this.proxyState = new ProxyState<LightNotification>(LightNotification.class, this);
    }

    public Long realmGet$id() {
        // Every accessor, getter or setter, makes this same call before touching its column.
        proxyState.a().g();
        // id is the only numeric column, so it is boxed: when proxyState.b().b(idIndex) is true
        // the getter returns null without calling f, otherwise f's long is autoboxed to a Long.
        return proxyState.b().b(columnInfo.idIndex) ? null : proxyState.b().f(columnInfo.idIndex);
    }

    public void realmSet$id(Long value) {
        proxyState.a().g();
        // A null Long cannot be unboxed, so null goes to c(idIndex) and returns early; without
        // this branch the (long) cast below would throw NullPointerException.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        // The (long) cast unboxes the value so the long overload of a is chosen.
        proxyState.b().a(columnInfo.idIndex, (long) value);
    }

    public String realmGet$secondId() {
        proxyState.a().g();
        // Returned as k gives it, with no separate null branch, unlike realmGet$id.
        return proxyState.b().k(columnInfo.secondIdIndex);
    }

    public void realmSet$secondId(String value) {
        proxyState.a().g();
        // Null is routed to the separate c call, as in realmSet$id; each String setter below
        // repeats this shape with its own column index.
        if (value == null) {
            proxyState.b().c(columnInfo.secondIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.secondIdIndex, value);
    }

    public String realmGet$createdAt() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.createdAtIndex);
    }

    public void realmSet$createdAt(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.createdAtIndex);
            return;
        }
        proxyState.b().a(columnInfo.createdAtIndex, value);
    }

    public String realmGet$userName() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.userNameIndex);
    }

    public void realmSet$userName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.userNameIndex, value);
    }

    public String realmGet$userId() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.userIdIndex);
    }

    public void realmSet$userId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.userIdIndex, value);
    }

    public String realmGet$userAvatar() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.userAvatarIndex);
    }

    public void realmSet$userAvatar(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userAvatarIndex);
            return;
        }
        proxyState.b().a(columnInfo.userAvatarIndex, value);
    }

    public String realmGet$appAccountId() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.appAccountIdIndex);
    }

    public void realmSet$appAccountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.appAccountIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.appAccountIdIndex, value);
    }

    /**
     * Last of the eight column accessors, using the index resolved last in
     * LightNotificationColumnInfo.
     */
    public String realmGet$notificationOwnerAppAccountId() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.notificationOwnerAppAccountIdIndex);
    }

    public void realmSet$notificationOwnerAppAccountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notificationOwnerAppAccountIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.notificationOwnerAppAccountIdIndex, value);
    }

    /**
     * Leaves an existing table alone: when transaction.a("class_LightNotification") is true it
     * just returns transaction.b of that name. Otherwise it builds the table with eight columns in
     * FIELD_NAMES order, each passing true as the third argument, so a table made here has the
     * count of 8 that validateTable demands.
     */
    public static Table createTable(io.realm.internal.e_2 transaction) {
        if (!transaction.a("class_LightNotification")) {
            Table table = transaction.b("class_LightNotification");
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "secondId", true);
            table.a(RealmFieldType.STRING, "createdAt", true);
            table.a(RealmFieldType.STRING, "userName", true);
            table.a(RealmFieldType.STRING, "userId", true);
            table.a(RealmFieldType.STRING, "userAvatar", true);
            table.a(RealmFieldType.STRING, "appAccountId", true);
            table.a(RealmFieldType.STRING, "notificationOwnerAppAccountId", true);
            // Both steps act on the id column only, the same column on which validateTable runs
            // its extra primary-key and index checks.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_LightNotification");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch and otherwise returns the
     * resolved column indices. The order is: the table exists, it has exactly 8 columns, and then,
     * for each field in FIELD_NAMES order, presence, type and the table.b(index) test, with id
     * also checked against table.f() and table.n.
     */
    public static LightNotificationColumnInfo validateTable(io.realm.internal.e_2 transaction) {
        if (!transaction.a("class_LightNotification")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'LightNotification' class is missing from the schema for this Realm.");
        } else {
            Table table = transaction.b("class_LightNotification");
            final long columnCount = table.c();
            // Example: a table with 9 columns stops here with "expected 8 but was 9", before any
            // per-field check runs.
            if (columnCount != 8) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 8 but was " + columnCount);
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Builds a name-to-type map keyed by table.c(i), with table.d(i) as the value, so that
            // each field check below is a single lookup; i is a long to match columnCount.
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }
            // Built before the field checks so that its indices are available for the table.b(...)
            // tests below.
            final LightNotificationColumnInfo columnInfo = new LightNotificationColumnInfo(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
            }
            // Only id gets two further checks: table.f() must equal the position that
            // table.a("id") reports, and table.n must be true for that position.
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }

            // Each of the seven String fields gets the same three checks: present in columnTypes,
            // of type STRING, and table.b true for its index.
            if (!columnTypes.containsKey("secondId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'secondId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("secondId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'secondId' in existing Realm file.");
            }
            if (!table.b(columnInfo.secondIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'secondId' is required. Either set @Required to field 'secondId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("createdAt")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("createdAt") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'createdAt' in existing Realm file.");
            }
            if (!table.b(columnInfo.createdAtIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'createdAt' is required. Either set @Required to field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("userName")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'userName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'userName' in existing Realm file.");
            }
            if (!table.b(columnInfo.userNameIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'userName' is required. Either set @Required to field 'userName' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("userId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'userId' in existing Realm file.");
            }
            if (!table.b(columnInfo.userIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'userId' is required. Either set @Required to field 'userId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("userAvatar")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'userAvatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userAvatar") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'userAvatar' in existing Realm file.");
            }
            if (!table.b(columnInfo.userAvatarIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'userAvatar' is required. Either set @Required to field 'userAvatar' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("appAccountId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appAccountId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("appAccountId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'appAccountId' in existing Realm file.");
            }
            if (!table.b(columnInfo.appAccountIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'appAccountId' is required. Either set @Required to field 'appAccountId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("notificationOwnerAppAccountId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'notificationOwnerAppAccountId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("notificationOwnerAppAccountId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'notificationOwnerAppAccountId' in existing Realm file.");
            }
            if (!table.b(columnInfo.notificationOwnerAppAccountIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'notificationOwnerAppAccountId' is required. Either set @Required to field 'notificationOwnerAppAccountId' or migrate using RealmObjectSchema.setNullable().");
            }
            // Reached only when every check has passed; this is the object that the proxy
            // constructor later casts.
            return columnInfo;
        }
    }

    /**
     * The same name that createTable and validateTable pass to the transaction.
     */
    public static String getTableName() {
        return "class_LightNotification";
    }

    /**
     * Proxies already tied to this realm come back unchanged, and a source already in the cache
     * returns its cached proxy. Otherwise, with update true, it looks for an existing row by id
     * and overwrites it through update; when no row matches, or when update is false, it falls
     * back to copy.
     */
    public static LightNotification copyOrUpdate(Realm realm, LightNotification object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy whose proxyState.b().a() is non-null but whose c differs from realm.c is
            // rejected with IllegalArgumentException; both checks are skipped when a() is null.
            if (objectProxy.b().a() != null && objectProxy.b().a().c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // An equal h() value means the object already belongs to this realm, so it is returned
            // as is and no cache entry is added.
            if (objectProxy.b().a() != null && objectProxy.b().a().h().equals(realm.h())) {
                return object;
            }
        }
        // Reached for plain objects and for proxies from a different realm; a hit returns the
        // proxy made earlier for this same source.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LightNotification) cachedRealmObject;
        } else {
            LightNotification realmObject = null;
            // Starts as the caller's update flag and drops to false when no row matches, which
            // sends the call to copy.
            boolean canUpdate = update;
            if (canUpdate) {
                // pkColumnIndex comes from table.f(), the value that validateTable requires to
                // equal the id column's position.
                Table table = realm.c(LightNotification.class);
                long pkColumnIndex = table.f();
                long rowIndex;
                Number value = ((LightNotificationRealmProxyInterface) object).realmGet$id();
                // A null id takes its own lookup through table.p, since value.longValue() would
                // throw NullPointerException; a non-null id such as 42 is looked up as the long 42
                // with table.c.
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value.longValue());
                }
                // -1 means no row with this primary key exists
                if (rowIndex != -1L) {
                    // The new proxy is cached, then its ProxyState is given the realm and
                    // table.i(rowIndex), all before update writes any field, so later calls with
                    // the same cache and source return this proxy.
                    realmObject = new LightNotificationRealmProxy(realm.f.a(LightNotification.class));
                    cache.put(object, (RealmObjectProxy) realmObject);
                    ((RealmObjectProxy) realmObject).b().a(realm);
                    ((RealmObjectProxy) realmObject).b().a(table.i(rowIndex));
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // The caller's original update flag, not canUpdate, is what is passed on to copy.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Checks the cache first, so a source already copied with this map yields the same managed
     * object. Otherwise realm.a receives the class and the source's id, the result is cached, and
     * all eight fields are copied across through the accessor interface, id included.
     */
    public static LightNotification copy(Realm realm, LightNotification newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LightNotification) cachedRealmObject;
        } else {
            LightNotification realmObject = realm.a(LightNotification.class, ((LightNotificationRealmProxyInterface) newObject).realmGet$id());
            // Cached before any field is set, so the entry is already in the map while the setters
            // run.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$id(((LightNotificationRealmProxyInterface) newObject).realmGet$id());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$secondId(((LightNotificationRealmProxyInterface) newObject).realmGet$secondId());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$createdAt(((LightNotificationRealmProxyInterface) newObject).realmGet$createdAt());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$userName(((LightNotificationRealmProxyInterface) newObject).realmGet$userName());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$userId(((LightNotificationRealmProxyInterface) newObject).realmGet$userId());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$userAvatar(((LightNotificationRealmProxyInterface) newObject).realmGet$userAvatar());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$appAccountId(((LightNotificationRealmProxyInterface) newObject).realmGet$appAccountId());
            ((LightNotificationRealmProxyInterface) realmObject).realmSet$notificationOwnerAppAccountId(((LightNotificationRealmProxyInterface) newObject).realmGet$notificationOwnerAppAccountId());
            return realmObject;
        }
    }

    /**
     * Copies a LightNotification into a new plain LightNotification, or into a cached one, field
     * by field through the accessor interface. Depth only limits and caches the work: past
     * maxDepth, or for null input, the result is null, and because this class has no nested
     * objects the field copies never recurse.
     */
    public static LightNotification createDetachedCopy(LightNotification realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: currentDepth 3 with maxDepth 2 returns null, while currentDepth 0 with maxDepth
        // 0 still copies.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LightNotification unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object; refill it if it was first reached at a greater depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (LightNotification) cachedObject.object;
            } else {
                unmanagedObject = (LightNotification) cachedObject.object;
                // Example: first reached at depth 2 and now at depth 1, minDepth becomes 1 and the
                // fields below are written again into the same instance.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new LightNotification();
            // The cache entry records the depth at which this object was first copied, which later
            // visits compare against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$id(((LightNotificationRealmProxyInterface) realmObject).realmGet$id());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$secondId(((LightNotificationRealmProxyInterface) realmObject).realmGet$secondId());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$createdAt(((LightNotificationRealmProxyInterface) realmObject).realmGet$createdAt());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$userName(((LightNotificationRealmProxyInterface) realmObject).realmGet$userName());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$userId(((LightNotificationRealmProxyInterface) realmObject).realmGet$userId());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$userAvatar(((LightNotificationRealmProxyInterface) realmObject).realmGet$userAvatar());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$appAccountId(((LightNotificationRealmProxyInterface) realmObject).realmGet$appAccountId());
        ((LightNotificationRealmProxyInterface) unmanagedObject).realmSet$notificationOwnerAppAccountId(((LightNotificationRealmProxyInterface) realmObject).realmGet$notificationOwnerAppAccountId());
        return unmanagedObject;
    }

    /**
     * Overwrites seven fields of an existing managed object with the source's values; id is not
     * written because copyOrUpdate picked this row by that id, and unlike copy nothing is added to
     * the cache here.
     */
    static LightNotification update(Realm realm, LightNotification realmObject, LightNotification newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$secondId(((LightNotificationRealmProxyInterface) newObject).realmGet$secondId());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$createdAt(((LightNotificationRealmProxyInterface) newObject).realmGet$createdAt());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$userName(((LightNotificationRealmProxyInterface) newObject).realmGet$userName());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$userId(((LightNotificationRealmProxyInterface) newObject).realmGet$userId());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$userAvatar(((LightNotificationRealmProxyInterface) newObject).realmGet$userAvatar());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$appAccountId(((LightNotificationRealmProxyInterface) newObject).realmGet$appAccountId());
        ((LightNotificationRealmProxyInterface) realmObject).realmSet$notificationOwnerAppAccountId(((LightNotificationRealmProxyInterface) newObject).realmGet$notificationOwnerAppAccountId());
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that fails RealmObject.isValid gives the fixed text "Invalid object", and no
        // accessor is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like LightNotification = [{id:5},{secondId:null},...], with fields in
        // FIELD_NAMES order and null values printed as the word null; each getter is called twice,
        // once for the test and once for the value.
        StringBuilder stringBuilder = new StringBuilder("LightNotification = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{secondId:");
        stringBuilder.append(realmGet$secondId() != null ? realmGet$secondId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? realmGet$createdAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userAvatar:");
        stringBuilder.append(realmGet$userAvatar() != null ? realmGet$userAvatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccountId:");
        stringBuilder.append(realmGet$appAccountId() != null ? realmGet$appAccountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationOwnerAppAccountId:");
        stringBuilder.append(realmGet$notificationOwnerAppAccountId() != null ? realmGet$notificationOwnerAppAccountId() : "null");
        stringBuilder.append("}");
        // Closes the list; the comma is added only between fields, so none follows the last one.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState b() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Uses the same three values that equals compares, so equal proxies hash alike. Null names
        // add 0, and the row value is folded from 64 to 32 bits by XOR with its upper half.
        // Example: both names null and row 5 give 31*(31*17)+5 = 16342.
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long currentRow = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() means only another LightNotificationRealmProxy can be equal, never
        // a plain LightNotification holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        LightNotificationRealmProxy aLightNotification = (LightNotificationRealmProxy)o;

        String path = proxyState.a().h();
        String otherPath = aLightNotification.proxyState.a().h();
        // A null-safe comparison: two null paths count as equal, but a null and a non-null path do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aLightNotification.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Finally the two proxyState.b().c() values must match; passing all three tests means the
        // proxies are equal.
        if (proxyState.b().c() != aLightNotification.proxyState.b().c()) return false;

        return true;
    }
}
