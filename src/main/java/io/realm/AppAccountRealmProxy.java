/*
 * Maps the AppAccount model onto a Realm table and back. The table is created by createTable or
 * checked by validateTable, which yields the AppAccountColumnInfo of column positions that every
 * proxy accessor reads and writes through its ProxyState. copyOrUpdate and copy carry an unmanaged
 * AppAccount, and its Location and Attachment links, into a Realm: an existing row with the same
 * id is updated, otherwise a new object is filled in. createDetachedCopy goes the other way and
 * builds plain AppAccount objects down to a depth limit. All of these copy methods share one
 * identity cache, so an object reached twice maps to a single result.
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

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;

@SuppressWarnings(value = { "all" })
public class AppAccountRealmProxy extends AppAccount implements RealmObjectProxy, UserRealmProxyInterface {

    // The 21 persisted field names, in the same order that createTable adds the columns. That
    // count of 21 is also the column count validateTable requires.
    private static final List<String> FIELD_NAMES;

    static {
        // The list is filled once during class initialisation, so its contents are fixed before
        // any proxy or static method runs.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("icon");
        fieldNames.add("type");
        fieldNames.add("login");
        fieldNames.add("statusSentence");
        fieldNames.add("onlineStatus");
        fieldNames.add("location");
        fieldNames.add("createdAt");
        fieldNames.add("lastActivityAt");
        fieldNames.add("userSecret");
        fieldNames.add("commRole");
        fieldNames.add("birthday");
        fieldNames.add("phoneNumber");
        fieldNames.add("avatar");
        fieldNames.add("appId");
        fieldNames.add("userId");
        fieldNames.add("followerStatus");
        fieldNames.add("friendStatus");
        fieldNames.add("botName");
        fieldNames.add("isDeactivate");
        // Wrapped read-only, so a caller that tries to add or remove a name gets an
        // UnsupportedOperationException and cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    // Column positions for this table. Each accessor turns a field into a column position through
    // this object, so it must come from the same table the proxy's row belongs to.
    private final AppAccountColumnInfo columnInfo;
    // Holds the Realm and row this proxy is bound to. b() returns it, and the copy methods reach
    // it through the RealmObjectProxy interface.
    private final ProxyState<AppAccount> proxyState;

    // The argument is cast straight to AppAccountColumnInfo, so passing any other ColumnInfo
    // subclass fails here with a ClassCastException. The new ProxyState is tied to this instance.
    // copyOrUpdate gives it the Realm and row right after construction, before any accessor is
    // used.
    AppAccountRealmProxy(ColumnInfo baseColumnInfo) {
        this.columnInfo = (AppAccountColumnInfo) baseColumnInfo;
        this.proxyState = new ProxyState<AppAccount>(AppAccount.class, this);
    }

    // Each String getter follows this pattern: the same proxyState.a().g() call runs first, and
    // then the column at the field's position in columnInfo is read and returned as a String. The
    // getters for the other String fields differ only in the position they use.
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
    }

    // Each nullable String setter has two paths. A null value goes to proxyState.b().c(index) and
    // the method returns early. Any other value is written with the String overload of a(index,
    // value). The early return keeps null from reaching the String write call.
    public void realmSet$id(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        proxyState.b().a(columnInfo.idIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.nameIndex);
    }

    public void realmSet$name(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
            return;
        }
        proxyState.b().a(columnInfo.nameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$icon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.iconIndex);
    }

    public void realmSet$icon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.iconIndex);
            return;
        }
        proxyState.b().a(columnInfo.iconIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.typeIndex);
    }

    public void realmSet$type(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.typeIndex);
            return;
        }
        proxyState.b().a(columnInfo.typeIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$login() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.loginIndex);
    }

    public void realmSet$login(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.loginIndex);
            return;
        }
        proxyState.b().a(columnInfo.loginIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$statusSentence() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.statusSentenceIndex);
    }

    public void realmSet$statusSentence(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.statusSentenceIndex);
            return;
        }
        proxyState.b().a(columnInfo.statusSentenceIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$onlineStatus() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.onlineStatusIndex);
    }

    public void realmSet$onlineStatus(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.onlineStatusIndex);
            return;
        }
        proxyState.b().a(columnInfo.onlineStatusIndex, (String) value);
    }

    // Link getter. When proxyState.b().a(locationIndex) reports true the getter returns null and
    // never touches proxyState.a(). Otherwise it passes the value from m(locationIndex) to
    // proxyState.a().a(Location.class, ...), and that result is what callers receive.
    @SuppressWarnings("cast")
    public Location realmGet$location() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.locationIndex)) {
            return null;
        }
        return proxyState.a().a(Location.class, proxyState.b().m(columnInfo.locationIndex));
    }

    // Link setter. null clears the link through o(locationIndex). A non-null Location must pass
    // two checks before its row reference is stored. Nothing is written unless both checks pass,
    // so a rejected value leaves the current link unchanged.
    public void realmSet$location(Location value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.locationIndex);
            return;
        }
        // RealmObject.isValid rules out objects that are not valid managed objects, such as a
        // plain new Location(). Those have no row to point at, so one is copied in with
        // copyOrUpdate first, as copy() and update() below do.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The link target must share this proxy's proxyState.a() object, checked by reference
        // identity with !=. A valid object from another Realm instance is rejected even when both
        // are open on the same file.
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The stored value is read from the target's own proxy state, b().b().c(). This cast and
        // chain work only because the two checks above have already shown the value is a managed
        // RealmObjectProxy.
        proxyState.b().b(columnInfo.locationIndex, ((RealmObjectProxy) value).b().b().c());
    }

    @SuppressWarnings("cast")
    public String realmGet$createdAt() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.createdAtIndex);
    }

    public void realmSet$createdAt(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.createdAtIndex);
            return;
        }
        proxyState.b().a(columnInfo.createdAtIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$lastActivityAt() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.lastActivityAtIndex);
    }

    public void realmSet$lastActivityAt(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.lastActivityAtIndex);
            return;
        }
        proxyState.b().a(columnInfo.lastActivityAtIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$userSecret() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.userSecretIndex);
    }

    public void realmSet$userSecret(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userSecretIndex);
            return;
        }
        proxyState.b().a(columnInfo.userSecretIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$commRole() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.commRoleIndex);
    }

    public void realmSet$commRole(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commRoleIndex);
            return;
        }
        proxyState.b().a(columnInfo.commRoleIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$birthday() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.birthdayIndex);
    }

    public void realmSet$birthday(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.birthdayIndex);
            return;
        }
        proxyState.b().a(columnInfo.birthdayIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$phoneNumber() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.phoneNumberIndex);
    }

    public void realmSet$phoneNumber(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.phoneNumberIndex);
            return;
        }
        proxyState.b().a(columnInfo.phoneNumberIndex, (String) value);
    }

    // Works like realmGet$location, but for the avatar column and the Attachment class.
    @SuppressWarnings("cast")
    public Attachment realmGet$avatar() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.avatarIndex)) {
            return null;
        }
        return proxyState.a().a(Attachment.class, proxyState.b().m(columnInfo.avatarIndex));
    }

    // Applies the same null-clear, validity check and same-Realm check as realmSet$location, for
    // the avatar link.
    public void realmSet$avatar(Attachment value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.avatarIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.b().b(columnInfo.avatarIndex, ((RealmObjectProxy) value).b().b().c());
    }

    // Boxed Long getter. The b(appIdIndex) check runs first and maps that case to null. Only
    // otherwise is the value read with f(appIdIndex) as a long and auto-boxed.
    @SuppressWarnings("cast")
    public Long realmGet$appId() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.appIdIndex)) {
            return null;
        }
        // The (long) cast keeps f's result a primitive, and it is boxed to Long only for the
        // return.
        return (long) proxyState.b().f(columnInfo.appIdIndex);
    }

    // Boxed Long setter. Unlike the String setters, a missing null check here would not just store
    // null: the (long) unboxing on the last line would throw a NullPointerException.
    public void realmSet$appId(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.appIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.appIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.userIdIndex);
    }

    public void realmSet$userId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.userIdIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$followerStatus() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.followerStatusIndex);
    }

    public void realmSet$followerStatus(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.followerStatusIndex);
            return;
        }
        proxyState.b().a(columnInfo.followerStatusIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$friendStatus() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.friendStatusIndex);
    }

    public void realmSet$friendStatus(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.friendStatusIndex);
            return;
        }
        proxyState.b().a(columnInfo.friendStatusIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$botName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.botNameIndex);
    }

    public void realmSet$botName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.botNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.botNameIndex, (String) value);
    }

    // Primitive boolean field. There is no null branch, so the getter always returns true or false
    // read with g(isDeactivateIndex), and an unmanaged source always has some value to copy.
    @SuppressWarnings("cast")
    public boolean realmGet$isDeactivate() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isDeactivateIndex);
    }

    // A boolean parameter cannot be null, so the setter writes straight through with the boolean
    // overload of a(index, value). This matches createTable passing false as the third argument
    // for this one column.
    public void realmSet$isDeactivate(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isDeactivateIndex, (boolean) value);
    }

    // Creates the class_AppAccount table with its 21 columns only when schemaTransaction.a reports
    // it absent. When it is already there, the existing table is returned untouched and no columns
    // are added or checked. Checking is left to validateTable.
    public static Table createTable(e_2 schemaTransaction) {
        // The added columns run in FIELD_NAMES order. Each String column and the appId column pass
        // true as the third argument. Only isDeactivate passes false, and validateTable tests the
        // same split through table.b(index).
        if (!schemaTransaction.a("class_AppAccount")) {
            Table table = schemaTransaction.b("class_AppAccount");
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.STRING, "icon", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.STRING, "login", true);
            table.a(RealmFieldType.STRING, "statusSentence", true);
            table.a(RealmFieldType.STRING, "onlineStatus", true);
            // The Location table is made first, only if missing, because the location column takes
            // that table as its link target. Calling b("class_Location") without this step would
            // have no target table to use.
            if (!schemaTransaction.a("class_Location")) {
                LocationRealmProxy.createTable(schemaTransaction);
            }
            // The same create-if-missing step is repeated for class_Attachment before the avatar
            // column is added, so both linked tables exist before the columns that point at them.
            table.a(RealmFieldType.OBJECT, "location", schemaTransaction.b("class_Location"));
            table.a(RealmFieldType.STRING, "createdAt", true);
            table.a(RealmFieldType.STRING, "lastActivityAt", true);
            table.a(RealmFieldType.STRING, "userSecret", true);
            table.a(RealmFieldType.STRING, "commRole", true);
            table.a(RealmFieldType.STRING, "birthday", true);
            table.a(RealmFieldType.STRING, "phoneNumber", true);
            if (!schemaTransaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "avatar", schemaTransaction.b("class_Attachment"));
            // appId is stored as an INTEGER column. This lines up with the long reads and writes
            // in the appId accessors and with the INTEGER type check in validateTable.
            table.a(RealmFieldType.INTEGER, "appId", true);
            table.a(RealmFieldType.STRING, "userId", true);
            table.a(RealmFieldType.STRING, "followerStatus", true);
            table.a(RealmFieldType.STRING, "friendStatus", true);
            table.a(RealmFieldType.STRING, "botName", true);
            table.a(RealmFieldType.BOOLEAN, "isDeactivate", false);
            // The id column is located by name and passed to l(...) and b("id") here.
            // validateTable later requires table.f() to equal that same position and n(...) to
            // hold for it, and reports the primary key or index as missing otherwise.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        // Reached only when the table already exists. The same lookup used above returns it, so a
        // second call to createTable has no further effect.
        return schemaTransaction.b("class_AppAccount");
    }

    // Checks an existing class_AppAccount table against this model and returns the column
    // positions the accessors will use. The first mismatch found ends the check with a
    // RealmMigrationNeededException naming the field. Nothing in the table is changed. A missing
    // table is reported the same way, through the final else branch.
    public static AppAccountColumnInfo validateTable(e_2 schemaTransaction) {
        if (schemaTransaction.a("class_AppAccount")) {
            Table table = schemaTransaction.b("class_AppAccount");
            final long columnCount = table.c();
            // The exact count of 21 is checked before any field-level check. So an extra column,
            // even one with a name the model does not use, fails here as a count mismatch and not
            // later as a field error.
            if (columnCount != 21) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field count does not match - expected 21 but was " + columnCount);
            }
            // Pairs the String that table.c(i) gives for each of the 21 column positions with the
            // RealmFieldType from table.d(i). The checks below look fields up in this map by name.
            // If two positions gave the same String, HashMap.put would keep only the later type,
            // and the map would hold fewer than 21 entries.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < 21; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }
            // Column positions are resolved before the per-field checks run. Each later
            // nullability check reads its position from this columnInfo, and this is also the
            // object returned when every check passes.
            final AppAccountColumnInfo columnInfo = new AppAccountColumnInfo(schemaTransaction.f(), table);
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // Type is checked only after presence, so a missing field gets the "Missing field"
            // message and never reaches this comparison with a null type.
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // For id and each String field, the check passes only when table.b(index) is true. The
            // error texts differ by field, but the condition is the same, and it mirrors the true
            // passed to createTable for these columns.
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // The id column's position must equal table.f(). copyOrUpdate reads the same f() as
            // the column it searches for an existing id, so a mismatch here would send that search
            // to the wrong column.
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("name")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("name") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
            }
            // The same b(index) condition applies to name and the other String fields below. One
            // failing field ends validation and leaves the remaining fields unchecked.
            if (!table.b(columnInfo.nameIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("icon")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'icon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("icon") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'icon' in existing Realm file.");
            }
            if (!table.b(columnInfo.iconIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'icon' is required. Either set @Required to field 'icon' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("type")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("type") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
            }
            if (!table.b(columnInfo.typeIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("login")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'login' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("login") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'login' in existing Realm file.");
            }
            if (!table.b(columnInfo.loginIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'login' is required. Either set @Required to field 'login' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("statusSentence")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'statusSentence' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("statusSentence") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'statusSentence' in existing Realm file.");
            }
            if (!table.b(columnInfo.statusSentenceIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'statusSentence' is required. Either set @Required to field 'statusSentence' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("onlineStatus")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'onlineStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("onlineStatus") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'onlineStatus' in existing Realm file.");
            }
            if (!table.b(columnInfo.onlineStatusIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'onlineStatus' is required. Either set @Required to field 'onlineStatus' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("location")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // A link field needs more than the OBJECT type. The next two checks also require the
            // target table to exist and the link to point at that table.
            if (columnTypes.get("location") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Location' for field 'location'");
            }
            // Checked because table_12 is fetched right after, and the link comparison below needs
            // that table to exist.
            if (!schemaTransaction.a("class_Location")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_Location' for field 'location'");
            }
            Table table_12 = schemaTransaction.b("class_Location");
            // table.h(locationIndex) gives the table the link points at, and its a(table_12)
            // result must be true. In the message, the first quoted name comes from the link's
            // target and the second from class_Location.
            if (!table.h(columnInfo.locationIndex).a(table_12)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'location': '" + table.h(columnInfo.locationIndex).l() + "' expected - was '" + table_12.l() + "'");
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
            if (!columnTypes.containsKey("lastActivityAt")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'lastActivityAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("lastActivityAt") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'lastActivityAt' in existing Realm file.");
            }
            if (!table.b(columnInfo.lastActivityAtIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'lastActivityAt' is required. Either set @Required to field 'lastActivityAt' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("userSecret")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'userSecret' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userSecret") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'userSecret' in existing Realm file.");
            }
            if (!table.b(columnInfo.userSecretIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'userSecret' is required. Either set @Required to field 'userSecret' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("commRole")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'commRole' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("commRole") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'commRole' in existing Realm file.");
            }
            if (!table.b(columnInfo.commRoleIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'commRole' is required. Either set @Required to field 'commRole' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("birthday")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'birthday' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("birthday") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'birthday' in existing Realm file.");
            }
            if (!table.b(columnInfo.birthdayIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'birthday' is required. Either set @Required to field 'birthday' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("phoneNumber")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'phoneNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("phoneNumber") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'phoneNumber' in existing Realm file.");
            }
            if (!table.b(columnInfo.phoneNumberIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'phoneNumber' is required. Either set @Required to field 'phoneNumber' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("avatar")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("avatar") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Attachment' for field 'avatar'");
            }
            if (!schemaTransaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_Attachment' for field 'avatar'");
            }
            Table table_17 = schemaTransaction.b("class_Attachment");
            if (!table.h(columnInfo.avatarIndex).a(table_17)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'avatar': '" + table.h(columnInfo.avatarIndex).l() + "' expected - was '" + table_17.l() + "'");
            }
            if (!columnTypes.containsKey("appId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'appId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("appId") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'appId' in existing Realm file.");
            }
            // appId is a boxed Long, so it follows the String pattern: table.b(appIdIndex) must be
            // true, as for the other columns created with true.
            if (!table.b(columnInfo.appIdIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'appId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'appId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("userId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("userId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'userId' in existing Realm file.");
            }
            if (!table.b(columnInfo.userIdIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'userId' is required. Either set @Required to field 'userId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("followerStatus")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'followerStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("followerStatus") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'followerStatus' in existing Realm file.");
            }
            if (!table.b(columnInfo.followerStatusIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'followerStatus' is required. Either set @Required to field 'followerStatus' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("friendStatus")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'friendStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("friendStatus") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'friendStatus' in existing Realm file.");
            }
            if (!table.b(columnInfo.friendStatusIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'friendStatus' is required. Either set @Required to field 'friendStatus' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("botName")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'botName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("botName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'botName' in existing Realm file.");
            }
            if (!table.b(columnInfo.botNameIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'botName' is required. Either set @Required to field 'botName' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isDeactivate")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isDeactivate") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'boolean' for field 'isDeactivate' in existing Realm file.");
            }
            // The test is inverted for isDeactivate. The check fails when table.b(index) is true,
            // matching the false that createTable passes for this primitive boolean column.
            if (table.b(columnInfo.isDeactivateIndex)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDeactivate' or migrate using RealmObjectSchema.setNullable().");
            }
            // Returned only after all 21 fields have passed, so a caller never receives positions
            // for a table that failed any check.
            return columnInfo;
        } else {
            // A missing class_AppAccount table is reported as a migration error. validateTable
            // never creates the table.
            throw new RealmMigrationNeededException(schemaTransaction.f(), "The 'AppAccount' class is missing from the schema for this Realm.");
        }
    }

    // The returned name is the same literal that createTable and validateTable use for the table,
    // so all three must change together.
    public static String getTableName() {
        return "class_AppAccount";
    }

    // Brings object into realm. An object already managed by that Realm is returned as is, and a
    // source cached earlier in this pass is reused. When update is true and a row with the same id
    // exists, that row is overwritten. In every other case the work passes to copy. For example,
    // with update true and an id that matches no row, rowIndex is -1L, canUpdate is set to false,
    // and copy runs with update still true.
    @SuppressWarnings("cast")
    public static AppAccount copyOrUpdate(Realm realm, AppAccount object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects a managed source whose Realm has a c value different from realm.c, before any
        // row is read or written. The exception text describes this as copying across threads.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // When the source proxy's Realm has an h() equal to realm.h(), the object is already
        // managed there and is returned unchanged, with no copy or update. The cache is not
        // consulted in this case.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache is keyed by source object identity and is shared with nested copies. Checking
        // it first means a source met twice in one pass maps to one managed object instead of two
        // rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AppAccount) cachedRealmObject;
        }
        AppAccount realmObject = null;
        boolean canUpdate = update;
        // update only allows the lookup. It does not force it to succeed: canUpdate is cleared
        // below when no row matches.
        if (canUpdate) {
            Table table = realm.c(AppAccount.class);
            long pkColumnIndex = table.f();
            long rowIndex;
            String value = ((UserRealmProxyInterface) object).realmGet$id();
            // A null id is looked up with p(pkColumnIndex) and a non-null id with b(pkColumnIndex,
            // value). Either way the result is a row position, or -1L.
            if (value == null) {
                rowIndex = table.p(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value);
            }
            // -1L is taken to mean no matching row. Any other value is used as an existing row to
            // bind a new proxy to.
            if (rowIndex != -1L) {
                // The new proxy gets the AppAccount column info from realm.f. Its proxy state then
                // receives the Realm and then the row from table.i(rowIndex). Both must be set
                // before update() calls any accessor on it.
                realmObject = new AppAccountRealmProxy(realm.f.a(AppAccount.class));
                ((RealmObjectProxy)realmObject).b().a(realm);
                ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                // The source is cached before update() runs, so a nested copy that reaches the
                // same source again through this class's methods gets this proxy back.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // Clearing canUpdate sends the object down the copy path below. The update
                // argument passed to copy is unchanged and still governs the nested Location and
                // Attachment copies.
                canUpdate = false;
            }
        }

        // update() rewrites the matched row's fields. copy() sets the id and fills every field,
        // starting from the object realm.a returns.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    // Fills a managed AppAccount from newObject, field by field in FIELD_NAMES order. Linked
    // Location and Attachment values are turned into managed objects first, either from the cache
    // or by their own copyOrUpdate with the same update flag. A null link is written as null,
    // which clears it.
    public static AppAccount copy(Realm realm, AppAccount newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Repeats the cache check because callers other than copyOrUpdate may call copy directly
        // with the same shared cache.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AppAccount) cachedRealmObject;
        }

        // The managed object is obtained by passing newObject's id to realm.a, and every field, id
        // included, is written through the proxy setters after that.
        AppAccount realmObject = realm.a(AppAccount.class, ((UserRealmProxyInterface) newObject).realmGet$id());
        // Cached before any field is copied. If copying the location or avatar comes back around
        // to newObject, the cache returns this object and stops endless recursion.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((UserRealmProxyInterface) realmObject).realmSet$id(((UserRealmProxyInterface) newObject).realmGet$id());
        ((UserRealmProxyInterface) realmObject).realmSet$name(((UserRealmProxyInterface) newObject).realmGet$name());
        ((UserRealmProxyInterface) realmObject).realmSet$icon(((UserRealmProxyInterface) newObject).realmGet$icon());
        ((UserRealmProxyInterface) realmObject).realmSet$type(((UserRealmProxyInterface) newObject).realmGet$type());
        ((UserRealmProxyInterface) realmObject).realmSet$login(((UserRealmProxyInterface) newObject).realmGet$login());
        ((UserRealmProxyInterface) realmObject).realmSet$statusSentence(((UserRealmProxyInterface) newObject).realmGet$statusSentence());
        ((UserRealmProxyInterface) realmObject).realmSet$onlineStatus(((UserRealmProxyInterface) newObject).realmGet$onlineStatus());

        // Links are handled in three ways. A cached target is reused as is, an uncached one goes
        // through LocationRealmProxy.copyOrUpdate, and null clears the link through the setter's
        // null branch.
        Location locationObj = ((UserRealmProxyInterface) newObject).realmGet$location();
        if (locationObj != null) {
            // The cast to Location assumes the cache entry for a Location source is itself a
            // Location proxy.
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((UserRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            } else {
                ((UserRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, update, cache));
            }
        } else {
            ((UserRealmProxyInterface) realmObject).realmSet$location(null);
        }
        ((UserRealmProxyInterface) realmObject).realmSet$createdAt(((UserRealmProxyInterface) newObject).realmGet$createdAt());
        ((UserRealmProxyInterface) realmObject).realmSet$lastActivityAt(((UserRealmProxyInterface) newObject).realmGet$lastActivityAt());
        ((UserRealmProxyInterface) realmObject).realmSet$userSecret(((UserRealmProxyInterface) newObject).realmGet$userSecret());
        ((UserRealmProxyInterface) realmObject).realmSet$commRole(((UserRealmProxyInterface) newObject).realmGet$commRole());
        ((UserRealmProxyInterface) realmObject).realmSet$birthday(((UserRealmProxyInterface) newObject).realmGet$birthday());
        ((UserRealmProxyInterface) realmObject).realmSet$phoneNumber(((UserRealmProxyInterface) newObject).realmGet$phoneNumber());

        // Same three-way handling as location, applied to the avatar link through
        // AttachmentRealmProxy.copyOrUpdate.
        Attachment avatarObj = ((UserRealmProxyInterface) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cacheavatar = (Attachment) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((UserRealmProxyInterface) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((UserRealmProxyInterface) realmObject).realmSet$avatar(AttachmentRealmProxy.copyOrUpdate(realm, avatarObj, update, cache));
            }
        } else {
            ((UserRealmProxyInterface) realmObject).realmSet$avatar(null);
        }
        ((UserRealmProxyInterface) realmObject).realmSet$appId(((UserRealmProxyInterface) newObject).realmGet$appId());
        ((UserRealmProxyInterface) realmObject).realmSet$userId(((UserRealmProxyInterface) newObject).realmGet$userId());
        ((UserRealmProxyInterface) realmObject).realmSet$followerStatus(((UserRealmProxyInterface) newObject).realmGet$followerStatus());
        ((UserRealmProxyInterface) realmObject).realmSet$friendStatus(((UserRealmProxyInterface) newObject).realmGet$friendStatus());
        ((UserRealmProxyInterface) realmObject).realmSet$botName(((UserRealmProxyInterface) newObject).realmGet$botName());
        ((UserRealmProxyInterface) realmObject).realmSet$isDeactivate(((UserRealmProxyInterface) newObject).realmGet$isDeactivate());
        // The returned object is the managed proxy, not newObject. Later edits to the unmanaged
        // source do not reach the stored row.
        return realmObject;
    }

    // Builds an unmanaged AppAccount from a managed one. Links are followed only while
    // currentDepth stays within maxDepth, and links past the limit become null. For example, with
    // maxDepth 1 the account at depth 0 copies its scalars, its location and avatar are copied at
    // depth 1, and any link those have at depth 2 returns null.
    public static AppAccount createDetachedCopy(AppAccount realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source returns null, so a null location or avatar getter result comes back from
        // the nested createDetachedCopy calls as null, and the setters store that null as is.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache records, for each managed source, the detached copy and the smallest depth at
        // which it was filled. That lets one source reached by several paths map to one detached
        // object.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AppAccount standaloneObject;
        if (cachedObject != null) {
            // A cached copy filled at the same or a shallower depth already has at least as many
            // link levels as this call could give it, so it is returned without refilling. For
            // example, cached at depth 1 and reached again at depth 2, it is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (AppAccount)cachedObject.object;
            } else {
                // Reached at a shallower depth than before, for example depth 1 after an earlier
                // visit at depth 2. The same detached object is refilled below with the lower
                // minDepth, so its links are followed one level further and every holder of that
                // object sees the deeper copy.
                standaloneObject = (AppAccount) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new entry goes into the cache before fields and links are copied, so a cycle
            // back to realmObject ends at the cache check above.
            standaloneObject = new AppAccount();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((UserRealmProxyInterface) standaloneObject).realmSet$id(((UserRealmProxyInterface) realmObject).realmGet$id());
        ((UserRealmProxyInterface) standaloneObject).realmSet$name(((UserRealmProxyInterface) realmObject).realmGet$name());
        ((UserRealmProxyInterface) standaloneObject).realmSet$icon(((UserRealmProxyInterface) realmObject).realmGet$icon());
        ((UserRealmProxyInterface) standaloneObject).realmSet$type(((UserRealmProxyInterface) realmObject).realmGet$type());
        ((UserRealmProxyInterface) standaloneObject).realmSet$login(((UserRealmProxyInterface) realmObject).realmGet$login());
        ((UserRealmProxyInterface) standaloneObject).realmSet$statusSentence(((UserRealmProxyInterface) realmObject).realmGet$statusSentence());
        ((UserRealmProxyInterface) standaloneObject).realmSet$onlineStatus(((UserRealmProxyInterface) realmObject).realmGet$onlineStatus());

        ((UserRealmProxyInterface) standaloneObject).realmSet$location(LocationRealmProxy.createDetachedCopy(((UserRealmProxyInterface) realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));
        ((UserRealmProxyInterface) standaloneObject).realmSet$createdAt(((UserRealmProxyInterface) realmObject).realmGet$createdAt());
        ((UserRealmProxyInterface) standaloneObject).realmSet$lastActivityAt(((UserRealmProxyInterface) realmObject).realmGet$lastActivityAt());
        ((UserRealmProxyInterface) standaloneObject).realmSet$userSecret(((UserRealmProxyInterface) realmObject).realmGet$userSecret());
        ((UserRealmProxyInterface) standaloneObject).realmSet$commRole(((UserRealmProxyInterface) realmObject).realmGet$commRole());
        ((UserRealmProxyInterface) standaloneObject).realmSet$birthday(((UserRealmProxyInterface) realmObject).realmGet$birthday());
        ((UserRealmProxyInterface) standaloneObject).realmSet$phoneNumber(((UserRealmProxyInterface) realmObject).realmGet$phoneNumber());

        ((UserRealmProxyInterface) standaloneObject).realmSet$avatar(AttachmentRealmProxy.createDetachedCopy(((UserRealmProxyInterface) realmObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));
        ((UserRealmProxyInterface) standaloneObject).realmSet$appId(((UserRealmProxyInterface) realmObject).realmGet$appId());
        ((UserRealmProxyInterface) standaloneObject).realmSet$userId(((UserRealmProxyInterface) realmObject).realmGet$userId());
        ((UserRealmProxyInterface) standaloneObject).realmSet$followerStatus(((UserRealmProxyInterface) realmObject).realmGet$followerStatus());
        ((UserRealmProxyInterface) standaloneObject).realmSet$friendStatus(((UserRealmProxyInterface) realmObject).realmGet$friendStatus());
        ((UserRealmProxyInterface) standaloneObject).realmSet$botName(((UserRealmProxyInterface) realmObject).realmGet$botName());
        ((UserRealmProxyInterface) standaloneObject).realmSet$isDeactivate(((UserRealmProxyInterface) realmObject).realmGet$isDeactivate());
        // The result is a plain AppAccount built with new AppAccount(), not a proxy, so it is no
        // longer tied to any row.
        return standaloneObject;
    }

    // Overwrites every field of the already-matched managed realmObject with newObject's values.
    // id is skipped because the row was found by that id. Links are brought in with copyOrUpdate
    // using true, even when the caller came from copy with update false, so linked objects are
    // updated by id as well.
    static AppAccount update(Realm realm, AppAccount realmObject, AppAccount newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((UserRealmProxyInterface) realmObject).realmSet$name(((UserRealmProxyInterface) newObject).realmGet$name());
        ((UserRealmProxyInterface) realmObject).realmSet$icon(((UserRealmProxyInterface) newObject).realmGet$icon());
        ((UserRealmProxyInterface) realmObject).realmSet$type(((UserRealmProxyInterface) newObject).realmGet$type());
        ((UserRealmProxyInterface) realmObject).realmSet$login(((UserRealmProxyInterface) newObject).realmGet$login());
        ((UserRealmProxyInterface) realmObject).realmSet$statusSentence(((UserRealmProxyInterface) newObject).realmGet$statusSentence());
        ((UserRealmProxyInterface) realmObject).realmSet$onlineStatus(((UserRealmProxyInterface) newObject).realmGet$onlineStatus());
        // Same three-way link handling as copy(), except that an uncached Location goes through
        // copyOrUpdate with update fixed to true.
        Location locationObj = ((UserRealmProxyInterface) newObject).realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((UserRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            } else {
                ((UserRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, true, cache));
            }
        } else {
            ((UserRealmProxyInterface) realmObject).realmSet$location(null);
        }
        ((UserRealmProxyInterface) realmObject).realmSet$createdAt(((UserRealmProxyInterface) newObject).realmGet$createdAt());
        ((UserRealmProxyInterface) realmObject).realmSet$lastActivityAt(((UserRealmProxyInterface) newObject).realmGet$lastActivityAt());
        ((UserRealmProxyInterface) realmObject).realmSet$userSecret(((UserRealmProxyInterface) newObject).realmGet$userSecret());
        ((UserRealmProxyInterface) realmObject).realmSet$commRole(((UserRealmProxyInterface) newObject).realmGet$commRole());
        ((UserRealmProxyInterface) realmObject).realmSet$birthday(((UserRealmProxyInterface) newObject).realmGet$birthday());
        ((UserRealmProxyInterface) realmObject).realmSet$phoneNumber(((UserRealmProxyInterface) newObject).realmGet$phoneNumber());

        // The avatar link follows the same rule as location, with
        // AttachmentRealmProxy.copyOrUpdate always called with true.
        Attachment avatarObj = ((UserRealmProxyInterface) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cacheavatar = (Attachment) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((UserRealmProxyInterface) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((UserRealmProxyInterface) realmObject).realmSet$avatar(AttachmentRealmProxy.copyOrUpdate(realm, avatarObj, true, cache));
            }
        } else {
            ((UserRealmProxyInterface) realmObject).realmSet$avatar(null);
        }
        ((UserRealmProxyInterface) realmObject).realmSet$appId(((UserRealmProxyInterface) newObject).realmGet$appId());
        ((UserRealmProxyInterface) realmObject).realmSet$userId(((UserRealmProxyInterface) newObject).realmGet$userId());
        ((UserRealmProxyInterface) realmObject).realmSet$followerStatus(((UserRealmProxyInterface) newObject).realmGet$followerStatus());
        ((UserRealmProxyInterface) realmObject).realmSet$friendStatus(((UserRealmProxyInterface) newObject).realmGet$friendStatus());
        ((UserRealmProxyInterface) realmObject).realmSet$botName(((UserRealmProxyInterface) newObject).realmGet$botName());
        ((UserRealmProxyInterface) realmObject).realmSet$isDeactivate(((UserRealmProxyInterface) newObject).realmGet$isDeactivate());
        // Returns the proxy copyOrUpdate bound to the existing row, now holding newObject's
        // values.
        return realmObject;
    }

    // Satisfies RealmObjectProxy. The link setters and copyOrUpdate reach another object's Realm
    // and row through this method.
    @Override
    public ProxyState b() {
        return proxyState;
    }

    // Holds the column position of each of the 21 fields for one class_AppAccount table. The
    // values are set once in the constructor and never change, so a ColumnInfo made for one table
    // must not be used with another.
    static final class AppAccountColumnInfo extends ColumnInfo {
        /**
         * One final position per field. The realmGet$/realmSet$ methods and validateTable read
         * these fields directly to address columns.
         */
        public final long idIndex;
        public final long nameIndex;
        public final long iconIndex;
        public final long typeIndex;
        public final long loginIndex;
        public final long statusSentenceIndex;
        public final long onlineStatusIndex;
        public final long locationIndex;
        public final long createdAtIndex;
        public final long lastActivityAtIndex;
        public final long userSecretIndex;
        public final long commRoleIndex;
        public final long birthdayIndex;
        public final long phoneNumberIndex;
        public final long avatarIndex;
        public final long appIdIndex;
        public final long userIdIndex;
        public final long followerStatusIndex;
        public final long friendStatusIndex;
        public final long botNameIndex;
        public final long isDeactivateIndex;

        /**
         * Each position comes from a(path, table, "AppAccount", field) in FIELD_NAMES order. The
         * same value is stored in its field and under the field name in indicesMap.
         */
        AppAccountColumnInfo(String path, Table table) {
            // Sized for the 21 entries it will receive, one for each field resolved below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(21);
            this.idIndex = a(path, table, "AppAccount", "id");
            indicesMap.put("id", this.idIndex);

            this.nameIndex = a(path, table, "AppAccount", "name");
            indicesMap.put("name", this.nameIndex);

            this.iconIndex = a(path, table, "AppAccount", "icon");
            indicesMap.put("icon", this.iconIndex);

            this.typeIndex = a(path, table, "AppAccount", "type");
            indicesMap.put("type", this.typeIndex);

            this.loginIndex = a(path, table, "AppAccount", "login");
            indicesMap.put("login", this.loginIndex);

            this.statusSentenceIndex = a(path, table, "AppAccount", "statusSentence");
            indicesMap.put("statusSentence", this.statusSentenceIndex);

            this.onlineStatusIndex = a(path, table, "AppAccount", "onlineStatus");
            indicesMap.put("onlineStatus", this.onlineStatusIndex);

            this.locationIndex = a(path, table, "AppAccount", "location");
            indicesMap.put("location", this.locationIndex);

            this.createdAtIndex = a(path, table, "AppAccount", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);

            this.lastActivityAtIndex = a(path, table, "AppAccount", "lastActivityAt");
            indicesMap.put("lastActivityAt", this.lastActivityAtIndex);

            this.userSecretIndex = a(path, table, "AppAccount", "userSecret");
            indicesMap.put("userSecret", this.userSecretIndex);

            this.commRoleIndex = a(path, table, "AppAccount", "commRole");
            indicesMap.put("commRole", this.commRoleIndex);

            this.birthdayIndex = a(path, table, "AppAccount", "birthday");
            indicesMap.put("birthday", this.birthdayIndex);

            this.phoneNumberIndex = a(path, table, "AppAccount", "phoneNumber");
            indicesMap.put("phoneNumber", this.phoneNumberIndex);

            this.avatarIndex = a(path, table, "AppAccount", "avatar");
            indicesMap.put("avatar", this.avatarIndex);

            this.appIdIndex = a(path, table, "AppAccount", "appId");
            indicesMap.put("appId", this.appIdIndex);

            this.userIdIndex = a(path, table, "AppAccount", "userId");
            indicesMap.put("userId", this.userIdIndex);

            this.followerStatusIndex = a(path, table, "AppAccount", "followerStatus");
            indicesMap.put("followerStatus", this.followerStatusIndex);

            this.friendStatusIndex = a(path, table, "AppAccount", "friendStatus");
            indicesMap.put("friendStatus", this.friendStatusIndex);

            this.botNameIndex = a(path, table, "AppAccount", "botName");
            indicesMap.put("botName", this.botNameIndex);

            this.isDeactivateIndex = a(path, table, "AppAccount", "isDeactivate");
            indicesMap.put("isDeactivate", this.isDeactivateIndex);

            // The name-to-position map is passed to a(...) only after all 21 entries are in, so
            // that call receives the complete set.
            a(indicesMap);
        }
    }
}
