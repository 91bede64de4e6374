/*
 * Maps the MyCliqueC2CModel entity onto a fourteen-column Realm table and acts as the managed
 * proxy for one of its rows. initTable creates the table, first making sure the tables its link
 * columns point at exist. validateTable checks an existing file's table column by column and
 * returns the a_2 column indices. The proxy constructor takes those indices, and every
 * realmGet$/realmSet$ accessor reads or writes its column of the row held in proxyState.
 * copyOrUpdate, copy and update move an unmanaged object into a Realm and share one identity map
 * so that nested objects are written once; createDetachedCopy goes the other way under a depth
 * limit, and equals and hashCode identify a proxy by h(), table name and row index.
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

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.MyCliqueC2CModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public class aq extends MyCliqueC2CModel
    implements RealmObjectProxy, ar {

    /**
     * Holds the column index of each of the fourteen fields, looked up by name in the given table,
     * so that accessors address columns by index instead of by name. The indices are final and set
     * once in the constructor, so a table whose layout differs needs a new instance.
     */
    static final class a_2 extends ColumnInfo {
        public final long idIndex;
        public final long textIndex;
        public final long avatarIndex;
        public final long authorIndex;
        public final long authorIdIndex;
        public final long authorNameIndex;
        public final long authorIconIndex;
        public final long createdAtIndex;
        public final long likesIndex;
        public final long isLikedIndex;
        public final long attachmentsIndex;
        public final long linksIndex;
        public final long commentIdIndex;
        public final long isAuthorDeactivateIndex;

        /**
         * Resolves each field through a(path, table, class name, field name) in the same order as
         * FIELD_NAMES and also puts each result into indicesMap under the field's name. The map,
         * sized for the fourteen entries, goes to a(Map) only after every lookup has run. Adding a
         * field means adding both the final field and its map entry here, and keeping
         * validateTable's count of fourteen in step.
         */
        a_2(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.idIndex = a(path, table, "MyCliqueC2CModel", "id");
            indicesMap.put("id", this.idIndex);

            this.textIndex = a(path, table, "MyCliqueC2CModel", "text");
            indicesMap.put("text", this.textIndex);

            this.avatarIndex = a(path, table, "MyCliqueC2CModel", "avatar");
            indicesMap.put("avatar", this.avatarIndex);

            this.authorIndex = a(path, table, "MyCliqueC2CModel", "author");
            indicesMap.put("author", this.authorIndex);

            this.authorIdIndex = a(path, table, "MyCliqueC2CModel", "authorId");
            indicesMap.put("authorId", this.authorIdIndex);

            this.authorNameIndex = a(path, table, "MyCliqueC2CModel", "authorName");
            indicesMap.put("authorName", this.authorNameIndex);

            this.authorIconIndex = a(path, table, "MyCliqueC2CModel", "authorIcon");
            indicesMap.put("authorIcon", this.authorIconIndex);

            this.createdAtIndex = a(path, table, "MyCliqueC2CModel", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);

            this.likesIndex = a(path, table, "MyCliqueC2CModel", "likes");
            indicesMap.put("likes", this.likesIndex);

            this.isLikedIndex = a(path, table, "MyCliqueC2CModel", "isLiked");
            indicesMap.put("isLiked", this.isLikedIndex);

            this.attachmentsIndex = a(path, table, "MyCliqueC2CModel", "attachments");
            indicesMap.put("attachments", this.attachmentsIndex);

            this.linksIndex = a(path, table, "MyCliqueC2CModel", "links");
            indicesMap.put("links", this.linksIndex);

            this.commentIdIndex = a(path, table, "MyCliqueC2CModel", "commentId");
            indicesMap.put("commentId", this.commentIdIndex);

            this.isAuthorDeactivateIndex = a(path, table, "MyCliqueC2CModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.isAuthorDeactivateIndex);

            // Called last, so the map it receives holds all fourteen name-to-index pairs.
            a(indicesMap);
        }
    }

    /**
     * Column indices shared by every accessor, cast from the ColumnInfo handed to the constructor.
     */
    private final a_2 columnInfo;
    /**
     * Per-proxy state; the accessors, equals and hashCode all reach the Realm and the row through
     * its a() and b().
     */
    private final ProxyState proxyState;
    /**
     * Field names in table column order, fixed at class load and wrapped as unmodifiable so that
     * callers cannot alter the list.
     */
    private static final List<String> FIELD_NAMES;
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
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds a proxy over existing column indices; a ColumnInfo that is not an a_2 fails here with
     * ClassCastException. No row is bound yet: copyOrUpdate binds one afterwards through
     * b().a(realm) and then b().a(row).
     */
    aq(ColumnInfo columnInfo) {
        this.columnInfo = (a_2) columnInfo;
        this.proxyState = new ProxyState<MyCliqueC2CModel>(MyCliqueC2CModel.class, this);
    }

    /**
     * Every accessor calls proxyState.a().g() before touching the row, so that call runs ahead of
     * each read and write, cached list reads included. String columns are read with k(index) and
     * returned as they are, with no substitution for a missing value.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.idIndex);
    }

    /**
     * A null argument goes to c(idIndex) and any other string goes to a(idIndex, value), so the
     * string write never receives null. This setter changes the primary key column of a bound row;
     * update() never calls it, because it finds the row by that value.
     */
    public void realmSet$id(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.idIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.idIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$text() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.textIndex);
    }

    /**
     * Same null split as realmSet$id: null to c(index), a non-null string to a(index, value).
     */
    public void realmSet$text(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.textIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.textIndex, value);
        }
    }

    /**
     * Link read: when b().a(avatarIndex) answers true, no Attachment is built and null is
     * returned. Otherwise the row index from m(avatarIndex) is handed, with Attachment.class, to
     * proxyState.a().a(...) to produce the linked object, so each call builds a fresh object for
     * the same target.
     */
    @SuppressWarnings("cast")
    public Attachment realmGet$avatar() {
        this.proxyState.a().g();
        if (this.proxyState.b().a(this.columnInfo.avatarIndex))
            return null;
        return this.proxyState.a().a(Attachment.class, this.proxyState.b().m(this.columnInfo.avatarIndex));
    }

    /**
     * A null value is handled by o(avatarIndex) and returns at once, before either check below. A
     * non-null value must pass RealmObject.isValid, and its proxy state's a() must be the very
     * same object as this proxy's a() (an identity compare). Only then is its row's c() written
     * into the link column with b(index, row). copy() and update() meet this by passing unmanaged
     * links through c_2.a or the cache before setting them.
     */
    public void realmSet$avatar(Attachment value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().o(this.columnInfo.avatarIndex);
            return;
        }
        if (!RealmObject.isValid(value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy) value).b().a() != this.proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        this.proxyState.b().b(this.columnInfo.avatarIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Same link read as avatar, against the AppAccount table, with a fresh AppAccount built from
     * m(authorIndex) on each call.
     */
    @SuppressWarnings("cast")
    public AppAccount realmGet$author() {
        this.proxyState.a().g();
        if (this.proxyState.b().a(this.columnInfo.authorIndex))
            return null;
        return this.proxyState.a().a(AppAccount.class, this.proxyState.b().m(this.columnInfo.authorIndex));
    }

    /**
     * Same rules as realmSet$avatar: null takes the o() path and returns; otherwise the validity
     * and same-Realm checks run before the target row's c() is written.
     */
    public void realmSet$author(AppAccount value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().o(this.columnInfo.authorIndex);
            return;
        }
        if (!RealmObject.isValid(value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy) value).b().a() != this.proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        this.proxyState.b().b(this.columnInfo.authorIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Plain nullable string read with k(authorIdIndex).
     */
    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.authorIdIndex);
    }

    /**
     * Null to c(), any other string to a(); the same pattern as the other String setters.
     */
    public void realmSet$authorId(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.authorIdIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.authorIdIndex, value);
        }
    }

    /**
     * Plain nullable string read with k(authorNameIndex).
     */
    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.authorNameIndex);
    }

    public void realmSet$authorName(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.authorNameIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.authorNameIndex, value);
        }
    }

    /**
     * Plain nullable string read with k(authorIconIndex).
     */
    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.authorIconIndex);
    }

    public void realmSet$authorIcon(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.authorIconIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.authorIconIndex, value);
        }
    }

    /**
     * createdAt is a primitive long read with f(index) and has no null branch, which matches the
     * check in validateTable that this column must answer false to table.b(index).
     */
    @SuppressWarnings("cast")
    public long realmGet$createdAt() {
        this.proxyState.a().g();
        return this.proxyState.b().f(this.columnInfo.createdAtIndex);
    }

    /**
     * No null branch is needed, because a primitive long cannot be null.
     */
    public void realmSet$createdAt(long value) {
        this.proxyState.a().g();
        this.proxyState.b().a(this.columnInfo.createdAtIndex, value);
    }

    /**
     * Boxed Long over an INTEGER column: when b().b(likesIndex) answers true, null is returned
     * instead of reading f(). A stored 42 therefore comes back as Long 42, and the absent case is
     * never turned into 0.
     */
    @SuppressWarnings("cast")
    public Long realmGet$likes() {
        this.proxyState.a().g();
        if (this.proxyState.b().b(this.columnInfo.likesIndex))
            return null;
        return (long) this.proxyState.b().f(this.columnInfo.likesIndex);
    }

    /**
     * Null goes through c(likesIndex) and returns early. Any other Long is unboxed into a(index,
     * long) only after that test, so no NullPointerException can come from the unboxing.
     */
    public void realmSet$likes(Long value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.likesIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.likesIndex, value);
    }

    /**
     * Boxed Boolean: null where b().b(isLikedIndex) answers true; otherwise the g() read is boxed.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isLiked() {
        this.proxyState.a().g();
        if (this.proxyState.b().b(this.columnInfo.isLikedIndex))
            return null;
        return this.proxyState.b().g(this.columnInfo.isLikedIndex);
    }

    /**
     * Null goes to c(isLikedIndex); any other Boolean is unboxed into a(index, boolean) after the
     * null test.
     */
    public void realmSet$isLiked(Boolean value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.isLikedIndex);
            return;
        }
        this.proxyState.b().a(this.columnInfo.isLikedIndex, value);
    }

    /**
     * Filled on the first read and then returned on every later call, so all callers of
     * realmGet$attachments on this proxy share one RealmList over the same LinkView.
     */
    private RealmList<Attachment> attachmentsCache;
    @SuppressWarnings("cast")
    public RealmList<Attachment> realmGet$attachments() {
        this.proxyState.a().g();
        if (attachmentsCache != null) {
            return attachmentsCache;
        } else {
            LinkView linkView = this.proxyState.b().n(this.columnInfo.attachmentsIndex);
            attachmentsCache = new RealmList<Attachment>(Attachment.class, linkView, this.proxyState.a());
            return attachmentsCache;
        }
    }

    /**
     * links.a() runs before the null test, so it happens even for null input; a null value then
     * returns with nothing passed to links.b(). Elements are checked in order, and each valid
     * one's row c() goes to links.b(). A failing element throws partway through. For example, in a
     * list of three whose second element belongs to another Realm, links.a() and the first
     * element's links.b() have already run when the exception is thrown.
     */
    public void realmSet$attachments(RealmList<Attachment> value) {
        this.proxyState.a().g();
        LinkView links = this.proxyState.b().n(this.columnInfo.attachmentsIndex);
        links.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != this.proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Same one-time cache as attachmentsCache, over the links column.
     */
    private RealmList<LinkModel> linksCache;
    @SuppressWarnings("cast")
    public RealmList<LinkModel> realmGet$links() {
        this.proxyState.a().g();
        if (linksCache != null) {
            return linksCache;
        } else {
            LinkView linkView = this.proxyState.b().n(this.columnInfo.linksIndex);
            linksCache = new RealmList<LinkModel>(LinkModel.class, linkView, this.proxyState.a());
            return linksCache;
        }
    }

    /**
     * Same sequence as realmSet$attachments: links.a() first, an early return on null, then
     * per-element validity and same-Realm checks before links.b() with each row's c().
     */
    public void realmSet$links(RealmList<LinkModel> value) {
        this.proxyState.a().g();
        LinkView links = this.proxyState.b().n(this.columnInfo.linksIndex);
        links.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != this.proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Plain nullable string read with k(commentIdIndex).
     */
    @SuppressWarnings("cast")
    public String realmGet$commentId() {
        this.proxyState.a().g();
        return this.proxyState.b().k(this.columnInfo.commentIdIndex);
    }

    /**
     * Same null split as the other String setters.
     */
    public void realmSet$commentId(String value) {
        this.proxyState.a().g();
        if (value == null) {
            this.proxyState.b().c(this.columnInfo.commentIdIndex);
        } else {
            this.proxyState.b().a(this.columnInfo.commentIdIndex, value);
        }
    }

    /**
     * Primitive boolean read with g() and no null branch, matching the non-nullable requirement in
     * validateTable.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isAuthorDeactivate() {
        this.proxyState.a().g();
        return this.proxyState.b().g(this.columnInfo.isAuthorDeactivateIndex);
    }

    /**
     * No null branch, because a primitive boolean cannot be null.
     */
    public void realmSet$isAuthorDeactivate(boolean value) {
        this.proxyState.a().g();
        this.proxyState.b().a(this.columnInfo.isAuthorDeactivateIndex, value);
    }

    /**
     * Returns the class_MyCliqueC2CModel table and builds its columns only when transaction.a
     * reports the table absent. An existing table is returned untouched, with its columns
     * unchecked; validateTable does that. Columns are added in FIELD_NAMES order. Before each
     * OBJECT or LIST column, the target class is ensured through that class's own a(transaction),
     * so transaction.b(name) can supply the table the link column points at.
     */
    public static Table initTable(e_2 transaction) {
        if (!transaction.a("class_MyCliqueC2CModel")) {
            Table table = transaction.b("class_MyCliqueC2CModel");
            // The third argument is true for every String, Long and Boolean column and false only
            // for createdAt and isAuthorDeactivate, the same split that validateTable checks with
            // table.b(index).
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "text", true);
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
            // Runs only after all fourteen columns exist: l() receives id's column index from
            // a("id"), then b("id") follows. validateTable later requires id's column to be the
            // table's f() column and to pass n().
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_MyCliqueC2CModel");
    }

    /**
     * Checks an existing table against this model and returns the column indices on success. Any
     * mismatch throws RealmMigrationNeededException, carrying transaction.f() and a message that
     * names the field. The checks run in a fixed order: the table's presence, the exact column
     * count, then each field in FIELD_NAMES order. Only the first problem found is reported.
     */
    public static a_2 validateTable(e_2 transaction) {
        if (!transaction.a("class_MyCliqueC2CModel")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "The 'MyCliqueC2CModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_MyCliqueC2CModel");
        final long columnCount = table.c();
        // Exactly fourteen columns are required. A file with 13 or 15 fails here before any name
        // is examined, so an extra or missing column is reported as a count mismatch rather than
        // by name.
        if (columnCount != 14) {
            throw new RealmMigrationNeededException(transaction.f(),
                        "Field count does not match - expected 14 but was " + columnCount);
        }
        // A name-to-type map built from c(i) and d(i) for every column i, so the field checks
        // below find columns by name whatever their position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // Built before the per-field checks; it resolves every field's index, and the nullability
        // and link tests below use those indices.
        final a_2 columnInfo = new a_2(transaction.f(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // For id, table.b(index) must answer true, which the message ties to null support. Next,
        // the key column from f() must be id's column, and n() on that column must hold, which the
        // message ties to a search index.
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each of text, authorId, authorName, authorIcon and commentId passes the same three
        // steps: present in the map, of type STRING, and table.b(index) answering true.
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("text") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'text' in existing Realm file.");
        }
        if (!table.b(columnInfo.textIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatar")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // For link fields the type is not enough: the target class table must exist, and
        // h(avatarIndex).a(target) must hold. The error message prints l() of both tables so that
        // the mismatch is visible.
        if (columnTypes.get("avatar") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'Attachment' for field 'avatar'");
        }
        if (!transaction.a("class_Attachment")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing class 'class_Attachment' for field 'avatar'");
        }
        Table avatarTable = transaction.b("class_Attachment");
        if (!table.h(columnInfo.avatarIndex).a(avatarTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Invalid RealmObject for field 'avatar': '"
                    + table.h(columnInfo.avatarIndex).l()
                    + "' expected - was '"
                    + avatarTable.l() + "'");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'author' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Same three-step link check as avatar, with class_AppAccount as the target table.
        if (columnTypes.get("author") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'AppAccount' for field 'author'");
        }
        if (!transaction.a("class_AppAccount")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing class 'class_AppAccount' for field 'author'");
        }
        Table authorTable = transaction.b("class_AppAccount");
        if (!table.h(columnInfo.authorIndex).a(authorTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Invalid RealmObject for field 'author': '"
                    + table.h(columnInfo.authorIndex).l()
                    + "' expected - was '"
                    + authorTable.l() + "'");
        }
        if (!columnTypes.containsKey("authorId")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'authorId' in existing Realm file.");
        }
        if (!table.b(columnInfo.authorIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'authorId' is required. Either set @Required to field 'authorId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("authorName")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'authorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'authorName' in existing Realm file.");
        }
        if (!table.b(columnInfo.authorNameIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'authorName' is required. Either set @Required to field 'authorName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("authorIcon")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'authorIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'authorIcon' in existing Realm file.");
        }
        if (!table.b(columnInfo.authorIconIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'authorIcon' is required. Either set @Required to field 'authorIcon' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // createdAt is checked the other way round: its type must be INTEGER and table.b(index)
        // must answer false, because the model holds a primitive long that cannot return null.
        if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'long' for field 'createdAt' in existing Realm file.");
        }
        if (table.b(columnInfo.createdAtIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("likes")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // likes and isLiked are boxed, so here table.b(index) must answer true, the opposite of
        // createdAt.
        if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'Long' for field 'likes' in existing Realm file.");
        }
        if (!table.b(columnInfo.likesIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isLiked")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
        }
        if (!table.b(columnInfo.isLikedIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields must be of type LIST and pass the same target-table test as the object
        // links, here against class_Attachment, which avatar also points at.
        if (!columnTypes.containsKey("attachments")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'attachments'");
        }
        if (columnTypes.get("attachments") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'Attachment' for field 'attachments'");
        }
        if (!transaction.a("class_Attachment")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing class 'class_Attachment' for field 'attachments'");
        }
        Table attachmentsTable = transaction.b("class_Attachment");
        if (!table.h(columnInfo.attachmentsIndex).a(attachmentsTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Invalid RealmList type for field 'attachments': '"
                            + table.h(columnInfo.attachmentsIndex).l()
                            + "' expected - was '"
                            + attachmentsTable.l() + "'");
        }
        // Same list check for links, with class_LinkModel as the required target table.
        if (!columnTypes.containsKey("links")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'links'");
        }
        if (columnTypes.get("links") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'LinkModel' for field 'links'");
        }
        if (!transaction.a("class_LinkModel")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing class 'class_LinkModel' for field 'links'");
        }
        Table linksTable = transaction.b("class_LinkModel");
        if (!table.h(columnInfo.linksIndex).a(linksTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Invalid RealmList type for field 'links': '"
                            + table.h(columnInfo.linksIndex).l()
                            + "' expected - was '"
                            + linksTable.l() + "'");
        }
        if (!columnTypes.containsKey("commentId")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'commentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commentId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'String' for field 'commentId' in existing Realm file.");
        }
        if (!table.b(columnInfo.commentIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'commentId' is required. Either set @Required to field 'commentId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isAuthorDeactivate")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Like createdAt, this primitive boolean must be of type BOOLEAN and must answer false to
        // table.b(index).
        if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
        }
        if (table.b(columnInfo.isAuthorDeactivateIndex)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed; the returned indices are what the proxy
        // constructor takes.
        return columnInfo;
    }

    /**
     * The same name that initTable and validateTable look up; the three must stay in step.
     */
    public static String getTableName() {
        return "class_MyCliqueC2CModel";
    }

    /**
     * Entry point for placing an object into realm. Objects already held by a Realm are refused or
     * returned as they are. Otherwise the cache, an identity map shared through the whole
     * operation, is consulted, and with update true an existing row with the same id is searched
     * for. A found row goes to update(); anything else goes to copy().
     */
    public static MyCliqueC2CModel copyOrUpdate(Realm realm, MyCliqueC2CModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Refuses an object whose proxy state has an a() whose field c differs from realm.c; the
        // message attributes this to another thread. Both this test and the next check that a() is
        // not null first, so a proxy with no a() falls through to the lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // When the object's a().h() equals realm.h(), the object is returned unchanged, so passing
        // an object already in this Realm does no copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).b().a() != null && ((RealmObjectProxy) object).b().a().h().equals(realm.h())) {
            return object;
        }
        // A hit means this object was handled earlier in the same operation, so repeated or
        // circular references are written only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MyCliqueC2CModel) cachedRealmObject;
        } else {
            MyCliqueC2CModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                // Look up an existing row by primary key; -1 means no match
                Table table = realm.c(MyCliqueC2CModel.class);
                long pkColumnIndex = table.f();
                String value = ((ar) object).realmGet$id();
                long rowIndex;
                // A null id is looked up with p(pkColumnIndex) and a non-null one with
                // b(pkColumnIndex, value); both are compared against -1 below.
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    // The found row is wrapped in a new proxy built from realm.f.a(...) column
                    // info and bound by b().a(realm), then b().a(row). It is cached before
                    // update() runs, so references back to this object reuse it.
                    realmObject = new aq(realm.f.a(MyCliqueC2CModel.class));
                    ((RealmObjectProxy)realmObject).b().a(realm);
                    ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has this id, so the object is created with copy() even though an
                    // update was asked for.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    @SuppressWarnings("unused")
    public static MyCliqueC2CModel copy(Realm realm, MyCliqueC2CModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MyCliqueC2CModel) cachedRealmObject;
        } else {
            MyCliqueC2CModel realmObject = realm.a(MyCliqueC2CModel.class, ((ar) newObject).realmGet$id());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ar) realmObject).realmSet$id(((ar) newObject).realmGet$id());
            ((ar) realmObject).realmSet$text(((ar) newObject).realmGet$text());

            Attachment avatarObj = ((ar) newObject).realmGet$avatar();
            // A linked object already in the cache is reused; otherwise it goes through c_2.a with
            // the same realm, update flag and cache, and the result is linked. A null source link
            // is written as null.
            if (avatarObj != null) {
                Attachment cacheavatar = (Attachment) cache.get(avatarObj);
                if (cacheavatar != null) {
                    ((ar) realmObject).realmSet$avatar(cacheavatar);
                } else {
                    ((ar) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, update, cache));
                }
            } else {
                ((ar) realmObject).realmSet$avatar(null);
            }

            AppAccount authorObj = ((ar) newObject).realmGet$author();
            // Same cache-or-copy step for author, through io.realm.a_2.a.
            if (authorObj != null) {
                AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
                if (cacheauthor != null) {
                    ((ar) realmObject).realmSet$author(cacheauthor);
                } else {
                    ((ar) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, update, cache));
                }
            } else {
                ((ar) realmObject).realmSet$author(null);
            }
            ((ar) realmObject).realmSet$authorId(((ar) newObject).realmGet$authorId());
            ((ar) realmObject).realmSet$authorName(((ar) newObject).realmGet$authorName());
            ((ar) realmObject).realmSet$authorIcon(((ar) newObject).realmGet$authorIcon());
            ((ar) realmObject).realmSet$createdAt(((ar) newObject).realmGet$createdAt());
            ((ar) realmObject).realmSet$likes(((ar) newObject).realmGet$likes());
            ((ar) realmObject).realmSet$isLiked(((ar) newObject).realmGet$isLiked());

            // Elements are appended in source order to the new object's list, each one reused from
            // the cache or copied through c_2.a. A null source list leaves the target list as
            // realmGet$attachments produced it.
            RealmList<Attachment> attachmentsList = ((ar) newObject).realmGet$attachments();
            if (attachmentsList != null) {
                RealmList<Attachment> attachmentsRealmList = ((ar) realmObject).realmGet$attachments();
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

            // Same appending loop for links, with ak.a copying elements that are not in the cache.
            RealmList<LinkModel> linksList = ((ar) newObject).realmGet$links();
            if (linksList != null) {
                RealmList<LinkModel> linksRealmList = ((ar) realmObject).realmGet$links();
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
            ((ar) realmObject).realmSet$commentId(((ar) newObject).realmGet$commentId());
            ((ar) realmObject).realmSet$isAuthorDeactivate(((ar) newObject).realmGet$isAuthorDeactivate());
            return realmObject;
        }
    }

    /**
     * Builds an unmanaged MyCliqueC2CModel from a managed one, following links no deeper than
     * maxDepth, and returns null past the limit or for null input. Nested objects go through
     * c_2.a, io.realm.a_2.a and ak.a with currentDepth + 1 and the same cache. The cache maps each
     * managed object to its copy and the depth at which the copy was made.
     */
    public static MyCliqueC2CModel createDetachedCopy(MyCliqueC2CModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MyCliqueC2CModel unmanagedObject;
        // Worked case: an object cached at depth 2 and met again at depth 1 fails the check, so
        // its depth drops to 1 and the copy is refilled below, letting its links go one level
        // deeper. Met again at depth 3 instead, the depth-2 copy is returned as it is.
        if (cachedObject != null) {
            // Already copied at this depth or shallower; reuse it
            if (currentDepth >= cachedObject.a) {
                return (MyCliqueC2CModel) cachedObject.b;
            }
            unmanagedObject = (MyCliqueC2CModel) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            // A first visit creates the copy and caches it before any field is copied, so a link
            // that leads back here hits the cache.
            unmanagedObject = new MyCliqueC2CModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ar) unmanagedObject).realmSet$id(((ar) realmObject).realmGet$id());
        ((ar) unmanagedObject).realmSet$text(((ar) realmObject).realmGet$text());
        ((ar) unmanagedObject).realmSet$avatar(c_2.a(((ar) realmObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));
        ((ar) unmanagedObject).realmSet$author(io.realm.a_2.a(((ar) realmObject).realmGet$author(), currentDepth + 1, maxDepth, cache));
        ((ar) unmanagedObject).realmSet$authorId(((ar) realmObject).realmGet$authorId());
        ((ar) unmanagedObject).realmSet$authorName(((ar) realmObject).realmGet$authorName());
        ((ar) unmanagedObject).realmSet$authorIcon(((ar) realmObject).realmGet$authorIcon());
        ((ar) unmanagedObject).realmSet$createdAt(((ar) realmObject).realmGet$createdAt());
        ((ar) unmanagedObject).realmSet$likes(((ar) realmObject).realmGet$likes());
        ((ar) unmanagedObject).realmSet$isLiked(((ar) realmObject).realmGet$isLiked());

        // At maxDepth the list fields are set to null rather than to an empty list. For example,
        // with maxDepth 1, a top object copied at depth 0 gets full lists, while any
        // MyCliqueC2CModel reached at depth 1 gets null lists, and one reached at depth 2 is
        // returned as null by the first check.
        if (currentDepth == maxDepth) {
            ((ar) unmanagedObject).realmSet$attachments(null);
        } else {
            RealmList<Attachment> managedattachmentsList = ((ar) realmObject).realmGet$attachments();
            // The new list is attached before it is filled, and items are appended in the managed
            // list's order at nextDepth.
            RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
            ((ar) unmanagedObject).realmSet$attachments(unmanagedattachmentsList);
            int nextDepth = currentDepth + 1;
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                Attachment item = c_2.a(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattachmentsList.a(item);
            }
        }

        // Same depth rule for links: null at maxDepth; otherwise a new list filled in order
        // through ak.a.
        if (currentDepth == maxDepth) {
            ((ar) unmanagedObject).realmSet$links(null);
        } else {
            RealmList<LinkModel> managedlinksList = ((ar) realmObject).realmGet$links();
            RealmList<LinkModel> unmanagedlinksList = new RealmList<LinkModel>();
            ((ar) unmanagedObject).realmSet$links(unmanagedlinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = ak.a(managedlinksList.b(i), nextDepth, maxDepth, cache);
                unmanagedlinksList.a(item);
            }
        }
        ((ar) unmanagedObject).realmSet$commentId(((ar) realmObject).realmGet$commentId());
        ((ar) unmanagedObject).realmSet$isAuthorDeactivate(((ar) realmObject).realmGet$isAuthorDeactivate());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject except id, taking values from newObject.
     * id is left alone because the row was found by it. Nested objects are reused from the cache
     * or copied with update forced to true, so their own existing rows are updated as well.
     */
    static MyCliqueC2CModel update(Realm realm, MyCliqueC2CModel realmObject, MyCliqueC2CModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ar) realmObject).realmSet$text(((ar) newObject).realmGet$text());
        Attachment avatarObj = ((ar) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cacheavatar = (Attachment) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((ar) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((ar) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, true, cache));
            }
        } else {
            ((ar) realmObject).realmSet$avatar(null);
        }

        AppAccount authorObj = ((ar) newObject).realmGet$author();
        if (authorObj != null) {
            AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
            if (cacheauthor != null) {
                ((ar) realmObject).realmSet$author(cacheauthor);
            } else {
                ((ar) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, true, cache));
            }
        } else {
            ((ar) realmObject).realmSet$author(null);
        }
        ((ar) realmObject).realmSet$authorId(((ar) newObject).realmGet$authorId());
        ((ar) realmObject).realmSet$authorName(((ar) newObject).realmGet$authorName());
        ((ar) realmObject).realmSet$authorIcon(((ar) newObject).realmGet$authorIcon());
        ((ar) realmObject).realmSet$createdAt(((ar) newObject).realmGet$createdAt());
        ((ar) realmObject).realmSet$likes(((ar) newObject).realmGet$likes());
        ((ar) realmObject).realmSet$isLiked(((ar) newObject).realmGet$isLiked());
        RealmList<Attachment> attachmentsList = ((ar) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((ar) realmObject).realmGet$attachments();
        // Cleared first, so that the list ends up holding exactly newObject's elements in their
        // order. A null source list leaves it empty rather than keeping the old entries.
        attachmentsRealmList.clear();
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                Attachment attachmentsItem = attachmentsList.b(i);
                Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
                if (cacheattachments != null) {
                    attachmentsRealmList.a(cacheattachments);
                } else {
                    attachmentsRealmList.a(c_2.a(realm, attachmentsList.b(i), true, cache));
                }
            }
        }
        RealmList<LinkModel> linksList = ((ar) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((ar) realmObject).realmGet$links();
        // Same clear-then-refill for links; copies that are not in the cache go through ak.a with
        // update true.
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkModel linksItem = linksList.b(i);
                LinkModel cachelinks = (LinkModel) cache.get(linksItem);
                if (cachelinks != null) {
                    linksRealmList.a(cachelinks);
                } else {
                    linksRealmList.a(ak.a(realm, linksList.b(i), true, cache));
                }
            }
        }
        ((ar) realmObject).realmSet$commentId(((ar) newObject).realmGet$commentId());
        ((ar) realmObject).realmSet$isAuthorDeactivate(((ar) newObject).realmGet$isAuthorDeactivate());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MyCliqueC2CModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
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
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state. The setters and copyOrUpdate call this same b() on other proxies
     * to compare Realms and to read the row to link.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Combines h() from the proxy's a(), the l() name of the row's table and the row index c(),
     * the same three things equals compares. Worked example with both strings null and row index
     * 5: 17 becomes 527, then 16337, then 31*16337+5 = 506452. The long index is folded by xor of
     * its two halves, so a row index of 5 contributes 5.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        aq aMyCliqueC2CModel = (aq)o;

        String path = proxyState.a().h();
        String otherPath = aMyCliqueC2CModel.proxyState.a().h();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aMyCliqueC2CModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().c() != aMyCliqueC2CModel.proxyState.b().c()) return false;

        return true;
    }

}
