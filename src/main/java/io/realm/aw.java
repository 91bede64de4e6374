/*
 * Backs NotificationModel with a stored row. Each aw instance reads and writes its 17 fields
 * through ProxyState, using column indices held in an a_2, and keeps the multilikes list after its
 * first read. a(e_2) creates the class_NotificationModel table, and b(e_2) checks an existing one
 * column by column and returns the a_2 that proxies are built with. a(Realm, ...) copies a plain
 * object in, either overwriting the row matched by id or falling back to b(Realm, ...) to add one.
 * a(NotificationModel, int, int, Map) builds detached copies down to a depth limit, and each
 * direction passes one cache map through nested calls.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.LightNotification;
import net.renvolia.android.models.NotificationModel;

/**
 * Each instance stands for one row, and equals and hashCode judge identity by the proxy state's
 * h() string, table name and row index rather than by field values; the copy methods cast both
 * source and target to the ax interface to reach the realmGet$ and realmSet$ accessors.
 */
public class aw extends NotificationModel
    implements RealmObjectProxy, ax {

    /**
     * Resolves the column index of every NotificationModel field once, by calling the inherited
     * a(path, table, "NotificationModel", name) for each name in schema order, and keeps each
     * result both in a final field that the accessors read directly and in a name-to-index map
     * handed to the base class.
     */
    static final class a_2 extends ColumnInfo {
        public final long idIndex;
        public final long secondIdIndex;
        public final long createdAtIndex;
        public final long notifTextIndex;
        public final long notifTypeIndex;
        public final long isViewedIndex;
        public final long isReadIndex;
        public final long userNameIndex;
        public final long userIdIndex;
        public final long userAvatarIndex;
        public final long appAccountIdIndex;
        public final long notifDtoIdIndex;
        public final long notificationOwnerAppAccountIdIndex;
        public final long multilikesIndex;
        public final long commIdIndex;
        public final long commTitleIndex;
        public final long notificationActionHandledIndex;

        a_2(String path, Table table) {
            // Capacity 17 is sized for the 17 entries: HashMap rounds it up to 32 buckets with a
            // resize threshold of 24 at the default 0.75 load factor, so filling the map never
            // triggers a rehash.
            Map<String, Long> hashMap = new HashMap<String, Long>(17);
            // Names are looked up in the same order as FIELD_NAMES and as the columns are added in
            // a(e_2), so the three lists line up field for field.
            idIndex = a(path, table, "NotificationModel", "id");
            hashMap.put("id", idIndex);
            secondIdIndex = a(path, table, "NotificationModel", "secondId");
            hashMap.put("secondId", secondIdIndex);
            createdAtIndex = a(path, table, "NotificationModel", "createdAt");
            hashMap.put("createdAt", createdAtIndex);
            notifTextIndex = a(path, table, "NotificationModel", "notifText");
            hashMap.put("notifText", notifTextIndex);
            notifTypeIndex = a(path, table, "NotificationModel", "notifType");
            hashMap.put("notifType", notifTypeIndex);
            isViewedIndex = a(path, table, "NotificationModel", "isViewed");
            hashMap.put("isViewed", isViewedIndex);
            isReadIndex = a(path, table, "NotificationModel", "isRead");
            hashMap.put("isRead", isReadIndex);
            userNameIndex = a(path, table, "NotificationModel", "userName");
            hashMap.put("userName", userNameIndex);
            userIdIndex = a(path, table, "NotificationModel", "userId");
            hashMap.put("userId", userIdIndex);
            userAvatarIndex = a(path, table, "NotificationModel", "userAvatar");
            hashMap.put("userAvatar", userAvatarIndex);
            appAccountIdIndex = a(path, table, "NotificationModel", "appAccountId");
            hashMap.put("appAccountId", appAccountIdIndex);
            notifDtoIdIndex = a(path, table, "NotificationModel", "notifDtoId");
            hashMap.put("notifDtoId", notifDtoIdIndex);
            notificationOwnerAppAccountIdIndex = a(path, table, "NotificationModel", "notificationOwnerAppAccountId");
            hashMap.put("notificationOwnerAppAccountId", notificationOwnerAppAccountIdIndex);
            multilikesIndex = a(path, table, "NotificationModel", "multilikes");
            hashMap.put("multilikes", multilikesIndex);
            commIdIndex = a(path, table, "NotificationModel", "commId");
            hashMap.put("commId", commIdIndex);
            commTitleIndex = a(path, table, "NotificationModel", "commTitle");
            hashMap.put("commTitle", commTitleIndex);
            notificationActionHandledIndex = a(path, table, "NotificationModel", "notificationActionHandled");
            hashMap.put("notificationActionHandled", notificationActionHandledIndex);

            // Runs last so the map passed to the inherited a already holds all 17 entries; this
            // constructor keeps no reference to the map after the call.
            a(hashMap);
        }
    }

    /**
     * The 17 field names in column order; the static block wraps them as unmodifiable, so any add
     * or remove on this list throws UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("secondId");
        fieldNames.add("createdAt");
        fieldNames.add("notifText");
        fieldNames.add("notifType");
        fieldNames.add("isViewed");
        fieldNames.add("isRead");
        fieldNames.add("userName");
        fieldNames.add("userId");
        fieldNames.add("userAvatar");
        fieldNames.add("appAccountId");
        fieldNames.add("notifDtoId");
        fieldNames.add("notificationOwnerAppAccountId");
        fieldNames.add("multilikes");
        fieldNames.add("commId");
        fieldNames.add("commTitle");
        fieldNames.add("notificationActionHandled");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Cast once in the constructor and read by every accessor for its column index.
     */
    private final aw.a_2 columnInfo;
    /**
     * Holds this proxy's realm and row; a(Realm, ...) supplies both through b().a(...) after
     * construction, and every accessor starts from it.
     */
    private final ProxyState proxyState;
    /**
     * Null until the first realmGet$multilikes, then returned on every later call, so all callers
     * of the getter share one RealmList.
     */
    private RealmList<LightNotification> multilikesList;

    /**
     * Takes the base ColumnInfo type and casts it, so passing any ColumnInfo that is not an a_2
     * throws ClassCastException here; the ProxyState is created with NotificationModel.class and
     * this proxy but no row yet.
     */
    aw(ColumnInfo columnInfo) {
        this.columnInfo = (aw.a_2) columnInfo;
        this.proxyState = new ProxyState(NotificationModel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // Every accessor calls g() on proxyState.a() before touching a column, so whatever g does
        // runs before any read or write of the row.
        proxyState.a().g();
        // When b reports true for the column the getter answers null without calling f; otherwise
        // f's value is boxed into a Long, which is how a nullable INTEGER column maps onto the
        // Long field.
        return (proxyState.b().b(columnInfo.idIndex)) ? null : (Long) proxyState.b().f(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Long value) {
        proxyState.a().g();
        // The null branch must come first: the (long) cast below unboxes the Long and would throw
        // NullPointerException on null, so null goes to c on the column instead.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
        } else {
            proxyState.b().a(columnInfo.idIndex, (long) value);
        }
    }

    @Override
    public String realmGet$secondId() {
        proxyState.a().g();
        // String columns are read with k and returned unchanged, with no separate b test, unlike
        // the Long and Boolean getters.
        return proxyState.b().k(columnInfo.secondIdIndex);
    }

    @Override
    public void realmSet$secondId(String value) {
        proxyState.a().g();
        // Strings need no unboxing, yet null is still routed to c rather than passed to a, keeping
        // the same split as the numeric setters.
        if (value == null) {
            proxyState.b().c(columnInfo.secondIdIndex);
        } else {
            proxyState.b().a(columnInfo.secondIdIndex, value);
        }
    }

    @Override
    public String realmGet$createdAt() {
        proxyState.a().g();
        // createdAt is a STRING column in both a(e_2) and b(e_2), so no date parsing happens here;
        // the text comes back exactly as stored.
        return proxyState.b().k(columnInfo.createdAtIndex);
    }

    @Override
    public void realmSet$createdAt(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.createdAtIndex);
        } else {
            proxyState.b().a(columnInfo.createdAtIndex, value);
        }
    }

    @Override
    public String realmGet$notifText() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.notifTextIndex);
    }

    @Override
    public void realmSet$notifText(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notifTextIndex);
        } else {
            proxyState.b().a(columnInfo.notifTextIndex, value);
        }
    }

    @Override
    public String realmGet$notifType() {
        proxyState.a().g();
        // notifType is plain text as well; this accessor maps none of its values to anything.
        return proxyState.b().k(columnInfo.notifTypeIndex);
    }

    @Override
    public void realmSet$notifType(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notifTypeIndex);
        } else {
            proxyState.b().a(columnInfo.notifTypeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isViewed() {
        // Boolean columns follow the Long pattern but read with g instead of f; a column for which
        // b reports true gives null, so a caller that unboxes the result without a check gets
        // NullPointerException.
        proxyState.a().g();
        return (proxyState.b().b(columnInfo.isViewedIndex)) ? null : (Boolean) proxyState.b().g(columnInfo.isViewedIndex);
    }

    @Override
    public void realmSet$isViewed(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isViewedIndex);
        } else {
            // The (boolean) unboxing is reached only for non-null values, which the branch above
            // guarantees.
            proxyState.b().a(columnInfo.isViewedIndex, (boolean) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isRead() {
        proxyState.a().g();
        // null and false come back as different values here, since the null case never reaches g.
        return (proxyState.b().b(columnInfo.isReadIndex)) ? null : (Boolean) proxyState.b().g(columnInfo.isReadIndex);
    }

    @Override
    public void realmSet$isRead(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isReadIndex);
        } else {
            proxyState.b().a(columnInfo.isReadIndex, (boolean) value);
        }
    }

    @Override
    public String realmGet$userName() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.userNameIndex);
    }

    @Override
    public void realmSet$userName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userNameIndex);
        } else {
            proxyState.b().a(columnInfo.userNameIndex, value);
        }
    }

    @Override
    public String realmGet$userId() {
        proxyState.a().g();
        // userId is kept as text even though id, notifDtoId and commId are Long columns; b(e_2)
        // requires STRING for it.
        return proxyState.b().k(columnInfo.userIdIndex);
    }

    @Override
    public void realmSet$userId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userIdIndex);
        } else {
            proxyState.b().a(columnInfo.userIdIndex, value);
        }
    }

    @Override
    public String realmGet$userAvatar() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.userAvatarIndex);
    }

    @Override
    public void realmSet$userAvatar(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.userAvatarIndex);
        } else {
            proxyState.b().a(columnInfo.userAvatarIndex, value);
        }
    }

    @Override
    public String realmGet$appAccountId() {
        proxyState.a().g();
        // appAccountId and notificationOwnerAppAccountId are separate STRING columns, and nothing
        // in this class ties one to the other.
        return proxyState.b().k(columnInfo.appAccountIdIndex);
    }

    @Override
    public void realmSet$appAccountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.appAccountIdIndex);
        } else {
            proxyState.b().a(columnInfo.appAccountIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$notifDtoId() {
        proxyState.a().g();
        // notifDtoId reads like id: a Long from f, or null when b reports true for its column.
        return (proxyState.b().b(columnInfo.notifDtoIdIndex)) ? null : (Long) proxyState.b().f(columnInfo.notifDtoIdIndex);
    }

    @Override
    public void realmSet$notifDtoId(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notifDtoIdIndex);
        } else {
            proxyState.b().a(columnInfo.notifDtoIdIndex, (long) value);
        }
    }

    @Override
    public String realmGet$notificationOwnerAppAccountId() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.notificationOwnerAppAccountIdIndex);
    }

    @Override
    public void realmSet$notificationOwnerAppAccountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notificationOwnerAppAccountIdIndex);
        } else {
            proxyState.b().a(columnInfo.notificationOwnerAppAccountIdIndex, value);
        }
    }

    @Override
    public RealmList<LightNotification> realmGet$multilikes() {
        proxyState.a().g();
        // use the cached value if available
        if (multilikesList != null) {
            return multilikesList;
        } else {
            // The first read fetches the link view with n on the multilikes column and wraps it in
            // a RealmList bound to LightNotification and proxyState.a(); the wrapper is stored, so
            // later reads skip n entirely.
            LinkView linkView = proxyState.b().n(columnInfo.multilikesIndex);
            multilikesList = new RealmList<LightNotification>(LightNotification.class, linkView, proxyState.a());
            return multilikesList;
        }
    }

    @Override
    public void realmSet$multilikes(RealmList<LightNotification> value) {
        proxyState.a().g();
        // Unlike the getter, the setter fetches the link view afresh with n and leaves the cached
        // multilikesList as it is.
        LinkView linkView = proxyState.b().n(columnInfo.multilikesIndex);
        // linkView.a() runs before the null check, so a null argument still passes through it
        // before the method returns without adding anything.
        linkView.a();
        if (value == null) {
            return;
        }
        // Elements are checked and added one at a time, so an exception part way through leaves
        // the elements before it already passed to linkView.b.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // RealmObject.isValid must hold for each element; otherwise IllegalArgumentException
            // is thrown.
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The element's proxy state a() must be the very same object as this proxy's, compared
            // by reference and not by equals.
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The value given to linkView.b comes from the element's own proxy state through
            // b().b().c(), the same b().c() chain that hashCode and equals read as the row index.
            linkView.b(((RealmObjectProxy)linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$commId() {
        proxyState.a().g();
        // commId, like id and notifDtoId, maps a nullable INTEGER column onto Long through the b
        // test and f.
        return (proxyState.b().b(columnInfo.commIdIndex)) ? null : (Long) proxyState.b().f(columnInfo.commIdIndex);
    }

    @Override
    public void realmSet$commId(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commIdIndex);
        } else {
            proxyState.b().a(columnInfo.commIdIndex, (long) value);
        }
    }

    @Override
    public String realmGet$commTitle() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.commTitleIndex);
    }

    @Override
    public void realmSet$commTitle(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commTitleIndex);
        } else {
            proxyState.b().a(columnInfo.commTitleIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$notificationActionHandled() {
        proxyState.a().g();
        // The last scalar column in a_2 order; it is read and written exactly like isViewed.
        return (proxyState.b().b(columnInfo.notificationActionHandledIndex)) ? null : (Boolean) proxyState.b().g(columnInfo.notificationActionHandledIndex);
    }

    @Override
    public void realmSet$notificationActionHandled(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.notificationActionHandledIndex);
        } else {
            proxyState.b().a(columnInfo.notificationActionHandledIndex, (boolean) value);
        }
    }

    /**
     * Creates the NotificationModel table when transaction.a reports it absent, adding the 17
     * columns in the order a_2 resolves them. When the table is present, transaction.b's table is
     * returned with no column added or checked, and checking is left to b(e_2).
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_NotificationModel")) {
            Table table = transaction.b("class_NotificationModel");
            // The types fixed here are the ones b(e_2) later demands: INTEGER for id, notifDtoId
            // and commId, BOOLEAN for isViewed, isRead and notificationActionHandled, and STRING
            // for the other scalars.
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "secondId", true);
            table.a(RealmFieldType.STRING, "createdAt", true);
            table.a(RealmFieldType.STRING, "notifText", true);
            table.a(RealmFieldType.STRING, "notifType", true);
            table.a(RealmFieldType.BOOLEAN, "isViewed", true);
            table.a(RealmFieldType.BOOLEAN, "isRead", true);
            table.a(RealmFieldType.STRING, "userName", true);
            table.a(RealmFieldType.STRING, "userId", true);
            table.a(RealmFieldType.STRING, "userAvatar", true);
            table.a(RealmFieldType.STRING, "appAccountId", true);
            table.a(RealmFieldType.INTEGER, "notifDtoId", true);
            table.a(RealmFieldType.STRING, "notificationOwnerAppAccountId", true);
            // The LIST column needs the LightNotification table as its target, so
            // ai.a(transaction) is called first whenever transaction.a reports that table absent.
            if (!transaction.a("class_LightNotification")) {
                ai.a(transaction);
            }
            table.a(RealmFieldType.LIST, "multilikes", transaction.b("class_LightNotification"));
            table.a(RealmFieldType.INTEGER, "commId", true);
            table.a(RealmFieldType.STRING, "commTitle", true);
            table.a(RealmFieldType.BOOLEAN, "notificationActionHandled", true);
            // Both calls target id and run after every column exists. b(e_2) later requires
            // table.f() to equal id's column and table.n to report true for it, so a table lacking
            // either fails validation.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_NotificationModel");
    }

    /**
     * Checks the existing table against the 17 expected fields in a fixed order and throws
     * RealmMigrationNeededException, with transaction.f() as its first argument, at the first
     * mismatch. Nothing in the table is changed, and the a_2 is returned only when every check
     * passes.
     */
    public static aw.a_2 b(e_2 transaction) {
        if (!transaction.a("class_NotificationModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'NotificationModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_NotificationModel");
        final long columnCount = table.c();
        // The count must be exactly 17: a file with 18 columns fails here with "expected 17 but
        // was 18". The 17 names below are distinct, so a table that passes the count but renames
        // one column fails at that column's containsKey test instead.
        if (columnCount != 17) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 17 but was " + columnCount);
        }
        // Maps each column name from table.c(i) to its type from table.d(i), so the per-field
        // checks below look fields up by name and do not depend on column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // Built after the count check and before the per-field checks, because the nullability
        // tests below use its resolved indices.
        aw.a_2 columnInfo = new aw.a_2(transaction.f(), table);

        // Every scalar field gets the same three tests in turn: present by name, of the expected
        // RealmFieldType, and table.b true for its index. id must also be the column that
        // table.f() returns and must pass table.n.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The primary key test compares positions: table.f() must equal the position table.a gives
        // for id.
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // secondId starts the run of STRING fields; each is judged by the same three tests, and
        // only the message text differs.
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
        if (!columnTypes.containsKey("notifText")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'notifText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notifText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'notifText' in existing Realm file.");
        }
        if (!table.b(columnInfo.notifTextIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'notifText' is required. Either set @Required to field 'notifText' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("notifType")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'notifType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notifType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'notifType' in existing Realm file.");
        }
        if (!table.b(columnInfo.notifTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'notifType' is required. Either set @Required to field 'notifType' or migrate using RealmObjectSchema.setNullable().");
        }
        // Boolean fields use the same three tests; the failure text for the table.b test differs
        // from the String fields, but the condition is identical.
        if (!columnTypes.containsKey("isViewed")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isViewed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isViewed") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isViewed' in existing Realm file.");
        }
        if (!table.b(columnInfo.isViewedIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isViewed' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isViewed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isRead")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isRead' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isRead") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isRead' in existing Realm file.");
        }
        if (!table.b(columnInfo.isReadIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isRead' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isRead' or migrate using RealmObjectSchema.setNullable().");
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
        // notifDtoId is checked as INTEGER, matching its Long accessors.
        if (!columnTypes.containsKey("notifDtoId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'notifDtoId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notifDtoId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'notifDtoId' in existing Realm file.");
        }
        if (!table.b(columnInfo.notifDtoIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'notifDtoId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'notifDtoId' or migrate using RealmObjectSchema.setNullable().");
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
        // multilikes gets different tests from the scalars. There is no table.b check, but the
        // column must be LIST, the LightNotification table must exist, and the column's target
        // from table.h must match that table through a(linkedTable).
        if (!columnTypes.containsKey("multilikes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'multilikes'");
        }
        if (columnTypes.get("multilikes") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'LightNotification' for field 'multilikes'");
        }
        if (!transaction.a("class_LightNotification")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_LightNotification' for field 'multilikes'");
        }
        Table linkedTable = transaction.b("class_LightNotification");
        // On a mismatch the message is built from the l() names of the column's target and of the
        // LightNotification table.
        if (!table.h(columnInfo.multilikesIndex).a(linkedTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'multilikes': '" + table.h(columnInfo.multilikesIndex).l() + "' expected - was '" + linkedTable.l() + "'");
        }
        // The three scalar fields after the list are checked exactly like those before it; only
        // their place in the schema differs.
        if (!columnTypes.containsKey("commId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'commId' in existing Realm file.");
        }
        if (!table.b(columnInfo.commIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'commId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'commId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commTitle")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'commTitle' in existing Realm file.");
        }
        if (!table.b(columnInfo.commTitleIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'commTitle' is required. Either set @Required to field 'commTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("notificationActionHandled")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'notificationActionHandled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notificationActionHandled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'notificationActionHandled' in existing Realm file.");
        }
        if (!table.b(columnInfo.notificationActionHandledIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'notificationActionHandled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'notificationActionHandled' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all 17 fields pass, so an a_2 returned from here has been matched
        // against every column it names.
        return columnInfo;
    }

    /**
     * The table name used for every lookup and creation in this class.
     */
    public static String a() {
        return "class_NotificationModel";
    }

    /**
     * Brings object into realm in stages. A proxy whose realm has a different c is refused, and
     * one whose realm has the same h() as realm is returned unchanged. A source already in cache
     * yields its cached proxy. Otherwise, when update is set, the row is looked up by id and
     * overwritten through a(Realm, NotificationModel, NotificationModel, Map), and when update is
     * off or no row matches, b(Realm, ...) adds one.
     */
    public static NotificationModel a(Realm realm, NotificationModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Both realm checks apply only to proxies whose b().a() is non-null; a plain
        // NotificationModel goes straight to the cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NotificationModel) cachedRealmObject;
        } else {
            NotificationModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.c(NotificationModel.class);
                long pkColumnIndex = table.f();
                long rowIndex;
                Number value = ((ax) object).realmGet$id();
                // A null id is searched through table.p and a non-null one through table.c with
                // its long value.
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.c(pkColumnIndex, value.longValue());
                }
                // -1 means no row holds this primary key
                if (rowIndex == -1L) {
                    // With no matching row the object falls through to b(Realm, ...) with the
                    // original update flag, so its linked items are passed on with update still
                    // true. Example: update true and id 42 absent gives rowIndex -1, and b then
                    // creates the row for 42.
                    canUpdate = false;
                } else {
                    // The new proxy takes its column info from realm.f.a, then receives realm and
                    // table.i(rowIndex) through its proxy state's a methods.
                    realmObject = new aw(realm.f.a(NotificationModel.class));
                    ((RealmObjectProxy) realmObject).b().a(realm);
                    ((RealmObjectProxy) realmObject).b().a(table.i(rowIndex));
                    // Registered before any field is copied, so any later lookup of the same
                    // source during this copy returns this proxy instead of making a second one.
                    cache.put(object, (RealmObjectProxy) realmObject);
                }
            }
            // Example: update true and id 42 present gives a row index, canUpdate stays true, and
            // that row's fields are overwritten from object.
            return (canUpdate) ? a(realm, realmObject, object, cache) : b(realm, object, update, cache);
        }
    }

    /**
     * Adds a new row for newObject unless cache already maps it. realm.a is given the source's id,
     * the result is cached at once, and then every field is copied in schema order, id included.
     */
    public static NotificationModel b(Realm realm, NotificationModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NotificationModel) cachedRealmObject;
        } else {
            NotificationModel realmObject = realm.a(NotificationModel.class, ((ax) newObject).realmGet$id());
            // Cached before the fields are set, so any later lookup of newObject during this copy
            // finds the new proxy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ax) realmObject).realmSet$id(((ax) newObject).realmGet$id());
            ((ax) realmObject).realmSet$secondId(((ax) newObject).realmGet$secondId());
            ((ax) realmObject).realmSet$createdAt(((ax) newObject).realmGet$createdAt());
            ((ax) realmObject).realmSet$notifText(((ax) newObject).realmGet$notifText());
            ((ax) realmObject).realmSet$notifType(((ax) newObject).realmGet$notifType());
            ((ax) realmObject).realmSet$isViewed(((ax) newObject).realmGet$isViewed());
            ((ax) realmObject).realmSet$isRead(((ax) newObject).realmGet$isRead());
            ((ax) realmObject).realmSet$userName(((ax) newObject).realmGet$userName());
            ((ax) realmObject).realmSet$userId(((ax) newObject).realmGet$userId());
            ((ax) realmObject).realmSet$userAvatar(((ax) newObject).realmGet$userAvatar());
            ((ax) realmObject).realmSet$appAccountId(((ax) newObject).realmGet$appAccountId());
            ((ax) realmObject).realmSet$notifDtoId(((ax) newObject).realmGet$notifDtoId());
            ((ax) realmObject).realmSet$notificationOwnerAppAccountId(((ax) newObject).realmGet$notificationOwnerAppAccountId());
            // A null source list leaves the new object's multilikes untouched. Otherwise each item
            // is appended in order, reusing a cached proxy when the item was already copied and
            // passing the rest to ai.a with the caller's update flag.
            RealmList<LightNotification> multilikesList = ((ax) newObject).realmGet$multilikes();
            if (multilikesList != null) {
                RealmList<LightNotification> multilikesRealmList = ((ax) realmObject).realmGet$multilikes();
                for (int i = 0; i < multilikesList.size(); i++) {
                    LightNotification multilikesItem = multilikesList.b(i);
                    LightNotification cachemultilikes = (LightNotification) cache.get(multilikesItem);
                    if (cachemultilikes != null) {
                        multilikesRealmList.a(cachemultilikes);
                    } else {
                        multilikesRealmList.a(ai.a(realm, multilikesList.b(i), update, cache));
                    }
                }
            }
            ((ax) realmObject).realmSet$commId(((ax) newObject).realmGet$commId());
            ((ax) realmObject).realmSet$commTitle(((ax) newObject).realmGet$commTitle());
            ((ax) realmObject).realmSet$notificationActionHandled(((ax) newObject).realmGet$notificationActionHandled());
            return realmObject;
        }
    }

    /**
     * Builds a detached NotificationModel from realmObject, following multilikes only as far as
     * maxDepth. It returns null when currentDepth already exceeds maxDepth or realmObject is null,
     * and cache maps each source to its copy and the depth at which it was filled.
     */
    public static NotificationModel a(NotificationModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        NotificationModel standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // A copy filled at this depth or a shallower one already holds at least as much,
                // so it is returned without changes.
                return (NotificationModel) cachedObject.b;
            } else {
                // Reached when the object was first filled at a deeper level, where its list may
                // have been cut off; the same copy is refilled below and its recorded depth
                // lowered. Example with maxDepth 2: met first at depth 2, it gets multilikes null;
                // met again at depth 1, it is refilled with items copied at depth 2.
                standaloneObject = (NotificationModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // The new copy is cached with the current depth before its fields are filled, so any
            // later lookup of realmObject in this walk finds it.
            standaloneObject = new NotificationModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ax) standaloneObject).realmSet$id(((ax) realmObject).realmGet$id());
        ((ax) standaloneObject).realmSet$secondId(((ax) realmObject).realmGet$secondId());
        ((ax) standaloneObject).realmSet$createdAt(((ax) realmObject).realmGet$createdAt());
        ((ax) standaloneObject).realmSet$notifText(((ax) realmObject).realmGet$notifText());
        ((ax) standaloneObject).realmSet$notifType(((ax) realmObject).realmGet$notifType());
        ((ax) standaloneObject).realmSet$isViewed(((ax) realmObject).realmGet$isViewed());
        ((ax) standaloneObject).realmSet$isRead(((ax) realmObject).realmGet$isRead());
        ((ax) standaloneObject).realmSet$userName(((ax) realmObject).realmGet$userName());
        ((ax) standaloneObject).realmSet$userId(((ax) realmObject).realmGet$userId());
        ((ax) standaloneObject).realmSet$userAvatar(((ax) realmObject).realmGet$userAvatar());
        ((ax) standaloneObject).realmSet$appAccountId(((ax) realmObject).realmGet$appAccountId());
        ((ax) standaloneObject).realmSet$notifDtoId(((ax) realmObject).realmGet$notifDtoId());
        ((ax) standaloneObject).realmSet$notificationOwnerAppAccountId(((ax) realmObject).realmGet$notificationOwnerAppAccountId());

        // Deep copy of multilikes
        if (currentDepth == maxDepth) {
            ((ax) standaloneObject).realmSet$multilikes(null);
        } else {
            // Below the limit the list is copied into a new unmanaged RealmList that is attached
            // before it is filled, and items are appended in source order.
            final RealmList<LightNotification> managedmultilikesList = ((ax) realmObject).realmGet$multilikes();
            final RealmList<LightNotification> standalonemultilikesList = new RealmList<LightNotification>();
            ((ax) standaloneObject).realmSet$multilikes(standalonemultilikesList);
            // Items are copied one level deeper. Example: currentDepth 0 and maxDepth 1 copy each
            // item at depth 1, which equals maxDepth.
            int nextDepth = currentDepth + 1;
            // The size is read once before the loop, and each item goes through ai.a with the
            // shared cache.
            int size = managedmultilikesList.size();
            for (int i = 0; i < size; i++) {
                LightNotification item = ai.a(managedmultilikesList.b(i), nextDepth, maxDepth, cache);
                standalonemultilikesList.a(item);
            }
        }
        ((ax) standaloneObject).realmSet$commId(((ax) realmObject).realmGet$commId());
        ((ax) standaloneObject).realmSet$commTitle(((ax) realmObject).realmGet$commTitle());
        ((ax) standaloneObject).realmSet$notificationActionHandled(((ax) realmObject).realmGet$notificationActionHandled());
        return standaloneObject;
    }

    /**
     * Overwrites an existing row from newObject. Every field except id is copied, since the row
     * was found by that id, and multilikes is cleared and refilled, with list items passed to ai.a
     * with update forced to true.
     */
    static NotificationModel a(Realm realm, NotificationModel realmObject, NotificationModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ax) realmObject).realmSet$secondId(((ax) newObject).realmGet$secondId());
        ((ax) realmObject).realmSet$createdAt(((ax) newObject).realmGet$createdAt());
        ((ax) realmObject).realmSet$notifText(((ax) newObject).realmGet$notifText());
        ((ax) realmObject).realmSet$notifType(((ax) newObject).realmGet$notifType());
        ((ax) realmObject).realmSet$isViewed(((ax) newObject).realmGet$isViewed());
        ((ax) realmObject).realmSet$isRead(((ax) newObject).realmGet$isRead());
        ((ax) realmObject).realmSet$userName(((ax) newObject).realmGet$userName());
        ((ax) realmObject).realmSet$userId(((ax) newObject).realmGet$userId());
        ((ax) realmObject).realmSet$userAvatar(((ax) newObject).realmGet$userAvatar());
        ((ax) realmObject).realmSet$appAccountId(((ax) newObject).realmGet$appAccountId());
        ((ax) realmObject).realmSet$notifDtoId(((ax) newObject).realmGet$notifDtoId());
        ((ax) realmObject).realmSet$notificationOwnerAppAccountId(((ax) newObject).realmGet$notificationOwnerAppAccountId());
        RealmList<LightNotification> multilikesList = ((ax) newObject).realmGet$multilikes();
        RealmList<LightNotification> multilikesRealmList = ((ax) realmObject).realmGet$multilikes();
        // Clearing comes before the null test, so a null source list empties the stored list:
        // three stored items and a null source leave zero.
        multilikesRealmList.clear();
        if (multilikesList != null) {
            for (int i = 0; i < multilikesList.size(); i++) {
                LightNotification multilikesItem = multilikesList.b(i);
                LightNotification cachemultilikes = (LightNotification) cache.get(multilikesItem);
                if (cachemultilikes != null) {
                    multilikesRealmList.a(cachemultilikes);
                } else {
                    // update is hard-coded true here, unlike in b(Realm, ...), which forwards the
                    // caller's flag.
                    multilikesRealmList.a(ai.a(realm, multilikesList.b(i), true, cache));
                }
            }
        }
        ((ax) realmObject).realmSet$commId(((ax) newObject).realmGet$commId());
        ((ax) realmObject).realmSet$commTitle(((ax) newObject).realmGet$commTitle());
        ((ax) realmObject).realmSet$notificationActionHandled(((ax) newObject).realmGet$notificationActionHandled());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object for which RealmObject.isValid is false prints "Invalid object" without reading
        // any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field prints as {name:value}, joined by commas inside "NotificationModel = [" and
        // "]", and a null value prints as null; each getter runs twice per field, once for the
        // test and once for the text.
        StringBuilder stringBuilder = new StringBuilder("NotificationModel = [");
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
        stringBuilder.append("{notifText:");
        stringBuilder.append(realmGet$notifText() != null ? realmGet$notifText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notifType:");
        stringBuilder.append(realmGet$notifType() != null ? realmGet$notifType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isViewed:");
        stringBuilder.append(realmGet$isViewed() != null ? realmGet$isViewed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRead:");
        stringBuilder.append(realmGet$isRead() != null ? realmGet$isRead() : "null");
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
        stringBuilder.append("{notifDtoId:");
        stringBuilder.append(realmGet$notifDtoId() != null ? realmGet$notifDtoId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationOwnerAppAccountId:");
        stringBuilder.append(realmGet$notificationOwnerAppAccountId() != null ? realmGet$notificationOwnerAppAccountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{multilikes:");
        // The list prints only its size, for example RealmList<LightNotification>[3] for three
        // items, and this getter call builds and caches multilikesList if it is the first read.
        stringBuilder.append("RealmList<LightNotification>[").append(realmGet$multilikes().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commId:");
        stringBuilder.append(realmGet$commId() != null ? realmGet$commId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commTitle:");
        stringBuilder.append(realmGet$commTitle() != null ? realmGet$commTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationActionHandled:");
        stringBuilder.append(realmGet$notificationActionHandled() != null ? realmGet$notificationActionHandled() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other code reads a proxy's realm and row through this accessor, as in the realm comparison
     * in a(Realm, ...) and the element checks in realmSet$multilikes.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Built from the same three values that equals compares, so equal proxies share a hash: the
     * h() string of proxyState.a(), the table's l() name, and the row index from c().
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XOR of its high and low halves. Example: both
        // strings null and row 5 give 17, then 527, then 16337, then 31 * 16337 + 5 = 506452.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Only another aw can be equal: getClass must match exactly, so a plain NotificationModel
        // with the same field values never equals a proxy.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        aw anotherNotificationModel = (aw)o;

        String path = proxyState.a().h();
        String anotherPath = anotherNotificationModel.proxyState.a().h();
        // Two null h() strings count as equal, while one null and one non-null count as different.
        if (path != null ? !path.equals(anotherPath) : anotherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String anotherTableName = anotherNotificationModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(anotherTableName) : anotherTableName != null) return false;

        // The same store and table with a different row index means different objects, even when
        // every field matches.
        if (proxyState.b().c() != anotherNotificationModel.proxyState.b().c()) return false;

        return true;
    }

}
