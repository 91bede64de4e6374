/*
 * Maps the Contact model onto a twelve-column table named class_Contact and moves data between
 * plain Contact objects and rows of that table. initTable creates the table when it is absent, and
 * validateTable checks an existing one field by field and returns the ContactColumnInfo whose
 * indices every accessor then uses. Each realmGet$/realmSet$ override reads or writes one column
 * of the row held in proxyState, so a proxy is usable only once that state has a Realm and a row
 * attached. copyOrUpdate sends a Contact either to update, which overwrites a row matched by id,
 * or to copy, which creates a row. createDetachedCopy goes the other way and fills a plain Contact
 * from a row. The cache maps threaded through these calls let a source object that was already
 * handled return its earlier result.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RealmObjectProxy, whose b() hands back proxyState, and x, whose accessor pairs copy,
 * update and createDetachedCopy call through casts on both source and target objects.
 */
public class ContactRealmProxy extends net.renvolia.android.database.models.Contact
    implements RealmObjectProxy, x {

    /**
     * Holds one long index per Contact field, each obtained by name through the inherited a(path,
     * table, "Contact", field). The accessors use these indices, and so do validateTable's
     * nullability checks.
     */
    static final class ContactColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;
        public final long photoURLIndex;
        public final long emailIndex;
        public final long phoneNumberIndex;
        public final long contactUserIdIndex;
        public final long statusIndex;
        public final long isPenUserIndex;
        public final long isInvitedIndex;
        public final long isFriendIndex;
        public final long isCelebrityIndex;
        public final long botNameIndex;

        ContactColumnInfo(String path, Table table) {
            // Sized for the twelve fields. Each name is paired with its index, and the whole map
            // goes to the inherited a(Map) only after all twelve indices are known.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            idIndex = a(path, table, "Contact", "id");
            indicesMap.put("id", Long.valueOf(this.idIndex));
            nameIndex = a(path, table, "Contact", "name");
            indicesMap.put("name", Long.valueOf(this.nameIndex));
            photoURLIndex = a(path, table, "Contact", "photoURL");
            indicesMap.put("photoURL", Long.valueOf(this.photoURLIndex));
            emailIndex = a(path, table, "Contact", "email");
            indicesMap.put("email", Long.valueOf(this.emailIndex));
            phoneNumberIndex = a(path, table, "Contact", "phoneNumber");
            indicesMap.put("phoneNumber", Long.valueOf(this.phoneNumberIndex));
            contactUserIdIndex = a(path, table, "Contact", "contactUserId");
            indicesMap.put("contactUserId", Long.valueOf(this.contactUserIdIndex));
            statusIndex = a(path, table, "Contact", "status");
            indicesMap.put("status", Long.valueOf(this.statusIndex));
            isPenUserIndex = a(path, table, "Contact", "isPenUser");
            indicesMap.put("isPenUser", Long.valueOf(this.isPenUserIndex));
            isInvitedIndex = a(path, table, "Contact", "isInvited");
            indicesMap.put("isInvited", Long.valueOf(this.isInvitedIndex));
            isFriendIndex = a(path, table, "Contact", "isFriend");
            indicesMap.put("isFriend", Long.valueOf(this.isFriendIndex));
            isCelebrityIndex = a(path, table, "Contact", "isCelebrity");
            indicesMap.put("isCelebrity", Long.valueOf(this.isCelebrityIndex));
            botNameIndex = a(path, table, "Contact", "botName");
            indicesMap.put("botName", Long.valueOf(this.botNameIndex));

            a(indicesMap);
        }
    }

    /**
     * Column indices for this proxy's table. Every realmGet$/realmSet$ call finds its column here
     * rather than by name.
     */
    private final ContactColumnInfo columnInfo;
    /**
     * Created once per proxy in the constructor. b() exposes it so that copyOrUpdate can attach a
     * Realm and a row before any accessor runs.
     */
    private final ProxyState proxyState;
    /**
     * Names of the twelve fields, in the same order that ContactColumnInfo resolves them and
     * initTable adds them. The list is wrapped unmodifiable so holders of it cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("photoURL");
        fieldNames.add("email");
        fieldNames.add("phoneNumber");
        fieldNames.add("contactUserId");
        fieldNames.add("status");
        fieldNames.add("isPenUser");
        fieldNames.add("isInvited");
        fieldNames.add("isFriend");
        fieldNames.add("isCelebrity");
        fieldNames.add("botName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast needs a ContactColumnInfo, so any other ColumnInfo subclass makes construction fail
     * with a ClassCastException. copyOrUpdate supplies it through realm.f.a(Contact.class).
     */
    ContactRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ContactColumnInfo) columnInfo;
        // The state is tied to the Contact class and to this proxy. Its Realm and row are set
        // later through b(), not here.
        this.proxyState = new ProxyState(net.renvolia.android.database.models.Contact.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every accessor calls g() on proxyState.a() before touching the row, so whatever that
        // call enforces runs ahead of each read and write.
        proxyState.a().g();
        // String columns are read with k() and boolean columns with g(), always at the index held
        // in columnInfo, and the result is cast to the field's Java type.
        return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.a().g();
        // String fields accept null. A null goes through c(index) and any other value through
        // a(index, value), matching the nullable string columns that initTable creates.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
        } else {
            proxyState.b().a(columnInfo.idIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
        } else {
            proxyState.b().a(columnInfo.nameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$photoURL() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.photoURLIndex);
    }

    @Override
    public void realmSet$photoURL(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.photoURLIndex);
        } else {
            proxyState.b().a(columnInfo.photoURLIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$email() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.emailIndex);
        } else {
            proxyState.b().a(columnInfo.emailIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$phoneNumber() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.phoneNumberIndex);
    }

    @Override
    public void realmSet$phoneNumber(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.phoneNumberIndex);
        } else {
            proxyState.b().a(columnInfo.phoneNumberIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$contactUserId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.contactUserIdIndex);
    }

    @Override
    public void realmSet$contactUserId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.contactUserIdIndex);
        } else {
            proxyState.b().a(columnInfo.contactUserIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.statusIndex);
        } else {
            proxyState.b().a(columnInfo.statusIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isPenUser() {
        proxyState.a().g();
        // Boolean fields are primitive, so reads have no null case, in line with the non-nullable
        // boolean columns that initTable creates.
        return (boolean) proxyState.b().g(columnInfo.isPenUserIndex);
    }

    @Override
    public void realmSet$isPenUser(boolean value) {
        proxyState.a().g();
        // A primitive cannot be null, so the boolean setters write directly, without the c(index)
        // branch that the string setters use.
        proxyState.b().a(columnInfo.isPenUserIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isInvited() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isInvitedIndex);
    }

    @Override
    public void realmSet$isInvited(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isInvitedIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isFriend() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isFriendIndex);
    }

    @Override
    public void realmSet$isFriend(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isFriendIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isCelebrity() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isCelebrityIndex);
    }

    @Override
    public void realmSet$isCelebrity(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isCelebrityIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$botName() {
        proxyState.a().g();
        // botName is the last column, added after the four booleans. It follows the same
        // nullable-string pattern as the first seven fields.
        return (java.lang.String) proxyState.b().k(columnInfo.botNameIndex);
    }

    @Override
    public void realmSet$botName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.botNameIndex);
        } else {
            proxyState.b().a(columnInfo.botNameIndex, value);
        }
    }

    /**
     * Creates class_Contact only when transaction.a reports it absent. Otherwise the existing
     * table is returned untouched, so a table with the wrong shape is left for validateTable to
     * reject.
     */
    public static Table initTable(e_2 transaction) {
        if (!transaction.a("class_Contact")) {
            Table table = transaction.b("class_Contact");
            // The third argument is true for the eight string columns and false for the four
            // boolean ones. validateTable later demands exactly this split from table.b(index).
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.STRING, "photoURL", true);
            table.a(RealmFieldType.STRING, "email", true);
            table.a(RealmFieldType.STRING, "phoneNumber", true);
            table.a(RealmFieldType.STRING, "contactUserId", true);
            table.a(RealmFieldType.STRING, "status", true);
            table.a(RealmFieldType.BOOLEAN, "isPenUser", false);
            table.a(RealmFieldType.BOOLEAN, "isInvited", false);
            table.a(RealmFieldType.BOOLEAN, "isFriend", false);
            table.a(RealmFieldType.BOOLEAN, "isCelebrity", false);
            table.a(RealmFieldType.STRING, "botName", true);
            // These are the only id-specific steps. validateTable later requires table.f() to
            // equal the id column and table.n() to be true for it, so a freshly created table must
            // still pass those checks after any change here.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_Contact");
    }

    /**
     * Checks an existing class_Contact against the twelve expected fields. It throws
     * RealmMigrationNeededException, carrying transaction.f() and a message naming the first
     * mismatch found, or returns the resolved column indices.
     */
    public static ContactColumnInfo validateTable(e_2 transaction) {
        if (transaction.a("class_Contact")) {
            Table table = transaction.b("class_Contact");
            final long columnCount = table.c();
            // The count test runs first and is exact. With 11 columns the message reads "expected
            // 12 but was 11", and 13 columns fail the same way even when all twelve expected names
            // are present.
            if (columnCount != 12) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 12 but was " + columnCount);
            }
            // Maps every column name to its type, so presence and type are then checked by name
            // regardless of the order the columns are in.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // Built before any per-field check, so the ContactColumnInfo constructor resolves all
            // twelve names first. The nullability checks below rely on its indices.
            final ContactColumnInfo columnInfo = new ContactColumnInfo(transaction.f(), table);

            // Each field gets three checks in a fixed order: presence, then type, then
            // nullability. Testing containsKey first makes a missing field report as missing
            // rather than as having the wrong type.
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // String columns are rejected when table.b(index) is false. The boolean columns
            // further down are rejected when it is true, matching the flag initTable passes for
            // each kind.
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // Only id gets these two extra checks, on table.f() and table.n(), alongside the l()
            // and b() calls that initTable makes on id.
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            // A renamed field keeps the count at 12 but still fails. For example, a column called
            // fullName in place of name passes the count test and then stops here with "Missing
            // field 'name'".
            if (!columnTypes.containsKey("name")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("name") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
            }
            if (!table.b(columnInfo.nameIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("photoURL")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'photoURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("photoURL") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'photoURL' in existing Realm file.");
            }
            if (!table.b(columnInfo.photoURLIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'photoURL' is required. Either set @Required to field 'photoURL' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("email")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'email' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("email") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'email' in existing Realm file.");
            }
            if (!table.b(columnInfo.emailIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'email' is required. Either set @Required to field 'email' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("phoneNumber")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'phoneNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("phoneNumber") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'phoneNumber' in existing Realm file.");
            }
            if (!table.b(columnInfo.phoneNumberIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'phoneNumber' is required. Either set @Required to field 'phoneNumber' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("contactUserId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'contactUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("contactUserId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'contactUserId' in existing Realm file.");
            }
            if (!table.b(columnInfo.contactUserIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'contactUserId' is required. Either set @Required to field 'contactUserId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("status")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("status") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'status' in existing Realm file.");
            }
            if (!table.b(columnInfo.statusIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isPenUser")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isPenUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isPenUser") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isPenUser' in existing Realm file.");
            }
            // The test is inverted for booleans, so a boolean column is rejected when
            // table.b(index) returns true.
            if (table.b(columnInfo.isPenUserIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isPenUser' does support null values in the existing Realm file. Use corresponding boxed type for field 'isPenUser' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isInvited")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isInvited' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isInvited") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isInvited' in existing Realm file.");
            }
            if (table.b(columnInfo.isInvitedIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isInvited' does support null values in the existing Realm file. Use corresponding boxed type for field 'isInvited' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isFriend")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isFriend' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isFriend") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isFriend' in existing Realm file.");
            }
            if (table.b(columnInfo.isFriendIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isFriend' does support null values in the existing Realm file. Use corresponding boxed type for field 'isFriend' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isCelebrity")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isCelebrity' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isCelebrity") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isCelebrity' in existing Realm file.");
            }
            if (table.b(columnInfo.isCelebrityIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isCelebrity' does support null values in the existing Realm file. Use corresponding boxed type for field 'isCelebrity' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("botName")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'botName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("botName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'botName' in existing Realm file.");
            }
            if (!table.b(columnInfo.botNameIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'botName' is required. Either set @Required to field 'botName' or migrate using RealmObjectSchema.setNullable().");
            }

            // Reached only after every one of the twelve fields has passed all of its checks.
            return columnInfo;
        }
        // An absent class_Contact is an error here, whereas initTable creates it in the same
        // situation.
        throw new RealmMigrationNeededException(transaction.f(), "The 'Contact' class is missing from the schema for this Realm.");
    }

    /**
     * The same name that initTable and validateTable pass to the transaction.
     */
    public static String getTableName() {
        return "class_Contact";
    }

    /**
     * Returns the managed Contact for object in realm. That is object itself if it is already
     * attached to a Realm with the same h(), a cached result if the cache holds one, an updated
     * existing row if update is set and a row with the same id exists, or a new copy otherwise.
     */
    @SuppressWarnings("cast")
    public static net.renvolia.android.database.models.Contact copyOrUpdate(Realm realm, net.renvolia.android.database.models.Contact object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        boolean canUpdate = update;
        // Rejects a proxy whose Realm's c field differs from realm.c. This happens before any
        // lookup or write, so nothing is changed on failure.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy already attached to a Realm whose h() equals this one is returned unchanged,
        // with no copy and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        net.renvolia.android.database.models.Contact result = null;
        // A cache hit ends the call, so an object reached twice during one operation maps to a
        // single result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (net.renvolia.android.database.models.Contact)cachedRealmObject;
        } else {
            if (canUpdate) {
                // Look up an existing row by primary key so it can be updated in place.
                Table table = realm.c(net.renvolia.android.database.models.Contact.class);
                // The search runs in the column that table.f() names, using object's id. A null id
                // is looked up with p() instead of the string search below.
                long pkColumnIndex = table.f();
                String value = ((x)object).realmGet$id();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value);
                }
                // -1 means no row matched, and the call then falls back to copy. For example, with
                // rows for ids "a" and "b", an object with id "c" gets -1 and is copied as a new
                // row.
                if (rowIndex != -1L) {
                    // A fresh proxy is bound to realm and to the matched row, then cached before
                    // update runs, so the same source object seen again reuses this row.
                    result = new ContactRealmProxy(realm.f.a(net.renvolia.android.database.models.Contact.class));
                    ((RealmObjectProxy) result).b().a(realm);
                    ((RealmObjectProxy) result).b().a(table.i(rowIndex));
                    cache.put(object, (RealmObjectProxy) result);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, result, object, cache);
            } else {
                // copy receives the caller's original update flag, not canUpdate, so it still sees
                // true when the id lookup missed.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row through realm.a with newObject's id and copies all twelve fields onto it, or
     * returns the cached result if newObject was already copied.
     */
    public static net.renvolia.android.database.models.Contact copy(Realm realm, net.renvolia.android.database.models.Contact newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (net.renvolia.android.database.models.Contact) cachedRealmObject;
        } else {
            // The id is passed at creation and then written again with the other eleven fields
            // below.
            net.renvolia.android.database.models.Contact realmObject = realm.a(net.renvolia.android.database.models.Contact.class, ((x) newObject).realmGet$id());
            // Cached before the fields are filled, so a later lookup of newObject during the same
            // operation finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((x) realmObject).realmSet$id(((x) newObject).realmGet$id());
            ((x) realmObject).realmSet$name(((x) newObject).realmGet$name());
            ((x) realmObject).realmSet$photoURL(((x) newObject).realmGet$photoURL());
            ((x) realmObject).realmSet$email(((x) newObject).realmGet$email());
            ((x) realmObject).realmSet$phoneNumber(((x) newObject).realmGet$phoneNumber());
            ((x) realmObject).realmSet$contactUserId(((x) newObject).realmGet$contactUserId());
            ((x) realmObject).realmSet$status(((x) newObject).realmGet$status());
            ((x) realmObject).realmSet$isPenUser(((x) newObject).realmGet$isPenUser());
            ((x) realmObject).realmSet$isInvited(((x) newObject).realmGet$isInvited());
            ((x) realmObject).realmSet$isFriend(((x) newObject).realmGet$isFriend());
            ((x) realmObject).realmSet$isCelebrity(((x) newObject).realmGet$isCelebrity());
            ((x) realmObject).realmSet$botName(((x) newObject).realmGet$botName());
            return realmObject;
        }
    }

    /**
     * Builds a plain Contact holding the row's twelve values. It returns null when currentDepth
     * exceeds maxDepth or when realmObject is null.
     */
    public static net.renvolia.android.database.models.Contact createDetachedCopy(net.renvolia.android.database.models.Contact realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        net.renvolia.android.database.models.Contact unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry pairs a copy with the depth it was made at, and that depth decides
        // whether the copy is reused or refilled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse the cached copy, refilling it when this visit is at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (net.renvolia.android.database.models.Contact)cachedObject.b;
            } else {
                unmanagedObject = (net.renvolia.android.database.models.Contact) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // On a first visit a new unmanaged Contact is cached before its fields are filled.
            unmanagedObject = new net.renvolia.android.database.models.Contact();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((x) unmanagedObject).realmSet$id(((x) realmObject).realmGet$id());
        ((x) unmanagedObject).realmSet$name(((x) realmObject).realmGet$name());
        ((x) unmanagedObject).realmSet$photoURL(((x) realmObject).realmGet$photoURL());
        ((x) unmanagedObject).realmSet$email(((x) realmObject).realmGet$email());
        ((x) unmanagedObject).realmSet$phoneNumber(((x) realmObject).realmGet$phoneNumber());
        ((x) unmanagedObject).realmSet$contactUserId(((x) realmObject).realmGet$contactUserId());
        ((x) unmanagedObject).realmSet$status(((x) realmObject).realmGet$status());
        ((x) unmanagedObject).realmSet$isPenUser(((x) realmObject).realmGet$isPenUser());
        ((x) unmanagedObject).realmSet$isInvited(((x) realmObject).realmGet$isInvited());
        ((x) unmanagedObject).realmSet$isFriend(((x) realmObject).realmGet$isFriend());
        ((x) unmanagedObject).realmSet$isCelebrity(((x) realmObject).realmGet$isCelebrity());
        ((x) unmanagedObject).realmSet$botName(((x) realmObject).realmGet$botName());
        // The same instance is returned whether it is new or refilled, so references handed out
        // earlier see the refreshed values.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on realmObject with newObject's values and returns
     * realmObject. In copyOrUpdate the row was found by that same id, so the id already matches.
     */
    static net.renvolia.android.database.models.Contact update(Realm realm, net.renvolia.android.database.models.Contact realmObject, net.renvolia.android.database.models.Contact newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((x) realmObject).realmSet$name(((x) newObject).realmGet$name());
        ((x) realmObject).realmSet$photoURL(((x) newObject).realmGet$photoURL());
        ((x) realmObject).realmSet$email(((x) newObject).realmGet$email());
        ((x) realmObject).realmSet$phoneNumber(((x) newObject).realmGet$phoneNumber());
        ((x) realmObject).realmSet$contactUserId(((x) newObject).realmGet$contactUserId());
        ((x) realmObject).realmSet$status(((x) newObject).realmGet$status());
        ((x) realmObject).realmSet$isPenUser(((x) newObject).realmGet$isPenUser());
        ((x) realmObject).realmSet$isInvited(((x) newObject).realmGet$isInvited());
        ((x) realmObject).realmSet$isFriend(((x) newObject).realmGet$isFriend());
        ((x) realmObject).realmSet$isCelebrity(((x) newObject).realmGet$isCelebrity());
        ((x) realmObject).realmSet$botName(((x) newObject).realmGet$botName());
        return realmObject;
    }

    /**
     * Gives RealmObjectProxy callers the state that holds this proxy's Realm and row. copyOrUpdate
     * binds a new proxy through it.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Combines the Realm's h(), the table name and the row index using the 17/31 scheme. These are
     * the same three values that equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. A rowIndex of 5 gives 5, while 1L<<32 becomes
        // (1<<32)^1 and casts to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and share the Realm path, the table name
     * and the row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // ContactRealmProxy.
        if (o == null || getClass() != o.getClass()) return false;

        ContactRealmProxy aContact = (ContactRealmProxy)o;

        String path = proxyState.a().h();
        String otherPath = aContact.proxyState.a().h();
        // The comparison is null-safe: two null paths match, but a null path never matches a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aContact.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after both the path and the table name agree.
        if (proxyState.b().c() != aContact.proxyState.b().c()) return false;

        return true;
    }

}
