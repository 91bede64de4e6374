/*
 * Maps CommunityEventModel onto a database table: each instance holds a ProxyState and a
 * column-index holder (a_2), and its realmGet$/realmSet$ overrides read and write the thirteen
 * columns of one row instead of plain fields. Static helpers cover the table's lifecycle: a(e_2)
 * creates class_CommunityEventModel when it is absent, b(e_2) checks an existing table column by
 * column and returns the a_2 holder that the constructor needs. a(Realm, …) and b(Realm, …) copy
 * an object into a Realm through a shared identity map, and a(object, depth, maxDepth, cache)
 * copies a managed object back out down to a depth limit. equals and hashCode use the realm name,
 * table name and row index, not the field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.b_2;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.CommunityEventModel;
import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.restservices.models.Location;

public class m extends CommunityEventModel implements RealmObjectProxy, n {
    /**
     * Field names in the same order as the columns that a(e_2) adds; the list is wrapped
     * unmodifiable so the shared static copy cannot be changed through it.
     */
    private static final List<String> d;
    static {
        List<String> fieldNamesList = new ArrayList<String>();
        fieldNamesList.add("id");
        fieldNamesList.add("type");
        fieldNamesList.add("name");
        fieldNamesList.add("photo");
        fieldNamesList.add("description");
        fieldNamesList.add("eventDate");
        fieldNamesList.add("appAccId");
        fieldNamesList.add("location");
        fieldNamesList.add("invites");
        fieldNamesList.add("isAllLikers");
        fieldNamesList.add("members");
        fieldNamesList.add("membersNotSure");
        fieldNamesList.add("status");
        d = Collections.unmodifiableList(fieldNamesList);
    }

    /**
     * State shared by every accessor: b.b() is the object each getter and setter reads and writes
     * through, and b.a() is compared by reference with other proxies' b().a() to reject values
     * that belong to another Realm.
     */
    private final ProxyState<CommunityEventModel> b;
    /**
     * Column indices resolved once by name; a.a through a.m follow the field order of d, so a.a is
     * id and a.m is status.
     */
    private final a_2 a;
    /**
     * Cached wrapper for the invites column, built lazily by the first realmGet$invites call and
     * returned on each later call; realmSet$invites does not reassign this field.
     */
    private RealmList<StringModel> c;

    /**
     * The holder is cast to a_2 here, so passing the column info of any other class fails at
     * construction with a ClassCastException rather than on first field access.
     */
    m(b_2 baseColumnInfo) {
        this.a = (a_2)baseColumnInfo;
        this.b = new ProxyState<CommunityEventModel>(CommunityEventModel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // Every accessor calls b.a().g() before it touches the row; a new accessor should keep
        // this as its first step so it behaves like the rest.
        b.a().g();
        // The b() test runs before f(), so a stored null comes back as null instead of being read
        // as a number; otherwise the long is boxed into a Long.
        return (b.b().b(a.a)) ? null : (java.lang.Long) b.b().f(a.a);
    }

    @Override
    public void realmSet$id(Long value) {
        b.a().g();
        // The null branch is needed because the (long) cast below unboxes the value and would
        // throw a NullPointerException on null; null goes to c(column) instead.
        if (value == null) {
            b.b().c(a.a);
        } else {
            b.b().a(a.a, (long) value);
        }
    }

    @Override
    public String realmGet$type() {
        b.a().g();
        // Unlike the Long and Boolean getters there is no separate null test here; whatever k()
        // returns for the column is handed back as is.
        return b.b().k(a.b);
    }

    @Override
    public void realmSet$type(String value) {
        b.a().g();
        // Same split as the numeric setters: null is written through c(column), any other string
        // through a(column, value).
        if (value == null) {
            b.b().c(a.b);
        } else {
            b.b().a(a.b, value);
        }
    }

    @Override
    public String realmGet$name() {
        b.a().g();
        return b.b().k(a.c);
    }

    @Override
    public void realmSet$name(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.c);
        } else {
            b.b().a(a.c, value);
        }
    }

    @Override
    public String realmGet$photo() {
        b.a().g();
        return b.b().k(a.d);
    }

    @Override
    public void realmSet$photo(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.d);
        } else {
            b.b().a(a.d, value);
        }
    }

    @Override
    public String realmGet$description() {
        b.a().g();
        return b.b().k(a.e);
    }

    @Override
    public void realmSet$description(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.e);
        } else {
            b.b().a(a.e, value);
        }
    }

    @Override
    public String realmGet$eventDate() {
        b.a().g();
        return b.b().k(a.f);
    }

    @Override
    public void realmSet$eventDate(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.f);
        } else {
            b.b().a(a.f, value);
        }
    }

    @Override
    public String realmGet$appAccId() {
        b.a().g();
        return b.b().k(a.g);
    }

    @Override
    public void realmSet$appAccId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.g);
        } else {
            b.b().a(a.g, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Location realmGet$location() {
        b.a().g();
        // When b.b().a(a.h) is true the getter returns null without building an object; otherwise
        // m(a.h) is passed to b.a().a with Location.class to get the linked Location.
        if (b.b().a(a.h)) {
            return null;
        }
        return (Location) b.a().a(Location.class, b.b().m(a.h));
    }

    @Override
    public void realmSet$location(Location value) {
        b.a().g();
        // A null value clears the link through o(a.h) and returns early, so the validity and Realm
        // checks below never see a null.
        if (value == null) {
            b.b().o(a.h);
            return;
        }
        // Any value for which br.isValid returns false is refused before its state is read.
        if (!br.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The comparison is by reference, so a value whose state returns a different object from
        // a() is refused whatever its contents.
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores the value's b().b().c(), the same number hashCode and equals treat as
        // that object's row index.
        b.b().b(a.h, ((RealmObjectProxy) value).b().b().c());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<StringModel> realmGet$invites() {
        b.a().g();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // The wrapper is built over the LinkView from n(a.i) and tied to b.a(), then kept in c
            // for later calls.
            LinkView linkView = b.b().n(a.i);
            c = new RealmList<StringModel>(StringModel.class, linkView, b.a());
            return c;
        }
    }

    @Override
    public void realmSet$invites(RealmList<StringModel> value) {
        b.a().g();
        // The link list is fetched fresh from the row here rather than through the cached c.
        LinkView links = b.b().n(a.i);
        // links.a() runs before the null check, so setting null leaves invites empty rather than
        // unchanged.
        links.a();
        if (value == null) {
            return;
        }
        // Checks run per element while adding, so if element three fails, the first two are
        // already in the list and the former contents are gone.
        for (RealmModel linkedObject : value) {
            if (!br.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Each element is linked by its b().b().c(), as in realmSet$location.
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isAllLikers() {
        b.a().g();
        // Same null-first pattern as the Long getters, reading the column with g() and boxing it
        // into a Boolean.
        return (b.b().b(a.j)) ? null : (java.lang.Boolean) b.b().g(a.j);
    }

    @Override
    public void realmSet$isAllLikers(Boolean value) {
        b.a().g();
        // Unboxing with (boolean) below would throw on null, so null goes through c(column).
        if (value == null) {
            b.b().c(a.j);
        } else {
            b.b().a(a.j, (boolean) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$members() {
        b.a().g();
        // Same pattern as id, for the members column a.k.
        return (b.b().b(a.k)) ? null : (java.lang.Long) b.b().f(a.k);
    }

    @Override
    public void realmSet$members(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.k);
        } else {
            b.b().a(a.k, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$membersNotSure() {
        b.a().g();
        // Same pattern as id, for the membersNotSure column a.l.
        return (b.b().b(a.l)) ? null : (java.lang.Long) b.b().f(a.l);
    }

    @Override
    public void realmSet$membersNotSure(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.l);
        } else {
            b.b().a(a.l, (long) value);
        }
    }

    @Override
    public String realmGet$status() {
        b.a().g();
        // Returned as is, like the other String getters.
        return b.b().k(a.m);
    }

    @Override
    public void realmSet$status(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.m);
        } else {
            b.b().a(a.m, value);
        }
    }

    /**
     * When class_CommunityEventModel already exists the table is returned untouched: no column is
     * added or checked, so a table with another layout passes through here and only b(e_2) catches
     * it.
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_CommunityEventModel")) {
            Table table = transaction.b("class_CommunityEventModel");
            // Scalar columns are added with a third argument of true; the two link columns below
            // take a target table instead.
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.STRING, "photo", true);
            table.a(RealmFieldType.STRING, "description", true);
            table.a(RealmFieldType.STRING, "eventDate", true);
            table.a(RealmFieldType.STRING, "appAccId", true);
            // The link column needs its target table to exist first, so am.a(transaction) is
            // called when class_Location is missing before transaction.b looks it up.
            if (!transaction.a("class_Location")) {
                am.a(transaction);
            }
            table.a(RealmFieldType.OBJECT, "location", transaction.b("class_Location"));
            // Same ordering for the list column: class_StringModel is handled through cl.a before
            // the LIST column that points at it is added.
            if (!transaction.a("class_StringModel")) {
                cl.a(transaction);
            }
            table.a(RealmFieldType.LIST, "invites", transaction.b("class_StringModel"));
            table.a(RealmFieldType.BOOLEAN, "isAllLikers", true);
            table.a(RealmFieldType.INTEGER, "members", true);
            table.a(RealmFieldType.INTEGER, "membersNotSure", true);
            table.a(RealmFieldType.STRING, "status", true);
            table.b("");
            return table;
        } else {
            return transaction.b("class_CommunityEventModel");
        }
    }

    /**
     * Each check throws RealmMigrationNeededException with the path from transaction.f(), so the
     * first mismatch found stops validation and no column info is returned.
     */
    public static a_2 b(e_2 transaction) {
        if (!transaction.a("class_CommunityEventModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'CommunityEventModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_CommunityEventModel");
        // The count must be exactly 13, so extra columns fail here as surely as missing ones do.
        if (table.c() != 13) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 13 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from c(i) and d(i) for indices 0 to 12, so the checks below
        // find each field by name whatever its position.
        for (long i = 0; i < 13; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // The index holder is built before the per-field checks because the nullability and link
        // checks below need columnInfo's indices.
        final a_2 columnInfo = new a_2(transaction.f(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        // Each scalar column must pass table.b(index); the messages describe a failure as the
        // column not supporting null, and the test is the same for the boxed fields and the
        // strings.
        if (!table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'id' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("photo")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'photo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("photo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'photo' in existing Realm file.");
        }
        if (!table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'photo' is required. Either set @Required to field 'photo' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("eventDate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'eventDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("eventDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'eventDate' in existing Realm file.");
        }
        if (!table.b(columnInfo.f)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'eventDate' is required. Either set @Required to field 'eventDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("appAccId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appAccId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'appAccId' in existing Realm file.");
        }
        if (!table.b(columnInfo.g)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'appAccId' is required. Either set @Required to field 'appAccId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // For a link field the type must be OBJECT and, further down, the column's target table
        // must match class_Location.
        if (columnTypes.get("location") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Location' for field 'location'");
        }
        if (!transaction.a("class_Location")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Location' for field 'location'");
        }
        Table table_1 = transaction.b("class_Location");
        // table.h(columnInfo.h) is compared with the class_Location table through a(); on mismatch
        // the message names both tables via l().
        if (!table.h(columnInfo.h).a(table_1)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'location': '" + table.h(columnInfo.h).l() + "' expected - was '" + table_1.l() + "'");
        }

        // The invites checks mirror location, with LIST in place of OBJECT and class_StringModel
        // as the target; these messages carry no migration hint.
        if (!columnTypes.containsKey("invites")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'invites'");
        }
        if (columnTypes.get("invites") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'StringModel' for field 'invites'");
        }
        if (!transaction.a("class_StringModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_StringModel' for field 'invites'");
        }
        Table table_2 = transaction.b("class_StringModel");
        if (!table.h(columnInfo.i).a(table_2)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'invites': '" + table.h(columnInfo.i).l() + "' expected - was '" + table_2.l() + "'");
        }

        if (!columnTypes.containsKey("isAllLikers")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAllLikers' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAllLikers") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isAllLikers' in existing Realm file.");
        }
        if (!table.b(columnInfo.j)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isAllLikers' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAllLikers' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("members")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'members' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("members") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'members' in existing Realm file.");
        }
        if (!table.b(columnInfo.k)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'members' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'members' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("membersNotSure")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'membersNotSure' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("membersNotSure") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'membersNotSure' in existing Realm file.");
        }
        if (!table.b(columnInfo.l)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'membersNotSure' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'membersNotSure' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.b(columnInfo.m)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only after all thirteen fields passed, so a returned holder always has every
        // index checked against this table.
        return columnInfo;
    }

    /**
     * The same table name that a(e_2) and b(e_2) use for lookups.
     */
    public static String a() {
        return "class_CommunityEventModel";
    }

    public static CommunityEventModel a(Realm realm, CommunityEventModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Refuses a managed object whose realm's c differs from realm.c, the case the message
        // describes as another thread.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm with the same h() is returned unchanged, with no
        // copy and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache maps source objects to their copies, so an object reached twice while copying
        // one graph ends up as a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CommunityEventModel) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * The update flag is only passed through to the nested copies of location and invites; this
     * object's own fields are always written with the setters below.
     */
    public static CommunityEventModel b(Realm realm, CommunityEventModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CommunityEventModel) cachedRealmObject;
        } else {
            CommunityEventModel realmObject = realm.a(CommunityEventModel.class);
            // The new row is put in the cache before any field is copied, so a cycle that leads
            // back to newObject through location or invites gets this row instead of recursing
            // without end.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((n)realmObject).realmSet$id(((n)newObject).realmGet$id());
            ((n)realmObject).realmSet$type(((n)newObject).realmGet$type());
            ((n)realmObject).realmSet$name(((n)newObject).realmGet$name());
            ((n)realmObject).realmSet$photo(((n)newObject).realmGet$photo());
            ((n)realmObject).realmSet$description(((n)newObject).realmGet$description());
            ((n)realmObject).realmSet$eventDate(((n)newObject).realmGet$eventDate());
            ((n)realmObject).realmSet$appAccId(((n)newObject).realmGet$appAccId());

            // A location already copied in this pass is reused from the cache; otherwise am.a
            // copies it with the same realm, update flag and cache.
            Location locationObj = ((n)newObject).realmGet$location();
            if (locationObj != null) {
                Location cachelocation = (Location) cache.get(locationObj);
                if (cachelocation != null) {
                    ((n)realmObject).realmSet$location(cachelocation);
                } else {
                    ((n)realmObject).realmSet$location(am.a(realm, locationObj, update, cache));
                }
            } else {
                ((n)realmObject).realmSet$location(null);
            }

            // Each invite is looked up in the cache first and copied through cl.a only when
            // absent, then appended in source order; a null source list adds nothing.
            RealmList<StringModel> invitesList = ((n)newObject).realmGet$invites();
            if (invitesList != null) {
                RealmList<StringModel> invitesRealmList = ((n)realmObject).realmGet$invites();
                for (int i = 0; i < invitesList.size(); i++) {
                    StringModel invitesItem = (StringModel) cache.get(invitesList.b(i));
                    if (invitesItem != null) {
                        invitesRealmList.a(invitesItem);
                    } else {
                        invitesRealmList.a(cl.a(realm, invitesList.b(i), update, cache));
                    }
                }
            }

            ((n)realmObject).realmSet$isAllLikers(((n)newObject).realmGet$isAllLikers());
            ((n)realmObject).realmSet$members(((n)newObject).realmGet$members());
            ((n)realmObject).realmSet$membersNotSure(((n)newObject).realmGet$membersNotSure());
            ((n)realmObject).realmSet$status(((n)newObject).realmGet$status());
            return realmObject;
        }
    }

    /**
     * Returns null past maxDepth. With maxDepth 1, a top object at depth 0 copies its invites at
     * depth 1, and those copies are themselves at the limit, so their own lists are cut off.
     */
    public static CommunityEventModel a(CommunityEventModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CommunityEventModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (CommunityEventModel) cachedObject.b;
            } else {
                unmanagedObject = (CommunityEventModel) cachedObject.b;
                // The recorded depth is lowered before the fields are rewritten, so a later visit
                // at depth 1 or deeper just returns this instance.
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new CommunityEventModel();
            // Entered in the cache before the fields are copied, so a cycle back to realmObject
            // returns this instance instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((n)unmanagedObject).realmSet$id(((n)realmObject).realmGet$id());
        ((n)unmanagedObject).realmSet$type(((n)realmObject).realmGet$type());
        ((n)unmanagedObject).realmSet$name(((n)realmObject).realmGet$name());
        ((n)unmanagedObject).realmSet$photo(((n)realmObject).realmGet$photo());
        ((n)unmanagedObject).realmSet$description(((n)realmObject).realmGet$description());
        ((n)unmanagedObject).realmSet$eventDate(((n)realmObject).realmGet$eventDate());
        ((n)unmanagedObject).realmSet$appAccId(((n)realmObject).realmGet$appAccId());

        // Deep copy of location
        ((n)unmanagedObject).realmSet$location(am.a(((n)realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));

        // Deep copy of invites
        if (currentDepth == maxDepth) {
            ((n)unmanagedObject).realmSet$invites(null);
        } else {
            RealmList<StringModel> managedinvitesList = ((n)realmObject).realmGet$invites();
            RealmList<StringModel> unmanagedinvitesList = new RealmList<StringModel>();
            ((n)unmanagedObject).realmSet$invites(unmanagedinvitesList);
            int nextDepth = currentDepth + 1;
            int size = managedinvitesList.size();
            for (int i = 0; i < size; i++) {
                StringModel item = cl.a(managedinvitesList.b(i), nextDepth, maxDepth, cache);
                unmanagedinvitesList.a(item);
            }
        }

        ((n)unmanagedObject).realmSet$isAllLikers(((n)realmObject).realmGet$isAllLikers());
        ((n)unmanagedObject).realmSet$members(((n)realmObject).realmGet$members());
        ((n)unmanagedObject).realmSet$membersNotSure(((n)realmObject).realmGet$membersNotSure());
        ((n)unmanagedObject).realmSet$status(((n)realmObject).realmGet$status());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An object that fails br.isValid gets a fixed text before any getter runs.
        if (!br.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like CommunityEventModel = [{id:5},{type:null},…], with each field in
        // braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("CommunityEventModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photo:");
        stringBuilder.append(realmGet$photo() != null ? realmGet$photo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventDate:");
        stringBuilder.append(realmGet$eventDate() != null ? realmGet$eventDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccId:");
        stringBuilder.append(realmGet$appAccId() != null ? realmGet$appAccId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        // Location shows only whether it is set, printed as the word Location, not its contents.
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{invites:");
        // Invites shows only a count, for example RealmList<StringModel>[3] for three linked
        // items.
        stringBuilder.append("RealmList<StringModel>[").append(realmGet$invites().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAllLikers:");
        stringBuilder.append(realmGet$isAllLikers() != null ? realmGet$isAllLikers() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{members:");
        stringBuilder.append(realmGet$members() != null ? realmGet$members() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{membersNotSure:");
        stringBuilder.append(realmGet$membersNotSure() != null ? realmGet$membersNotSure() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the same ProxyState for the object's lifetime; other proxies read b().a() and
     * b().b().c() from it when this object is linked to them.
     */
    @Override
    public ProxyState b() {
        return b;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values equals compares, so equal proxies always share a hash code.
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high and low halves; with both
        // names null and row 7, the result is 31 × (31 × 17) + 7 = 16344.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a proxy never equals a plain CommunityEventModel or
        // another subclass.
        if (o == null || getClass() != o.getClass()) return false;

        m aCommunityEventModel = (m)o;

        String realmName = b.a().h();
        String otherRealmName = aCommunityEventModel.b.a().h();
        // Null-safe: two null realm names count as equal, while null against a name does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aCommunityEventModel.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Only after realm and table names match does the row index decide, so one row seen
        // through two instances compares equal.
        if (b.b().c() != aCommunityEventModel.b.b().c()) return false;

        return true;
    }

    /**
     * Holds one column index per field, a through m in the order of d, and b(e_2) returns one of
     * these for the constructor.
     */
    static final class a_2 extends b_2 {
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
        public final long k;
        public final long l;
        public final long m;

        /**
         * Each index is resolved by class name and field name through the inherited a(path, table,
         * …) and recorded in a name-to-index map, which goes to the inherited a(Map) once all
         * thirteen are set.
         */
        a_2(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.a = a(path, table, "CommunityEventModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "CommunityEventModel", "type");
            indicesMap.put("type", this.b);
            this.c = a(path, table, "CommunityEventModel", "name");
            indicesMap.put("name", this.c);
            this.d = a(path, table, "CommunityEventModel", "photo");
            indicesMap.put("photo", this.d);
            this.e = a(path, table, "CommunityEventModel", "description");
            indicesMap.put("description", this.e);
            this.f = a(path, table, "CommunityEventModel", "eventDate");
            indicesMap.put("eventDate", this.f);
            this.g = a(path, table, "CommunityEventModel", "appAccId");
            indicesMap.put("appAccId", this.g);
            this.h = a(path, table, "CommunityEventModel", "location");
            indicesMap.put("location", this.h);
            this.i = a(path, table, "CommunityEventModel", "invites");
            indicesMap.put("invites", this.i);
            this.j = a(path, table, "CommunityEventModel", "isAllLikers");
            indicesMap.put("isAllLikers", this.j);
            this.k = a(path, table, "CommunityEventModel", "members");
            indicesMap.put("members", this.k);
            this.l = a(path, table, "CommunityEventModel", "membersNotSure");
            indicesMap.put("membersNotSure", this.l);
            this.m = a(path, table, "CommunityEventModel", "status");
            indicesMap.put("status", this.m);

            a(indicesMap);
        }
    }
}
