/*
 * Backs the Location model with a table named "class_Location". Class am extends Location and
 * routes each of its twelve property accessors to a column of that table, through one ProxyState
 * and one LocationColumnInfo of column indices per instance. createTable adds the twelve columns
 * when the table is absent. validateTable checks an existing table field by field, throwing
 * RealmMigrationNeededException on the first mismatch and returning the resolved indices when
 * every check passes. copyOrUpdate, copy and updateObject move values from a Location into a
 * Realm, and createDetachedCopy copies them back into a plain Location; each takes a
 * caller-supplied map keyed by the source object, so a source met twice yields one result.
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

import net.renvolia.android.restservices.models.Location;

/**
 * Every realmGet$/realmSet$ override here works through proxyState.b() at an index taken from
 * columnInfo and never calls the Location superclass accessors, so values live in the row rather
 * than in inherited fields.
 */
public class am extends Location
    implements an, RealmObjectProxy {

    /**
     * Holds one column index per Location property, each resolved once by name against a given
     * table. validateTable builds one from the existing table, and the am constructor casts its
     * argument to this type, so passing any other ColumnInfo there throws ClassCastException.
     */
    static final class LocationColumnInfo extends ColumnInfo {

        /**
         * Each of the twelve index fields is final and assigned exactly once in the constructor
         * below.
         */
        public final long idIndex;
        public final long appAccIdIndex;
        public final long latitudeIndex;
        public final long longitudeIndex;
        public final long nameIndex;
        public final long addressIndex;
        public final long placeIdIndex;
        public final long createdAtIndex;
        public final long northEastLongitudeIndex;
        public final long northEastLatitudeIndex;
        public final long southWestLongitudeIndex;
        public final long southWestLatitudeIndex;

        LocationColumnInfo(String path, Table table) {
            // The map is sized for the twelve entries and keyed by the same property names as
            // FIELD_NAMES, so each index is held both in its field and under its name.
            final Map<String, Long> indicesMap = new HashMap<>(12);
            // The lookups run in FIELD_NAMES order, and each passes the class name "Location", not
            // the table name "class_Location".
            this.idIndex = a(path, table, "Location", "id");
            indicesMap.put("id", this.idIndex);
            this.appAccIdIndex = a(path, table, "Location", "appAccId");
            indicesMap.put("appAccId", this.appAccIdIndex);
            this.latitudeIndex = a(path, table, "Location", "latitude");
            indicesMap.put("latitude", this.latitudeIndex);
            this.longitudeIndex = a(path, table, "Location", "longitude");
            indicesMap.put("longitude", this.longitudeIndex);
            this.nameIndex = a(path, table, "Location", "name");
            indicesMap.put("name", this.nameIndex);
            this.addressIndex = a(path, table, "Location", "address");
            indicesMap.put("address", this.addressIndex);
            this.placeIdIndex = a(path, table, "Location", "placeId");
            indicesMap.put("placeId", this.placeIdIndex);
            this.createdAtIndex = a(path, table, "Location", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);
            this.northEastLongitudeIndex = a(path, table, "Location", "northEastLongitude");
            indicesMap.put("northEastLongitude", this.northEastLongitudeIndex);
            this.northEastLatitudeIndex = a(path, table, "Location", "northEastLatitude");
            indicesMap.put("northEastLatitude", this.northEastLatitudeIndex);
            this.southWestLongitudeIndex = a(path, table, "Location", "southWestLongitude");
            indicesMap.put("southWestLongitude", this.southWestLongitudeIndex);
            this.southWestLatitudeIndex = a(path, table, "Location", "southWestLatitude");
            indicesMap.put("southWestLatitude", this.southWestLatitudeIndex);

            // Runs only after all twelve lookups, so the map it receives is complete; adding a
            // property means adding both a field assignment and a map entry above this call.
            a(indicesMap);
        }
    }

    /**
     * Fixed at construction and read on every accessor call to pick the column.
     */
    private final LocationColumnInfo columnInfo;
    /**
     * Created once per proxy with Location.class and this; for a freshly built proxy, copyOrUpdate
     * calls b().a(realm) and then b().a(row) on it before handing the proxy on.
     */
    private final ProxyState<Location> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Holds the twelve property names in the same order in which createTable adds its columns.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("id");
        fieldNames.add("appAccId");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("name");
        fieldNames.add("address");
        fieldNames.add("placeId");
        fieldNames.add("createdAt");
        fieldNames.add("northEastLongitude");
        fieldNames.add("northEastLatitude");
        fieldNames.add("southWestLongitude");
        fieldNames.add("southWestLatitude");
        // Wrapped as unmodifiable, so code holding the list cannot add, remove or reorder names.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Takes the index info as the base type and narrows it, so the caller must pass this class's
     * LocationColumnInfo, as copyOrUpdate does with realm.f.a(Location.class).
     */
    am(ColumnInfo columnInfo) {
        this.columnInfo = (LocationColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Location>(Location.class, this);
    }

    /**
     * Every getter and setter in this class calls proxyState.a().g() before touching the row.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        proxyState.a().g();
        // For the boxed numeric columns the row's b(index) is asked first, and null is returned
        // when it is true. f(index) is reached only otherwise and is boxed into a Long; for
        // example, a row where b is false and f gives 42 yields Long 42.
        return (proxyState.b().b(columnInfo.idIndex)) ? null : (Long) proxyState.b().f(columnInfo.idIndex);
    }

        /**
         * A null value never reaches a(index, value). It takes the c(index) branch and returns
         * early, and both branches write only the id column.
         */
        @Override
        public void realmSet$id(Long value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.idIndex);
                return;
            }
            proxyState.b().a(columnInfo.idIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$appAccId() {
        proxyState.a().g();
        // Unlike the numeric getters, there is no separate b(index) test here; whatever k(index)
        // yields is cast to String and returned directly.
        return (java.lang.String) proxyState.b().k(columnInfo.appAccIdIndex);
    }

        /**
         * Same null split as realmSet$id: null goes to c(index), while any other string, an empty
         * one included, goes to a(index, value).
         */
        @Override
        public void realmSet$appAccId(String value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.appAccIdIndex);
                return;
            }
            proxyState.b().a(columnInfo.appAccIdIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$latitude() {
        proxyState.a().g();
        // Same shape as realmGet$id, but it reads through i(index) and boxes the result to Double;
        // when b(index) is true, i is not called at all.
        return (proxyState.b().b(columnInfo.latitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.latitudeIndex);
    }

        @Override
        public void realmSet$latitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.latitudeIndex);
                return;
            }
            proxyState.b().a(columnInfo.latitudeIndex, value);
        }

    /**
     * Reads its own column independently of latitude, so one of the pair can come back null while
     * the other holds a value.
     */
    @Override
    @SuppressWarnings("cast")
    public Double realmGet$longitude() {
        proxyState.a().g();
        return (proxyState.b().b(columnInfo.longitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.longitudeIndex);
    }

        /**
         * Independent of realmSet$latitude; setting only one coordinate leaves the other column as
         * it was.
         */
        @Override
        public void realmSet$longitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.longitudeIndex);
                return;
            }
            proxyState.b().a(columnInfo.longitudeIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.a().g();
        // Same direct k(index) read as appAccId, with no separate null test.
        return (java.lang.String) proxyState.b().k(columnInfo.nameIndex);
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
    @SuppressWarnings("cast")
    public String realmGet$address() {
        proxyState.a().g();
        // Same direct k(index) read as appAccId, with no separate null test.
        return (java.lang.String) proxyState.b().k(columnInfo.addressIndex);
    }

        @Override
        public void realmSet$address(String value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.addressIndex);
                return;
            }
            proxyState.b().a(columnInfo.addressIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$placeId() {
        proxyState.a().g();
        // Same direct k(index) read as appAccId, with no separate null test.
        return (java.lang.String) proxyState.b().k(columnInfo.placeIdIndex);
    }

        @Override
        public void realmSet$placeId(String value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.placeIdIndex);
                return;
            }
            proxyState.b().a(columnInfo.placeIdIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.a().g();
        // The value comes back as a String exactly as stored; nothing here parses it as a time.
        return (java.lang.String) proxyState.b().k(columnInfo.createdAtIndex);
    }

        @Override
        public void realmSet$createdAt(String value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.createdAtIndex);
                return;
            }
            proxyState.b().a(columnInfo.createdAtIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$northEastLongitude() {
        proxyState.a().g();
        // The four corner getters repeat the latitude pattern, each with its own index field. All
        // four columns share the DOUBLE type, so a swapped index field would still read and cast
        // without an error.
        return (proxyState.b().b(columnInfo.northEastLongitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.northEastLongitudeIndex);
    }

        @Override
        public void realmSet$northEastLongitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.northEastLongitudeIndex);
                return;
            }
            // Each corner setter writes only its own column, so a bounding box can be left partly
            // filled.
            proxyState.b().a(columnInfo.northEastLongitudeIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$northEastLatitude() {
        proxyState.a().g();
        return (proxyState.b().b(columnInfo.northEastLatitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.northEastLatitudeIndex);
    }

        @Override
        public void realmSet$northEastLatitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.northEastLatitudeIndex);
                return;
            }
            proxyState.b().a(columnInfo.northEastLatitudeIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$southWestLongitude() {
        proxyState.a().g();
        return (proxyState.b().b(columnInfo.southWestLongitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.southWestLongitudeIndex);
    }

        @Override
        public void realmSet$southWestLongitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.southWestLongitudeIndex);
                return;
            }
            proxyState.b().a(columnInfo.southWestLongitudeIndex, value);
        }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$southWestLatitude() {
        proxyState.a().g();
        return (proxyState.b().b(columnInfo.southWestLatitudeIndex)) ? null : (Double) proxyState.b().i(columnInfo.southWestLatitudeIndex);
    }

        @Override
        public void realmSet$southWestLatitude(Double value) {
            proxyState.a().g();
            if (value == null) {
                proxyState.b().c(columnInfo.southWestLatitudeIndex);
                return;
            }
            proxyState.b().a(columnInfo.southWestLatitudeIndex, value);
        }

    /**
     * Only when schemaTransaction.a("class_Location") is false does it create the table and add
     * columns. Otherwise it returns b("class_Location") as it stands, so calling it on an existing
     * table neither adds nor checks any column.
     */
    public static Table createTable(e_2 schemaTransaction) {
        if (!schemaTransaction.a("class_Location")) {
            Table result = schemaTransaction.b("class_Location");
            // The columns go in FIELD_NAMES order, each with true as the third argument, which
            // matches the nullable checks validateTable later applies to every field.
            result.a(RealmFieldType.INTEGER, "id", true);
            result.a(RealmFieldType.STRING, "appAccId", true);
            result.a(RealmFieldType.DOUBLE, "latitude", true);
            result.a(RealmFieldType.DOUBLE, "longitude", true);
            result.a(RealmFieldType.STRING, "name", true);
            result.a(RealmFieldType.STRING, "address", true);
            result.a(RealmFieldType.STRING, "placeId", true);
            result.a(RealmFieldType.STRING, "createdAt", true);
            result.a(RealmFieldType.DOUBLE, "northEastLongitude", true);
            result.a(RealmFieldType.DOUBLE, "northEastLatitude", true);
            result.a(RealmFieldType.DOUBLE, "southWestLongitude", true);
            result.a(RealmFieldType.DOUBLE, "southWestLatitude", true);
            // Both of these calls name the id column, so they must come after that column has been
            // added above.
            result.l(result.a("id"));
            result.b("id");
            return result;
        }
        return schemaTransaction.b("class_Location");
    }


    /**
     * The checks run in a fixed order, and the first failure throws RealmMigrationNeededException
     * with schemaTransaction.f() as its first argument. A table with several problems therefore
     * reports only the first one.
     */
    public static am.LocationColumnInfo validateTable(e_2 schemaTransaction) {
        if (!schemaTransaction.a("class_Location")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "The 'Location' class is missing from the schema for this Realm.");
        }
        Table table = schemaTransaction.b("class_Location");
        // The count must be exactly 12. For example, 11 columns throws "expected 12 but was 11",
        // and 13 columns fails here too, even if every expected name is present.
        if (table.c() != 12) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field count does not match - expected 12 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the names and types of columns 0 to 11 only; the count check above guarantees that
        // exactly these exist.
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // Built before the per-field checks because table.b(...) below is called with its resolved
        // indices. It is returned only if every check passes.
        final am.LocationColumnInfo columnInfo = new am.LocationColumnInfo(schemaTransaction.f(), table);

        // containsKey runs before the type comparison, so a missing column reports "Missing field"
        // instead of failing the type test against a null map value.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        // The third check for each field passes the resolved index to table.b and throws when the
        // result is false.
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The id field alone has two more checks: the table's f() must equal the id column's
        // index, and n must be true for that column.
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // The other eleven fields repeat only the presence, type and table.b checks, each against
        // its own name and index.
        if (!columnTypes.containsKey("appAccId")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'appAccId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'appAccId' in existing Realm file.");
        }
        if (!table.b(columnInfo.appAccIdIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'appAccId' is required. Either set @Required to field 'appAccId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("latitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'latitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("latitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'latitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.latitudeIndex)) {
            // The DOUBLE fields use the same three checks as the strings; only the wording of the
            // third message differs.
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'latitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'latitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("longitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'longitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("longitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'longitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.longitudeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'longitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'longitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.b(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("address")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'address' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("address") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'address' in existing Realm file.");
        }
        if (!table.b(columnInfo.addressIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'address' is required. Either set @Required to field 'address' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("placeId")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'placeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("placeId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'placeId' in existing Realm file.");
        }
        if (!table.b(columnInfo.placeIdIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'placeId' is required. Either set @Required to field 'placeId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createdAt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'createdAt' in existing Realm file.");
        }
        if (!table.b(columnInfo.createdAtIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'createdAt' is required. Either set @Required to field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("northEastLongitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'northEastLongitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("northEastLongitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'northEastLongitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.northEastLongitudeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'northEastLongitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'northEastLongitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("northEastLatitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'northEastLatitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("northEastLatitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'northEastLatitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.northEastLatitudeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'northEastLatitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'northEastLatitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("southWestLongitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'southWestLongitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("southWestLongitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'southWestLongitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.southWestLongitudeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'southWestLongitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'southWestLongitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("southWestLatitude")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'southWestLatitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("southWestLatitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Double' for field 'southWestLatitude' in existing Realm file.");
        }
        if (!table.b(columnInfo.southWestLatitudeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'southWestLatitude' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'southWestLatitude' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all twelve fields pass; the indices returned are the ones resolved
        // before the checks.
        return columnInfo;
    }

    /**
     * Must stay equal to the literal that createTable and validateTable pass to schemaTransaction,
     * or their lookups would name different tables.
     */
    public static String getTableName() {
        return "class_Location";
    }


    /**
     * Returns a managed Location for the given source, reusing it, updating a row matched by id,
     * or copying it in as a new object.
     */
    public static Location copyOrUpdate(Realm realm, Location location, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Objects already tied to a Realm whose c differs from this realm's are refused outright.
        // This test must run before the next one, which compares only h() and would otherwise hand
        // such an object back unchanged.
        if (location instanceof RealmObjectProxy && ((RealmObjectProxy)location).b().a() != null && ((RealmObjectProxy)location).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object whose Realm has an h() equal to this realm's is returned as it is, with no
        // copy and no cache entry.
        if (location instanceof RealmObjectProxy && ((RealmObjectProxy)location).b().a() != null && ((RealmObjectProxy)location).b().a().h().equals(realm.h())) {
            return location;
        }
        // A source already handled through this same map returns its earlier result, so one source
        // object maps to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(location);
        if (cachedRealmObject != null) {
            return (Location) cachedRealmObject;
        } else {
            Location realmObject = null;
            boolean canUpdate = update;
            // With update true, the id is looked up in the primary key column f(). A null id goes
            // through table.p, a non-null one goes through table.c with its long value, and -1
            // means no row matched. For example, id 7 with no row for 7 gives -1, canUpdate turns
            // false, and the object goes to copy instead.
            if (canUpdate) {
                Table table = realm.c(Location.class);
                long pkColumnIndex = table.f();
                Number value = ((an)location).realmGet$id();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value.longValue());
                }
                if (rowIndex != -1L) {
                    // The fresh proxy receives the realm and the matched row, and it is cached
                    // before updateObject runs, so a repeat of this source during the update finds
                    // it.
                    realmObject = new am(realm.f.a(Location.class));
                    ((RealmObjectProxy)realmObject).b().a(realm);
                    ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                    cache.put(location, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // Reached only with realmObject non-null, because canUpdate stays true solely on
                // the branch that built the proxy.
                return updateObject(realm, realmObject, location, cache);
            }
            else {
                // copy receives the caller's update flag rather than canUpdate, so a failed lookup
                // with update true still passes true on.
                return copy(realm, location, update, cache);
            }
        }
    }

    /**
     * Creates the managed object through realm.a with the source's id, then copies all twelve
     * values, id included, through the new object's setters in FIELD_NAMES order.
     */
    public static Location copy(Realm realm, Location newValue, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newValue);
        if (cachedRealmObject != null) {
            return (Location) cachedRealmObject;
        } else {
            Location realmObject = realm.a(Location.class, ((an)newValue).realmGet$id());
            // Cached before any setter runs; if a setter throws, the map still holds the partly
            // filled object.
            cache.put(newValue, (RealmObjectProxy) realmObject);
                ((an)realmObject).realmSet$id(((an)newValue).realmGet$id());
                ((an)realmObject).realmSet$appAccId(((an)newValue).realmGet$appAccId());
                ((an)realmObject).realmSet$latitude(((an)newValue).realmGet$latitude());
                ((an)realmObject).realmSet$longitude(((an)newValue).realmGet$longitude());
                ((an)realmObject).realmSet$name(((an)newValue).realmGet$name());
                ((an)realmObject).realmSet$address(((an)newValue).realmGet$address());
                ((an)realmObject).realmSet$placeId(((an)newValue).realmGet$placeId());
                ((an)realmObject).realmSet$createdAt(((an)newValue).realmGet$createdAt());
                ((an)realmObject).realmSet$northEastLongitude(((an)newValue).realmGet$northEastLongitude());
                ((an)realmObject).realmSet$northEastLatitude(((an)newValue).realmGet$northEastLatitude());
                ((an)realmObject).realmSet$southWestLongitude(((an)newValue).realmGet$southWestLongitude());
                ((an)realmObject).realmSet$southWestLatitude(((an)newValue).realmGet$southWestLatitude());
            return realmObject;
        }
    }

    /**
     * Copies a managed Location into a new plain Location and records, per source, the lowest
     * depth at which it was copied.
     */
    public static Location createDetachedCopy(Location realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Location unmanagedObject;
        // Null input or a depth beyond maxDepth yields null; with maxDepth 0, depth 0 is copied
        // and depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Location) cachedObject.b;
            } else {
                unmanagedObject = (Location) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // A new source is cached with its depth before the fields are copied.
            unmanagedObject = new Location();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
                ((an)unmanagedObject).realmSet$id(((an)realmObject).realmGet$id());
                ((an)unmanagedObject).realmSet$appAccId(((an)realmObject).realmGet$appAccId());
                ((an)unmanagedObject).realmSet$latitude(((an)realmObject).realmGet$latitude());
                ((an)unmanagedObject).realmSet$longitude(((an)realmObject).realmGet$longitude());
                ((an)unmanagedObject).realmSet$name(((an)realmObject).realmGet$name());
                ((an)unmanagedObject).realmSet$address(((an)realmObject).realmGet$address());
                ((an)unmanagedObject).realmSet$placeId(((an)realmObject).realmGet$placeId());
                ((an)unmanagedObject).realmSet$createdAt(((an)realmObject).realmGet$createdAt());
                ((an)unmanagedObject).realmSet$northEastLongitude(((an)realmObject).realmGet$northEastLongitude());
                ((an)unmanagedObject).realmSet$northEastLatitude(((an)realmObject).realmGet$northEastLatitude());
                ((an)unmanagedObject).realmSet$southWestLongitude(((an)realmObject).realmGet$southWestLongitude());
                ((an)unmanagedObject).realmSet$southWestLatitude(((an)realmObject).realmGet$southWestLatitude());
        // All twelve fields, id included, are copied whether the object is new or refilled.
        return unmanagedObject;
    }

    /**
     * Writes eleven values from newValue into the managed realmObject and skips id, since
     * copyOrUpdate found this row by that same id. Returns the managed object, not newValue.
     */
    static Location updateObject(Realm realm, Location realmObject, Location newValue, Map<RealmModel, RealmObjectProxy> cache) {
            ((an)realmObject).realmSet$appAccId(((an)newValue).realmGet$appAccId());
            ((an)realmObject).realmSet$latitude(((an)newValue).realmGet$latitude());
            ((an)realmObject).realmSet$longitude(((an)newValue).realmGet$longitude());
            ((an)realmObject).realmSet$name(((an)newValue).realmGet$name());
            ((an)realmObject).realmSet$address(((an)newValue).realmGet$address());
            ((an)realmObject).realmSet$placeId(((an)newValue).realmGet$placeId());
            ((an)realmObject).realmSet$createdAt(((an)newValue).realmGet$createdAt());
            ((an)realmObject).realmSet$northEastLongitude(((an)newValue).realmGet$northEastLongitude());
            ((an)realmObject).realmSet$northEastLatitude(((an)newValue).realmGet$northEastLatitude());
            ((an)realmObject).realmSet$southWestLongitude(((an)newValue).realmGet$southWestLongitude());
            ((an)realmObject).realmSet$southWestLatitude(((an)newValue).realmGet$southWestLatitude());
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that RealmObject.isValid rejects prints "Invalid object" without calling any
        // accessor.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output for id 5 with only name "Home" set: Location =
        // [{id:5},{appAccId:null},{latitude:null},{longitude:null},{name:Home},...,{southWestLatitude:null}].
        // Each getter runs twice when its value is non-null.
        StringBuilder stringBuilder = new StringBuilder("Location = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccId:");
        stringBuilder.append(realmGet$appAccId() != null ? realmGet$appAccId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude() != null ? realmGet$latitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude() != null ? realmGet$longitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{placeId:");
        stringBuilder.append(realmGet$placeId() != null ? realmGet$placeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? realmGet$createdAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{northEastLongitude:");
        stringBuilder.append(realmGet$northEastLongitude() != null ? realmGet$northEastLongitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{northEastLatitude:");
        stringBuilder.append(realmGet$northEastLatitude() != null ? realmGet$northEastLatitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{southWestLongitude:");
        stringBuilder.append(realmGet$southWestLongitude() != null ? realmGet$southWestLongitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{southWestLatitude:");
        stringBuilder.append(realmGet$southWestLatitude() != null ? realmGet$southWestLatitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the ProxyState created in the constructor; copyOrUpdate reads b().a() on incoming
     * proxies and calls b().a(...) on new ones through this accessor.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

}
