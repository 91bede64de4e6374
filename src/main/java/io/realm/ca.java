/*
 * Binds the ScreenUsage model to a table named class_ScreenUsage with ten columns. The nested a_2
 * records each column's index, and the proxy's getters and setters reach one row through a
 * ProxyState, using those indices. Static helpers create the table, check an existing table
 * against the model, and copy objects in and out. Every accessor first calls g() on the state's
 * realm and then uses an index from a_2, so a proxy needs its column info and its bound row before
 * any field is touched. The copy methods share identity caches keyed by the source object, so an
 * object met twice in one call maps to one result.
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

import net.renvolia.android.restservices.models.ScreenUsage;

/**
 * Extends the plain model so a proxy can stand wherever a ScreenUsage is expected, and implements
 * cb so the copy code can reach fields through that interface.
 */
public class ca extends ScreenUsage
    implements RealmObjectProxy, cb {

    // Column indices of the ScreenUsage table, in field order.
    static final class a_2 extends ColumnInfo {

        /**
         * One index per column, a through j, in the same order as the field-name list c and the
         * columns that a(e_2) creates.
         */
        public final long a;
        public final long b;
        public final long c;
        public final long d;
        public final long e;
        public final long f;
        public final long g;
        public final long h;
        public final long i;
        public final long j;

        /**
         * Looks up each of the ten indices by name through the inherited a(path, table, class,
         * field) and also records each one in a name-to-index map.
         */
        a_2(String path, Table table) {
            // Sized for the ten entries put below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.a = a(path, table, "ScreenUsage", "realmId");
            indicesMap.put("realmId", this.a);

            this.b = a(path, table, "ScreenUsage", "appAccId");
            indicesMap.put("appAccId", this.b);

            this.c = a(path, table, "ScreenUsage", "title");
            indicesMap.put("title", this.c);

            this.d = a(path, table, "ScreenUsage", "subTitle");
            indicesMap.put("subTitle", this.d);

            this.e = a(path, table, "ScreenUsage", "timeUsage");
            indicesMap.put("timeUsage", this.e);

            this.f = a(path, table, "ScreenUsage", "day");
            indicesMap.put("day", this.f);

            this.g = a(path, table, "ScreenUsage", "month");
            indicesMap.put("month", this.g);

            this.h = a(path, table, "ScreenUsage", "year");
            indicesMap.put("year", this.h);

            this.i = a(path, table, "ScreenUsage", "sessions");
            indicesMap.put("sessions", this.i);

            this.j = a(path, table, "ScreenUsage", "extra");
            indicesMap.put("extra", this.j);

            // Passed only after all ten entries are in, so the map it receives is complete.
            a(indicesMap);
        }
    }

    // column indices
    private final a_2 a;
    // realm and row this proxy is bound to
    private final ProxyState b;
    // field names in table order
    private static final List<String> c;
    static {
        // The names are added in the same order as the columns are created in a(e_2). The
        // unmodifiable wrapper makes any add or remove on c throw UnsupportedOperationException.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("realmId");
        fieldNames.add("appAccId");
        fieldNames.add("title");
        fieldNames.add("subTitle");
        fieldNames.add("timeUsage");
        fieldNames.add("day");
        fieldNames.add("month");
        fieldNames.add("year");
        fieldNames.add("sessions");
        fieldNames.add("extra");
        c = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast to a_2 means column info built for another model fails here with
     * ClassCastException. In the copy path, the realm and the row are then set on this state
     * through b().
     */
    ca(ColumnInfo columnInfo) {
        this.a = (a_2)columnInfo;
        this.b = new ProxyState<ScreenUsage>(ScreenUsage.class, this);
    }

    /**
     * Calls g() on the state's realm before every read. The column index comes from a_2, so the
     * getter is only right while that info matches the table.
     */
    public String realmGet$realmId() {
        this.b.a().g();
        return this.b.b().k(this.a.a);
    }

    /**
     * A null value goes to c(column) on the row, and only a non-null string reaches a(column,
     * value).
     */
    public void realmSet$realmId(String value) {
        this.b.a().g();
        if (value == null) {
            this.b.b().c(this.a.a);
            return;
        }
        this.b.b().a(this.a.a, value);
    }

    /**
     * Same pattern as realmGet$realmId, on column b.
     */
    public String realmGet$appAccId() {
        this.b.a().g();
        return this.b.b().k(this.a.b);
    }

    /**
     * Same null split as realmSet$realmId, on column b.
     */
    public void realmSet$appAccId(String value) {
        this.b.a().g();
        if (value == null) {
            this.b.b().c(this.a.b);
            return;
        }
        this.b.b().a(this.a.b, value);
    }

    public String realmGet$title() {
        this.b.a().g();
        return this.b.b().k(this.a.c);
    }

    /**
     * Same null split, on column c.
     */
    public void realmSet$title(String value) {
        this.b.a().g();
        if (value == null) {
            this.b.b().c(this.a.c);
            return;
        }
        this.b.b().a(this.a.c, value);
    }

    public String realmGet$subTitle() {
        this.b.a().g();
        return this.b.b().k(this.a.d);
    }

    /**
     * Same null split, on column d.
     */
    public void realmSet$subTitle(String value) {
        this.b.a().g();
        if (value == null) {
            this.b.b().c(this.a.d);
            return;
        }
        this.b.b().a(this.a.d, value);
    }

    /**
     * Reads column e as a long with no narrowing, unlike the int fields below.
     */
    public long realmGet$timeUsage() {
        this.b.a().g();
        return this.b.b().f(this.a.e);
    }

    public void realmSet$timeUsage(long value) {
        this.b.a().g();
        this.b.b().a(this.a.e, value);
    }

    public int realmGet$day() {
        this.b.a().g();
        // The row returns a long, and the cast keeps only its low 32 bits; for example, a stored
        // 4294967297 would read back as 1.
        return (int) this.b.b().f(this.a.f);
    }

    /**
     * Primitive field, so there is no null case and the value is written directly.
     */
    public void realmSet$day(int value) {
        this.b.a().g();
        this.b.b().a(this.a.f, value);
    }

    public int realmGet$month() {
        this.b.a().g();
        return (int) this.b.b().f(this.a.g);
    }

    public void realmSet$month(int value) {
        this.b.a().g();
        this.b.b().a(this.a.g, value);
    }

    public int realmGet$year() {
        this.b.a().g();
        return (int) this.b.b().f(this.a.h);
    }

    public void realmSet$year(int value) {
        this.b.a().g();
        this.b.b().a(this.a.h, value);
    }

    /**
     * Same long-to-int cast as realmGet$day, on column i.
     */
    public int realmGet$sessions() {
        this.b.a().g();
        return (int) this.b.b().f(this.a.i);
    }

    public void realmSet$sessions(int value) {
        this.b.a().g();
        this.b.b().a(this.a.i, value);
    }

    public String realmGet$extra() {
        this.b.a().g();
        return this.b.b().k(this.a.j);
    }

    /**
     * Same null split as the other String setters, on column j.
     */
    public void realmSet$extra(String value) {
        this.b.a().g();
        if (value == null) {
            this.b.b().c(this.a.j);
            return;
        }
        this.b.b().a(this.a.j, value);
    }

    // Creates the ScreenUsage table if it does not exist yet and returns it.
    public static Table a(e_2 transaction) {
        Table table;
        // Only a missing table gets its ten columns. An existing one is returned as found with no
        // checks here; b(e_2) does the checking.
        if (!transaction.a("class_ScreenUsage")) {
            table = transaction.b("class_ScreenUsage");
            // The third argument is true for the five String columns and false for the five
            // integer columns, the same flags that b(e_2) later demands from table.b(index).
            table.a(RealmFieldType.STRING, "realmId", true);
            table.a(RealmFieldType.STRING, "appAccId", true);
            table.a(RealmFieldType.STRING, "title", true);
            table.a(RealmFieldType.STRING, "subTitle", true);
            table.a(RealmFieldType.INTEGER, "timeUsage", false);
            table.a(RealmFieldType.INTEGER, "day", false);
            table.a(RealmFieldType.INTEGER, "month", false);
            table.a(RealmFieldType.INTEGER, "year", false);
            table.a(RealmFieldType.INTEGER, "sessions", false);
            table.a(RealmFieldType.STRING, "extra", true);
            // These two calls on the realmId column run only at creation. b(e_2) later requires
            // realmId to be the table's f() column and n() to hold for it.
            table.l(table.a("realmId"));
            table.b("realmId");
        } else {
            // Same lookup as the creation branch, so both branches return the table found under
            // that name.
            table = transaction.b("class_ScreenUsage");
        }
        return table;
    }

    // Checks the existing table against the model and returns its column indices.
    public static ca.a_2 b(e_2 transaction) {
        // Each check throws RealmMigrationNeededException built from transaction.f() and a
        // message, so the first mismatch ends validation.
        if (!transaction.a("class_ScreenUsage")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'ScreenUsage' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_ScreenUsage");
        // The count must be exactly 10. An extra column fails even when every expected column is
        // present; for example, 11 columns gives the message "expected 10 but was 11".
        final long columnCount = table.c();
        int expectedCount = 10;
        if (columnCount != expectedCount) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected " + expectedCount + " but was " + columnCount);
        }
        // Maps each column name to its type, so the per-field checks can test presence and type
        // regardless of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // Built before the per-field checks because the nullability tests use its indices.
        final a_2 columnInfo = new a_2(transaction.f(), table);

        // Verify that the table has a primary key
        if(!columnTypes.containsKey("realmId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'realmId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Types are compared by identity, as RealmFieldType is an enum.
        if(columnTypes.get("realmId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'realmId' in existing Realm file.");
        }
        // The String fields need table.b(index) to be true, matching the true flag they get at
        // creation.
        if(!table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'realmId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's f() must equal realmId's index. The copy method a(Realm, ...) also takes f()
        // as the key column for its lookup.
        if(table.f() != table.a("realmId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'realmId' in existing Realm file. Add @PrimaryKey.");
        }
        if(!table.n(table.a("realmId"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'realmId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // The remaining nine fields are checked in column order, each for presence, then type,
        // then nullability.
        if (!columnTypes.containsKey("appAccId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appAccId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'appAccId' in existing Realm file.");
        }
        if (!table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'appAccId' is required. Either set @Required to field 'appAccId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subTitle")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'subTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'subTitle' in existing Realm file.");
        }
        if (!table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'subTitle' is required. Either set @Required to field 'subTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timeUsage")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeUsage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timeUsage") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeUsage' in existing Realm file.");
        }
        // The test is inverted for integer columns: they fail when table.b(index) is true,
        // matching the false flag they get at creation.
        if (table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'timeUsage' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeUsage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("day")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'day' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("day") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'day' in existing Realm file.");
        }
        if (table.b(columnInfo.f)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'day' does support null values in the existing Realm file. Use corresponding boxed type for field 'day' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("month")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'month' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("month") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'month' in existing Realm file.");
        }
        if (table.b(columnInfo.g)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'month' does support null values in the existing Realm file. Use corresponding boxed type for field 'month' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("year")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'year' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("year") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'year' in existing Realm file.");
        }
        if (table.b(columnInfo.h)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'year' does support null values in the existing Realm file. Use corresponding boxed type for field 'year' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sessions")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'sessions' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sessions") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'sessions' in existing Realm file.");
        }
        if (table.b(columnInfo.i)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'sessions' does support null values in the existing Realm file. Use corresponding boxed type for field 'sessions' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("extra")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'extra' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("extra") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'extra' in existing Realm file.");
        }
        if (!table.b(columnInfo.j)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'extra' is required. Either set @Required to field 'extra' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all ten fields pass the presence, type and nullability checks.
        return columnInfo;
    }

    // Name of the backing table.
    public static String a() {
        // The same table name that a(e_2) and b(e_2) look up.
        return "class_ScreenUsage";
    }

    // Copies the object into the realm, or updates the row with the same primary key when asked to.
    public static ScreenUsage a(Realm realm, ScreenUsage object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object whose realm has a c that is not the same reference as this realm's c is
        // refused. This test runs first, so such an object is never returned as it is.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).b().a() != null
            && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed object whose realm's h() equals this realm's h() is returned unchanged,
        // without copying.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).b().a() != null
            && ((RealmObjectProxy) object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache holds results already made in this operation, so repeated sources map to one
        // proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ScreenUsage) cachedRealmObject;
        }
        ScreenUsage realmObject = null;
        // canUpdate starts as update and drops to false when no row has the key, so an update of
        // an unknown key falls back to inserting a new row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(ScreenUsage.class);
            long pkColumnIndex = table.f();
            long rowIndex;
            // The key is read through cb. A null key is looked up with p(column) and a non-null
            // key with b(column, value).
            String value = ((cb) object).realmGet$realmId();
            if (value == null) {
                rowIndex = table.p(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value);
            }
            // -1 means no row with this primary key
            if (rowIndex != -1L) {
                // Binds a fresh proxy to the row that was found, then caches it before any field
                // is copied.
                ca proxy = new ca(realm.f.a(ScreenUsage.class));
                ((RealmObjectProxy)proxy).b().a(realm);
                ((RealmObjectProxy)proxy).b().a(table.i(rowIndex));
                cache.put(object, (RealmObjectProxy) proxy);
                realmObject = proxy;
            } else {
                canUpdate = false;
            }
        }

        // For example, with update true and the key found, nine fields are overwritten on the
        // existing row. With update false, or when the key is not found, b makes a new row.
        if (canUpdate) {
            return a(realm, realmObject, object, cache);
        } else {
            // update is passed on as received, even after canUpdate has dropped to false.
            return b(realm, object, update, cache);
        }
    }

    // Creates a new row for the object and copies all fields into it.
    public static ScreenUsage b(Realm realm, ScreenUsage newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Checked again here because b is public and can be reached without going through a(Realm,
        // ...).
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ScreenUsage) cachedRealmObject;
        } else {
            // The row comes from realm.a with the source's realmId. The result is cast to
            // RealmObjectProxy when cached, so it must be a proxy.
            ScreenUsage realmObject = realm.a(ScreenUsage.class, ((cb) newObject).realmGet$realmId());
            // Cached before the field copies below, so the entry already exists while they run.
            cache.put(newObject, (RealmObjectProxy) realmObject);

                ((cb) realmObject).realmSet$realmId(((cb) newObject).realmGet$realmId());
                ((cb) realmObject).realmSet$appAccId(((cb) newObject).realmGet$appAccId());
                ((cb) realmObject).realmSet$title(((cb) newObject).realmGet$title());
                ((cb) realmObject).realmSet$subTitle(((cb) newObject).realmGet$subTitle());
                ((cb) realmObject).realmSet$timeUsage(((cb) newObject).realmGet$timeUsage());
                ((cb) realmObject).realmSet$day(((cb) newObject).realmGet$day());
                ((cb) realmObject).realmSet$month(((cb) newObject).realmGet$month());
                ((cb) realmObject).realmSet$year(((cb) newObject).realmGet$year());
                ((cb) realmObject).realmSet$sessions(((cb) newObject).realmGet$sessions());
                ((cb) realmObject).realmSet$extra(((cb) newObject).realmGet$extra());
            // The realmId setter runs again after the row is made, followed by the other nine
            // fields in column order.
            return realmObject;
        }
    }

    // Makes an unmanaged copy of the object, up to the given depth.
    public static ScreenUsage a(ScreenUsage realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth or for null input; for example, currentDepth 3 with maxDepth
        // 2 gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ScreenUsage standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ScreenUsage) cachedObject.b;
            } else {
                standaloneObject = (ScreenUsage) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // New unmanaged copy, cached with its depth before the fields are copied, so a repeat
            // visit finds it.
            standaloneObject = new ScreenUsage();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
            ((cb) standaloneObject).realmSet$realmId(((cb) realmObject).realmGet$realmId());
            ((cb) standaloneObject).realmSet$appAccId(((cb) realmObject).realmGet$appAccId());
            ((cb) standaloneObject).realmSet$title(((cb) realmObject).realmGet$title());
            ((cb) standaloneObject).realmSet$subTitle(((cb) realmObject).realmGet$subTitle());
            ((cb) standaloneObject).realmSet$timeUsage(((cb) realmObject).realmGet$timeUsage());
            ((cb) standaloneObject).realmSet$day(((cb) realmObject).realmGet$day());
            ((cb) standaloneObject).realmSet$month(((cb) realmObject).realmGet$month());
            ((cb) standaloneObject).realmSet$year(((cb) realmObject).realmGet$year());
            ((cb) standaloneObject).realmSet$sessions(((cb) realmObject).realmGet$sessions());
            ((cb) standaloneObject).realmSet$extra(((cb) realmObject).realmGet$extra());
        // All ten fields are copied, realmId included.
        return standaloneObject;
    }

    // Copies all fields except the primary key onto an existing managed object.
    static ScreenUsage a(Realm realm, ScreenUsage realmObject, ScreenUsage newObject, Map<RealmModel, RealmObjectProxy> cache) {
            ((cb) realmObject).realmSet$appAccId(((cb) newObject).realmGet$appAccId());
            ((cb) realmObject).realmSet$title(((cb) newObject).realmGet$title());
            ((cb) realmObject).realmSet$subTitle(((cb) newObject).realmGet$subTitle());
            ((cb) realmObject).realmSet$timeUsage(((cb) newObject).realmGet$timeUsage());
            ((cb) realmObject).realmSet$day(((cb) newObject).realmGet$day());
            ((cb) realmObject).realmSet$month(((cb) newObject).realmGet$month());
            ((cb) realmObject).realmSet$year(((cb) newObject).realmGet$year());
            ((cb) realmObject).realmSet$sessions(((cb) newObject).realmGet$sessions());
            ((cb) realmObject).realmSet$extra(((cb) newObject).realmGet$extra());
        // realmId is left alone because the row was found by that same key. The other nine fields
        // take the source's values, nulls included.
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed text instead of reading any fields.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces, for example, ScreenUsage = [{realmId:x},{appAccId:null},...,{extra:null}].
        // Null strings print as the text null.
        StringBuilder stringBuilder = new StringBuilder("ScreenUsage = [");
        stringBuilder.append("{realmId:");
        // The getter runs twice, once for the null test and once for the value, so g() is called
        // twice.
        stringBuilder.append(realmGet$realmId() != null ? realmGet$realmId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccId:");
        stringBuilder.append(realmGet$appAccId() != null ? realmGet$appAccId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subTitle:");
        stringBuilder.append(realmGet$subTitle() != null ? realmGet$subTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeUsage:");
        // Primitive fields are appended directly with no null case.
        stringBuilder.append(realmGet$timeUsage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{day:");
        stringBuilder.append(realmGet$day());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{month:");
        stringBuilder.append(realmGet$month());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{year:");
        stringBuilder.append(realmGet$year());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessions:");
        stringBuilder.append(realmGet$sessions());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra:");
        stringBuilder.append(realmGet$extra() != null ? realmGet$extra() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState b() {
        // Gives the copy code and equals/hashCode access to this proxy's realm and row.
        return b;
    }

    @Override
    public int hashCode() {
        // Built from the realm's h(), the table name and the row index, the same three parts that
        // equals compares, so equal proxies hash equally.
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves; for example,
        // row 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a ca proxy never equals a plain ScreenUsage, even one with the
        // same values.
        if (o == null || getClass() != o.getClass()) return false;

        ca aScreenUsage = (ca)o;

        String path = b.a().h();
        String otherPath = aScreenUsage.b.a().h();
        // Null-safe comparison, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aScreenUsage.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies with the same path and table but different rows are unequal, and field values
        // are never compared.
        if (b.b().c() != aScreenUsage.b.b().c()) return false;

        return true;
    }

}
