/*
 * Maps a PopularC2CModel onto one table row: bc overrides every realmGet$/realmSet$ accessor so it
 * reads or writes a column whose index is held in the a_2 instance a, through the row reached via
 * the ProxyState b. Static methods work at schema level. a(e_2) adds the table and its 14 columns
 * when they are absent, and b(e_2) checks an existing table and returns the a_2 that the
 * constructor needs, so that check must come before any bc is built. a(Realm, ...) and b(Realm,
 * ...) copy a plain object into the Realm, updating by "id" or creating a row. a(PopularC2CModel,
 * int, int, Map) copies a managed object back out into a plain one up to a depth limit. An
 * identity cache map is threaded through every copy so that shared or cyclic references resolve to
 * one copy.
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

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.PopularC2CModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

/**
 * Stores nothing itself. Each property goes through the column index in a and the row behind b, so
 * the values live in the table; equals and hashCode likewise compare row identity rather than
 * field values.
 */
public class bc extends PopularC2CModel
        implements RealmObjectProxy, bd {

    /**
     * Resolves each of the 14 property names to a column of the given table once, in the
     * constructor, so accessors can index by a stored long instead of passing a name on every
     * call.
     */
    static final class a_2 extends b_2 {

        /**
         * a through n follow the declaration order of the columns: a is "id", b "text", c
         * "avatar", d "author", e "authorId", f "authorName", g "authorIcon", h "createdAt", i
         * "likes", j "isLiked", k "attachments", l "links", m "commentId" and n
         * "isAuthorDeactivate".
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
        public final long k;
        public final long l;
        public final long m;
        public final long n;

        a_2(String path, Table table) {
            // Sized for the 14 entries added below; each entry repeats the long just stored in the
            // matching final field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.a = a(path, table, "PopularC2CModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "PopularC2CModel", "text");
            indicesMap.put("text", this.b);
            this.c = a(path, table, "PopularC2CModel", "avatar");
            indicesMap.put("avatar", this.c);
            this.d = a(path, table, "PopularC2CModel", "author");
            indicesMap.put("author", this.d);
            this.e = a(path, table, "PopularC2CModel", "authorId");
            indicesMap.put("authorId", this.e);
            this.f = a(path, table, "PopularC2CModel", "authorName");
            indicesMap.put("authorName", this.f);
            this.g = a(path, table, "PopularC2CModel", "authorIcon");
            indicesMap.put("authorIcon", this.g);
            this.h = a(path, table, "PopularC2CModel", "createdAt");
            indicesMap.put("createdAt", this.h);
            this.i = a(path, table, "PopularC2CModel", "likes");
            indicesMap.put("likes", this.i);
            this.j = a(path, table, "PopularC2CModel", "isLiked");
            indicesMap.put("isLiked", this.j);
            this.k = a(path, table, "PopularC2CModel", "attachments");
            indicesMap.put("attachments", this.k);
            this.l = a(path, table, "PopularC2CModel", "links");
            indicesMap.put("links", this.l);
            this.m = a(path, table, "PopularC2CModel", "commentId");
            indicesMap.put("commentId", this.m);
            this.n = a(path, table, "PopularC2CModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.n);

            // Called only after all 14 fields and map entries are set, so the inherited a(Map)
            // receives the complete name-to-index mapping.
            a(indicesMap);
        }
    }

    /**
     * Column indices shared by every accessor here. It comes from the constructor argument, which
     * must already be an a_2 for the cast there to succeed.
     */
    private final a_2 a;
    /**
     * Built once per proxy with this as its owner. Every accessor reaches the row through b.b(),
     * and the setters compare b.a() with the value's own b().a().
     */
    private final ProxyState b;
    /**
     * Lazily filled by realmGet$attachments and returned on each later call; d plays the same role
     * for links. No shown method sets either back to null.
     */
    private RealmList<Attachment> c;
    private RealmList<LinkModel> d;
    /**
     * The 14 property names in the same order as the a_2 fields and the columns added in a(e_2).
     * The list is wrapped unmodifiable, so add or remove on it throws
     * UnsupportedOperationException.
     */
    private static final List<String> e;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("text");
        fieldNames.add("avatar");
        fieldNames.add("author");
        fieldNames.add("authorId");
        fieldNames.add("authorName");
        fieldNames.add("authorIcon");
        fieldNames.add("createdAt");
        fieldNames.add("likes");
        fieldNames.add("isLiked");
        fieldNames.add("attachments");
        fieldNames.add("links");
        fieldNames.add("commentId");
        fieldNames.add("isAuthorDeactivate");
        e = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Callers pass the column info for this class, for example realm.f.a(PopularC2CModel.class) in
     * the copy path; any other b_2 subtype fails the cast with ClassCastException.
     */
    bc(b_2 columnInfo) {
        a = (a_2) columnInfo;
        b = new ProxyState<PopularC2CModel>(PopularC2CModel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every getter and setter in this class calls b.a().g() first, before any read or write of
        // the row.
        b.a().g();
        return (java.lang.String) b.b().k(a.a);
    }

    @Override
    public void realmSet$id(String value) {
        b.a().g();
        // Nullable String setters route null to c(column) and never call a(column, value) with
        // null; the same split is used for text, authorId, authorName, authorIcon, likes, isLiked
        // and commentId.
        if (value == null) {
            b.b().c(a.a);
            return;
        }
        b.b().a(a.a, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$text() {
        b.a().g();
        return (java.lang.String) b.b().k(a.b);
    }

    @Override
    public void realmSet$text(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, value);
    }

    @Override
    public Attachment realmGet$avatar() {
        b.a().g();
        // When a(column) on the row is true, the getter returns null without a lookup; otherwise
        // it asks b.a() for an Attachment built from the row index that m(column) returns.
        if (b.b().a(a.c)) {
            return null;
        }
        return b.a().a(Attachment.class, b.b().m(a.c));
    }

    @Override
    public void realmSet$avatar(Attachment value) {
        b.a().g();
        if (value == null) {
            // Null does not go through the validity checks below; it is handed to o(column)
            // instead of a row index.
            b.b().o(a.c);
            return;
        }
        // Both checks run before any write, so a value that fails either one leaves the avatar
        // column untouched. The second check compares with != on the object returned by a(), which
        // is identity rather than equals.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link is stored as the target's row index, read from the value's own proxy state, so
        // only managed objects can be linked.
        b.b().b(a.c, ((RealmObjectProxy) value).b().b().c());
    }

    @Override
    public AppAccount realmGet$author() {
        b.a().g();
        if (b.b().a(a.d)) {
            return null;
        }
        // Same pattern as avatar, but the column is d and the class passed to the lookup is
        // AppAccount.
        return b.a().a(AppAccount.class, b.b().m(a.d));
    }

    @Override
    public void realmSet$author(AppAccount value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.d);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the AppAccount's row index after the same two checks as avatar, whose messages
        // show which one failed.
        b.b().b(a.d, ((RealmObjectProxy) value).b().b().c());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        b.a().g();
        return (java.lang.String) b.b().k(a.e);
    }

    @Override
    public void realmSet$authorId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.e);
            return;
        }
        b.b().a(a.e, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        b.a().g();
        return (java.lang.String) b.b().k(a.f);
    }

    @Override
    public void realmSet$authorName(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.f);
            return;
        }
        b.b().a(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        b.a().g();
        return (java.lang.String) b.b().k(a.g);
    }

    @Override
    public void realmSet$authorIcon(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.g);
            return;
        }
        b.b().a(a.g, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$createdAt() {
        b.a().g();
        // createdAt is a primitive long, so unlike likes there is no null test; the raw value from
        // f(column) is returned as is.
        return (long) b.b().f(a.h);
    }

    @Override
    public void realmSet$createdAt(long value) {
        b.a().g();
        // No null branch is possible for a primitive parameter, so every call writes through
        // a(column, long).
        b.b().a(a.h, value);
    }

    @Override
    public Long realmGet$likes() {
        b.a().g();
        // likes is a boxed Long: b(column) is tested first, so a null cell returns null instead of
        // being unboxed. A stored 5 passes the test and is returned as Long 5 by autoboxing.
        if (b.b().b(a.i)) {
            return null;
        }
        return (long) b.b().f(a.i);
    }

    @Override
    public void realmSet$likes(Long value) {
        b.a().g();
        // Null is written with c(column), matching the null test in the getter; a non-null Long is
        // unboxed into a(column, value).
        if (value == null) {
            b.b().c(a.i);
            return;
        }
        b.b().a(a.i, value);
    }

    @Override
    public Boolean realmGet$isLiked() {
        b.a().g();
        // Same null test as likes; a non-null cell is read with g(column) and autoboxed to
        // Boolean.
        if (b.b().b(a.j)) {
            return null;
        }
        return (boolean) b.b().g(a.j);
    }

    @Override
    public void realmSet$isLiked(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.j);
            return;
        }
        b.b().a(a.j, value);
    }

    @Override
    public RealmList<Attachment> realmGet$attachments() {
        b.a().g();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // Built only when c is still null, so n(column) is called at most once per proxy
            // through this getter.
            LinkView linkView = b.b().n(a.k);
            c = new RealmList<Attachment>(Attachment.class, linkView, b.a());
            return c;
        }
    }

    @Override
    public void realmSet$attachments(RealmList<Attachment> value) {
        b.a().g();
        // The setter always takes a fresh LinkView from n(column) rather than using the cached c.
        LinkView linkView = b.b().n(a.k);
        // Runs before the null check, so a null argument still goes through linkView.a() and then
        // adds nothing.
        linkView.a();
        if (value == null) {
            return;
        }
        // Elements are checked one at a time inside the loop. If the third element fails, the
        // first two have already been passed to linkView.b, and the exception leaves them in
        // place.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Adds the element's row index in iteration order; an object that appears twice in
            // value is added twice.
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    public RealmList<LinkModel> realmGet$links() {
        b.a().g();
        // use the cached value if available
        if (d != null) {
            return d;
        } else {
            LinkView linkView = b.b().n(a.l);
            d = new RealmList<LinkModel>(LinkModel.class, linkView, b.a());
            return d;
        }
    }

    @Override
    public void realmSet$links(RealmList<LinkModel> value) {
        b.a().g();
        LinkView linkView = b.b().n(a.l);
        // Same order as the attachments setter: linkView.a() first, then the null return, then
        // validated appends.
        linkView.a();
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
            // Adds each LinkModel's row index in the order the input list yields them.
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$commentId() {
        b.a().g();
        return (java.lang.String) b.b().k(a.m);
    }

    @Override
    public void realmSet$commentId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.m);
            return;
        }
        b.b().a(a.m, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isAuthorDeactivate() {
        b.a().g();
        // Primitive boolean, so there is no null test; compare isLiked, which uses b(column)
        // first.
        return (boolean) b.b().g(a.n);
    }

    @Override
    public void realmSet$isAuthorDeactivate(boolean value) {
        b.a().g();
        b.b().a(a.n, value);
    }

    /**
     * Only when transaction.a("class_PopularC2CModel") is false does this add the 14 columns, in
     * the same order as e and the a_2 fields. The third argument is true for the String, Long and
     * Boolean columns and false for createdAt and isAuthorDeactivate, which matches the accessors
     * that do or do not have a null branch.
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_PopularC2CModel")) {
            Table table = transaction.b("class_PopularC2CModel");
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "text", true);
            // Before a link or list column is added, the target class is tested with
            // transaction.a, and c_2.a, io.realm.a_2.a or ak.a is run on the transaction when it
            // is absent; only then is transaction.b called for the target table.
            if (!transaction.a("class_Attachment")) {
                c_2.a(transaction);
            }
            table.a(RealmFieldType.OBJECT, "avatar", transaction.b("class_Attachment"));
            if (!transaction.a("class_AppAccount")) {
                io.realm.a_2.a(transaction);
            }
            table.a(RealmFieldType.OBJECT, "author", transaction.b("class_AppAccount"));
            table.a(RealmFieldType.STRING, "authorId", true);
            table.a(RealmFieldType.STRING, "authorName", true);
            table.a(RealmFieldType.STRING, "authorIcon", true);
            table.a(RealmFieldType.INTEGER, "createdAt", false);
            table.a(RealmFieldType.INTEGER, "likes", true);
            table.a(RealmFieldType.BOOLEAN, "isLiked", true);
            if (!transaction.a("class_Attachment")) {
                c_2.a(transaction);
            }
            table.a(RealmFieldType.LIST, "attachments", transaction.b("class_Attachment"));
            if (!transaction.a("class_LinkModel")) {
                ak.a(transaction);
            }
            table.a(RealmFieldType.LIST, "links", transaction.b("class_LinkModel"));
            table.a(RealmFieldType.STRING, "commentId", true);
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            // Both calls act on the "id" column. b(e_2) later checks for this pairing through
            // table.f() == table.a("id") and table.n(table.a("id")).
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        // An existing table is returned without any column check; comparing it against the
        // expected layout is left to b(e_2).
        return transaction.b("class_PopularC2CModel");
    }

    /**
     * Checks an existing table against the layout that a(e_2) builds, stopping at the first
     * mismatch with RealmMigrationNeededException. Each field is checked for presence, then type,
     * then nullability or link target, and the a_2 is returned only after all 14 fields pass.
     */
    public static a_2 b(e_2 transaction) {
        if (transaction.a("class_PopularC2CModel")) {
            Table table = transaction.b("class_PopularC2CModel");
            final long columnCount = table.c();
            // The count is checked before any name. A table holding all 14 expected columns plus
            // one extra (15) fails here.
            if (columnCount != 14) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 14 but was " + columnCount);
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Keys by column name, so fields are later checked by name, not by position in the
            // table.
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // Built before the per-field checks, and the nullability and link checks below read
            // column indices from it.
            final a_2 columnInfo = new a_2(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // For id the nullable flag from table.b(column) must be true. The same rule holds for
            // text, authorId, authorName, authorIcon, likes, isLiked and commentId.
            if (!table.b(columnInfo.a)) {
                throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // id must be the column reported by table.f() and must pass table.n(); a(e_2) sets up
            // both through its two calls on "id".
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("text")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("text") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'text' in existing Realm file.");
            }
            if (!table.b(columnInfo.b)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("avatar")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("avatar") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'avatar'");
            }
            if (!transaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'avatar'");
            }
            Table avatarTable = transaction.b("class_Attachment");
            // The link column's target, from table.h(column), must match the class_Attachment
            // table under a(); otherwise both table names from l() go into the message.
            if (!table.h(columnInfo.c).a(avatarTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'avatar': '" + table.h(columnInfo.c).l() + "' expected - was '" + avatarTable.l() + "'");
            }
            if (!columnTypes.containsKey("author")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'author' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("author") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'AppAccount' for field 'author'");
            }
            if (!transaction.a("class_AppAccount")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_AppAccount' for field 'author'");
            }
            Table authorTable = transaction.b("class_AppAccount");
            if (!table.h(columnInfo.d).a(authorTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'author': '" + table.h(columnInfo.d).l() + "' expected - was '" + authorTable.l() + "'");
            }
            if (!columnTypes.containsKey("authorId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorId' in existing Realm file.");
            }
            if (!table.b(columnInfo.e)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorId' is required. Either set @Required to field 'authorId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorName")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorName' in existing Realm file.");
            }
            if (!table.b(columnInfo.f)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorName' is required. Either set @Required to field 'authorName' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorIcon")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorIcon") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorIcon' in existing Realm file.");
            }
            if (!table.b(columnInfo.g)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorIcon' is required. Either set @Required to field 'authorIcon' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("createdAt")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'createdAt' in existing Realm file.");
            }
            // Reversed test: createdAt must not be nullable, because its accessor uses a primitive
            // long. isAuthorDeactivate is held to the same rule below.
            if (table.b(columnInfo.h)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("likes")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
            }
            if (!table.b(columnInfo.i)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isLiked")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
            }
            if (!table.b(columnInfo.j)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
            }
            // List columns are checked like object links: LIST type, then the target class must
            // exist, then its table must match table.h(column).
            if (!columnTypes.containsKey("attachments")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'attachments'");
            }
            if (columnTypes.get("attachments") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'attachments'");
            }
            if (!transaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'attachments'");
            }
            Table attachmentsTable = transaction.b("class_Attachment");
            if (!table.h(columnInfo.k).a(attachmentsTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.k).l() + "' expected - was '" + attachmentsTable.l() + "'");
            }
            if (!columnTypes.containsKey("links")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'links'");
            }
            if (columnTypes.get("links") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'LinkModel' for field 'links'");
            }
            if (!transaction.a("class_LinkModel")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_LinkModel' for field 'links'");
            }
            Table linksTable = transaction.b("class_LinkModel");
            if (!table.h(columnInfo.l).a(linksTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.l).l() + "' expected - was '" + linksTable.l() + "'");
            }
            if (!columnTypes.containsKey("commentId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("commentId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'commentId' in existing Realm file.");
            }
            if (!table.b(columnInfo.m)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'commentId' is required. Either set @Required to field 'commentId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isAuthorDeactivate")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
            }
            if (table.b(columnInfo.n)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
            }
            // Reached only after all 14 fields have passed; the returned a_2 is what the
            // constructor casts to.
            return columnInfo;
        } else {
            // A schema with no class_PopularC2CModel table at all fails here, before any column is
            // looked at.
            throw new RealmMigrationNeededException(transaction.f(), "The 'PopularC2CModel' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same table name is used by a(e_2) and b(e_2) for their lookups.
     */
    public static String a() {
        return "class_PopularC2CModel";
    }

    /**
     * Finds or creates the row that object should live in. A managed object from a Realm whose c
     * differs is rejected. One whose Realm h() equals this realm's h() is returned without
     * copying. An object seen earlier in cache returns its earlier copy. Otherwise, with update
     * true, a row with the same id is updated in place, and anything else becomes a new row
     * through b(...).
     */
    public static PopularC2CModel a(Realm realm, PopularC2CModel object, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache) {
        // The comparison is by reference on the c field of the two Realm objects.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Reaching here means a managed object from another Realm whose h() does not match is
        // copied like a plain object.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache is keyed by the source object, so the same source reached twice in one copy
        // maps to one proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PopularC2CModel) cachedRealmObject;
        } else {
            PopularC2CModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.c(PopularC2CModel.class);
                long pkColumnIndex = table.f();
                String value = ((bd) object).realmGet$id();
                long rowIndex;
                // A null id is searched with table.p(column) and a non-null one with
                // table.b(column, value); -1 means no row matched.
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    // The new proxy gets b().a(realm) and then the row from table.i(rowIndex). It
                    // is put into the cache before any field is copied, so a link that leads back
                    // to object finds this proxy instead of recursing again.
                    realmObject = new bc(realm.f.a(PopularC2CModel.class));
                    ((RealmObjectProxy) realmObject).b().a(realm);
                    ((RealmObjectProxy) realmObject).b().a(table.i(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // With no matching row, update falls back to creating one; b(...) still
                    // receives the original update flag for nested objects.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return a(realm, realmObject, object, cache);
            } else {
                return b(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row with realm.a(class, id) and caches it at once, before linked objects are
     * copied, so cycles resolve to it. Scalars are then copied in declaration order and links are
     * resolved through the cache or the other classes' copy methods.
     */
    public static PopularC2CModel b(Realm realm, PopularC2CModel newObject, boolean update,
                                    Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PopularC2CModel) cachedRealmObject;
        } else {
            // The id is supplied when the row is created, and realmSet$id below writes the same
            // value again.
            PopularC2CModel realmObject = realm.a(PopularC2CModel.class, ((bd) newObject).realmGet$id());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((bd) realmObject).realmSet$id(((bd) newObject).realmGet$id());
            ((bd) realmObject).realmSet$text(((bd) newObject).realmGet$text());

            // A non-null avatar reuses a copy already in cache; otherwise c_2.a is called with the
            // same realm, update flag and cache, and the result is linked.
            Attachment avatarObj = ((bd) newObject).realmGet$avatar();
            if (avatarObj != null) {
                Attachment cacheavatar = (Attachment) cache.get(avatarObj);
                if (cacheavatar != null) {
                    ((bd) realmObject).realmSet$avatar(cacheavatar);
                } else {
                    ((bd) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, update, cache));
                }
            } else {
                ((bd) realmObject).realmSet$avatar(null);
            }

            // Same treatment as avatar, through io.realm.a_2.a for AppAccount.
            AppAccount authorObj = ((bd) newObject).realmGet$author();
            if (authorObj != null) {
                AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
                if (cacheauthor != null) {
                    ((bd) realmObject).realmSet$author(cacheauthor);
                } else {
                    ((bd) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, update, cache));
                }
            } else {
                ((bd) realmObject).realmSet$author(null);
            }

            ((bd) realmObject).realmSet$authorId(((bd) newObject).realmGet$authorId());
            ((bd) realmObject).realmSet$authorName(((bd) newObject).realmGet$authorName());
            ((bd) realmObject).realmSet$authorIcon(((bd) newObject).realmGet$authorIcon());
            ((bd) realmObject).realmSet$createdAt(((bd) newObject).realmGet$createdAt());
            ((bd) realmObject).realmSet$likes(((bd) newObject).realmGet$likes());
            ((bd) realmObject).realmSet$isLiked(((bd) newObject).realmGet$isLiked());

            // A null source list leaves the new row's list untouched. Items are appended without a
            // clear first, unlike the update path in a(Realm, ...).
            RealmList<Attachment> attachmentsList = ((bd) newObject).realmGet$attachments();
            if (attachmentsList != null) {
                RealmList<Attachment> attachmentsRealmList = ((bd) realmObject).realmGet$attachments();
                // size() is read on each pass and items are fetched by position with b(i); each is
                // resolved through the cache or c_2.a.
                for (int i = 0; i < attachmentsList.size(); i++) {
                    Attachment attachmentsItem = attachmentsList.b(i);
                    Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
                    if (cacheattachments != null) {
                        attachmentsRealmList.a(cacheattachments);
                    } else {
                        attachmentsRealmList.a(c_2.a(realm, attachmentsList.b(i), update, cache));
                    }
                }
            }

            // Same appending scheme for links, with ak.a resolving items that are not yet in the
            // cache.
            RealmList<LinkModel> linksList = ((bd) newObject).realmGet$links();
            if (linksList != null) {
                RealmList<LinkModel> linksRealmList = ((bd) realmObject).realmGet$links();
                for (int i = 0; i < linksList.size(); i++) {
                    LinkModel linksItem = linksList.b(i);
                    LinkModel cachelinks = (LinkModel) cache.get(linksItem);
                    if (cachelinks != null) {
                        linksRealmList.a(cachelinks);
                    } else {
                        linksRealmList.a(ak.a(realm, linksList.b(i), update, cache));
                    }
                }
            }

            ((bd) realmObject).realmSet$commentId(((bd) newObject).realmGet$commentId());
            ((bd) realmObject).realmSet$isAuthorDeactivate(((bd) newObject).realmGet$isAuthorDeactivate());
            return realmObject;
        }
    }

    /**
     * Copies a managed object into a new plain PopularC2CModel, following links to at most
     * maxDepth. For example, with maxDepth 1 the top object at depth 0 gets its lists filled with
     * items copied at depth 1. Those items, and the avatar and author, are at depth 1, so their
     * own lists become null and their single links come back null at depth 2.
     */
    public static PopularC2CModel a(PopularC2CModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null link or a depth past the limit both yield null, and that null is what callers
        // store in the copied field.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to a CacheData built from (depth, copy), so one
        // managed object yields at most one plain copy per call tree.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PopularC2CModel unmanagedObject;
        // A cached copy is returned as is when its recorded a is at or above... no: when
        // currentDepth is at least the recorded a. When the object is reached shallower than
        // before, the same instance is refilled and a is lowered. For example, first met at depth
        // 3 with maxDepth 3, its lists are null; met again at depth 1, the same instance gets its
        // lists filled.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (PopularC2CModel) cachedObject.b;
            } else {
                unmanagedObject = (PopularC2CModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new PopularC2CModel();
            // Cached before any recursion, so a cycle A to B to A meets A's entry at depth 2,
            // which is at least 0, and returns the same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((bd) unmanagedObject).realmSet$id(((bd) realmObject).realmGet$id());
        ((bd) unmanagedObject).realmSet$text(((bd) realmObject).realmGet$text());

        // Deep copy of avatar
        ((bd) unmanagedObject).realmSet$avatar(c_2.a(((bd) realmObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));

        // Deep copy of author
        ((bd) unmanagedObject).realmSet$author(io.realm.a_2.a(((bd) realmObject).realmGet$author(), currentDepth + 1, maxDepth, cache));

        ((bd) unmanagedObject).realmSet$authorId(((bd) realmObject).realmGet$authorId());
        ((bd) unmanagedObject).realmSet$authorName(((bd) realmObject).realmGet$authorName());
        ((bd) unmanagedObject).realmSet$authorIcon(((bd) realmObject).realmGet$authorIcon());
        ((bd) unmanagedObject).realmSet$createdAt(((bd) realmObject).realmGet$createdAt());
        ((bd) unmanagedObject).realmSet$likes(((bd) realmObject).realmGet$likes());
        ((bd) unmanagedObject).realmSet$isLiked(((bd) realmObject).realmGet$isLiked());

        // Deep copy of attachments
        if (currentDepth == maxDepth) {
            ((bd) unmanagedObject).realmSet$attachments(null);
        } else {
            // Only runs when currentDepth < maxDepth. The new plain list is set on the copy before
            // it is filled, so the copy already refers to it while the items are copied.
            RealmList<Attachment> managedattachmentsList = ((bd) realmObject).realmGet$attachments();
            RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
            ((bd) unmanagedObject).realmSet$attachments(unmanagedattachmentsList);
            // nextDepth is at most maxDepth in this branch, so the depth check alone never turns
            // an item into null here.
            int nextDepth = currentDepth + 1;
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                Attachment item = c_2.a(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattachmentsList.a(item);
            }
        }

        // Deep copy of links
        if (currentDepth == maxDepth) {
            ((bd) unmanagedObject).realmSet$links(null);
        } else {
            // Same scheme for links, with each item copied through ak.a at nextDepth.
            RealmList<LinkModel> managedlinksList = ((bd) realmObject).realmGet$links();
            RealmList<LinkModel> unmanagedlinksList = new RealmList<LinkModel>();
            ((bd) unmanagedObject).realmSet$links(unmanagedlinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = ak.a(managedlinksList.b(i), nextDepth, maxDepth, cache);
                unmanagedlinksList.a(item);
            }
        }

        ((bd) unmanagedObject).realmSet$commentId(((bd) realmObject).realmGet$commentId());
        ((bd) unmanagedObject).realmSet$isAuthorDeactivate(((bd) realmObject).realmGet$isAuthorDeactivate());
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on a row that was found by that id, so the key already
     * matches. Nested objects are resolved with update true.
     */
    static PopularC2CModel a(Realm realm, PopularC2CModel realmObject, PopularC2CModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((bd) realmObject).realmSet$text(((bd) newObject).realmGet$text());

        Attachment avatarObj = ((bd) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cacheavatar = (Attachment) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((bd) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((bd) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, true, cache));
            }
        } else {
            ((bd) realmObject).realmSet$avatar(null);
        }

        AppAccount authorObj = ((bd) newObject).realmGet$author();
        if (authorObj != null) {
            AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
            if (cacheauthor != null) {
                ((bd) realmObject).realmSet$author(cacheauthor);
            } else {
                ((bd) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, true, cache));
            }
        } else {
            ((bd) realmObject).realmSet$author(null);
        }

        ((bd) realmObject).realmSet$authorId(((bd) newObject).realmGet$authorId());
        ((bd) realmObject).realmSet$authorName(((bd) newObject).realmGet$authorName());
        ((bd) realmObject).realmSet$authorIcon(((bd) newObject).realmGet$authorIcon());
        ((bd) realmObject).realmSet$createdAt(((bd) newObject).realmGet$createdAt());
        ((bd) realmObject).realmSet$likes(((bd) newObject).realmGet$likes());
        ((bd) realmObject).realmSet$isLiked(((bd) newObject).realmGet$isLiked());

        RealmList<Attachment> attachmentsList = ((bd) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((bd) realmObject).realmGet$attachments();
        // Cleared before the null check, so a null source list leaves the stored list empty rather
        // than unchanged. A non-null one rebuilds it in source order.
        attachmentsRealmList.clear();
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                Attachment attachmentsItem = attachmentsList.b(i);
                Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
                if (cacheattachments != null) {
                    attachmentsRealmList.a(cacheattachments);
                }
                else {
                    // Uncached items go through c_2.a with update true, so matching Attachment
                    // rows are updated rather than duplicated.
                    attachmentsRealmList.a(c_2.a(realm, attachmentsList.b(i), true, cache));
                }
            }
        }

        RealmList<LinkModel> linksList = ((bd) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((bd) realmObject).realmGet$links();
        // Same clear-then-rebuild as attachments; a null links list on newObject empties the
        // stored one.
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkModel linksItem = linksList.b(i);
                LinkModel cachelinks = (LinkModel) cache.get(linksItem);
                if (cachelinks != null) {
                    linksRealmList.a(cachelinks);
                }
                else {
                    linksRealmList.a(ak.a(realm, linksList.b(i), true, cache));
                }
            }
        }

        ((bd) realmObject).realmSet$commentId(((bd) newObject).realmGet$commentId());
        ((bd) realmObject).realmSet$isAuthorDeactivate(((bd) newObject).realmGet$isAuthorDeactivate());
        // The same proxy that was passed in is returned, now holding newObject's values.
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns early for an object that fails RealmObject.isValid, so the getters below are
        // never called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PopularC2CModel = [");
        stringBuilder.append("{id:");
        // Each nullable getter is called twice, once for the test and once for the value; a null
        // field prints the text null.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        // Linked objects print only their class name, for example {avatar:Attachment}, never their
        // contents.
        stringBuilder.append(realmGet$avatar() != null ? "Attachment" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author:");
        stringBuilder.append(realmGet$author() != null ? "AppAccount" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authorId:");
        stringBuilder.append(realmGet$authorId() != null ? realmGet$authorId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authorName:");
        stringBuilder.append(realmGet$authorName() != null ? realmGet$authorName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authorIcon:");
        stringBuilder.append(realmGet$authorIcon() != null ? realmGet$authorIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{likes:");
        stringBuilder.append(realmGet$likes() != null ? realmGet$likes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isLiked:");
        stringBuilder.append(realmGet$isLiked() != null ? realmGet$isLiked() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments:");
        // Lists print their element type and size, for example RealmList<Attachment>[3].
        stringBuilder.append("RealmList<Attachment>[").append(realmGet$attachments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{links:");
        stringBuilder.append("RealmList<LinkModel>[").append(realmGet$links().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentId:");
        stringBuilder.append(realmGet$commentId() != null ? realmGet$commentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAuthorDeactivate:");
        // Primitive fields are appended directly, because they cannot be null.
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other proxies call this in their setters and copy methods to compare b.a() and to read
     * b.b().c(), the row index stored in links.
     */
    @Override
    public ProxyState b() {
        return b;
    }

    /**
     * Combines the same three values that equals compares, so two equal proxies get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        // Standard 31-multiplier fold: starts at 17 and mixes in the h() string and the table
        // name, with 0 standing in for a null.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves; row 5
        // contributes 5, and row 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a bc is never equal to a plain PopularC2CModel or to
        // another subclass.
        if (o == null || getClass() != o.getClass()) return false;

        bc aPopularC2CModel = (bc)o;

        String path = b.a().h();
        String otherPath = aPopularC2CModel.b.a().h();
        // Null-safe string comparison: two null values count as equal, but only one null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aPopularC2CModel.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal h() string, equal table name and equal row index make two proxies equal, whatever
        // their field values.
        if (b.b().c() != aPopularC2CModel.b.b().c()) return false;

        return true;
    }

}
