/*
 * Maps CommunityPostCommentModel onto rows of the class_CommunityPostCommentModel table, which has
 * fifteen columns. Each realmGet$/realmSet$ accessor finds its column through the indices held in
 * the nested a_2 instance. It then reads or writes through proxyState, always calling
 * proxyState.a().g() first. Static a(e_2) creates the table and b(e_2) checks an existing one
 * column by column, returning the a_2 that the constructor needs. The static copy methods put
 * plain instances into a Realm, merge them into a row found by id, or build detached copies cut
 * off at a depth. Each call tree shares a cache map keyed by source object, so a source object
 * already in that map is not copied again.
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

import net.renvolia.android.models.realmModels.CommunityPostCommentModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

/**
 * Accessors go to the bound row through proxyState rather than keeping values in this object, so a
 * managed row can stand wherever a CommunityPostCommentModel is expected.
 */
public class s extends CommunityPostCommentModel
        implements RealmObjectProxy, t {

    /**
     * Holds one long column index per field, resolved once per table, so accessors use plain
     * indices instead of looking up names on every read or write.
     */
    static final class a_2 extends b_2 {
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
         * Each field gets its index from the inherited a(path, table, className, fieldName) and
         * the same value is put in the map under the same key. A new column needs a field here, an
         * entry in FIELD_NAMES, a column in a(e_2) and a check in b(e_2).
         */
        a_2(String path, Table table) {
            // Capacity 15 matches the fifteen columns stored below, so the map never has to grow.
            Map<String, Long> indicesMap = new HashMap<String, Long>(15);

            this.idIndex = a(path, table, "CommunityPostCommentModel", "id");
            indicesMap.put("id", this.idIndex);

            this.textIndex = a(path, table, "CommunityPostCommentModel", "text");
            indicesMap.put("text", this.textIndex);

            this.avatarIndex = a(path, table, "CommunityPostCommentModel", "avatar");
            indicesMap.put("avatar", this.avatarIndex);

            this.authorIndex = a(path, table, "CommunityPostCommentModel", "author");
            indicesMap.put("author", this.authorIndex);

            this.authorIdIndex = a(path, table, "CommunityPostCommentModel", "authorId");
            indicesMap.put("authorId", this.authorIdIndex);

            this.authorNameIndex = a(path, table, "CommunityPostCommentModel", "authorName");
            indicesMap.put("authorName", this.authorNameIndex);

            this.authorIconIndex = a(path, table, "CommunityPostCommentModel", "authorIcon");
            indicesMap.put("authorIcon", this.authorIconIndex);

            this.createdAtIndex = a(path, table, "CommunityPostCommentModel", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);

            this.likesIndex = a(path, table, "CommunityPostCommentModel", "likes");
            indicesMap.put("likes", this.likesIndex);

            this.isLikedIndex = a(path, table, "CommunityPostCommentModel", "isLiked");
            indicesMap.put("isLiked", this.isLikedIndex);

            this.attachmentsIndex = a(path, table, "CommunityPostCommentModel", "attachments");
            indicesMap.put("attachments", this.attachmentsIndex);

            this.linksIndex = a(path, table, "CommunityPostCommentModel", "links");
            indicesMap.put("links", this.linksIndex);

            this.postIdIndex = a(path, table, "CommunityPostCommentModel", "postId");
            indicesMap.put("postId", this.postIdIndex);

            this.c2cCountIndex = a(path, table, "CommunityPostCommentModel", "c2cCount");
            indicesMap.put("c2cCount", this.c2cCountIndex);

            this.isAuthorDeactivateIndex = a(path, table, "CommunityPostCommentModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.isAuthorDeactivateIndex);

            // The map is passed to the inherited a(Map) only after all fifteen entries are in it.
            a(indicesMap);
        }
    }

    /**
     * Column indices used by every accessor; the constructor casts its argument to a_2, so this is
     * never another b_2 subtype.
     */
    private final a_2 columnInfo;
    /**
     * proxyState.a() is what the same-Realm checks in the link setters compare against.
     * proxyState.b() is what every column read and write goes through.
     */
    private final ProxyState proxyState;
    /**
     * Null until the first realmGet$attachments call builds it; from then on that same list
     * instance is returned, and realmSet$attachments does not reset it.
     */
    private RealmList<Attachment> attachmentsCache;
    /**
     * Same lazy, per-proxy caching as attachmentsCache, but for the links column.
     */
    private RealmList<LinkModel> linksCache;
    /**
     * Column names in the same order in which a(e_2) creates the columns and a_2 resolves them;
     * wrapped unmodifiable, so callers cannot add or remove names.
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
     * Passing a b_2 that is not an a_2 throws ClassCastException here. proxyState starts without a
     * Realm or row; the copy-or-update path passes both to it right after construction.
     */
    s(b_2 columnInfo) {
        this.columnInfo = (a_2) columnInfo;
        this.proxyState = new ProxyState<CommunityPostCommentModel>(CommunityPostCommentModel.class, this);
    }

    /**
     * Like every accessor below, this starts with proxyState.a().g() before touching the row; keep
     * that call first when adding a column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.a().g();
        // The String cast also accepts null, which the setter can store through its c(...) branch.
        return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.a().g();
        // A null String cannot go through the typed a(index, String) store, so it takes the
        // separate c(index) call and returns early.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        proxyState.b().a(columnInfo.idIndex, value);
    }

    /**
     * Same pattern as the id getter; the text column is created nullable, so null can come back.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.textIndex);
    }

    /**
     * Null and non-null values follow the same two branches as realmSet$id, with textIndex instead
     * of idIndex.
     */
    @Override
    public void realmSet$text(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.textIndex);
            return;
        }
        proxyState.b().a(columnInfo.textIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Attachment realmGet$avatar() {
        proxyState.a().g();
        // The a(avatarIndex) test runs first, so an empty link returns null without calling
        // m(...). Otherwise the value from m(...) is passed to proxyState.a().a(Attachment.class,
        // ...) to produce the linked object.
        if (proxyState.b().a(columnInfo.avatarIndex)) {
            return null;
        }
        return proxyState.a().a(Attachment.class, proxyState.b().m(columnInfo.avatarIndex));
    }

    /**
     * Accepts null or an Attachment proxy that is valid and from this same Realm; anything else
     * throws before the column is written.
     */
    @Override
    public void realmSet$avatar(Attachment value) {
        proxyState.a().g();
        if (value == null) {
            // Clearing an object link uses o(index), not the c(index) call that scalar setters use
            // for null.
            proxyState.b().o(columnInfo.avatarIndex);
            return;
        }
        // An object that fails RealmObject.isValid is rejected before any write, so the column
        // keeps its old link.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The Realm comparison uses != (reference identity), not equals, so only the very same
        // Realm object as this proxy's passes.
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the linked proxy's b().b().c() value is written into the avatar column; none of the
        // Attachment's own fields are copied here.
        proxyState.b().b(columnInfo.avatarIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Same null test and lookup as realmGet$avatar, resolving to AppAccount instead of Attachment.
     */
    @Override
    @SuppressWarnings("cast")
    public AppAccount realmGet$author() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.authorIndex)) {
            return null;
        }
        return proxyState.a().a(AppAccount.class, proxyState.b().m(columnInfo.authorIndex));
    }

    /**
     * Same null, validity and same-Realm rules as realmSet$avatar; only the target class and
     * column differ.
     */
    @Override
    public void realmSet$author(AppAccount value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.authorIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.b().b(columnInfo.authorIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * The authorId, authorName and authorIcon accessors below repeat the String pattern of id,
     * each on its own index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIdIndex);
    }

    @Override
    public void realmSet$authorId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorNameIndex);
    }

    @Override
    public void realmSet$authorName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIconIndex);
    }

    @Override
    public void realmSet$authorIcon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorIconIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorIconIndex, value);
    }

    /**
     * createdAt is a primitive column: there is no null test, and the result of f(...) is cast
     * straight to long.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$createdAt() {
        proxyState.a().g();
        return (long) proxyState.b().f(columnInfo.createdAtIndex);
    }

    /**
     * No null branch is needed because a long parameter cannot be null; a(createdAtIndex, value)
     * always runs.
     */
    @Override
    public void realmSet$createdAt(long value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.createdAtIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$likes() {
        proxyState.a().g();
        // b(likesIndex) is tested before reading so a null column comes back as null instead of
        // being unboxed; the String getters need no such test.
        if (proxyState.b().b(columnInfo.likesIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.likesIndex);
    }

    @Override
    public void realmSet$likes(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.likesIndex);
            return;
        }
        // longValue() runs only after the null branch has returned, so this unboxing cannot throw
        // NullPointerException.
        proxyState.b().a(columnInfo.likesIndex, value.longValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isLiked() {
        proxyState.a().g();
        // Same guard as likes: null is reported before g(...) is read and cast to Boolean.
        if (proxyState.b().b(columnInfo.isLikedIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.b().g(columnInfo.isLikedIndex);
    }

    @Override
    public void realmSet$isLiked(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isLikedIndex);
            return;
        }
        // booleanValue() is safe here for the same reason as in realmSet$likes.
        proxyState.b().a(columnInfo.isLikedIndex, value.booleanValue());
    }

    @Override
    public RealmList<Attachment> realmGet$attachments() {
        proxyState.a().g();
        // The first call wraps the link view from n(attachmentsIndex) in a RealmList bound to
        // proxyState.a(); later calls skip n(...) and return the cached list.
        if (attachmentsCache != null) {
            return attachmentsCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
            attachmentsCache = new RealmList<Attachment>(Attachment.class, linkView, proxyState.a());
            return attachmentsCache;
        }
    }

    @Override
    public void realmSet$attachments(RealmList<Attachment> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
        // a() is called on the link view whether or not value is null; a null value then passes
        // nothing further to the link view.
        linkView.a();
        if (value == null) {
            return;
        }
        // Elements are checked one at a time inside the loop. If the third element fails, the
        // first two have already been passed to linkView.b(...) when the exception is thrown.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid((RealmModel) linkedObject)) {
                throw new IllegalArgumentException(
                        "Each element of 'value' must be a valid managed object.");
            }
            // Same reference-identity Realm comparison as the single-link setters.
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException(
                        "Each element of 'value' must belong to the same Realm.");
            }
            // Each element's row value c() is passed in list order, so the stored order follows
            // the order of value.
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    public RealmList<LinkModel> realmGet$links() {
        proxyState.a().g();
        // Same per-proxy caching as realmGet$attachments, but built over the links column with
        // LinkModel as element class.
        if (linksCache != null) {
            return linksCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
            linksCache = new RealmList<LinkModel>(LinkModel.class, linkView, proxyState.a());
            return linksCache;
        }
    }

    @Override
    public void realmSet$links(RealmList<LinkModel> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
        // Same order as realmSet$attachments: a() on the link view first, then an early return for
        // null.
        linkView.a();
        if (value == null) {
            return;
        }
        // As with attachments, a failing element throws after the earlier elements have been
        // passed to linkView.b(...).
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid((RealmModel) linkedObject)) {
                throw new IllegalArgumentException(
                        "Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a()) {
                throw new IllegalArgumentException(
                        "Each element of 'value' must belong to the same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$postId() {
        // postId follows the nullable String pattern of id.
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.postIdIndex);
    }

    @Override
    public void realmSet$postId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.postIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.postIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$c2cCount() {
        proxyState.a().g();
        // c2cCount is a boxed Long like likes, with the same null guard before the value is cast.
        if (proxyState.b().b(columnInfo.c2cCountIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.c2cCountIndex);
    }

    @Override
    public void realmSet$c2cCount(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.c2cCountIndex);
            return;
        }
        // Reached only with a non-null value, so the unboxing is safe.
        proxyState.b().a(columnInfo.c2cCountIndex, value.longValue());
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isAuthorDeactivate() {
        proxyState.a().g();
        // Primitive boolean with no null guard, matching the false nullable flag used when a(e_2)
        // creates this column.
        return (boolean) proxyState.b().g(columnInfo.isAuthorDeactivateIndex);
    }

    @Override
    public void realmSet$isAuthorDeactivate(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isAuthorDeactivateIndex, value);
    }

    /**
     * Creates and fills the table only when transaction.a reports it absent. An existing table is
     * returned as it is, without checking its columns, since that is the job of b(e_2).
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_CommunityPostCommentModel")) {
            Table table = transaction.b("class_CommunityPostCommentModel");
            // The third argument is true for every String, boxed Long and Boolean column and false
            // only for createdAt and isAuthorDeactivate, matching the primitive accessor types.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "text", true);
            // A target table must exist before an OBJECT or LIST column can refer to it, so when
            // class_Attachment is absent its own class's a(transaction) is called first.
            if (!transaction.a("class_Attachment")) {
                c_2.a(transaction);
            }
            // The target for the link column is fetched by name with transaction.b, the same call
            // used for this class's own table.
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
            // attachments points at the same class_Attachment table as the avatar column.
            table.a(RealmFieldType.LIST, "attachments", transaction.b("class_Attachment"));
            if (!transaction.a("class_LinkModel")) {
                ak.a(transaction);
            }
            // links needs class_LinkModel, ensured just above in the same way as the other target
            // tables.
            table.a(RealmFieldType.LIST, "links", transaction.b("class_LinkModel"));
            table.a(RealmFieldType.STRING, "postId", true);
            table.a(RealmFieldType.INTEGER, "c2cCount", true);
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            // These two calls act on the id column after all fifteen columns exist. b(e_2) later
            // rejects a table whose primary key, from table.f(), is not id, or whose id column
            // fails table.n(...).
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_CommunityPostCommentModel");
    }

    /**
     * Stops at the first mismatch with a RealmMigrationNeededException, so the message names only
     * one problem even if several exist. Returns the resolved a_2 only when every check passes.
     */
    public static a_2 b(e_2 transaction) {
        if (transaction.a("class_CommunityPostCommentModel")) {
            Table table = transaction.b("class_CommunityPostCommentModel");
            final long columnCount = table.c();
            // The count must be exactly 15: a table with 16 columns fails just as one with 14
            // does.
            if (columnCount != 15) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 15 but was " + columnCount);
            }
            // Collects the name-to-type pairs once, so each field check below is a map lookup
            // instead of a scan of the columns.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // a_2 is built before the per-field presence checks; the nullability and link-target
            // checks below take their column positions from it.
            final a_2 columnInfo = new a_2(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // table.b(idIndex) must return true here; the message ties this to null support,
            // matching the true flag a(e_2) uses for id.
            if (!table.b(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // The primary key column from table.f() must be the column found under the name id;
            // any other key column fails.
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
            // text must pass the same table.b check as id, in line with its nullable creation
            // flag.
            if (!table.b(columnInfo.textIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("avatar")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // Being an OBJECT column is not enough; the checks below also require class_Attachment
            // to exist and to be the column's target.
            if (columnTypes.get("avatar") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'avatar'");
            }
            if (!transaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'avatar'");
            }
            Table avatarTable = transaction.b("class_Attachment");
            // h(avatarIndex) gives the column's target table and a(avatarTable) compares it with
            // class_Attachment. Both names appear in the message through l().
            if (!table.h(columnInfo.avatarIndex).a(avatarTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'avatar': '" + table.h(columnInfo.avatarIndex).l() + "' expected - was '" + avatarTable.l() + "'");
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
            // Same target-table comparison as for avatar, against class_AppAccount.
            if (!table.h(columnInfo.authorIndex).a(authorTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'author': '" + table.h(columnInfo.authorIndex).l() + "' expected - was '" + authorTable.l() + "'");
            }

            if (!columnTypes.containsKey("authorId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorId' in existing Realm file.");
            }
            // authorId, authorName and authorIcon each need table.b to be true, like the other
            // String columns.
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
            // This check is reversed: createdAt fails when table.b is true, because its long
            // accessors have no way to hold null.
            if (table.b(columnInfo.createdAtIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("likes")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
            }
            // likes must pass the same table.b check as the String columns, since its Long
            // accessors handle null.
            if (!table.b(columnInfo.likesIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("isLiked")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
            }
            // isLiked is a boxed Boolean, so it follows the likes rule.
            if (!table.b(columnInfo.isLikedIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("attachments")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'attachments'");
            }
            // The messages for LIST columns are shorter than the others and do not refer to the
            // existing Realm file.
            if (columnTypes.get("attachments") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'attachments'");
            }
            if (!transaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'attachments'");
            }
            Table attachmentsTable = transaction.b("class_Attachment");
            // List columns get the same target-table comparison as object links, here against
            // class_Attachment.
            if (!table.h(columnInfo.attachmentsIndex).a(attachmentsTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.attachmentsIndex).l() + "' expected - was '" + attachmentsTable.l() + "'");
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
            // links must target class_LinkModel, checked the same way.
            if (!table.h(columnInfo.linksIndex).a(linksTable)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.linksIndex).l() + "' expected - was '" + linksTable.l() + "'");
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
            // c2cCount is a boxed Long and must pass the check, like likes.
            if (!table.b(columnInfo.c2cCountIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'c2cCount' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'c2cCount' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("isAuthorDeactivate")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
            }
            // Reversed like createdAt: a primitive boolean field cannot accept a column for which
            // table.b is true.
            if (table.b(columnInfo.isAuthorDeactivateIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        } else {
            // A missing table is reported, not created; only a(e_2) creates it.
            throw new RealmMigrationNeededException(transaction.f(), "The 'CommunityPostCommentModel' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same literal also appears inside a(e_2) and b(e_2), so a rename has to change every
     * occurrence.
     */
    public static String a() {
        return "class_CommunityPostCommentModel";
    }

    /**
     * Returns the object itself if it is already managed here, an earlier copy from cache, a
     * merged existing row when update is set and the id is found, or a fresh copy made by b(...).
     */
    @SuppressWarnings("cast")
    public static CommunityPostCommentModel a(Realm realm, CommunityPostCommentModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects a proxy whose Realm has a different c from this Realm, as the message about
        // threads says. This runs before the shortcut below, so such an object is never returned
        // unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // When the object's Realm gives the same h() as this Realm, it is returned with no copy
        // and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        // A source already in cache returns its earlier copy, so one source reached twice in a
        // call tree maps to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CommunityPostCommentModel) cachedRealmObject;
        }
        CommunityPostCommentModel realmObject = null;
        // canUpdate starts as update and drops to false when no row has this id, so an update
        // request for a new id becomes a plain create.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(CommunityPostCommentModel.class);
            long pkColumnIndex = table.f();
            long rowIndex;
            Object primaryKeyValue = ((t) object).realmGet$id();
            // A null id is looked up with p(pkColumnIndex) instead of the b(..., String) lookup,
            // because the id column accepts null.
            if (primaryKeyValue == null) {
                rowIndex = table.p(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, (String) primaryKeyValue);
            }
            // -1 means no row with this primary key exists yet
            if (rowIndex != -1L) {
                // The proxy gets its column info from realm.f for this class, then the Realm and
                // the found row. It is cached before any field is merged, so a cycle back to this
                // comment reuses it.
                realmObject = new s(realm.f.a(CommunityPostCommentModel.class));
                ((RealmObjectProxy)realmObject).b().a(realm);
                ((RealmObjectProxy)realmObject).b().a(table.i(rowIndex));
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // Falling back to a create keeps the original update flag for b(...), so linked
                // objects are still copied in update mode.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // The merge overwrites every column except id, which already matches the found row.
            return a(realm, realmObject, object, cache);
        }
        return b(realm, object, update, cache);
    }

    /**
     * Creates a new row through realm.a(CommunityPostCommentModel.class, id) and then copies every
     * other column from object. The cache check is repeated because callers can reach this method
     * directly.
     */
    @SuppressWarnings("cast")
    public static CommunityPostCommentModel b(Realm realm, CommunityPostCommentModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {

        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CommunityPostCommentModel) cachedRealmObject;
        }

        CommunityPostCommentModel realmObject = realm.a(CommunityPostCommentModel.class, ((t) object).realmGet$id());
        // The copy goes into cache before its links are followed, so a linked object that refers
        // back to this comment finds the cached copy and does not recurse forever.
        cache.put(object, (RealmObjectProxy) realmObject);

                    ((t) realmObject).realmSet$id(((t) object).realmGet$id());
    
                    ((t) realmObject).realmSet$text(((t) object).realmGet$text());
    
            // A non-null avatar uses the copy already in cache if there is one; otherwise it is
            // copied through c_2.a with the same update flag and cache. A null avatar clears the
            // link.
            Attachment avatarObj = ((t) object).realmGet$avatar();
            if (avatarObj != null) {
                Attachment cache_avatar = (Attachment) cache.get(avatarObj);
                if (cache_avatar != null) {
                    ((t) realmObject).realmSet$avatar(cache_avatar);
                }
    else {
                    ((t) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, update, cache));
                }
            } else {
                ((t) realmObject).realmSet$avatar(null);
            }
    
            // author follows the avatar rule, copying through io.realm.a_2.a when the target is
            // not in cache.
            AppAccount authorObj = ((t) object).realmGet$author();
            if (authorObj != null) {
                AppAccount cache_author = (AppAccount) cache.get(authorObj);
                if (cache_author != null) {
                    ((t) realmObject).realmSet$author(cache_author);
                }
    else {
                    ((t) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, update, cache));
                }
            } else {
                ((t) realmObject).realmSet$author(null);
            }
    
                    ((t) realmObject).realmSet$authorId(((t) object).realmGet$authorId());
    
                    ((t) realmObject).realmSet$authorName(((t) object).realmGet$authorName());
    
                    ((t) realmObject).realmSet$authorIcon(((t) object).realmGet$authorIcon());
    
                    ((t) realmObject).realmSet$createdAt(((t) object).realmGet$createdAt());
    
                    ((t) realmObject).realmSet$likes(((t) object).realmGet$likes());
    
                    ((t) realmObject).realmSet$isLiked(((t) object).realmGet$isLiked());
    
        // A non-null source list has its elements appended one at a time to the new row's own
        // list; a null source list adds nothing.
        RealmList<net.renvolia.android.restservices.models.Attachment> attachmentsList = ((t) object).realmGet$attachments();
        if (attachmentsList != null) {
            RealmList<net.renvolia.android.restservices.models.Attachment> attachmentsRealmList = ((t) realmObject).realmGet$attachments();
            for (int i = 0; i < attachmentsList.size(); i++) {
                // b(i) fetches element i, which is then resolved through cache or copied, in
                // source order.
                net.renvolia.android.restservices.models.Attachment attachmentsItem = attachmentsList.b(i);
                Attachment cache_attachments = (Attachment) cache.get(attachmentsItem);
                if(cache_attachments != null) {
                attachmentsRealmList.a(cache_attachments);
                }
    else {
                attachmentsRealmList.a(c_2.a(realm, attachmentsList.b(i), update, cache));
                }
            }
        }
    
        // links are handled like attachments, copying uncached elements through ak.a.
        RealmList<net.renvolia.android.models.realmModels.LinkModel> linksList = ((t) object).realmGet$links();
        if (linksList != null) {
            RealmList<net.renvolia.android.models.realmModels.LinkModel> linksRealmList = ((t) realmObject).realmGet$links();
            for (int i = 0; i < linksList.size(); i++) {
                net.renvolia.android.models.realmModels.LinkModel linksItem = linksList.b(i);
                LinkModel cache_links = (LinkModel) cache.get(linksItem);
                if(cache_links != null) {
                linksRealmList.a(cache_links);
                }
    else {
                linksRealmList.a(ak.a(realm, linksList.b(i), update, cache));
                }
            }
        }
    
                    ((t) realmObject).realmSet$postId(((t) object).realmGet$postId());
    
                    ((t) realmObject).realmSet$c2cCount(((t) object).realmGet$c2cCount());
    
                    ((t) realmObject).realmSet$isAuthorDeactivate(((t) object).realmGet$isAuthorDeactivate());
    
        // The result is the managed object created above, not the object passed in.
        return realmObject;
    }

    /**
     * Returns null when newObject is null or currentDepth is above maxDepth; otherwise returns a
     * plain copy whose links reach down to maxDepth.
     */
    public static CommunityPostCommentModel a(CommunityPostCommentModel newObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        CommunityPostCommentModel realmObject = null;
        if (currentDepth <= maxDepth && newObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(newObject);
            if (cachedObject != null) {
                realmObject = (CommunityPostCommentModel) cachedObject.b;
                // Suppose the cache says the object was copied at depth 2. Reached again at depth
                // 2 or 3, that copy is returned as it is; reached at depth 1, it is filled again
                // from one level higher.
                if (currentDepth >= cachedObject.a) {
                    return (CommunityPostCommentModel) cachedObject.b;
                }
                // The depth is lowered and the same instance is filled again, so every reference
                // already holding it sees the deeper data.
                cachedObject.a = currentDepth;
            } else {
                // A new plain instance is cached before its fields are filled, so a cycle that
                // leads back here gets this instance.
                realmObject = new CommunityPostCommentModel();
                // The CacheData holds both the depth of this copy and the copy, which the depth
                // test above reads back.
                cache.put(newObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, realmObject));
            }
            ((t) realmObject).realmSet$id(((t) newObject).realmGet$id());
            ((t) realmObject).realmSet$text(((t) newObject).realmGet$text());

            ((t) realmObject).realmSet$avatar(c_2.a(((t) newObject).realmGet$avatar(), currentDepth + 1, maxDepth, cache));

            ((t) realmObject).realmSet$author(io.realm.a_2.a(((t) newObject).realmGet$author(), currentDepth + 1, maxDepth, cache));
            ((t) realmObject).realmSet$authorId(((t) newObject).realmGet$authorId());
            ((t) realmObject).realmSet$authorName(((t) newObject).realmGet$authorName());
            ((t) realmObject).realmSet$authorIcon(((t) newObject).realmGet$authorIcon());
            ((t) realmObject).realmSet$createdAt(((t) newObject).realmGet$createdAt());
            ((t) realmObject).realmSet$likes(((t) newObject).realmGet$likes());
            ((t) realmObject).realmSet$isLiked(((t) newObject).realmGet$isLiked());

            // At maxDepth the lists are set to null rather than left empty. With maxDepth 0, for
            // example, the top copy has its columns filled but null attachments and links.
            if (currentDepth == maxDepth) {
                ((t) realmObject).realmSet$attachments(null);
            } else {
                RealmList<net.renvolia.android.restservices.models.Attachment> managedattachmentsList = ((t) newObject).realmGet$attachments();
                // The new list is attached to realmObject before it is filled, so the appends
                // below go into the list the copy already holds.
                RealmList<net.renvolia.android.restservices.models.Attachment> unmanagedattachmentsList = new RealmList<net.renvolia.android.restservices.models.Attachment>();
                ((t) realmObject).realmSet$attachments(unmanagedattachmentsList);
                // List elements are copied one level deeper than this object, matching the
                // currentDepth + 1 used for avatar and author.
                int nextDepth = currentDepth + 1;
                int size = managedattachmentsList.size();
                for (int i = 0; i < size; i++) {
                    // Each element goes through c_2.a with the shared cache, so the depth rules of
                    // that copy decide what is appended.
                    net.renvolia.android.restservices.models.Attachment item = c_2.a(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                    unmanagedattachmentsList.a(item);
                }
            }
            if (currentDepth == maxDepth) {
                ((t) realmObject).realmSet$links(null);
            } else {
                RealmList<net.renvolia.android.models.realmModels.LinkModel> managedlinksList = ((t) newObject).realmGet$links();
                // links get the same attach-then-fill treatment as attachments.
                RealmList<net.renvolia.android.models.realmModels.LinkModel> unmanagedlinksList = new RealmList<net.renvolia.android.models.realmModels.LinkModel>();
                ((t) realmObject).realmSet$links(unmanagedlinksList);
                int nextDepth = currentDepth + 1;
                int size = managedlinksList.size();
                for (int i = 0; i < size; i++) {
                    // Elements are copied through ak.a at nextDepth and appended in source order.
                    net.renvolia.android.models.realmModels.LinkModel item = ak.a(managedlinksList.b(i), nextDepth, maxDepth, cache);
                    unmanagedlinksList.a(item);
                }
            }
            ((t) realmObject).realmSet$postId(((t) newObject).realmGet$postId());
            ((t) realmObject).realmSet$c2cCount(((t) newObject).realmGet$c2cCount());
            ((t) realmObject).realmSet$isAuthorDeactivate(((t) newObject).realmGet$isAuthorDeactivate());
        }
        // null when the depth limit or a null input skipped the body above.
        return realmObject;
    }

    /**
     * Merges newObject into an existing managed realmObject: every column but id is overwritten,
     * and linked objects are copied with update set to true whatever the caller asked for.
     */
    static CommunityPostCommentModel a(Realm realm, CommunityPostCommentModel realmObject, CommunityPostCommentModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((t) realmObject).realmSet$text(((t) newObject).realmGet$text());
    
        // A null avatar on newObject clears the link; otherwise the cached copy or a fresh c_2.a
        // copy is linked.
        Attachment avatarObj = ((t) newObject).realmGet$avatar();
        if (avatarObj != null) {
            Attachment cache_avatar = (Attachment) cache.get(avatarObj);
            if (cache_avatar != null) {
                ((t) realmObject).realmSet$avatar(cache_avatar);
            } else {
                ((t) realmObject).realmSet$avatar(c_2.a(realm, avatarObj, true, cache));
            }
        } else {
            ((t) realmObject).realmSet$avatar(null);
        }
    
        // author follows the avatar merge rule with io.realm.a_2.a.
        AppAccount authorObj = ((t) newObject).realmGet$author();
        if (authorObj != null) {
            AppAccount cache_author = (AppAccount) cache.get(authorObj);
            if (cache_author != null) {
                ((t) realmObject).realmSet$author(cache_author);
            } else {
                ((t) realmObject).realmSet$author(io.realm.a_2.a(realm, authorObj, true, cache));
            }
        } else {
            ((t) realmObject).realmSet$author(null);
        }
    
                ((t) realmObject).realmSet$authorId(((t) newObject).realmGet$authorId());
    
                ((t) realmObject).realmSet$authorName(((t) newObject).realmGet$authorName());
    
                ((t) realmObject).realmSet$authorIcon(((t) newObject).realmGet$authorIcon());
    
                ((t) realmObject).realmSet$createdAt(((t) newObject).realmGet$createdAt());
    
                ((t) realmObject).realmSet$likes(((t) newObject).realmGet$likes());
    
                ((t) realmObject).realmSet$isLiked(((t) newObject).realmGet$isLiked());
    
        // The source list is read before the target list is touched.
        RealmList<net.renvolia.android.restservices.models.Attachment> attachmentsList = ((t) newObject).realmGet$attachments();
        RealmList<net.renvolia.android.restservices.models.Attachment> attachmentsRealmList = ((t) realmObject).realmGet$attachments();
        // The target list is cleared first, so after the loop it holds only newObject's elements.
        // A null source list leaves it empty.
        attachmentsRealmList.clear();
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                net.renvolia.android.restservices.models.Attachment attachmentsItem = attachmentsList.b(i);
                Attachment cache_attachments = (Attachment) cache.get(attachmentsItem);
                if(cache_attachments != null) {
                attachmentsRealmList.a(cache_attachments);
                }
    else {
                attachmentsRealmList.a(c_2.a(realm, attachmentsList.b(i), true, cache));
                }
            }
        }
    
        RealmList<net.renvolia.android.models.realmModels.LinkModel> linksList = ((t) newObject).realmGet$links();
        RealmList<net.renvolia.android.models.realmModels.LinkModel> linksRealmList = ((t) realmObject).realmGet$links();
        // Same clear-then-refill for links, so stale links never survive a merge.
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                net.renvolia.android.models.realmModels.LinkModel linksItem = linksList.b(i);
                LinkModel cache_links = (LinkModel) cache.get(linksItem);
                if(cache_links != null) {
                linksRealmList.a(cache_links);
                }
    else {
                linksRealmList.a(ak.a(realm, linksList.b(i), true, cache));
                }
            }
        }
    
                ((t) realmObject).realmSet$postId(((t) newObject).realmGet$postId());
    
                ((t) realmObject).realmSet$c2cCount(((t) newObject).realmGet$c2cCount());
    
                ((t) realmObject).realmSet$isAuthorDeactivate(((t) newObject).realmGet$isAuthorDeactivate());
    
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * An invalid object prints as "Invalid object" before any column is read. A valid one prints
     * like CommunityPostCommentModel = [{id:c1},{text:null},...].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CommunityPostCommentModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        // Linked objects are shown only by class name, so printing never follows a link into
        // another object's columns.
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
        // Lists are shown only by size, for example RealmList<Attachment>[2] for two attachments.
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
        // Primitive columns are appended directly since they cannot be null.
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other proxies reach this proxy's Realm and row through this getter, as the same-Realm checks
     * in the setters do.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Uses the same three inputs as equals (Realm h(), table name, row index), so equal proxies
     * always get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits: the upper half is XORed into the lower half
        // before the cast. A row index of 5 adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another s can be equal, so a plain
        // CommunityPostCommentModel never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        s aCommunityPostCommentModel = (s)o;

        String path = proxyState.a().h();
        String otherPath = aCommunityPostCommentModel.proxyState.a().h();
        // A null-safe comparison: two null values count as equal, but null and non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aCommunityPostCommentModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With the same Realm and table, the row index alone decides equality.
        if (proxyState.b().c() != aCommunityPostCommentModel.proxyState.b().c()) return false;

        return true;
    }
}
