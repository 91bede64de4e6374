/*
 * Maps one stored MyCliquePostCommentModel row onto the model class: each realmGet$/realmSet$
 * accessor reads or writes one of fifteen columns through the row in proxyState, by indices
 * resolved once in PostCommentColumnInfo. createTable builds the table schema and validateTable
 * checks an existing one field by field, throwing RealmMigrationNeededException on the first
 * mismatch. copyOrUpdate, copy and update move values into a managed row, recursing into linked
 * Attachment, AppAccount and LinkModel objects through a shared cache, while createDetachedCopy
 * copies out into plain objects down to a depth limit. equals and hashCode use realm name, table
 * name and row index, not field values.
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
import net.renvolia.android.models.realmModels.MyCliquePostCommentModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

/**
 * Implements RealmObjectProxy, whose b() below returns this proxy's state, and PostRealmInterface,
 * the type the static copy methods cast to when calling realmGet$ and realmSet$ on both managed
 * and plain objects.
 */
public class MyCliquePostCommentModelProxy extends MyCliquePostCommentModel
        implements RealmObjectProxy, PostRealmInterface {

    /**
     * Holds the column index of every persisted field, so accessors reach a cell by a stored long
     * instead of a name lookup on each call. validateTable builds one from the table it has just
     * checked; the proxy constructor takes it as a plain ColumnInfo and casts it back.
     */
    static final class PostCommentColumnInfo extends ColumnInfo {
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
        public final long postIdIndex;
        public final long c2cCountIndex;
        public final long isAuthorDeactivateIndex;

        /**
         * Resolves the fifteen indices in the same order as FIELD_NAMES and the columns
         * createTable adds, passing the realm path, the table, the class name and the field name
         * to a for each, and records every index in a map keyed by field name. The fields are
         * final, so each is assigned exactly once here; adding a persisted field means adding both
         * a field and a put.
         */
        PostCommentColumnInfo(String path, Table table) {
            // Sized for the fifteen entries put below, one per persisted field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);
            this.idIndex = a(path, table, "MyCliquePostCommentModel", "id");
            indicesMap.put("id", this.idIndex);
            this.textIndex = a(path, table, "MyCliquePostCommentModel", "text");
            indicesMap.put("text", this.textIndex);
            this.avatarIndex = a(path, table, "MyCliquePostCommentModel", "avatar");
            indicesMap.put("avatar", this.avatarIndex);
            this.authorIndex = a(path, table, "MyCliquePostCommentModel", "author");
            indicesMap.put("author", this.authorIndex);
            this.authorIdIndex = a(path, table, "MyCliquePostCommentModel", "authorId");
            indicesMap.put("authorId", this.authorIdIndex);
            this.authorNameIndex = a(path, table, "MyCliquePostCommentModel", "authorName");
            indicesMap.put("authorName", this.authorNameIndex);
            this.authorIconIndex = a(path, table, "MyCliquePostCommentModel", "authorIcon");
            indicesMap.put("authorIcon", this.authorIconIndex);
            this.createdAtIndex = a(path, table, "MyCliquePostCommentModel", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);
            this.likesIndex = a(path, table, "MyCliquePostCommentModel", "likes");
            indicesMap.put("likes", this.likesIndex);
            this.isLikedIndex = a(path, table, "MyCliquePostCommentModel", "isLiked");
            indicesMap.put("isLiked", this.isLikedIndex);
            this.attachmentsIndex = a(path, table, "MyCliquePostCommentModel", "attachments");
            indicesMap.put("attachments", this.attachmentsIndex);
            this.linksIndex = a(path, table, "MyCliquePostCommentModel", "links");
            indicesMap.put("links", this.linksIndex);
            this.postIdIndex = a(path, table, "MyCliquePostCommentModel", "postId");
            indicesMap.put("postId", this.postIdIndex);
            this.c2cCountIndex = a(path, table, "MyCliquePostCommentModel", "c2cCount");
            indicesMap.put("c2cCount", this.c2cCountIndex);
            this.isAuthorDeactivateIndex = a(path, table, "MyCliquePostCommentModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.isAuthorDeactivateIndex);

            // The map is handed to a only after all fifteen entries are in place, so it never
            // receives a partial set of indices.
            a(indicesMap);
        }
    }

    /**
     * Fixed at construction; every accessor takes its column index from here.
     */
    private final PostCommentColumnInfo columnInfo;
    /**
     * Created in the constructor with the model class and this proxy; every accessor goes through
     * proxyState.a() and proxyState.b(), and b() on the proxy returns it to other code.
     */
    private final ProxyState<MyCliquePostCommentModel> proxyState;

    /**
     * Persisted field names in column order, wrapped unmodifiable so holders of the list cannot
     * add or remove names; the fifteen entries match the columns createTable adds and the count
     * validateTable requires.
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
        fieldNames.add("postId");
        fieldNames.add("c2cCount");
        fieldNames.add("isAuthorDeactivate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private and given only column indices; the cast throws ClassCastException for any
     * other ColumnInfo subclass. copyOrUpdate shows the order needed after construction: it calls
     * b().a(realm) and b().a(row) on the new proxy before any accessor runs.
     */
    MyCliquePostCommentModelProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PostCommentColumnInfo) columnInfo;
        this.proxyState = new ProxyState<MyCliquePostCommentModel>(MyCliquePostCommentModel.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every accessor in this class starts with this same proxyState.a().g() call before
        // touching the row, for reads and writes alike.
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
    }

    /**
     * String setters split on null: a null value goes to c with the column index alone, anything
     * else to a with the index and the string, so a is never called with null.
     */
    public void realmSet$id(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        proxyState.b().a(columnInfo.idIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.textIndex);
    }

    public void realmSet$text(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.textIndex);
            return;
        }
        proxyState.b().a(columnInfo.textIndex, value);
    }

    /**
     * Linked-object getters first ask the row whether the link column answers true to a; if so the
     * result is null, otherwise the linked row index from m is handed with the Attachment class to
     * proxyState.a().a to obtain the object.
     */
    @SuppressWarnings("cast")
    public net.renvolia.android.restservices.models.Attachment realmGet$avatar() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.avatarIndex)) {
            return null;
        }
        return proxyState.a().a(net.renvolia.android.restservices.models.Attachment.class, proxyState.b().m(columnInfo.avatarIndex));
    }

    /**
     * Accepts only null or a managed object: null goes to o on the link column; otherwise the
     * object must pass RealmObject.isValid and share this proxy's proxyState.a() instance, and its
     * own row index from b().b().c() is written into the column with b. An unmanaged Attachment
     * throws rather than being copied in.
     */
    public void realmSet$avatar(net.renvolia.android.restservices.models.Attachment value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.avatarIndex);
            return;
        }
        if (RealmObject.isValid(value)) {
            // Compared by reference with !=, so only the very same instance passes; a different
            // instance throws even if it would compare equal.
            if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.b().b(columnInfo.avatarIndex, ((RealmObjectProxy) value).b().b().c());
        } else {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
    }

    /**
     * Same null-then-resolve steps as realmGet$avatar, against the AppAccount class and
     * authorIndex.
     */
    @SuppressWarnings("cast")
    public net.renvolia.android.restservices.models.AppAccount realmGet$author() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.authorIndex)) {
            return null;
        }
        return proxyState.a().a(net.renvolia.android.restservices.models.AppAccount.class, proxyState.b().m(columnInfo.authorIndex));
    }

    /**
     * Same rules as realmSet$avatar: null unlinks through o, otherwise the AppAccount must be
     * valid and share this proxy's proxyState.a() instance, else IllegalArgumentException.
     */
    public void realmSet$author(net.renvolia.android.restservices.models.AppAccount value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.authorIndex);
            return;
        }
        if (RealmObject.isValid(value)) {
            if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.b().b(columnInfo.authorIndex, ((RealmObjectProxy) value).b().b().c());
        } else {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIdIndex);
    }

    public void realmSet$authorId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorNameIndex);
    }

    public void realmSet$authorName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIconIndex);
    }

    public void realmSet$authorIcon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorIconIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorIconIndex, value);
    }

    /**
     * createdAt is read with f and cast straight to long with no null test, unlike the boxed likes
     * and c2cCount getters.
     */
    @SuppressWarnings("cast")
    public long realmGet$createdAt() {
        proxyState.a().g();
        return (long) proxyState.b().f(columnInfo.createdAtIndex);
    }

    /**
     * No null branch, since a primitive long cannot be null; this matches createdAt being one of
     * the two columns createTable adds with false as the last argument.
     */
    public void realmSet$createdAt(long value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.createdAtIndex, value);
    }

    /**
     * Boxed getter: b on the row is asked first and, when it answers true, null is returned
     * without reading; otherwise the value from f is cast to Long. isLiked follows the same steps
     * with g, and c2cCount exactly these.
     */
    @SuppressWarnings("cast")
    public Long realmGet$likes() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.likesIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.likesIndex);
    }

    /**
     * A null Long goes to c and returns early, a non-null one is written with a, so storing 0 and
     * clearing to null end in different cell states.
     */
    public void realmSet$likes(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.likesIndex);
            return;
        }
        proxyState.b().a(columnInfo.likesIndex, value);
    }

    @SuppressWarnings("cast")
    public Boolean realmGet$isLiked() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.isLikedIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.b().g(columnInfo.isLikedIndex);
    }

    public void realmSet$isLiked(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isLikedIndex);
            return;
        }
        proxyState.b().a(columnInfo.isLikedIndex, value);
    }

    /**
     * Wrapper for the attachments link list, built on first read and kept for the life of this
     * proxy so repeated reads return the same RealmList instance.
     */
    private RealmList<net.renvolia.android.restservices.models.Attachment> attachmentsCache;
    /**
     * On the first call it fetches the row's LinkView for attachmentsIndex with n and wraps it,
     * with the Attachment class and proxyState.a(), in a new RealmList stored in attachmentsCache;
     * later calls return that stored list.
     */
    public RealmList<net.renvolia.android.restservices.models.Attachment> realmGet$attachments() {
        proxyState.a().g();
        if (attachmentsCache != null) {
            return attachmentsCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
            attachmentsCache = new RealmList<net.renvolia.android.restservices.models.Attachment>(net.renvolia.android.restservices.models.Attachment.class, linkView, proxyState.a());
            return attachmentsCache;
        }
    }

    /**
     * Takes the LinkView with n, calls a on it before looking at value, then appends each
     * element's row index with b in iteration order. A null value returns right after the a call.
     * Elements are checked one at a time inside the loop, so if the third element is unmanaged,
     * the first two have already been passed to b when the IllegalArgumentException is thrown.
     */
    public void realmSet$attachments(RealmList<net.renvolia.android.restservices.models.Attachment> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Same reference test as the single-link setters: each element's proxyState.a() must
            // be this proxy's own instance.
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Wrapper for the links list, built on first read exactly as attachmentsCache is.
     */
    private RealmList<net.renvolia.android.models.realmModels.LinkModel> linksCache;
    public RealmList<net.renvolia.android.models.realmModels.LinkModel> realmGet$links() {
        proxyState.a().g();
        if (linksCache != null) {
            return linksCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
            linksCache = new RealmList<net.renvolia.android.models.realmModels.LinkModel>(net.renvolia.android.models.realmModels.LinkModel.class, linkView, proxyState.a());
            return linksCache;
        }
    }

    /**
     * Same steps and failure behaviour as realmSet$attachments, applied to linksIndex with
     * LinkModel elements.
     */
    public void realmSet$links(RealmList<net.renvolia.android.models.realmModels.LinkModel> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$postId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.postIdIndex);
    }

    public void realmSet$postId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.postIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.postIdIndex, value);
    }

    /**
     * Mirrors likes: a nullable Long read through b then f, written through c or a.
     */
    @SuppressWarnings("cast")
    public Long realmGet$c2cCount() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.c2cCountIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.c2cCountIndex);
    }

    public void realmSet$c2cCount(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.c2cCountIndex);
            return;
        }
        proxyState.b().a(columnInfo.c2cCountIndex, value);
    }

    /**
     * The second primitive column besides createdAt: read with g and cast to boolean with no null
     * test; its setter has no null branch, and createTable adds it with false.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isAuthorDeactivate() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isAuthorDeactivateIndex);
    }

    public void realmSet$isAuthorDeactivate(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isAuthorDeactivateIndex, value);
    }

    /**
     * Builds the table only when transaction.a reports it absent, adding fifteen columns in
     * FIELD_NAMES order; an existing table is returned from transaction.b unchanged and its
     * columns are not inspected here, which is left to validateTable. Each link column is preceded
     * by a check that creates the referenced class's table through its own proxy if transaction.a
     * says it is missing.
     */
    public static Table createTable(e_2 transaction) {
        if (!transaction.a("class_MyCliquePostCommentModel")) {
            Table table = transaction.b("class_MyCliquePostCommentModel");
            // The last argument is true for every String and boxed field and false only for
            // createdAt and isAuthorDeactivate, the two fields whose accessors use primitive long
            // and boolean.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "text", true);
            // Attachment's table is checked for before the avatar link column that points to it;
            // the same check runs again before the attachments list column.
            if (!transaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "avatar", transaction.b("class_Attachment"));
            if (!transaction.a("class_AppAccount")) {
                AppAccountRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "author", transaction.b("class_AppAccount"));
            table.a(RealmFieldType.STRING, "authorId", true);
            table.a(RealmFieldType.STRING, "authorName", true);
            table.a(RealmFieldType.STRING, "authorIcon", true);
            table.a(RealmFieldType.INTEGER, "createdAt", false);
            table.a(RealmFieldType.INTEGER, "likes", true);
            table.a(RealmFieldType.BOOLEAN, "isLiked", true);
            if (!transaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.LIST, "attachments", transaction.b("class_Attachment"));
            // LinkModel's table comes from LinkModelProxy.initTable rather than a createTable
            // method, before the links list column is added.
            if (!transaction.a("class_LinkModel")) {
                LinkModelProxy.initTable(transaction);
            }
            table.a(RealmFieldType.LIST, "links", transaction.b("class_LinkModel"));
            table.a(RealmFieldType.STRING, "postId", true);
            table.a(RealmFieldType.INTEGER, "c2cCount", true);
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            // These two calls on id come after every column is added; validateTable later insists
            // that id is the column table.f() returns and that table.n accepts it.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_MyCliquePostCommentModel");
    }

    /**
     * Checks an existing table against this model and returns the column indices the proxies use.
     * It requires exactly fifteen columns, then for each field in FIELD_NAMES order checks
     * presence, type, nullability and, for links, the target class. The first failure throws
     * RealmMigrationNeededException carrying transaction.f(); nothing is returned partially, and a
     * missing table throws from the else branch.
     */
    public static PostCommentColumnInfo validateTable(e_2 transaction) {
        if (transaction.a("class_MyCliquePostCommentModel")) {
            Table table = transaction.b("class_MyCliquePostCommentModel");
            // The count test must come first: the loop below reads names and types only for
            // indices 0 to 14, so a sixteenth column would otherwise go unnoticed and a table with
            // fewer columns would be read at indices it lacks.
            if (table.c() != 15) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 15 but was " + table.c());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Maps each column name from table.c(i) to its type from table.d(i); the containsKey
            // and type checks below use this map, so a renamed column shows up as missing rather
            // than mistyped.
            for (long i = 0; i < 15; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // Built before the per-field checks because the nullability and link checks below need
            // its column indices, such as idIndex and avatarIndex.
            final PostCommentColumnInfo columnInfo = new PostCommentColumnInfo(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // The id column must pass table.b, or the message reports that the @PrimaryKey field
            // does not support null, which realmSet$id's null branch relies on; the next two tests
            // then require id to be the table.f() column and to pass table.n.
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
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
            if (!table.b(columnInfo.textIndex)) {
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
            Table table_avatar = transaction.b("class_Attachment");
            // Beyond the column type, the link column's target, read with table.h, must pass a
            // against the Attachment table from the transaction; the message prints both tables'
            // l() values.
            if (!table.h(columnInfo.avatarIndex).a(table_avatar)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'avatar': '" + table.h(columnInfo.avatarIndex).l() + "' expected - was '" + table_avatar.l() + "'");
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
            Table table_author = transaction.b("class_AppAccount");
            if (!table.h(columnInfo.authorIndex).a(table_author)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'author': '" + table.h(columnInfo.authorIndex).l() + "' expected - was '" + table_author.l() + "'");
            }

            if (!columnTypes.containsKey("authorId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorId' in existing Realm file.");
            }
            if (!table.b(columnInfo.authorIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorId' is required. Either set @Required to field 'authorId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("authorName")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorName' in existing Realm file.");
            }
            if (!table.b(columnInfo.authorNameIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorName' is required. Either set @Required to field 'authorName' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("authorIcon")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorIcon") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorIcon' in existing Realm file.");
            }
            if (!table.b(columnInfo.authorIconIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'authorIcon' is required. Either set @Required to field 'authorIcon' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("createdAt")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'createdAt' in existing Realm file.");
            }
            // Inverted compared with the String and boxed fields: here table.b answering true
            // throws, since createdAt's accessors use a primitive long; isAuthorDeactivate gets
            // the same inverted test further down.
            if (table.b(columnInfo.createdAtIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("likes")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
            }
            // likes, isLiked and c2cCount are boxed, so table.b must answer true, the same
            // direction as the String fields but with a message pointing at @Required or a
            // primitive type.
            if (!table.b(columnInfo.likesIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("isLiked")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
            }
            if (!table.b(columnInfo.isLikedIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
            }

            // List fields are checked like single links: LIST type, an existing target class
            // table, and a target that passes a, with shorter messages than the scalar fields.
            if (!columnTypes.containsKey("attachments")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'attachments'");
            }
            if (columnTypes.get("attachments") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'attachments'");
            }
            if (!transaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'attachments'");
            }
            Table table_attachments = transaction.b("class_Attachment");
            if (!table.h(columnInfo.attachmentsIndex).a(table_attachments)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.attachmentsIndex).l() + "' expected - was '" + table_attachments.l() + "'");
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
            Table table_links = transaction.b("class_LinkModel");
            if (!table.h(columnInfo.linksIndex).a(table_links)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.linksIndex).l() + "' expected - was '" + table_links.l() + "'");
            }

            if (!columnTypes.containsKey("postId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'postId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("postId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'postId' in existing Realm file.");
            }
            if (!table.b(columnInfo.postIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'postId' is required. Either set @Required to field 'postId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("c2cCount")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'c2cCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("c2cCount") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'c2cCount' in existing Realm file.");
            }
            if (!table.b(columnInfo.c2cCountIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'c2cCount' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'c2cCount' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("isAuthorDeactivate")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
            }
            if (table.b(columnInfo.isAuthorDeactivateIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
            }

            // Reached only when all fifteen fields have passed; the columnInfo built before the
            // checks is returned unchanged.
            return columnInfo;
        } else {
            // A Realm file lacking this class's table is reported as needing migration, not
            // created here; createTable covers that case.
            throw new RealmMigrationNeededException(transaction.f(), "The 'MyCliquePostCommentModel' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same table name createTable and validateTable pass to transaction.a and transaction.b.
     */
    public static String getTableName() {
        return "class_MyCliquePostCommentModel";
    }

    /**
     * Returns a managed object for object, trying in order: an error for an object from another
     * thread's instance, the object itself when it already belongs to this realm, the cached
     * result when object was already handled in this call tree, and otherwise update of an
     * existing row or copy into a new one. With update false, copy is always used.
     */
    @SuppressWarnings("cast")
    public static MyCliquePostCommentModel copyOrUpdate(Realm realm, MyCliquePostCommentModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares the c field of the object's realm with realm.c and throws the other-threads
        // message on a mismatch. Plain unmanaged objects, and proxies whose proxyState.a() is
        // null, skip this and the next test.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // When h() of the object's realm equals realm.h(), the object is returned as it is, with
        // no copying and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // The cache is keyed by the source object, so a source reached twice in one call tree,
        // such as the same attachment listed twice, maps to a single managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MyCliquePostCommentModel) cachedRealmObject;
        } else {
            MyCliquePostCommentModel realmObject = null;
            boolean canUpdate = update;
            // The primary-key lookup runs only in update mode; a null id is searched with table.p
            // on the key column, any other value with table.b.
            if (canUpdate) {
                Table table = realm.c(MyCliquePostCommentModel.class);
                long pkColumnIndex = table.f();
                String value = ((PostRealmInterface) object).realmGet$id();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value);
                }
                // -1 means no row with this primary key exists yet
                if (rowIndex != -1L) {
                    // Builds a proxy over the found row; its state gets the realm and the row
                    // before cache.put and before update calls any setter, since every setter
                    // reads proxyState.a() and proxyState.b().
                    realmObject = new MyCliquePostCommentModelProxy(realm.f.a(MyCliquePostCommentModel.class));
                    ((RealmObjectProxy)realmObject).b().a(realm);
                    ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has this id, so update falls back to copy. Example: update true, id
                    // "c1" absent, rowIndex is -1, canUpdate becomes false, and copy runs with
                    // update still true, so nested links also go through copyOrUpdate in update
                    // mode.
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

    /**
     * Creates a new row through realm.a with newObject's id and fills every field from newObject.
     * The result is cached before any linked object is copied, so a nested copy that leads back to
     * newObject finds this row in the cache instead of making a second one. The update flag is
     * only passed on to the nested copyOrUpdate calls.
     */
    public static MyCliquePostCommentModel copy(Realm realm, MyCliquePostCommentModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MyCliquePostCommentModel) cachedRealmObject;
        } else {
            MyCliquePostCommentModel realmObject = realm.a(MyCliquePostCommentModel.class, ((PostRealmInterface) newObject).realmGet$id());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PostRealmInterface) realmObject).realmSet$id(((PostRealmInterface) newObject).realmGet$id());
            ((PostRealmInterface) realmObject).realmSet$text(((PostRealmInterface) newObject).realmGet$text());

            // Linked objects are resolved cache first; only an avatar not seen yet goes through
            // AttachmentRealmProxy.copyOrUpdate, and a null avatar clears the link through
            // realmSet$avatar(null).
            Attachment avatarObj = ((PostRealmInterface) newObject).realmGet$avatar();
            if (avatarObj != null) {
                Attachment cacheavatar = (Attachment) cache.get(avatarObj);
                if (cacheavatar != null) {
                    ((PostRealmInterface) realmObject).realmSet$avatar(cacheavatar);
                } else {
                    ((PostRealmInterface) realmObject).realmSet$avatar(AttachmentRealmProxy.copyOrUpdate(realm, avatarObj, update, cache));
                }
            } else {
                ((PostRealmInterface) realmObject).realmSet$avatar(null);
            }

            // Same cache-first resolution for the author link, through
            // AppAccountRealmProxy.copyOrUpdate.
            AppAccount authorObj = ((PostRealmInterface) newObject).realmGet$author();
            if (authorObj != null) {
                AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
                if (cacheauthor != null) {
                    ((PostRealmInterface) realmObject).realmSet$author(cacheauthor);
                } else {
                    ((PostRealmInterface) realmObject).realmSet$author(AppAccountRealmProxy.copyOrUpdate(realm, authorObj, update, cache));
                }
            } else {
                ((PostRealmInterface) realmObject).realmSet$author(null);
            }

            ((PostRealmInterface) realmObject).realmSet$authorId(((PostRealmInterface) newObject).realmGet$authorId());
            ((PostRealmInterface) realmObject).realmSet$authorName(((PostRealmInterface) newObject).realmGet$authorName());
            ((PostRealmInterface) realmObject).realmSet$authorIcon(((PostRealmInterface) newObject).realmGet$authorIcon());
            ((PostRealmInterface) realmObject).realmSet$createdAt(((PostRealmInterface) newObject).realmGet$createdAt());
            ((PostRealmInterface) realmObject).realmSet$likes(((PostRealmInterface) newObject).realmGet$likes());
            ((PostRealmInterface) realmObject).realmSet$isLiked(((PostRealmInterface) newObject).realmGet$isLiked());

            // A null source list leaves the new row's list as it is; otherwise each element is
            // appended in index order, so a source list of three attachments gives three managed
            // entries in the same positions.
            RealmList<Attachment> attachmentsList = ((PostRealmInterface) newObject).realmGet$attachments();
            if (attachmentsList != null) {
                RealmList<Attachment> attachmentsRealmList = ((PostRealmInterface) realmObject).realmGet$attachments();
                for (int i = 0; i < attachmentsList.size(); i++) {
                    Attachment attachmentsItem = (Attachment) cache.get(attachmentsList.b(i));
                    if (attachmentsItem != null) {
                        attachmentsRealmList.a(attachmentsItem);
                    } else {
                        attachmentsRealmList.a(AttachmentRealmProxy.copyOrUpdate(realm, attachmentsList.b(i), update, cache));
                    }
                }
            }

            // links is filled the same way as attachments, through LinkModelProxy.copyOrUpdate for
            // entries not already in the cache.
            RealmList<LinkModel> linksList = ((PostRealmInterface) newObject).realmGet$links();
            if (linksList != null) {
                RealmList<LinkModel> linksRealmList = ((PostRealmInterface) realmObject).realmGet$links();
                for (int i = 0; i < linksList.size(); i++) {
                    LinkModel linksItem = (LinkModel) cache.get(linksList.b(i));
                    if (linksItem != null) {
                        linksRealmList.a(linksItem);
                    } else {
                        linksRealmList.a(LinkModelProxy.copyOrUpdate(realm, linksList.b(i), update, cache));
                    }
                }
            }

            ((PostRealmInterface) realmObject).realmSet$postId(((PostRealmInterface) newObject).realmGet$postId());
            ((PostRealmInterface) realmObject).realmSet$c2cCount(((PostRealmInterface) newObject).realmGet$c2cCount());
            ((PostRealmInterface) realmObject).realmSet$isAuthorDeactivate(((PostRealmInterface) newObject).realmGet$isAuthorDeactivate());
            return realmObject;
        }
    }

    /**
     * Builds an unmanaged copy of realmObject and its links down to maxDepth, returning null past
     * that depth or for a null input. The cache maps each managed object to its copy and the depth
     * it was copied at, so shared or cyclic references reuse one copy. Example with maxDepth 1: a
     * comment at depth 0 gets its scalars, its avatar and author copied at depth 1, and list items
     * copied at depth 1, while a comment reached at depth 1 gets null for attachments and links.
     */
    public static MyCliquePostCommentModel createDetachedCopy(MyCliquePostCommentModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        MyCliquePostCommentModel unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A hit means this managed object was already copied earlier in the same call tree.
        if (cachedObject != null) {
            // Reuse the cached copy; refill it only when it was made at a greater depth.
            if (currentDepth >= cachedObject.a) {
                return (MyCliquePostCommentModel) cachedObject.b;
            } else {
                unmanagedObject = (MyCliquePostCommentModel) cachedObject.b;
                // Example: first copied at depth 3, now reached at depth 1; the stored depth
                // becomes 1 and the fields below are copied again, so links cut off at depth 3 can
                // now reach down to maxDepth.
                cachedObject.a = currentDepth;
            }
        } else {
            // A first visit creates the plain object and caches it with currentDepth before any
            // field is copied, so a cycle that leads back here gets this same instance.
            unmanagedObject = new MyCliquePostCommentModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PostRealmInterface) unmanagedObject).realmSet$id(((PostRealmInterface) realmObject).realmGet$id());
        ((PostRealmInterface) unmanagedObject).realmSet$text(((PostRealmInterface) realmObject).realmGet$text());

        // Deep copy of avatar
        ((PostRealmInterface) unmanagedObject).realmSet$avatar(AttachmentRealmProxy.createDetachedCopy(((PostRealmInterface) realmObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));

        // Deep copy of author
        ((PostRealmInterface) unmanagedObject).realmSet$author(AppAccountRealmProxy.createDetachedCopy(((PostRealmInterface) realmObject).realmGet$author(), currentDepth + 1, maxDepth, cache));

        ((PostRealmInterface) unmanagedObject).realmSet$authorId(((PostRealmInterface) realmObject).realmGet$authorId());
        ((PostRealmInterface) unmanagedObject).realmSet$authorName(((PostRealmInterface) realmObject).realmGet$authorName());
        ((PostRealmInterface) unmanagedObject).realmSet$authorIcon(((PostRealmInterface) realmObject).realmGet$authorIcon());
        ((PostRealmInterface) unmanagedObject).realmSet$createdAt(((PostRealmInterface) realmObject).realmGet$createdAt());
        ((PostRealmInterface) unmanagedObject).realmSet$likes(((PostRealmInterface) realmObject).realmGet$likes());
        ((PostRealmInterface) unmanagedObject).realmSet$isLiked(((PostRealmInterface) realmObject).realmGet$isLiked());

        // Deep copy of attachments
        if (currentDepth == maxDepth) {
            ((PostRealmInterface) unmanagedObject).realmSet$attachments(null);
        } else {
            // Lists are copied only below maxDepth: the new empty RealmList is attached to the
            // plain object first, then filled with items copied at nextDepth in the managed list's
            // order.
            RealmList<Attachment> managedattachmentsList = ((PostRealmInterface) realmObject).realmGet$attachments();
            RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
            ((PostRealmInterface) unmanagedObject).realmSet$attachments(unmanagedattachmentsList);
            int nextDepth = currentDepth + 1;
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                Attachment item = AttachmentRealmProxy.createDetachedCopy(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattachmentsList.a(item);
            }
        }

        // Deep copy of links
        if (currentDepth == maxDepth) {
            ((PostRealmInterface) unmanagedObject).realmSet$links(null);
        } else {
            RealmList<LinkModel> managedlinksList = ((PostRealmInterface) realmObject).realmGet$links();
            RealmList<LinkModel> unmanagedlinksList = new RealmList<LinkModel>();
            ((PostRealmInterface) unmanagedObject).realmSet$links(unmanagedlinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = LinkModelProxy.createDetachedCopy(managedlinksList.b(i), nextDepth, maxDepth, cache);
                unmanagedlinksList.a(item);
            }
        }

        ((PostRealmInterface) unmanagedObject).realmSet$postId(((PostRealmInterface) realmObject).realmGet$postId());
        ((PostRealmInterface) unmanagedObject).realmSet$c2cCount(((PostRealmInterface) realmObject).realmGet$c2cCount());
        ((PostRealmInterface) unmanagedObject).realmSet$isAuthorDeactivate(((PostRealmInterface) realmObject).realmGet$isAuthorDeactivate());
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with newObject's values; id is not written, since
     * copyOrUpdate found this row by that id. Nested links are always resolved with update true,
     * and both lists are cleared before refilling.
     */
    static MyCliquePostCommentModel update(Realm realm, MyCliquePostCommentModel realmObject, MyCliquePostCommentModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PostRealmInterface) realmObject).realmSet$text(((PostRealmInterface) newObject).realmGet$text());

        Attachment avatarObj = ((PostRealmInterface) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cacheavatar = (Attachment) cache.get(avatarObj);
            if (cacheavatar != null) {
                ((PostRealmInterface) realmObject).realmSet$avatar(cacheavatar);
            } else {
                ((PostRealmInterface) realmObject).realmSet$avatar(AttachmentRealmProxy.copyOrUpdate(realm, avatarObj, true, cache));
            }
        } else {
            ((PostRealmInterface) realmObject).realmSet$avatar(null);
        }

        AppAccount authorObj = ((PostRealmInterface) newObject).realmGet$author();
        if (authorObj != null) {
            AppAccount cacheauthor = (AppAccount) cache.get(authorObj);
            if (cacheauthor != null) {
                ((PostRealmInterface) realmObject).realmSet$author(cacheauthor);
            } else {
                ((PostRealmInterface) realmObject).realmSet$author(AppAccountRealmProxy.copyOrUpdate(realm, authorObj, true, cache));
            }
        } else {
            ((PostRealmInterface) realmObject).realmSet$author(null);
        }

        ((PostRealmInterface) realmObject).realmSet$authorId(((PostRealmInterface) newObject).realmGet$authorId());
        ((PostRealmInterface) realmObject).realmSet$authorName(((PostRealmInterface) newObject).realmGet$authorName());
        ((PostRealmInterface) realmObject).realmSet$authorIcon(((PostRealmInterface) newObject).realmGet$authorIcon());
        ((PostRealmInterface) realmObject).realmSet$createdAt(((PostRealmInterface) newObject).realmGet$createdAt());
        ((PostRealmInterface) realmObject).realmSet$likes(((PostRealmInterface) newObject).realmGet$likes());
        ((PostRealmInterface) realmObject).realmSet$isLiked(((PostRealmInterface) newObject).realmGet$isLiked());
        // Unlike copy, the target list is cleared first, so a null source list leaves the managed
        // list empty; a row with two attachments updated from an object whose list is null ends
        // with none.
        RealmList<Attachment> attachmentsList = ((PostRealmInterface) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((PostRealmInterface) realmObject).realmGet$attachments();
        attachmentsRealmList.clear();
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                Attachment attachmentsItem = (Attachment) cache.get(attachmentsList.b(i));
                if (attachmentsItem != null) {
                    attachmentsRealmList.a(attachmentsItem);
                } else {
                    attachmentsRealmList.a(AttachmentRealmProxy.copyOrUpdate(realm, attachmentsList.b(i), true, cache));
                }
            }
        }

        // links is cleared and refilled the same way as attachments.
        RealmList<LinkModel> linksList = ((PostRealmInterface) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((PostRealmInterface) realmObject).realmGet$links();
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkModel linksItem = (LinkModel) cache.get(linksList.b(i));
                if (linksItem != null) {
                    linksRealmList.a(linksItem);
                } else {
                    linksRealmList.a(LinkModelProxy.copyOrUpdate(realm, linksList.b(i), true, cache));
                }
            }
        }

        ((PostRealmInterface) realmObject).realmSet$postId(((PostRealmInterface) newObject).realmGet$postId());
        ((PostRealmInterface) realmObject).realmSet$c2cCount(((PostRealmInterface) newObject).realmGet$c2cCount());
        ((PostRealmInterface) realmObject).realmSet$isAuthorDeactivate(((PostRealmInterface) newObject).realmGet$isAuthorDeactivate());
        return realmObject;
    }

    /**
     * Builds a one-line summary in field order; when RealmObject.isValid fails it returns "Invalid
     * object" before any getter reads the row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MyCliquePostCommentModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        // Linked objects print only their type name or null, so toString never descends into
        // linked rows.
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
        // Lists print only their size, for example RealmList<Attachment>[2] for two attachments.
        stringBuilder.append("RealmList<Attachment>[").append(realmGet$attachments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{links:");
        stringBuilder.append("RealmList<LinkModel>[").append(realmGet$links().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postId:");
        stringBuilder.append(realmGet$postId() != null ? realmGet$postId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{c2cCount:");
        stringBuilder.append(realmGet$c2cCount() != null ? realmGet$c2cCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAuthorDeactivate:");
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The RealmObjectProxy accessor for this proxy's state; copyOrUpdate and the link setters call
     * it on other objects to reach their proxyState.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Hashes the same three values equals compares, realm name, table name and row index, so equal
     * proxies get equal hash codes; since field values play no part, a setter writing a new value
     * leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves: rowIndex 5
        // gives 5, while 2^32 + 1 gives 2^32 after the XOR, which the int cast turns into 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have exactly the same class and match on realm name, table
     * name and row index; a null name counts as equal only to another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals this
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        MyCliquePostCommentModelProxy aMyCliquePostCommentModel = (MyCliquePostCommentModelProxy)o;

        String realmName = proxyState.a().h();
        String otherRealmName = aMyCliquePostCommentModel.proxyState.a().h();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aMyCliquePostCommentModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after both names have matched.
        if (proxyState.b().c() != aMyCliquePostCommentModel.proxyState.b().c()) return false;

        return true;
    }

}
