/*
 * Backs CommunityPollModel objects with a row in a twelve-column table. Each realmGet$/realmSet$
 * accessor maps one field to a column index held in the a_2 passed to the constructor, and reads
 * or writes that column through the ProxyState in field b. The static methods work on the table as
 * a whole: a(e_2) builds it when the transaction lacks it, b(e_2) checks an existing one field by
 * field and returns the a_2 that proxies use, and the copy methods move object graphs into a Realm
 * or out to plain objects, sharing a cache map so an object is not copied twice in one pass. The
 * two list fields are built on first read and kept in fields c and d. Field order is the same in
 * a_2, the static name list and table creation.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.CommunityPollModel;
import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.restservices.models.response.CommPollChoice;

/**
 * Extends the model so a proxy can stand wherever a CommunityPollModel is expected. The overridden
 * accessors replace plain field access with calls on the ProxyState, and r is the interface the
 * copy methods cast to for the realmGet$/realmSet$ calls.
 */
public class q extends CommunityPollModel
        implements RealmObjectProxy, r {

    /**
     * Holds one long per model field, each taken from ColumnInfo's a(path, table, class name,
     * field name). Fields a through l match id through isAllLikers in that order, and each value
     * is also put in indicesMap under its field name.
     */
    static final class a_2 extends ColumnInfo {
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

        a_2(String path, Table table) {
            // Sized for the twelve entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            this.a = a(path, table, "CommunityPollModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "CommunityPollModel", "type");
            indicesMap.put("type", this.b);
            this.c = a(path, table, "CommunityPollModel", "question");
            indicesMap.put("question", this.c);
            this.d = a(path, table, "CommunityPollModel", "photo");
            indicesMap.put("photo", this.d);
            this.e = a(path, table, "CommunityPollModel", "isExpirable");
            indicesMap.put("isExpirable", this.e);
            this.f = a(path, table, "CommunityPollModel", "expired");
            indicesMap.put("expired", this.f);
            this.g = a(path, table, "CommunityPollModel", "expiredAt");
            indicesMap.put("expiredAt", this.g);
            this.h = a(path, table, "CommunityPollModel", "appAccId");
            indicesMap.put("appAccId", this.h);
            this.i = a(path, table, "CommunityPollModel", "choices");
            indicesMap.put("choices", this.i);
            this.j = a(path, table, "CommunityPollModel", "appAccChoiceId");
            indicesMap.put("appAccChoiceId", this.j);
            this.k = a(path, table, "CommunityPollModel", "invites");
            indicesMap.put("invites", this.k);
            this.l = a(path, table, "CommunityPollModel", "isAllLikers");
            indicesMap.put("isAllLikers", this.l);

            // Runs only after all twelve fields are assigned, so the map it receives is complete.
            a(indicesMap);
        }
    }


    /**
     * Created once in the constructor for this proxy. Every accessor goes through it, invoking
     * b.a() first and using b.b() for the reads and writes.
     */
    private final ProxyState b;

    /**
     * Column indices for this table, from the a_2 that b(e_2) returns. Getters and setters pass
     * its fields to b.b(), for example a.c for question.
     */
    private final a_2 a;

    /**
     * The twelve field names, in the same order as the columns, wrapped unmodifiable so callers
     * cannot change the list.
     */
    private static final List<String> e;
    static {
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("type");
        fieldNames.add("question");
        fieldNames.add("photo");
        fieldNames.add("isExpirable");
        fieldNames.add("expired");
        fieldNames.add("expiredAt");
        fieldNames.add("appAccId");
        fieldNames.add("choices");
        fieldNames.add("appAccChoiceId");
        fieldNames.add("invites");
        fieldNames.add("isAllLikers");
        e = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be an a_2, or the cast throws ClassCastException. The ProxyState is bound
     * to CommunityPollModel.class and to this proxy.
     */
    q(ColumnInfo columnInfo) {
        this.a = (a_2) columnInfo;
        this.b = new ProxyState(CommunityPollModel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // Every accessor calls b.a().g() before touching the column, so any new accessor should
        // keep the same first step.
        b.a().g();
        // id is a boxed Long, so b.b().b(column) is checked first; when it is true, the getter
        // returns null instead of reading through f.
        if (b.b().b(a.a)) {
            return null;
        }
        return (java.lang.Long) b.b().f(a.a);
    }

    @Override
    public void realmSet$id(Long value) {
        b.a().g();
        // The null branch must come before the cast, because unboxing a null Long with (long)
        // would throw NullPointerException. For null, only the column index is passed, to b.b().c.
        if (value == null) {
            b.b().c(a.a);
            return;

        }
        b.b().a(a.a, (long)value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        b.a().g();
        // String getters have no separate null check; whatever k returns for the column is
        // returned as is.
        return (java.lang.String) b.b().k(a.b);
    }

    @Override
    public void realmSet$type(String value) {
        b.a().g();
        // Same null handling as realmSet$id: c for null, otherwise the String overload of a. The
        // other String setters follow this pattern.
        if (value == null) {
            b.b().c(a.b);
            return;

        }
        b.b().a(a.b, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$question() {
        b.a().g();
        return (java.lang.String) b.b().k(a.c);
    }

    @Override
    public void realmSet$question(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.c);
            return;

        }
        b.b().a(a.c, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$photo() {
        b.a().g();
        return (java.lang.String) b.b().k(a.d);
    }

    @Override
    public void realmSet$photo(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.d);
            return;

        }
        b.b().a(a.d, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isExpirable() {
        b.a().g();
        // Same pattern as realmGet$id for a Boolean: b.b().b decides between null and the value
        // read by g.
        if (b.b().b(a.e)) {
            return null;
        }
        return (java.lang.Boolean) b.b().g(a.e);
    }

    @Override
    public void realmSet$isExpirable(Boolean value) {
        b.a().g();
        // Checked before the (boolean) unboxing, for the same reason as in realmSet$id.
        if (value == null) {
            b.b().c(a.e);
            return;

        }
        b.b().a(a.e, (boolean)value);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$expired() {
        b.a().g();
        if (b.b().b(a.f)) {
            return null;
        }
        return (java.lang.Boolean) b.b().g(a.f);
    }

    @Override
    public void realmSet$expired(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.f);
            return;

        }
        b.b().a(a.f, (boolean)value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$expiredAt() {
        b.a().g();
        return (java.lang.String) b.b().k(a.g);
    }

    @Override
    public void realmSet$expiredAt(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.g);
            return;

        }
        b.b().a(a.g, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$appAccId() {
        b.a().g();
        return (java.lang.String) b.b().k(a.h);
    }

    @Override
    public void realmSet$appAccId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.h);
            return;

        }
        b.b().a(a.h, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<CommPollChoice> realmGet$choices() {
        b.a().g();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            LinkView linkView = b.b().n(a.i);
            c = new RealmList<CommPollChoice>(CommPollChoice.class, linkView, b.a());
            return c;
        }
    }

    @Override
    public void realmSet$choices(RealmList<CommPollChoice> value) {
        b.a().g();
        // links.a() runs before the null check, so a null value still reaches it and then returns
        // with nothing added.
        LinkView links = b.b().n(a.i);
        links.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Every element must pass RealmObject.isValid and report the same b.a() object as this
            // proxy, compared by reference. A failing element throws IllegalArgumentException
            // after the elements before it have already been passed to links.b.
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // links.b receives the element's b.b().c(), the same value that hashCode and equals
            // use as the row index.
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$appAccChoiceId() {
        b.a().g();
        return (java.lang.String) b.b().k(a.j);
    }

    @Override
    public void realmSet$appAccChoiceId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.j);
            return;

        }
        b.b().a(a.j, (String)value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<StringModel> realmGet$invites() {
        b.a().g();
        // use the cached value if available
        if (d != null) {
            return d;
        } else {
            LinkView linkView = b.b().n(a.k);
            d = new RealmList<StringModel>(StringModel.class, linkView, b.a());
            return d;
        }
    }

    @Override
    public void realmSet$invites(RealmList<StringModel> value) {
        b.a().g();
        // Same steps as realmSet$choices, on the invites column and with the same checks on every
        // element.
        LinkView links = b.b().n(a.k);
        links.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isAllLikers() {
        b.a().g();
        // Same null check as the other Boolean getters.
        if (b.b().b(a.l)) {
            return null;
        }
        return (java.lang.Boolean) b.b().g(a.l);
    }

    @Override
    public void realmSet$isAllLikers(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.l);
            return;

        }
        b.b().a(a.l, (boolean)value);
    }

    /**
     * Builds the table when transaction.a reports class_CommunityPollModel absent; otherwise
     * returns the existing table from transaction.b unchanged. Columns are added in the order of
     * list e. Each scalar column passes true as its third argument, while each list column passes
     * its target table instead.
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_CommunityPollModel")) {
            Table table = transaction.b("class_CommunityPollModel");
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.STRING, "question", true);
            table.a(RealmFieldType.STRING, "photo", true);
            table.a(RealmFieldType.BOOLEAN, "isExpirable", true);
            table.a(RealmFieldType.BOOLEAN, "expired", true);
            table.a(RealmFieldType.STRING, "expiredAt", true);
            table.a(RealmFieldType.STRING, "appAccId", true);
            // i.a(transaction) runs first, so the target table exists before
            // transaction.b("class_CommPollChoice") is passed as the target of the choices column.
            if (!transaction.a("class_CommPollChoice")) {
                i.a(transaction);
            }
            table.a(RealmFieldType.LIST, "choices", transaction.b("class_CommPollChoice"));
            table.a(RealmFieldType.STRING, "appAccChoiceId", true);
            // Same ordering for StringModel: cl.a runs before the invites column is added.
            if (!transaction.a("class_StringModel")) {
                cl.a(transaction);
            }
            table.a(RealmFieldType.LIST, "invites", transaction.b("class_StringModel"));
            table.a(RealmFieldType.BOOLEAN, "isAllLikers", true);
            table.b("");
            return table;
        }
        // When the table already exists, no columns are added or checked here; b(e_2) does the
        // checking.
        return transaction.b("class_CommunityPollModel");
    }

    /**
     * Throws RealmMigrationNeededException, with transaction.f() as its first argument, at the
     * first mismatch; otherwise returns the a_2 built from the table. Checks run in column order,
     * so the message names the earliest field that fails.
     */
    public static a_2 b(e_2 transaction) {
        if (!transaction.a("class_CommunityPollModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'CommunityPollModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_CommunityPollModel");
        final long columnCount = table.c();
        // The count must be exactly 12, checked before any field name is read; for example, a
        // table with 13 columns fails with 'expected 12 but was 13'.
        if (columnCount != 12) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 12 but was " + columnCount);
        }
        HashMap<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // columnTypes maps each column's c(i) name to its d(i) type so the checks below can look
        // fields up by name. The a_2 is built here, before those checks, because the table.b calls
        // need its indices.
        for (long i = 0; i < columnCount; i++) { columnTypes.put(table.c(i), table.d(i)); } final a_2 columnInfo = new a_2(transaction.f(), table);

        // Each scalar field passes three checks in order: its name is present, its type matches,
        // and table.b on its column index returns true. Any failure throws.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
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

        if (!columnTypes.containsKey("question")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'question' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("question") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'question' in existing Realm file.");
        }
        if (!table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'question' is required. Either set @Required to field 'question' or migrate using RealmObjectSchema.setNullable().");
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

        if (!columnTypes.containsKey("isExpirable")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isExpirable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isExpirable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isExpirable' in existing Realm file.");
        }
        if (!table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isExpirable' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isExpirable' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("expired")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'expired' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expired") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'expired' in existing Realm file.");
        }
        if (!table.b(columnInfo.f)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'expired' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'expired' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("expiredAt")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'expiredAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expiredAt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'expiredAt' in existing Realm file.");
        }
        if (!table.b(columnInfo.g)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'expiredAt' is required. Either set @Required to field 'expiredAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("appAccId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appAccId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'appAccId' in existing Realm file.");
        }
        if (!table.b(columnInfo.h)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'appAccId' is required. Either set @Required to field 'appAccId' or migrate using RealmObjectSchema.setNullable().");
        }

        // List fields are checked differently: the name is present, its type is LIST, the target
        // class exists in the transaction, and table.h(column).a(target table) returns true.
        if (!columnTypes.containsKey("choices")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'choices'");
        }
        if (columnTypes.get("choices") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'CommPollChoice' for field 'choices'");
        }
        if (!transaction.a("class_CommPollChoice")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_CommPollChoice' for field 'choices'");
        }
        Table choicesTargetTable = transaction.b("class_CommPollChoice");
        if (!table.h(columnInfo.i).a(choicesTargetTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'choices': '" + table.h(columnInfo.i).l() + "' expected - was '" + choicesTargetTable.l() + "'");
        }

        if (!columnTypes.containsKey("appAccChoiceId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appAccChoiceId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccChoiceId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'appAccChoiceId' in existing Realm file.");
        }
        if (!table.b(columnInfo.j)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'appAccChoiceId' is required. Either set @Required to field 'appAccChoiceId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same four checks for invites, against class_StringModel.
        if (!columnTypes.containsKey("invites")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'invites'");
        }
        if (columnTypes.get("invites") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'StringModel' for field 'invites'");
        }
        if (!transaction.a("class_StringModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_StringModel' for field 'invites'");
        }
        Table invitesTargetTable = transaction.b("class_StringModel");
        if (!table.h(columnInfo.k).a(invitesTargetTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'invites': '" + table.h(columnInfo.k).l() + "' expected - was '" + invitesTargetTable.l() + "'");
        }

        if (!columnTypes.containsKey("isAllLikers")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAllLikers' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAllLikers") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isAllLikers' in existing Realm file.");
        }
        if (!table.b(columnInfo.l)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isAllLikers' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAllLikers' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * The table name used by a(e_2) and b(e_2) for this model.
     */
    public static String a() {
        return "class_CommunityPollModel";
    }

    /**
     * Returns the object itself if it is already managed by the given Realm; otherwise returns the
     * cached copy or copies the object into the Realm.
     */
    public static CommunityPollModel a(Realm realm, CommunityPollModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects, with IllegalArgumentException, an object whose ProxyState reports a Realm whose
        // c differs from realm.c. Objects that are not RealmObjectProxy, or whose b().a() is null,
        // skip both checks.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Equal h() values mean the object already belongs to this Realm, so it is returned
        // without copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // A cache hit returns the copy already made in this pass; otherwise b makes the copy.
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CommunityPollModel) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * This literally just copies the object
     */
    public static CommunityPollModel b(Realm realm, CommunityPollModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // b is public and can be called directly, so it also checks the cache itself.
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CommunityPollModel) cachedRealmObject;
        } else {
            // The new object from realm.a is cast to RealmObjectProxy for the cache and to r for
            // the setters.
            CommunityPollModel realmObject = realm.a(CommunityPollModel.class);
            // The entry goes in before the lists are copied, so the map handed to i.a and cl.a
            // below already holds newObject with its copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((r) realmObject).realmSet$id(((r) newObject).realmGet$id());
            ((r) realmObject).realmSet$type(((r) newObject).realmGet$type());
            ((r) realmObject).realmSet$question(((r) newObject).realmGet$question());
            ((r) realmObject).realmSet$photo(((r) newObject).realmGet$photo());
            ((r) realmObject).realmSet$isExpirable(((r) newObject).realmGet$isExpirable());
            ((r) realmObject).realmSet$expired(((r) newObject).realmGet$expired());
            ((r) realmObject).realmSet$expiredAt(((r) newObject).realmGet$expiredAt());
            ((r) realmObject).realmSet$appAccId(((r) newObject).realmGet$appAccId());
            // update does not change how fields are copied here; it is only passed on to i.a and
            // cl.a. A null source list leaves the new object's list as it is.
            RealmList<CommPollChoice> choicesList = ((r) newObject).realmGet$choices();
            if (choicesList != null) {
                RealmList<CommPollChoice> choicesRealmList = ((r) realmObject).realmGet$choices();
                for (int index = 0; index < choicesList.size(); index++) {
                    // An item already copied in this pass is reused from the cache; only cache
                    // misses go to i.a, which receives the same cache and update flag.
                    CommPollChoice realmListItem = (CommPollChoice) cache.get(choicesList.b(index));
                    if (realmListItem != null) {
                        choicesRealmList.a(realmListItem);
                    } else {
                        choicesRealmList.a(i.a(realm, choicesList.b(index), update, cache));
                    }
                }
            }
            ((r) realmObject).realmSet$appAccChoiceId(((r) newObject).realmGet$appAccChoiceId());
            RealmList<StringModel> invitesList = ((r) newObject).realmGet$invites();
            if (invitesList != null) {
                RealmList<StringModel> invitesRealmList = ((r) realmObject).realmGet$invites();
                for (int i = 0; i < invitesList.size(); i++) {
                    // Same reuse for invites, with cache misses copied by cl.a.
                    StringModel realmListItem = (StringModel) cache.get(invitesList.b(i));
                    if (realmListItem != null) {
                        invitesRealmList.a(realmListItem);
                    } else {
                        invitesRealmList.a(cl.a(realm, invitesList.b(i), update, cache));
                    }
                }
            }
            ((r) realmObject).realmSet$isAllLikers(((r) newObject).realmGet$isAllLikers());
            return realmObject;
        }
    }

    /**
     * Builds a plain CommunityPollModel from a managed one, following the list fields down to
     * maxDepth. At currentDepth equal to maxDepth both lists are set to null; below it, each list
     * item is copied by i.a or cl.a at currentDepth + 1. For example, maxDepth 1 and currentDepth
     * 0 copy every scalar, create both lists and copy their items at depth 1.
     */
    public static CommunityPollModel a(CommunityPollModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or a depth past maxDepth, returns null before the cache is touched.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CommunityPollModel unmanagedObject;
        if (cachedObject != null) {
            // The cache entry's a holds the depth it was stored at. If the object was copied at
            // this depth or a shallower one, that copy is returned as is. If it was copied deeper,
            // a is lowered to currentDepth and the same object is filled again, so its lists can
            // go further: an object first reached at depth 2 with maxDepth 2 got null lists, and
            // when reached again at depth 1 it is refilled and its lists are built.
            if (currentDepth >= cachedObject.a) {
                return (CommunityPollModel) cachedObject.b;
            }
            unmanagedObject = (CommunityPollModel) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            // A new object is cached before its fields are set, so the map passed to the nested
            // calls already holds it.
            unmanagedObject = new CommunityPollModel();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((r) unmanagedObject).realmSet$id(((r) realmObject).realmGet$id());
        ((r) unmanagedObject).realmSet$type(((r) realmObject).realmGet$type());
        ((r) unmanagedObject).realmSet$question(((r) realmObject).realmGet$question());
        ((r) unmanagedObject).realmSet$photo(((r) realmObject).realmGet$photo());
        ((r) unmanagedObject).realmSet$isExpirable(((r) realmObject).realmGet$isExpirable());
        ((r) unmanagedObject).realmSet$expired(((r) realmObject).realmGet$expired());
        ((r) unmanagedObject).realmSet$expiredAt(((r) realmObject).realmGet$expiredAt());
        ((r) unmanagedObject).realmSet$appAccId(((r) realmObject).realmGet$appAccId());
        // At maxDepth the list is set to null, not to an empty list.
        if (currentDepth == maxDepth) {
            ((r) unmanagedObject).realmSet$choices(null);
        } else {
            RealmList<CommPollChoice> managedchoicesList = ((r) realmObject).realmGet$choices();
            RealmList<CommPollChoice> unmanagedchoicesList = new RealmList<CommPollChoice>();
            ((r) unmanagedObject).realmSet$choices(unmanagedchoicesList);
            int nextDepth = currentDepth + 1;
            // Items are read by index with b(index) from the managed list, and each result is
            // appended to the new list.
            int size = managedchoicesList.size();
            for (int index = 0; index < size; index++) {
                CommPollChoice item = i.a(managedchoicesList.b(index), nextDepth, maxDepth, cache);
                unmanagedchoicesList.a(item);
            }
        }
        ((r) unmanagedObject).realmSet$appAccChoiceId(((r) realmObject).realmGet$appAccChoiceId());
        // Same depth rule for invites.
        if (currentDepth == maxDepth) {
            ((r) unmanagedObject).realmSet$invites(null);
        } else {
            RealmList<StringModel> managedinvitesList = ((r) realmObject).realmGet$invites();
            RealmList<StringModel> unmanagedinvitesList = new RealmList<StringModel>();
            ((r) unmanagedObject).realmSet$invites(unmanagedinvitesList);
            int nextDepth = currentDepth + 1;
            int size = managedinvitesList.size();
            for (int i = 0; i < size; i++) {
                StringModel item = cl.a(managedinvitesList.b(i), nextDepth, maxDepth, cache);
                unmanagedinvitesList.a(item);
            }
        }
        ((r) unmanagedObject).realmSet$isAllLikers(((r) realmObject).realmGet$isAllLikers());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object returns fixed text before any getter is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CommunityPollModel = [");
        stringBuilder.append("{id:");
        // Null values print as the text null. Each getter is called twice, once for the test and
        // once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{question:");
        stringBuilder.append(realmGet$question() != null ? realmGet$question() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photo:");
        stringBuilder.append(realmGet$photo() != null ? realmGet$photo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isExpirable:");
        stringBuilder.append(realmGet$isExpirable() != null ? realmGet$isExpirable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expired:");
        stringBuilder.append(realmGet$expired() != null ? realmGet$expired() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiredAt:");
        stringBuilder.append(realmGet$expiredAt() != null ? realmGet$expiredAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccId:");
        stringBuilder.append(realmGet$appAccId() != null ? realmGet$appAccId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{choices:");
        // Lists show only their size, not their items; three choices print as
        // RealmList<CommPollChoice>[3].
        stringBuilder.append("RealmList<CommPollChoice>[").append(realmGet$choices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccChoiceId:");
        stringBuilder.append(realmGet$appAccChoiceId() != null ? realmGet$appAccChoiceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{invites:");
        stringBuilder.append("RealmList<StringModel>[").append(realmGet$invites().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAllLikers:");
        stringBuilder.append(realmGet$isAllLikers() != null ? realmGet$isAllLikers() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the ProxyState made in the constructor.
     */
    @Override
    public ProxyState b() {
        return b;
    }

    @Override
    public int hashCode() {
        // The hash combines the same three values that equals compares, so the two methods must
        // change together.
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        // Uses the 17 and 31 scheme. The long row index is folded by XOR of its high and low
        // halves and cast to int: 5 stays 5, and 2^32 gives 1.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another q can be equal; a plain CommunityPollModel or any other class gives false,
        // because getClass must match exactly.
        if (o == null || getClass() != o.getClass()) return false;

        q aCommunityPollModel = (q)o;

        String path = b.a().h();
        String otherPath = aCommunityPollModel.b.a().h();
        // Two null values count as equal, while one null and one non-null count as different; the
        // table name uses the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aCommunityPollModel.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when h(), the table name and the row index c() all match.
        if (b.b().c() != aCommunityPollModel.b.b().c()) return false;

        return true;
    }

    /**
     * Cache for realmGet$choices, null until that method's first call.
     */
    private RealmList<CommPollChoice> c;

    /**
     * Cache for realmGet$invites, null until that method's first call.
     */
    private RealmList<StringModel> d;

}
