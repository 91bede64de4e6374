/*
 * Maps PopularPostModel objects onto a table named class_PopularPostModel. The nested column-info
 * type resolves each of the 35 field names to a column index, and the proxy's realmGet$ and
 * realmSet$ overrides read and write one row through proxyState using those indices. createTable
 * adds the table and, before each link or list column, the target type's table when that is
 * absent. validateTable checks an existing table field by field, throws
 * RealmMigrationNeededException at the first mismatch, and otherwise returns the column info.
 * copyOrUpdate, copy and update move a graph of objects into a Realm and share one identity cache
 * so each source object maps to one managed object; createDetachedCopy goes the other way into
 * plain objects down to a depth limit, and equals and hashCode identify a proxy by Realm name,
 * table name and row value.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.CommunityEventModel;
import net.renvolia.android.models.realmModels.CommunityPollModel;
import net.renvolia.android.models.realmModels.FunQuestionModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.LongModel;
import net.renvolia.android.models.realmModels.PopularPostModel;
import net.renvolia.android.models.realmModels.StickerModel;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;

/**
 * Subclass of PopularPostModel whose realmGet$ and realmSet$ overrides go to a stored row instead
 * of Java fields. The PopularPostModelRealmProxyInterface it implements is the type that copy,
 * update, createDetachedCopy and the other static helpers cast to when they reach those accessors.
 * Each instance owns its own ProxyState and lazily built list wrappers, but takes its column-index
 * object from the constructor argument.
 */
@SuppressWarnings("all")
public class PopularPostModelRealmProxy extends PopularPostModel
        implements RealmObjectProxy, PopularPostModelRealmProxyInterface {

    /**
     * Resolves each of the 35 persisted fields to a column index once, so the accessors can
     * address columns by index instead of by name. validateTable builds one of these from the
     * table it has just opened, and the proxy constructor casts its b_2 argument to this type, so
     * both sides depend on the field set below.
     */
    static final class PopularPostModelColumnInfo extends b_2 {
        /**
         * Index of the id column; copyOrUpdate reads the id value to look for an existing row, and
         * validateTable checks this column with more tests than any other field.
         */
        public final long idIndex;
        public final long headerIndex;
        public final long subTitleIndex;
        public final long textIndex;
        public final long typeIndex;
        /**
         * createdAt is one of the two fields here with primitive accessors, the other being
         * isAuthorDeactivate; their getters skip the null test that the boxed fields run, and
         * validateTable checks both columns with the inverted nullability test.
         */
        public final long createdAtIndex;
        public final long commTitleIndex;
        public final long commIconIndex;
        public final long commIdIndex;
        /**
         * likes, comments, views and sharedId follow one pattern: boxed Long fields whose getters
         * test the column before reading it and return null when that test is true.
         */
        public final long likesIndex;
        public final long commentsIndex;
        /**
         * isLiked, isPinned and isBehalfOfAuthor are the boxed Boolean fields and are handled just
         * like the boxed Long ones, with g in place of f for the read.
         */
        public final long isLikedIndex;
        public final long authorIdIndex;
        public final long authorNameIndex;
        public final long authorIconIndex;
        /**
         * Single link to a row of class_Attachment. authorAvatar, event, poll, location, shared
         * and funQuestionDTO are the six single-link columns, each read through one argument
         * a(index) plus m(index) and written through o or the two-argument b.
         */
        public final long authorAvatarIndex;
        /**
         * attachments, links, atts and stickers are the four list columns; each one has a matching
         * cache field in the proxy and its own clear-then-refill loop in update.
         */
        public final long attachmentsIndex;
        public final long eventIndex;
        public final long pollIndex;
        public final long linksIndex;
        public final long locationIndex;
        public final long forumIdIndex;
        public final long topicIdIndex;
        public final long viewsIndex;
        public final long isPinnedIndex;
        public final long isBehalfOfAuthorIndex;
        public final long postTypeIndex;
        public final long attsIndex;
        public final long accountIdIndex;
        public final long stickersIndex;
        /**
         * shared links to a row of this same table, which is why copy, update and
         * createDetachedCopy call this class's own static methods for it and why createTable names
         * class_PopularPostModel as its target.
         */
        public final long sharedIndex;
        public final long sharedIdIndex;
        public final long sharedTypeIndex;
        public final long isAuthorDeactivateIndex;
        /**
         * Last of the 35 indices; it is registered just before the finished map is handed on at
         * the end of the constructor.
         */
        public final long funQuestionDTOIndex;

        /**
         * Looks up every column with the same path and table and the fixed class name
         * PopularPostModel, in the same order as FIELD_NAMES and createTable. Each result is
         * stored twice: in a final field for direct use by the accessors, and in indicesMap under
         * its field name.
         */
        PopularPostModelColumnInfo(String path, Table table) {
            // An initial capacity of 35 matches the number of put calls that follow, one per
            // persisted field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(35);
            this.idIndex = a(path, table, "PopularPostModel", "id");
            indicesMap.put("id", this.idIndex);

            this.headerIndex = a(path, table, "PopularPostModel", "header");
            indicesMap.put("header", this.headerIndex);

            this.subTitleIndex = a(path, table, "PopularPostModel", "subTitle");
            indicesMap.put("subTitle", this.subTitleIndex);

            this.textIndex = a(path, table, "PopularPostModel", "text");
            indicesMap.put("text", this.textIndex);

            this.typeIndex = a(path, table, "PopularPostModel", "type");
            indicesMap.put("type", this.typeIndex);

            this.createdAtIndex = a(path, table, "PopularPostModel", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);

            this.commTitleIndex = a(path, table, "PopularPostModel", "commTitle");
            indicesMap.put("commTitle", this.commTitleIndex);

            this.commIconIndex = a(path, table, "PopularPostModel", "commIcon");
            indicesMap.put("commIcon", this.commIconIndex);

            this.commIdIndex = a(path, table, "PopularPostModel", "commId");
            indicesMap.put("commId", this.commIdIndex);

            this.likesIndex = a(path, table, "PopularPostModel", "likes");
            indicesMap.put("likes", this.likesIndex);

            this.commentsIndex = a(path, table, "PopularPostModel", "comments");
            indicesMap.put("comments", this.commentsIndex);

            this.isLikedIndex = a(path, table, "PopularPostModel", "isLiked");
            indicesMap.put("isLiked", this.isLikedIndex);

            this.authorIdIndex = a(path, table, "PopularPostModel", "authorId");
            indicesMap.put("authorId", this.authorIdIndex);

            this.authorNameIndex = a(path, table, "PopularPostModel", "authorName");
            indicesMap.put("authorName", this.authorNameIndex);

            this.authorIconIndex = a(path, table, "PopularPostModel", "authorIcon");
            indicesMap.put("authorIcon", this.authorIconIndex);

            this.authorAvatarIndex = a(path, table, "PopularPostModel", "authorAvatar");
            indicesMap.put("authorAvatar", this.authorAvatarIndex);

            this.attachmentsIndex = a(path, table, "PopularPostModel", "attachments");
            indicesMap.put("attachments", this.attachmentsIndex);

            this.eventIndex = a(path, table, "PopularPostModel", "event");
            indicesMap.put("event", this.eventIndex);

            this.pollIndex = a(path, table, "PopularPostModel", "poll");
            indicesMap.put("poll", this.pollIndex);

            this.linksIndex = a(path, table, "PopularPostModel", "links");
            indicesMap.put("links", this.linksIndex);

            this.locationIndex = a(path, table, "PopularPostModel", "location");
            indicesMap.put("location", this.locationIndex);

            this.forumIdIndex = a(path, table, "PopularPostModel", "forumId");
            indicesMap.put("forumId", this.forumIdIndex);

            this.topicIdIndex = a(path, table, "PopularPostModel", "topicId");
            indicesMap.put("topicId", this.topicIdIndex);

            this.viewsIndex = a(path, table, "PopularPostModel", "views");
            indicesMap.put("views", this.viewsIndex);

            this.isPinnedIndex = a(path, table, "PopularPostModel", "isPinned");
            indicesMap.put("isPinned", this.isPinnedIndex);

            this.isBehalfOfAuthorIndex = a(path, table, "PopularPostModel", "isBehalfOfAuthor");
            indicesMap.put("isBehalfOfAuthor", this.isBehalfOfAuthorIndex);

            this.postTypeIndex = a(path, table, "PopularPostModel", "postType");
            indicesMap.put("postType", this.postTypeIndex);

            this.attsIndex = a(path, table, "PopularPostModel", "atts");
            indicesMap.put("atts", this.attsIndex);

            this.accountIdIndex = a(path, table, "PopularPostModel", "accountId");
            indicesMap.put("accountId", this.accountIdIndex);

            this.stickersIndex = a(path, table, "PopularPostModel", "stickers");
            indicesMap.put("stickers", this.stickersIndex);

            this.sharedIndex = a(path, table, "PopularPostModel", "shared");
            indicesMap.put("shared", this.sharedIndex);

            this.sharedIdIndex = a(path, table, "PopularPostModel", "sharedId");
            indicesMap.put("sharedId", this.sharedIdIndex);

            this.sharedTypeIndex = a(path, table, "PopularPostModel", "sharedType");
            indicesMap.put("sharedType", this.sharedTypeIndex);

            this.isAuthorDeactivateIndex = a(path, table, "PopularPostModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.isAuthorDeactivateIndex);

            this.funQuestionDTOIndex = a(path, table, "PopularPostModel", "funQuestionDTO");
            indicesMap.put("funQuestionDTO", this.funQuestionDTOIndex);

            // Called only after all 35 lookups have finished, so the map passed on already holds
            // every field name with its index.
            a(indicesMap);
        }
    }

    /**
     * Cast once in the constructor. Every accessor reads its column index from here, and the list
     * getters and setters use it to open the LinkView for their column.
     */
    private final PopularPostModelColumnInfo columnInfo;
    /**
     * Created with PopularPostModel.class and this proxy. Its a() result is compared by identity
     * with other objects' states in the link setters, its b() result carries every column read and
     * write, and the whole object is what this class's own b() returns.
     */
    private final ProxyState proxyState;
    /**
     * Stays null until realmGet$attachments first runs, then holds the RealmList it built, so
     * every later call on this proxy returns that same instance. realmSet$attachments opens its
     * own LinkView and leaves this field as it is.
     */
    private RealmList<Attachment> attachmentsCache;
    /**
     * Same lazy pattern for links; toString can be the first caller, since it asks for the list
     * size.
     */
    private RealmList<LinkModel> linksCache;
    /**
     * Lazy wrapper for the atts list of LongModel items, filled by the first realmGet$atts call.
     */
    private RealmList<LongModel> attsCache;
    /**
     * Lazy wrapper for the stickers list of StickerModel items, filled by the first
     * realmGet$stickers call.
     */
    private RealmList<StickerModel> stickersCache;
    /**
     * The 35 field names in column order, wrapped by Collections.unmodifiableList so any add or
     * remove on it throws UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled inside the static initializer, so the list is complete before any instance of the
        // class exists; its order matches the column order used by the column-info constructor and
        // by createTable.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("header");
        fieldNames.add("subTitle");
        fieldNames.add("text");
        fieldNames.add("type");
        fieldNames.add("createdAt");
        fieldNames.add("commTitle");
        fieldNames.add("commIcon");
        fieldNames.add("commId");
        fieldNames.add("likes");
        fieldNames.add("comments");
        fieldNames.add("isLiked");
        fieldNames.add("authorId");
        fieldNames.add("authorName");
        fieldNames.add("authorIcon");
        fieldNames.add("authorAvatar");
        fieldNames.add("attachments");
        fieldNames.add("event");
        fieldNames.add("poll");
        fieldNames.add("links");
        fieldNames.add("location");
        fieldNames.add("forumId");
        fieldNames.add("topicId");
        fieldNames.add("views");
        fieldNames.add("isPinned");
        fieldNames.add("isBehalfOfAuthor");
        fieldNames.add("postType");
        fieldNames.add("atts");
        fieldNames.add("accountId");
        fieldNames.add("stickers");
        fieldNames.add("shared");
        fieldNames.add("sharedId");
        fieldNames.add("sharedType");
        fieldNames.add("isAuthorDeactivate");
        fieldNames.add("funQuestionDTO");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private. The argument has to be a PopularPostModelColumnInfo or the cast throws
     * ClassCastException. copyOrUpdate builds a proxy this way from
     * realm.f.a(PopularPostModel.class) and then passes the realm and a row to its state through
     * b().a(...).
     */
    PopularPostModelRealmProxy(b_2 columnInfo) {
        this.columnInfo = (PopularPostModelColumnInfo) columnInfo;
        // Each proxy gets its own ProxyState, so two proxies over one row hold different state
        // objects; that is why equals compares what the states report instead of comparing the
        // states themselves.
        this.proxyState = new ProxyState<PopularPostModel>(PopularPostModel.class, this);
    }

    /**
     * Reads id through proxyState.b().k with no null test of its own, so a stored null comes back
     * as null. The boxed numeric getters differ: they run a separate test first.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every realmGet$ and realmSet$ method in this class opens with this call on
        // proxyState.a(), so whatever it checks runs before the column is read or written.
        proxyState.a().g();
        // The cast to String does not change the value; the @SuppressWarnings("cast") on the
        // method covers it.
        return (java.lang.String) proxyState.b().k(columnInfo.idIndex);
    }

    /**
     * String setters send null to c(index) and every other value to a(index, value). id is written
     * through here as well, so copy writes the id again after creating the object from it.
     */
    @Override
    public void realmSet$id(String value) {
        proxyState.a().g();
        // Null is split off first so that the a overload taking a String argument only ever
        // receives a non-null value.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        // Reached only for non-null values, because the null branch above returns early.
        proxyState.b().a(columnInfo.idIndex, value);

    }

    /**
     * header follows the id pattern: whatever k returns for the column is returned, null included.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$header() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.headerIndex);
    }

    /**
     * Same split as realmSet$id: null goes to c(headerIndex), any string goes to a(headerIndex,
     * value).
     */
    @Override
    public void realmSet$header(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.headerIndex);
            return;
        }
        proxyState.b().a(columnInfo.headerIndex, value);

    }

    /**
     * subTitle getter; there is no null test, the value from k passes straight through.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$subTitle() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.subTitleIndex);
    }

    /**
     * subTitle setter; the early return keeps the null write and the value write exclusive of each
     * other.
     */
    @Override
    public void realmSet$subTitle(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.subTitleIndex);
            return;
        }
        proxyState.b().a(columnInfo.subTitleIndex, value);

    }

    /**
     * text getter, read through k like every other string column in this class.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.textIndex);
    }

    /**
     * text setter; a null argument goes to c(textIndex) instead of being passed to a.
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

    /**
     * type getter; type, postType and sharedType are three separate string columns with their own
     * indices.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.typeIndex);
    }

    /**
     * type setter, the same two-way split on null as the other string fields.
     */
    @Override
    public void realmSet$type(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.typeIndex);
            return;
        }
        proxyState.b().a(columnInfo.typeIndex, value);

    }

    /**
     * Primitive getter: the value from f(createdAtIndex) is returned directly without a null test,
     * which fits validateTable requiring this column to fail b(index).
     */
    @Override
    public long realmGet$createdAt() {
        proxyState.a().g();
        // The (long) cast at most widens the value; nothing is boxed and null cannot come back
        // from this method.
        return (long) proxyState.b().f(columnInfo.createdAtIndex);
    }

    /**
     * There is no null branch because the parameter is a primitive long; every value, 0 included,
     * is written as given.
     */
    @Override
    public void realmSet$createdAt(long value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.createdAtIndex, value);
    }

    /**
     * commTitle getter; returns the stored string or null, like the other string columns.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$commTitle() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.commTitleIndex);
    }

    /**
     * commTitle setter; null goes to c(commTitleIndex), anything else to a(commTitleIndex, value).
     */
    @Override
    public void realmSet$commTitle(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commTitleIndex);
            return;
        }
        proxyState.b().a(columnInfo.commTitleIndex, value);

    }

    /**
     * commIcon getter, the same single read through k.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$commIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.commIconIndex);
    }

    /**
     * commIcon setter, the same null split as the other string setters.
     */
    @Override
    public void realmSet$commIcon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commIconIndex);
            return;
        }
        proxyState.b().a(columnInfo.commIconIndex, value);

    }

    /**
     * commId getter; it is a string column, unlike the Long fields sharedId and views.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$commId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.commIdIndex);
    }

    /**
     * commId setter; an empty string is not null and therefore takes the a(index, value) path.
     */
    @Override
    public void realmSet$commId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.commIdIndex, value);

    }

    /**
     * Boxed read: b(likesIndex) is asked first, and a true answer yields null without calling f;
     * otherwise f's result is cast to long and auto-boxed. Example: a stored 12 comes back as Long
     * 12, while a column for which b reports true comes back as null rather than 0.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$likes() {
        proxyState.a().g();
        // Without this test the method could not return null, because f produces a primitive
        // value.
        if (proxyState.b().b(columnInfo.likesIndex)) {
            return null;
        }
        return (long) proxyState.b().f(columnInfo.likesIndex);
    }

    /**
     * Null goes to c(likesIndex); any other Long is unboxed and written through the a overload
     * taking a long.
     */
    @Override
    public void realmSet$likes(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.likesIndex);
            return;
        }
        // The unboxing cannot meet null, because the null case has already returned; a value such
        // as Long.MAX_VALUE is passed on unchanged as a long.
        proxyState.b().a(columnInfo.likesIndex, (long) value);
    }

    /**
     * comments getter: the same b test before the f read as likes, giving null or a boxed Long.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$comments() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.commentsIndex)) {
            return null;
        }
        return (long) proxyState.b().f(columnInfo.commentsIndex);
    }

    /**
     * comments setter: null to c(commentsIndex), any other value unboxed and written with a.
     */
    @Override
    public void realmSet$comments(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.commentsIndex);
            return;
        }
        proxyState.b().a(columnInfo.commentsIndex, (long) value);
    }

    /**
     * Boolean counterpart of the Long pattern: g reads the flag only when b(isLikedIndex) is
     * false, so the result can be TRUE, FALSE or null.
     */
    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isLiked() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.isLikedIndex)) {
            return null;
        }
        // Auto-boxes the primitive from g into a Boolean.
        return (boolean) proxyState.b().g(columnInfo.isLikedIndex);
    }

    /**
     * Null goes to c(isLikedIndex); TRUE or FALSE is unboxed and written through the a overload
     * taking a boolean.
     */
    @Override
    public void realmSet$isLiked(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isLikedIndex);
            return;
        }
        proxyState.b().a(columnInfo.isLikedIndex, (boolean) value);
    }

    /**
     * authorId getter; it is stored as a string column, not a link to another table.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIdIndex);
    }

    /**
     * authorId setter, the usual split of null to c and any other string to a.
     */
    @Override
    public void realmSet$authorId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorIdIndex, value);

    }

    /**
     * authorName getter, a plain string read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorNameIndex);
    }

    /**
     * authorName setter, the same null split.
     */
    @Override
    public void realmSet$authorName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.authorNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.authorNameIndex, value);

    }

    /**
     * authorIcon getter; it is a string column, separate from the authorAvatar link.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.authorIconIndex);
    }

    /**
     * authorIcon setter; writes a string only, and leaves the authorAvatar link untouched.
     */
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
     * Link getter: the one-argument a(authorAvatarIndex) decides the null case; otherwise the
     * value from m is passed with Attachment.class to proxyState.a().a, and that result is
     * returned as the linked object.
     */
    @Override
    public Attachment realmGet$authorAvatar() {
        proxyState.a().g();
        // This one-argument a on b() differs from the two-argument a overloads used by the setters
        // to write values.
        if (proxyState.b().a(columnInfo.authorAvatarIndex)) {
            return null;
        }
        // No cache field exists for single links, so this lookup runs on every call, unlike the
        // four list getters.
        return proxyState.a().a(Attachment.class, proxyState.b().m(columnInfo.authorAvatarIndex));
    }

    /**
     * Link setter: null goes to o(authorAvatarIndex). Any other value must pass
     * RealmObject.isValid and hold the same proxyState.a() object as this proxy, otherwise
     * IllegalArgumentException is thrown before anything is written.
     */
    @Override
    public void realmSet$authorAvatar(Attachment value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.authorAvatarIndex);
        } else {
            // Checked before the cast and the identity test, so an invalid object is reported with
            // this message first.
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            // The comparison is by identity (!=), not equals, so the value is rejected whenever
            // its state holds a different instance, even one that would compare equal.
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            // Writes the linked object's b().b().c(), the same value that hashCode and equals read
            // from proxyState.b().c() as a proxy's row index.
            proxyState.b().b(columnInfo.authorAvatarIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * List getter: on the first call it builds a RealmList from the column's LinkView,
     * Attachment.class and proxyState.a(), and returns that same instance on later calls;
     * proxyState.a().g() still runs on every call.
     */
    @Override
    public RealmList<Attachment> realmGet$attachments() {
        proxyState.a().g();
        if (attachmentsCache != null) {
            return attachmentsCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
            // Stored in the field before it is returned, so the second call takes the cached
            // branch.
            attachmentsCache = new RealmList<Attachment>(Attachment.class, linkView, proxyState.a());
            return attachmentsCache;
        }
    }

    /**
     * Setter: opens the column's LinkView and calls a() on it before looking at value, then
     * appends each element's row value through b. A null argument returns right after a(), and an
     * element that fails validation throws partway through, after earlier elements were already
     * passed to b.
     */
    @Override
    public void realmSet$attachments(RealmList<Attachment> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.attachmentsIndex);
        // Runs even when the argument is null, because it comes before the null check.
        linkView.a();
        if (value == null) {
            return;
        }
        // Walks the argument with its own iterator; elements are appended in iteration order, so
        // the stored order follows the argument's order.
        Iterator<Attachment> it = value.iterator();
        while (it.hasNext()) {
            Attachment linkedObject = (Attachment) it.next();
            // Each element is checked on its own, and the first invalid one stops the loop at that
            // point.
            if (!RealmObject.isValid(linkedObject))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            // The same identity rule as the single-link setters, applied to every element in turn.
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            // Appends the element's row value; an element that appears twice in the argument is
            // passed twice.
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * event getter, the same shape as authorAvatar but wrapping the result with
     * CommunityEventModel.class.
     */
    @Override
    public CommunityEventModel realmGet$event() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.eventIndex)) {
            return null;
        }
        return proxyState.a().a(CommunityEventModel.class, proxyState.b().m(columnInfo.eventIndex));
    }

    /**
     * event setter: null unlinks through o(eventIndex), and any other value must be valid and hold
     * the same proxyState.a() object.
     */
    @Override
    public void realmSet$event(CommunityEventModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.eventIndex);
        } else {
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            proxyState.b().b(columnInfo.eventIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * poll getter, wrapping the linked row as a CommunityPollModel.
     */
    @Override
    public CommunityPollModel realmGet$poll() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.pollIndex)) {
            return null;
        }
        return proxyState.a().a(CommunityPollModel.class, proxyState.b().m(columnInfo.pollIndex));
    }

    /**
     * poll setter with the same two validity checks as every other single-link setter.
     */
    @Override
    public void realmSet$poll(CommunityPollModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.pollIndex);
        } else {
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            proxyState.b().b(columnInfo.pollIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * links getter: a lazy LinkModel wrapper kept in linksCache after the first call.
     */
    @Override
    public RealmList<LinkModel> realmGet$links() {
        proxyState.a().g();
        if (linksCache != null) {
            return linksCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
            linksCache = new RealmList<LinkModel>(LinkModel.class, linkView, proxyState.a());
            return linksCache;
        }
    }

    /**
     * links setter: LinkView a() first, then per-element validation and appending, the same order
     * as in attachments.
     */
    @Override
    public void realmSet$links(RealmList<LinkModel> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.linksIndex);
        linkView.a();
        if (value == null) {
            return;
        }
        Iterator<LinkModel> it = value.iterator();
        while (it.hasNext()) {
            LinkModel linkedObject = (LinkModel) it.next();
            if (!RealmObject.isValid(linkedObject))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * location getter; the link target is the Location class from the rest-service models.
     */
    @Override
    public Location realmGet$location() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.locationIndex)) {
            return null;
        }
        return proxyState.a().a(Location.class, proxyState.b().m(columnInfo.locationIndex));
    }

    /**
     * location setter: null goes to o(locationIndex), otherwise validity and same-Realm checks,
     * then b(locationIndex, row value).
     */
    @Override
    public void realmSet$location(Location value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.locationIndex);
        } else {
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            proxyState.b().b(columnInfo.locationIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * forumId getter, a plain string read through k.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$forumId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.forumIdIndex);
    }

    /**
     * forumId setter, splitting null to c and any other string to a.
     */
    @Override
    public void realmSet$forumId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.forumIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.forumIdIndex, value);

    }

    /**
     * topicId getter, a plain string read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$topicId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.topicIdIndex);
    }

    /**
     * topicId setter, the same null split.
     */
    @Override
    public void realmSet$topicId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.topicIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.topicIdIndex, value);

    }

    /**
     * views getter: the boxed Long pattern shared with likes and comments.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$views() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.viewsIndex)) {
            return null;
        }
        return (long) proxyState.b().f(columnInfo.viewsIndex);
    }

    /**
     * views setter: null to c(viewsIndex), any other value unboxed into a.
     */
    @Override
    public void realmSet$views(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.viewsIndex);
            return;
        }
        proxyState.b().a(columnInfo.viewsIndex, (long) value);
    }

    /**
     * isPinned getter: b test first, then g, giving TRUE, FALSE or null.
     */
    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isPinned() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.isPinnedIndex)) {
            return null;
        }
        return (boolean) proxyState.b().g(columnInfo.isPinnedIndex);
    }

    /**
     * isPinned setter: null to c, otherwise an unboxed boolean written with a.
     */
    @Override
    public void realmSet$isPinned(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isPinnedIndex);
            return;
        }
        proxyState.b().a(columnInfo.isPinnedIndex, (boolean) value);
    }

    /**
     * isBehalfOfAuthor getter, the same boxed Boolean pattern.
     */
    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isBehalfOfAuthor() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.isBehalfOfAuthorIndex)) {
            return null;
        }
        return (boolean) proxyState.b().g(columnInfo.isBehalfOfAuthorIndex);
    }

    /**
     * isBehalfOfAuthor setter, the same null split.
     */
    @Override
    public void realmSet$isBehalfOfAuthor(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isBehalfOfAuthorIndex);
            return;
        }
        proxyState.b().a(columnInfo.isBehalfOfAuthorIndex, (boolean) value);
    }

    /**
     * postType getter, a string column distinct from type.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$postType() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.postTypeIndex);
    }

    /**
     * postType setter, the usual string split.
     */
    @Override
    public void realmSet$postType(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.postTypeIndex);
            return;
        }
        proxyState.b().a(columnInfo.postTypeIndex, value);

    }

    /**
     * atts getter: a lazy wrapper typed to LongModel and kept in attsCache.
     */
    @Override
    public RealmList<LongModel> realmGet$atts() {
        proxyState.a().g();
        if (attsCache != null) {
            return attsCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.attsIndex);
            attsCache = new RealmList<LongModel>(LongModel.class, linkView, proxyState.a());
            return attsCache;
        }
    }

    /**
     * atts setter: a() on the LinkView, then per-element checks and appends through b.
     */
    @Override
    public void realmSet$atts(RealmList<LongModel> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.attsIndex);
        linkView.a();
        if (value == null) {
            return;
        }
        Iterator<LongModel> it = value.iterator();
        while (it.hasNext()) {
            LongModel linkedObject = (LongModel) it.next();
            if (!RealmObject.isValid(linkedObject))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * accountId getter, a plain string read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$accountId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.accountIdIndex);
    }

    /**
     * accountId setter, the null split of the other string setters.
     */
    @Override
    public void realmSet$accountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.accountIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.accountIdIndex, value);

    }

    /**
     * stickers getter: a lazy wrapper typed to StickerModel and kept in stickersCache.
     */
    @Override
    public RealmList<StickerModel> realmGet$stickers() {
        proxyState.a().g();
        if (stickersCache != null) {
            return stickersCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.stickersIndex);
            stickersCache = new RealmList<StickerModel>(StickerModel.class, linkView, proxyState.a());
            return stickersCache;
        }
    }

    /**
     * stickers setter, the same clear-then-append order as the other list setters.
     */
    @Override
    public void realmSet$stickers(RealmList<StickerModel> value) {
        proxyState.a().g();
        LinkView linkView = proxyState.b().n(columnInfo.stickersIndex);
        linkView.a();
        if (value == null) {
            return;
        }
        Iterator<StickerModel> it = value.iterator();
        while (it.hasNext()) {
            StickerModel linkedObject = (StickerModel) it.next();
            if (!RealmObject.isValid(linkedObject))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy) linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * shared getter: a link into this same table, wrapped through proxyState.a().a with
     * PopularPostModel.class, so the result is another post or null.
     */
    @Override
    public PopularPostModel realmGet$shared() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.sharedIndex)) {
            return null;
        }
        return proxyState.a().a(PopularPostModel.class, proxyState.b().m(columnInfo.sharedIndex));
    }

    /**
     * shared setter. A post may be linked to itself, since only RealmObject.isValid and the
     * proxyState.a() identity are checked.
     */
    @Override
    public void realmSet$shared(PopularPostModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.sharedIndex);
        } else {
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            proxyState.b().b(columnInfo.sharedIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * sharedId getter: a boxed Long stored apart from the shared link, and returning null when b
     * reports true.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$sharedId() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.sharedIdIndex)) {
            return null;
        }
        return (long) proxyState.b().f(columnInfo.sharedIdIndex);
    }

    /**
     * sharedId setter; writing it leaves the shared link as it is.
     */
    @Override
    public void realmSet$sharedId(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.sharedIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.sharedIdIndex, (long) value);
    }

    /**
     * sharedType getter, a plain string read.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$sharedType() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.sharedTypeIndex);
    }

    /**
     * sharedType setter, the usual null split.
     */
    @Override
    public void realmSet$sharedType(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.sharedTypeIndex);
            return;
        }
        proxyState.b().a(columnInfo.sharedTypeIndex, value);

    }

    /**
     * Primitive boolean getter with no null test, matching the column that validateTable requires
     * to fail b(index).
     */
    @Override
    public boolean realmGet$isAuthorDeactivate() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.isAuthorDeactivateIndex);
    }

    /**
     * No null branch: the primitive parameter is written directly with the a overload taking a
     * boolean.
     */
    @Override
    public void realmSet$isAuthorDeactivate(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.isAuthorDeactivateIndex, value);
    }

    /**
     * funQuestionDTO getter, wrapping the linked row as a FunQuestionModel or returning null.
     */
    @Override
    public FunQuestionModel realmGet$funQuestionDTO() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.funQuestionDTOIndex)) {
            return null;
        }
        return proxyState.a().a(FunQuestionModel.class, proxyState.b().m(columnInfo.funQuestionDTOIndex));
    }

    /**
     * funQuestionDTO setter, the same three-way handling as the other single-link setters: null,
     * rejected value, or written row value.
     */
    @Override
    public void realmSet$funQuestionDTO(FunQuestionModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.funQuestionDTOIndex);
        } else {
            if (!RealmObject.isValid(value))
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            if (((RealmObjectProxy) value).b().a() != proxyState.a())
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            proxyState.b().b(columnInfo.funQuestionDTOIndex, ((RealmObjectProxy) value).b().b().c());
        }
    }

    /**
     * Builds the class_PopularPostModel table when a(name) reports it absent and otherwise returns
     * the existing table untouched, so a second call adds no columns. Columns are added in
     * FIELD_NAMES order. Each link or list column takes its target Table from transaction.b(target
     * name), so the target's own setup runs first whenever its name test fails.
     */
    public static Table createTable(e_2 transaction) {
        // Only on this branch are columns added; the other path returns the table without
        // comparing its columns, which is left to validateTable.
        if (!transaction.a("class_PopularPostModel")) {
            // The table every column below is added to, obtained from transaction.b under the
            // class_ prefixed name.
            Table table = transaction.b("class_PopularPostModel");
            // The boolean argument lines up with validateTable: it is true for every column that
            // validateTable requires b(index) to be true for, and false only for createdAt and
            // isAuthorDeactivate, the two that validateTable requires b(index) to be false for.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "header", true);
            table.a(RealmFieldType.STRING, "subTitle", true);
            table.a(RealmFieldType.STRING, "text", true);
            table.a(RealmFieldType.STRING, "type", true);
            // createdAt gets false, matching its primitive long accessors.
            table.a(RealmFieldType.INTEGER, "createdAt", false);
            table.a(RealmFieldType.STRING, "commTitle", true);
            table.a(RealmFieldType.STRING, "commIcon", true);
            table.a(RealmFieldType.STRING, "commId", true);
            table.a(RealmFieldType.INTEGER, "likes", true);
            table.a(RealmFieldType.INTEGER, "comments", true);
            table.a(RealmFieldType.BOOLEAN, "isLiked", true);
            table.a(RealmFieldType.STRING, "authorId", true);
            table.a(RealmFieldType.STRING, "authorName", true);
            table.a(RealmFieldType.STRING, "authorIcon", true);
            // Attachment backs both authorAvatar and attachments, so the same guard appears before
            // each of the two columns that point at class_Attachment.
            if (!transaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(transaction);
            }
            // authorAvatar is an OBJECT column and attachments below is a LIST column; both name
            // class_Attachment as their target.
            table.a(RealmFieldType.OBJECT, "authorAvatar", transaction.b("class_Attachment"));
            if (!transaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.LIST, "attachments", transaction.b("class_Attachment"));
            if (!transaction.a("class_CommunityEventModel")) {
                CommunityEventModelRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "event", transaction.b("class_CommunityEventModel"));
            if (!transaction.a("class_CommunityPollModel")) {
                CommunityPollModelRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "poll", transaction.b("class_CommunityPollModel"));
            if (!transaction.a("class_LinkModel")) {
                // LinkModel is set up through initTable rather than createTable; the guard before
                // it is the same name test.
                LinkModelRealmProxy.initTable(transaction);
            }
            table.a(RealmFieldType.LIST, "links", transaction.b("class_LinkModel"));
            if (!transaction.a("class_Location")) {
                LocationRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "location", transaction.b("class_Location"));
            table.a(RealmFieldType.STRING, "forumId", true);
            table.a(RealmFieldType.STRING, "topicId", true);
            table.a(RealmFieldType.INTEGER, "views", true);
            table.a(RealmFieldType.BOOLEAN, "isPinned", true);
            table.a(RealmFieldType.BOOLEAN, "isBehalfOfAuthor", true);
            table.a(RealmFieldType.STRING, "postType", true);
            if (!transaction.a("class_LongModel")) {
                LongModelRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.LIST, "atts", transaction.b("class_LongModel"));
            table.a(RealmFieldType.STRING, "accountId", true);
            if (!transaction.a("class_StickerModel")) {
                StickerModelRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.LIST, "stickers", transaction.b("class_StickerModel"));
            // shared names this same table as its target, so the link refers back to
            // class_PopularPostModel.
            if (!transaction.a("class_PopularPostModel")) {
                PopularPostModelRealmProxy.createTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "shared", transaction.b("class_PopularPostModel"));
            table.a(RealmFieldType.INTEGER, "sharedId", true);
            table.a(RealmFieldType.STRING, "sharedType", true);
            // isAuthorDeactivate gets false, like createdAt, matching its primitive boolean
            // accessors.
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            if (!transaction.a("class_FunQuestionModel")) {
                // FunQuestionModel is also set up through initTable.
                FunQuestionModelRealmProxy.initTable(transaction);
            }
            table.a(RealmFieldType.OBJECT, "funQuestionDTO", transaction.b("class_FunQuestionModel"));
            // Runs only after all 35 columns exist. l receives id's position from table.a("id")
            // and b then receives the name; validateTable's id checks later compare table.f() with
            // that position and test table.n on it.
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        // Existing-table path: the table is returned as found, with no column checks here.
        return transaction.b("class_PopularPostModel");
    }

    /**
     * Fails fast: each mismatch throws RealmMigrationNeededException with transaction.f() and a
     * message naming the field, so only the first problem found is reported. For each field, in
     * column order, the checks are presence in the type map, column type, then either a
     * nullability test or a link-target test. On success it returns the column info built from
     * this table.
     */
    public static PopularPostModelColumnInfo validateTable(e_2 transaction) {
        if (!transaction.a("class_PopularPostModel")) {
            // A missing class is reported before any column is read.
            throw new RealmMigrationNeededException(transaction.f(), "The 'PopularPostModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_PopularPostModel");
        // Exactly 35 columns are accepted, so an extra column fails just as a missing one does.
        // Example: a table with 36 columns throws "Field count does not match - expected 35 but
        // was 36" before any field is looked at.
        if (table.c() != 35) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 35 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Iterates positions 0 to 34, which stays in range only because the count check has just
        // passed. Keys come from table.c(i) and values from table.d(i); a repeated column name
        // keeps only the later position's type.
        for (long i = 0; i < 35; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // Built before the per-field checks because the nullability and link tests below read
        // their indices from it.
        final PopularPostModelColumnInfo columnInfo = new PopularPostModelColumnInfo(transaction.f(), table);

        // From here on each field repeats the same order: presence in columnTypes, then type, then
        // nullability or link target. The nullability test uses the index held in columnInfo, not
        // the map.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // id passes only when b(idIndex) is true, the same direction that every string column
        // below must satisfy.
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // table.f() must equal the position of id; copyOrUpdate reads the same table.f() as the
        // column it searches with.
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // table.n on id's position must be true, or the file is rejected with the index message.
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // header follows the string pattern: present, of type STRING, and b(headerIndex) true.
        if (!columnTypes.containsKey("header")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'header' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("header") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'header' in existing Realm file.");
        }
        if (!table.b(columnInfo.headerIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'header' is required. Either set @Required to field 'header' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("subTitle")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'subTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'subTitle' in existing Realm file.");
        }
        if (!table.b(columnInfo.subTitleIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'subTitle' is required. Either set @Required to field 'subTitle' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.b(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // createdAt must be an INTEGER column, the same type used by the boxed likes, comments,
        // views and sharedId.
        if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'createdAt' in existing Realm file.");
        }
        // Inverted test: because createdAt has primitive accessors, a true answer from
        // b(createdAtIndex) fails here, the opposite of the boxed fields.
        if (table.b(columnInfo.createdAtIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("commIcon")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'commIcon' in existing Realm file.");
        }
        if (!table.b(columnInfo.commIconIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'commIcon' is required. Either set @Required to field 'commIcon' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'commId' in existing Realm file.");
        }
        if (!table.b(columnInfo.commIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'commId' is required. Either set @Required to field 'commId' or migrate using RealmObjectSchema.setNullable().");
        }
        // likes is the first boxed Long field checked; comments, views and sharedId below are
        // checked the same way.
        if (!columnTypes.containsKey("likes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
        }
        // A false answer from b fails here, the same direction as the string columns; only
        // createdAt and isAuthorDeactivate use the inverted test.
        if (!table.b(columnInfo.likesIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("comments")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'comments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("comments") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'comments' in existing Realm file.");
        }
        if (!table.b(columnInfo.commentsIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'comments' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'comments' or migrate using RealmObjectSchema.setNullable().");
        }
        // isLiked must be a BOOLEAN column and, being boxed, must also pass b(isLikedIndex).
        if (!columnTypes.containsKey("isLiked")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
        }
        if (!table.b(columnInfo.isLikedIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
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
        // authorAvatar is the first link field; link checks replace the nullability test with a
        // target-table test.
        if (!columnTypes.containsKey("authorAvatar")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorAvatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The column must be of type OBJECT before its target is examined.
        if (columnTypes.get("authorAvatar") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Attachment' for field 'authorAvatar'");
        }
        // The target class table has to exist, otherwise h(index).a(target) below would have no
        // table to compare against.
        if (!transaction.a("class_Attachment")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Attachment' for field 'authorAvatar'");
        }
        Table authorAvatarTable = transaction.b("class_Attachment");
        // h(index).a(target) must hold; the failure message reads l() from both tables to name
        // them.
        if (!table.h(columnInfo.authorAvatarIndex).a(authorAvatarTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'authorAvatar': '" + table.h(columnInfo.authorAvatarIndex).l() + "' expected - was '" + authorAvatarTable.l() + "'");
        }
        // List fields use the same three steps with LIST in place of OBJECT; their missing-field
        // message is shorter.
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
        // The list's target check against class_Attachment, mirroring the single-link one.
        if (!table.h(columnInfo.attachmentsIndex).a(attachmentsTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.attachmentsIndex).l() + "' expected - was '" + attachmentsTable.l() + "'");
        }
        // event: OBJECT type, class_CommunityEventModel present, and the link target accepted.
        if (!columnTypes.containsKey("event")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'event' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("event") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'CommunityEventModel' for field 'event'");
        }
        if (!transaction.a("class_CommunityEventModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_CommunityEventModel' for field 'event'");
        }
        Table eventTable = transaction.b("class_CommunityEventModel");
        if (!table.h(columnInfo.eventIndex).a(eventTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'event': '" + table.h(columnInfo.eventIndex).l() + "' expected - was '" + eventTable.l() + "'");
        }
        // poll: the same three link steps against class_CommunityPollModel.
        if (!columnTypes.containsKey("poll")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'poll' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("poll") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'CommunityPollModel' for field 'poll'");
        }
        if (!transaction.a("class_CommunityPollModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_CommunityPollModel' for field 'poll'");
        }
        Table pollTable = transaction.b("class_CommunityPollModel");
        if (!table.h(columnInfo.pollIndex).a(pollTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'poll': '" + table.h(columnInfo.pollIndex).l() + "' expected - was '" + pollTable.l() + "'");
        }
        // links: LIST type with target class_LinkModel.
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
        if (!table.h(columnInfo.linksIndex).a(linksTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.linksIndex).l() + "' expected - was '" + linksTable.l() + "'");
        }
        // location: OBJECT type with target class_Location.
        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("location") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Location' for field 'location'");
        }
        if (!transaction.a("class_Location")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Location' for field 'location'");
        }
        Table locationTable = transaction.b("class_Location");
        if (!table.h(columnInfo.locationIndex).a(locationTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'location': '" + table.h(columnInfo.locationIndex).l() + "' expected - was '" + locationTable.l() + "'");
        }
        if (!columnTypes.containsKey("forumId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'forumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("forumId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'forumId' in existing Realm file.");
        }
        if (!table.b(columnInfo.forumIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'forumId' is required. Either set @Required to field 'forumId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("topicId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'topicId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("topicId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'topicId' in existing Realm file.");
        }
        if (!table.b(columnInfo.topicIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'topicId' is required. Either set @Required to field 'topicId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("views")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'views' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("views") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'views' in existing Realm file.");
        }
        if (!table.b(columnInfo.viewsIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'views' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'views' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isPinned")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isPinned' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPinned") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isPinned' in existing Realm file.");
        }
        if (!table.b(columnInfo.isPinnedIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isPinned' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isPinned' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isBehalfOfAuthor")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isBehalfOfAuthor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isBehalfOfAuthor") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Boolean' for field 'isBehalfOfAuthor' in existing Realm file.");
        }
        if (!table.b(columnInfo.isBehalfOfAuthorIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isBehalfOfAuthor' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isBehalfOfAuthor' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("postType")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'postType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'postType' in existing Realm file.");
        }
        if (!table.b(columnInfo.postTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'postType' is required. Either set @Required to field 'postType' or migrate using RealmObjectSchema.setNullable().");
        }
        // atts: LIST type with target class_LongModel.
        if (!columnTypes.containsKey("atts")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'atts'");
        }
        if (columnTypes.get("atts") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'LongModel' for field 'atts'");
        }
        if (!transaction.a("class_LongModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_LongModel' for field 'atts'");
        }
        Table attsTable = transaction.b("class_LongModel");
        if (!table.h(columnInfo.attsIndex).a(attsTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'atts': '" + table.h(columnInfo.attsIndex).l() + "' expected - was '" + attsTable.l() + "'");
        }
        if (!columnTypes.containsKey("accountId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'accountId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accountId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'accountId' in existing Realm file.");
        }
        if (!table.b(columnInfo.accountIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'accountId' is required. Either set @Required to field 'accountId' or migrate using RealmObjectSchema.setNullable().");
        }
        // stickers: LIST type with target class_StickerModel.
        if (!columnTypes.containsKey("stickers")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'stickers'");
        }
        if (columnTypes.get("stickers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'StickerModel' for field 'stickers'");
        }
        if (!transaction.a("class_StickerModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_StickerModel' for field 'stickers'");
        }
        Table stickersTable = transaction.b("class_StickerModel");
        if (!table.h(columnInfo.stickersIndex).a(stickersTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'stickers': '" + table.h(columnInfo.stickersIndex).l() + "' expected - was '" + stickersTable.l() + "'");
        }
        // shared: OBJECT type pointing back to this class's own table.
        if (!columnTypes.containsKey("shared")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'shared' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shared") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'PopularPostModel' for field 'shared'");
        }
        // Repeats the method's first test on the same name, so it passes whenever that one did.
        if (!transaction.a("class_PopularPostModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_PopularPostModel' for field 'shared'");
        }
        Table sharedTable = transaction.b("class_PopularPostModel");
        if (!table.h(columnInfo.sharedIndex).a(sharedTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'shared': '" + table.h(columnInfo.sharedIndex).l() + "' expected - was '" + sharedTable.l() + "'");
        }
        // sharedId is a boxed Long column, checked with the same direction of b as likes.
        if (!columnTypes.containsKey("sharedId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'sharedId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sharedId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'sharedId' in existing Realm file.");
        }
        if (!table.b(columnInfo.sharedIdIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'sharedId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'sharedId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sharedType")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'sharedType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sharedType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'sharedType' in existing Realm file.");
        }
        if (!table.b(columnInfo.sharedTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'sharedType' is required. Either set @Required to field 'sharedType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isAuthorDeactivate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // isAuthorDeactivate must be BOOLEAN, like isLiked, but it is checked with the inverted
        // test below.
        if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
        }
        // Inverted test, as for createdAt: a true answer from b fails because the accessors are
        // primitive.
        if (table.b(columnInfo.isAuthorDeactivateIndex)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
        }
        // funQuestionDTO: OBJECT type with target class_FunQuestionModel, the last field checked.
        if (!columnTypes.containsKey("funQuestionDTO")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'funQuestionDTO' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("funQuestionDTO") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'FunQuestionModel' for field 'funQuestionDTO'");
        }
        if (!transaction.a("class_FunQuestionModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_FunQuestionModel' for field 'funQuestionDTO'");
        }
        Table funQuestionDTOTable = transaction.b("class_FunQuestionModel");
        if (!table.h(columnInfo.funQuestionDTOIndex).a(funQuestionDTOTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'funQuestionDTO': '" + table.h(columnInfo.funQuestionDTOIndex).l() + "' expected - was '" + funQuestionDTOTable.l() + "'");
        }
        // Reached only after all 35 fields pass; the returned object is the one built before the
        // checks, so its indices are the ones just verified.
        return columnInfo;
    }

    /**
     * The same class_ prefixed name that createTable and validateTable pass to the transaction.
     */
    public static String getTableName() {
        return "class_PopularPostModel";
    }

    /**
     * Picks one of four results: the object itself when its state already points at a Realm whose
     * h() equals realm.h(); a cached copy when this source was already handled; an update of the
     * row with the same id; or a fresh copy. The cache is shared with every nested copyOrUpdate
     * call, so a graph where shared leads back to a post ends instead of recursing forever.
     */
    public static PopularPostModel copyOrUpdate(Realm realm, PopularPostModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose Realm has a c value different from realm.c is rejected; the
        // message names other threads as the cause.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already held by a Realm with the same h() value is returned unchanged, with no
        // copy and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            return object;
        }
        PopularPostModel realmObject = null;
        // A source object handled earlier in this operation returns its managed counterpart, which
        // keeps a repeated object in lists and links down to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PopularPostModel) cachedRealmObject;
        } else {
            // Starts as the caller's flag and is switched off below when no row with the source's
            // id exists.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.c(PopularPostModel.class);
                // The column searched is whatever table.f() reports, the same value validateTable
                // requires to equal the id column's position.
                long pkColumnIndex = table.f();
                // Reads id through the interface, so plain and managed inputs are looked up the
                // same way.
                String value = ((PopularPostModelRealmProxyInterface) object).realmGet$id();
                long rowIndex;
                // A null id is looked up through p(pkColumnIndex) and any other id through
                // b(pkColumnIndex, value); both give a row index that is compared with -1.
                if (value == null) {
                    rowIndex = table.p(pkColumnIndex);
                } else {
                    rowIndex = table.b(pkColumnIndex, value);
                }
                // -1L means no row was found, so updating is dropped and copy runs instead.
                // Example: update true and id "42" absent: rowIndex is -1, canUpdate turns false,
                // and copy(realm, object, true, cache) runs, so linked objects inside it still go
                // through copyOrUpdate with true.
                if (rowIndex != -1L) {
                    // A new proxy over the found row: it receives the realm and table.i(rowIndex)
                    // through its state before use.
                    realmObject = new PopularPostModelRealmProxy(realm.f.a(PopularPostModel.class));
                    ((RealmObjectProxy) realmObject).b().a(realm);
                    ((RealmObjectProxy) realmObject).b().a(table.i(rowIndex));
                    // Cached before update runs, so any reference back to this source object
                    // inside update resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update returns the same realmObject it was given, now overwritten from the
                // source.
                return update(realm, realmObject, object, cache);
            } else {
                // copy receives the caller's original flag, not canUpdate, so nested objects keep
                // the requested mode.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the managed object through realm.a with the source's id and caches it before copying
     * any field, so a nested object that points back at newObject, for example through shared,
     * gets this object instead of a second copy. Scalars are copied straight across; each link and
     * list item goes through the cache or the target type's copyOrUpdate with the same update
     * flag.
     */
    public static PopularPostModel copy(Realm realm, PopularPostModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The cache check is repeated here, so copy returns an existing counterpart without
        // creating another object.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PopularPostModel) cachedRealmObject;
        } else {
            // realm.a receives the class and the source id; its result is the object every
            // following setter writes to.
            PopularPostModel realmObject = realm.a(PopularPostModel.class, ((PopularPostModelRealmProxyInterface) newObject).realmGet$id());
            // Cached before any field is copied; this ordering is what lets cycles terminate.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$id(((PopularPostModelRealmProxyInterface) newObject).realmGet$id());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$header(((PopularPostModelRealmProxyInterface) newObject).realmGet$header());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$subTitle(((PopularPostModelRealmProxyInterface) newObject).realmGet$subTitle());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$text(((PopularPostModelRealmProxyInterface) newObject).realmGet$text());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$type(((PopularPostModelRealmProxyInterface) newObject).realmGet$type());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$createdAt(((PopularPostModelRealmProxyInterface) newObject).realmGet$createdAt());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commTitle(((PopularPostModelRealmProxyInterface) newObject).realmGet$commTitle());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commIcon(((PopularPostModelRealmProxyInterface) newObject).realmGet$commIcon());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commId(((PopularPostModelRealmProxyInterface) newObject).realmGet$commId());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$likes(((PopularPostModelRealmProxyInterface) newObject).realmGet$likes());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$comments(((PopularPostModelRealmProxyInterface) newObject).realmGet$comments());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isLiked(((PopularPostModelRealmProxyInterface) newObject).realmGet$isLiked());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorId(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorId());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorName(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorName());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorIcon(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorIcon());

            // For each single link, a cached counterpart is preferred over a new copyOrUpdate
            // call, and a null source link is written as null explicitly.
            Attachment authorAvatarObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$authorAvatar();
            if (authorAvatarObj != null) {
                // The cast assumes the cache maps an Attachment source to an Attachment
                // counterpart, which holds because entries are made by the matching type's copy.
                Attachment cachemodel = (Attachment) cache.get(authorAvatarObj);
                if (cachemodel != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(cachemodel);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(AttachmentRealmProxy.copyOrUpdate(realm, authorAvatarObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(null);
            }

            // A null source list leaves the new object's list as realmGet$attachments returned it;
            // unlike update, no clear() runs before the appends.
            RealmList<Attachment> realmGet$attachmentsList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$attachments();
            if (realmGet$attachmentsList != null) {
                // Obtained through the getter, so it is the lazily cached wrapper of the new
                // object.
                RealmList<Attachment> realmGet$attachmentsRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$attachments();
                // size() is read again on each pass; the source list is not changed inside the
                // loop.
                for (int i = 0; i < realmGet$attachmentsList.size(); i++) {
                    // Each source item is looked up in the cache first, so an item repeated within
                    // the list or shared with another field maps to one managed object.
                    Attachment attachmentsItem = (Attachment) cache.get(realmGet$attachmentsList.b(i));
                    if (attachmentsItem != null) {
                        realmGet$attachmentsRealmList.a(attachmentsItem);
                    } else {
                        realmGet$attachmentsRealmList.a(AttachmentRealmProxy.copyOrUpdate(realm, realmGet$attachmentsList.b(i), update, cache));
                    }
                }
            }

            // event follows the single-link pattern with CommunityEventModelRealmProxy.
            CommunityEventModel eventObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$event();
            if (eventObj != null) {
                CommunityEventModel cacheeventModel = (CommunityEventModel) cache.get(eventObj);
                if (cacheeventModel != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(cacheeventModel);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(CommunityEventModelRealmProxy.copyOrUpdate(realm, eventObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(null);
            }

            // poll follows the same pattern with CommunityPollModelRealmProxy.
            CommunityPollModel pollObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$poll();
            if (pollObj != null) {
                CommunityPollModel cachepollModel = (CommunityPollModel) cache.get(pollObj);
                if (cachepollModel != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(cachepollModel);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(CommunityPollModelRealmProxy.copyOrUpdate(realm, pollObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(null);
            }

            // links list: cached item or LinkModelRealmProxy.copyOrUpdate for each entry, appended
            // in source order.
            RealmList<LinkModel> realmGet$linksList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$links();
            if (realmGet$linksList != null) {
                RealmList<LinkModel> realmGet$linksRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$links();
                for (int i = 0; i < realmGet$linksList.size(); i++) {
                    LinkModel linksItem = (LinkModel) cache.get(realmGet$linksList.b(i));
                    if (linksItem != null) {
                        realmGet$linksRealmList.a(linksItem);
                    } else {
                        realmGet$linksRealmList.a(LinkModelRealmProxy.copyOrUpdate(realm, realmGet$linksList.b(i), update, cache));
                    }
                }
            }

            // location link through LocationRealmProxy, or null when the source has none.
            Location locationObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$location();
            if (locationObj != null) {
                Location cachelocationModel = (Location) cache.get(locationObj);
                if (cachelocationModel != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(cachelocationModel);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(null);
            }

            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$forumId(((PopularPostModelRealmProxyInterface) newObject).realmGet$forumId());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$topicId(((PopularPostModelRealmProxyInterface) newObject).realmGet$topicId());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$views(((PopularPostModelRealmProxyInterface) newObject).realmGet$views());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isPinned(((PopularPostModelRealmProxyInterface) newObject).realmGet$isPinned());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isBehalfOfAuthor(((PopularPostModelRealmProxyInterface) newObject).realmGet$isBehalfOfAuthor());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$postType(((PopularPostModelRealmProxyInterface) newObject).realmGet$postType());

            // atts list: each LongModel item from the cache or a fresh copyOrUpdate.
            RealmList<LongModel> realmGet$attsList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$atts();
            if (realmGet$attsList != null) {
                RealmList<LongModel> realmGet$attsRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$atts();
                for (int i = 0; i < realmGet$attsList.size(); i++) {
                    LongModel attsItem = (LongModel) cache.get(realmGet$attsList.b(i));
                    if (attsItem != null) {
                        realmGet$attsRealmList.a(attsItem);
                    } else {
                        realmGet$attsRealmList.a(LongModelRealmProxy.copyOrUpdate(realm, realmGet$attsList.b(i), update, cache));
                    }
                }
            }

            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$accountId(((PopularPostModelRealmProxyInterface) newObject).realmGet$accountId());

            // stickers list: each StickerModel item handled the same way.
            RealmList<StickerModel> realmGet$stickersList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$stickers();
            if (realmGet$stickersList != null) {
                RealmList<StickerModel> realmGet$stickersRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$stickers();
                for (int i = 0; i < realmGet$stickersList.size(); i++) {
                    StickerModel stickersItem = (StickerModel) cache.get(realmGet$stickersList.b(i));
                    if (stickersItem != null) {
                        realmGet$stickersRealmList.a(stickersItem);
                    } else {
                        realmGet$stickersRealmList.a(StickerModelRealmProxy.copyOrUpdate(realm, realmGet$stickersList.b(i), update, cache));
                    }
                }
            }

            // Recurses into this class's own copyOrUpdate. When shared is newObject itself, the
            // cache entry made at the start returns realmObject, so a self link is stored without
            // looping.
            PopularPostModel sharedObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$shared();
            if (sharedObj != null) {
                PopularPostModel cacheshared = (PopularPostModel) cache.get(sharedObj);
                if (cacheshared != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(cacheshared);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(PopularPostModelRealmProxy.copyOrUpdate(realm, sharedObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(null);
            }

            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$sharedId(((PopularPostModelRealmProxyInterface) newObject).realmGet$sharedId());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$sharedType(((PopularPostModelRealmProxyInterface) newObject).realmGet$sharedType());
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isAuthorDeactivate(((PopularPostModelRealmProxyInterface) newObject).realmGet$isAuthorDeactivate());

            // funQuestionDTO link through FunQuestionModelRealmProxy, or null.
            FunQuestionModel funQuestionDTOObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$funQuestionDTO();
            if (funQuestionDTOObj != null) {
                FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
                if (cachefunQuestionDTO != null) {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
                } else {
                    ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.copyOrUpdate(realm, funQuestionDTOObj, update, cache));
                }
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(null);
            }
            // Returns the object created at the start, now filled; its cache entry was made before
            // any field was copied.
            return realmObject;
        }
    }

    /**
     * Produces a plain PopularPostModel, copying fields and following links up to maxDepth; the
     * object passed in sits at currentDepth, and each link or list item is copied at currentDepth
     * + 1. The cache maps each managed object to its copy and to the smallest depth at which it
     * was filled, so shared objects are copied once and refilled only when they are reached at a
     * shallower depth.
     */
    public static PopularPostModel createDetachedCopy(PopularPostModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example with maxDepth 1: the post at depth 0 is copied, its shared post is copied at
        // depth 1 with its lists set to null, and that post's own shared link is asked at depth 2
        // and comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Keyed by the managed object; the entry holds the depth in a and the copy in b.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        PopularPostModel unmanagedObject;
        if (cachedObject != null) {
            // When reached again at the same or a greater depth, the earlier copy is returned as
            // it is.
            if (currentDepth >= cachedObject.a) {
                return (PopularPostModel) cachedObject.b;
            }
            unmanagedObject = (PopularPostModel) cachedObject.b;
            // Reached at a smaller depth: the same instance is reused, its recorded depth lowered,
            // and all fields rewritten, so deeper links that were cut off before can now be
            // filled.
            cachedObject.a = currentDepth;
        } else {
            // A new plain object, cached before any field is filled so that a cycle back to this
            // post returns it.
            unmanagedObject = new PopularPostModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$id(((PopularPostModelRealmProxyInterface) realmObject).realmGet$id());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$header(((PopularPostModelRealmProxyInterface) realmObject).realmGet$header());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$subTitle(((PopularPostModelRealmProxyInterface) realmObject).realmGet$subTitle());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$text(((PopularPostModelRealmProxyInterface) realmObject).realmGet$text());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$type(((PopularPostModelRealmProxyInterface) realmObject).realmGet$type());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$createdAt(((PopularPostModelRealmProxyInterface) realmObject).realmGet$createdAt());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$commTitle(((PopularPostModelRealmProxyInterface) realmObject).realmGet$commTitle());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$commIcon(((PopularPostModelRealmProxyInterface) realmObject).realmGet$commIcon());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$commId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$commId());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$likes(((PopularPostModelRealmProxyInterface) realmObject).realmGet$likes());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$comments(((PopularPostModelRealmProxyInterface) realmObject).realmGet$comments());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$isLiked(((PopularPostModelRealmProxyInterface) realmObject).realmGet$isLiked());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$authorId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$authorId());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$authorName(((PopularPostModelRealmProxyInterface) realmObject).realmGet$authorName());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$authorIcon(((PopularPostModelRealmProxyInterface) realmObject).realmGet$authorIcon());

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$authorAvatar(AttachmentRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$authorAvatar(), currentDepth + 1, maxDepth, cache));

        // At maxDepth lists are set to null instead of being copied. Single links need no such
        // branch here; they are always handed on with currentDepth + 1, and this class's own
        // version returns null past maxDepth.
        if (currentDepth == maxDepth) {
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$attachments(null);
        } else {
            // The source list read from the managed object through its getter.
            RealmList<Attachment> managedattachmentsList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$attachments();
            // A fresh unmanaged RealmList is attached before it is filled, so the copy already
            // holds it while the items are being copied.
            RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$attachments(unmanagedattachmentsList);
            // Example: at currentDepth 0 with maxDepth 2, every item is copied at depth 1.
            int nextDepth = currentDepth + 1;
            // size is read once before the loop.
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is whatever AttachmentRealmProxy.createDetachedCopy returns for
                // nextDepth, appended in the source order.
                Attachment item = AttachmentRealmProxy.createDetachedCopy(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattachmentsList.a(item);
            }
        }

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$event(CommunityEventModelRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$event(), currentDepth + 1, maxDepth, cache));

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$poll(CommunityPollModelRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$poll(), currentDepth + 1, maxDepth, cache));

        // links: set to null at maxDepth, otherwise a new list of detached LinkModel copies.
        if (currentDepth == maxDepth) {
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$links(null);
        } else {
            RealmList<LinkModel> managedlinksList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$links();
            RealmList<LinkModel> unmanagedlinksList = new RealmList<LinkModel>();
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$links(unmanagedlinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = LinkModelRealmProxy.createDetachedCopy(managedlinksList.b(i), nextDepth, maxDepth, cache);
                unmanagedlinksList.a(item);
            }
        }

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$location(LocationRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$forumId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$forumId());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$topicId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$topicId());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$views(((PopularPostModelRealmProxyInterface) realmObject).realmGet$views());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$isPinned(((PopularPostModelRealmProxyInterface) realmObject).realmGet$isPinned());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$isBehalfOfAuthor(((PopularPostModelRealmProxyInterface) realmObject).realmGet$isBehalfOfAuthor());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$postType(((PopularPostModelRealmProxyInterface) realmObject).realmGet$postType());

        // atts: the same depth rule, with LongModel items.
        if (currentDepth == maxDepth) {
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$atts(null);
        } else {
            RealmList<LongModel> managedattsList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$atts();
            RealmList<LongModel> unmanagedattsList = new RealmList<LongModel>();
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$atts(unmanagedattsList);
            int nextDepth = currentDepth + 1;
            int size = managedattsList.size();
            for (int i = 0; i < size; i++) {
                LongModel item = LongModelRealmProxy.createDetachedCopy(managedattsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattsList.a(item);
            }
        }

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$accountId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$accountId());

        // stickers: the same depth rule, with StickerModel items.
        if (currentDepth == maxDepth) {
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$stickers(null);
        } else {
            RealmList<StickerModel> managedstickersList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$stickers();
            RealmList<StickerModel> unmanagedstickersList = new RealmList<StickerModel>();
            ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$stickers(unmanagedstickersList);
            int nextDepth = currentDepth + 1;
            int size = managedstickersList.size();
            for (int i = 0; i < size; i++) {
                StickerModel item = StickerModelRealmProxy.createDetachedCopy(managedstickersList.b(i), nextDepth, maxDepth, cache);
                unmanagedstickersList.a(item);
            }
        }

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$shared(PopularPostModelRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$shared(), currentDepth + 1, maxDepth, cache));
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$sharedId(((PopularPostModelRealmProxyInterface) realmObject).realmGet$sharedId());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$sharedType(((PopularPostModelRealmProxyInterface) realmObject).realmGet$sharedType());
        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$isAuthorDeactivate(((PopularPostModelRealmProxyInterface) realmObject).realmGet$isAuthorDeactivate());

        ((PopularPostModelRealmProxyInterface) unmanagedObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.createDetachedCopy(((PopularPostModelRealmProxyInterface) realmObject).realmGet$funQuestionDTO(), currentDepth + 1, maxDepth, cache));

        // The returned object may also be held in the cache as the counterpart of other references
        // to the same managed post.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed object except id, which identified the row and
     * stays as it is. Lists are cleared and refilled, and links are replaced or set to null.
     * Nested objects go through their type's copyOrUpdate with update fixed to true whatever the
     * caller's flag was.
     */
    static PopularPostModel update(Realm realm, PopularPostModel realmObject, PopularPostModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$header(((PopularPostModelRealmProxyInterface) newObject).realmGet$header());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$subTitle(((PopularPostModelRealmProxyInterface) newObject).realmGet$subTitle());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$text(((PopularPostModelRealmProxyInterface) newObject).realmGet$text());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$type(((PopularPostModelRealmProxyInterface) newObject).realmGet$type());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$createdAt(((PopularPostModelRealmProxyInterface) newObject).realmGet$createdAt());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commTitle(((PopularPostModelRealmProxyInterface) newObject).realmGet$commTitle());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commIcon(((PopularPostModelRealmProxyInterface) newObject).realmGet$commIcon());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$commId(((PopularPostModelRealmProxyInterface) newObject).realmGet$commId());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$likes(((PopularPostModelRealmProxyInterface) newObject).realmGet$likes());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$comments(((PopularPostModelRealmProxyInterface) newObject).realmGet$comments());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isLiked(((PopularPostModelRealmProxyInterface) newObject).realmGet$isLiked());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorId(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorId());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorName(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorName());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorIcon(((PopularPostModelRealmProxyInterface) newObject).realmGet$authorIcon());

        // Same link handling as copy, except that copyOrUpdate is called with true.
        Attachment authorAvatarObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$authorAvatar();
        if (authorAvatarObj != null) {
            // A counterpart already in the cache is reused instead of being updated a second time.
            Attachment cacheauthorAvatar = (Attachment) cache.get(authorAvatarObj);
            if (cacheauthorAvatar != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(cacheauthorAvatar);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(AttachmentRealmProxy.copyOrUpdate(realm, authorAvatarObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(null);
        }

        // Both lists are read first: the source list to copy from and the managed list to write
        // into.
        RealmList<Attachment> attachmentsList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$attachments();
        // Cleared before the null check, so a null source list leaves the stored list empty.
        // Example: with 3 stored attachments and 2 in the source, the result holds exactly those
        // 2, in source order.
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

        // event: cached counterpart, copyOrUpdate with true, or null.
        CommunityEventModel eventObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$event();
        if (eventObj != null) {
            CommunityEventModel cacheevent = (CommunityEventModel) cache.get(eventObj);
            if (cacheevent != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(cacheevent);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(CommunityEventModelRealmProxy.copyOrUpdate(realm, eventObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$event(null);
        }

        // poll: the same three outcomes as event.
        CommunityPollModel pollObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$poll();
        if (pollObj != null) {
            CommunityPollModel cachepoll = (CommunityPollModel) cache.get(pollObj);
            if (cachepoll != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(cachepoll);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(CommunityPollModelRealmProxy.copyOrUpdate(realm, pollObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$poll(null);
        }

        // links: read source and managed lists, then clear and refill as for attachments.
        RealmList<LinkModel> linksList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$links();
        // Cleared before refilling, so earlier entries do not stay in front of the new ones.
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkModel linksItem = (LinkModel) cache.get(linksList.b(i));
                if (linksItem != null) {
                    linksRealmList.a(linksItem);
                } else {
                    linksRealmList.a(LinkModelRealmProxy.copyOrUpdate(realm, linksList.b(i), true, cache));
                }
            }
        }

        // location: cached counterpart, copyOrUpdate with true, or null.
        Location locationObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$location(null);
        }

        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$forumId(((PopularPostModelRealmProxyInterface) newObject).realmGet$forumId());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$topicId(((PopularPostModelRealmProxyInterface) newObject).realmGet$topicId());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$views(((PopularPostModelRealmProxyInterface) newObject).realmGet$views());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isPinned(((PopularPostModelRealmProxyInterface) newObject).realmGet$isPinned());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isBehalfOfAuthor(((PopularPostModelRealmProxyInterface) newObject).realmGet$isBehalfOfAuthor());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$postType(((PopularPostModelRealmProxyInterface) newObject).realmGet$postType());

        // atts: the same clear-then-refill sequence with LongModel items.
        RealmList<LongModel> attsList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$atts();
        RealmList<LongModel> attsRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$atts();
        // Cleared even when the source list turns out to be null.
        attsRealmList.clear();
        if (attsList != null) {
            for (int i = 0; i < attsList.size(); i++) {
                LongModel attsItem = (LongModel) cache.get(attsList.b(i));
                if (attsItem != null) {
                    attsRealmList.a(attsItem);
                } else {
                    attsRealmList.a(LongModelRealmProxy.copyOrUpdate(realm, attsList.b(i), true, cache));
                }
            }
        }

        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$accountId(((PopularPostModelRealmProxyInterface) newObject).realmGet$accountId());

        // stickers: the same sequence with StickerModel items.
        RealmList<StickerModel> stickersList = ((PopularPostModelRealmProxyInterface) newObject).realmGet$stickers();
        RealmList<StickerModel> stickersRealmList = ((PopularPostModelRealmProxyInterface) realmObject).realmGet$stickers();
        // Cleared before refilling, as with the other lists.
        stickersRealmList.clear();
        if (stickersList != null) {
            for (int i = 0; i < stickersList.size(); i++) {
                StickerModel stickersItem = (StickerModel) cache.get(stickersList.b(i));
                if (stickersItem != null) {
                    stickersRealmList.a(stickersItem);
                } else {
                    stickersRealmList.a(StickerModelRealmProxy.copyOrUpdate(realm, stickersList.b(i), true, cache));
                }
            }
        }

        // When shared is the source object being updated, the cache entry made in copyOrUpdate
        // before update ran returns realmObject itself.
        PopularPostModel sharedObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$shared();
        if (sharedObj != null) {
            PopularPostModel cacheshared = (PopularPostModel) cache.get(sharedObj);
            if (cacheshared != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(cacheshared);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(PopularPostModelRealmProxy.copyOrUpdate(realm, sharedObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$shared(null);
        }

        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$sharedId(((PopularPostModelRealmProxyInterface) newObject).realmGet$sharedId());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$sharedType(((PopularPostModelRealmProxyInterface) newObject).realmGet$sharedType());
        ((PopularPostModelRealmProxyInterface) realmObject).realmSet$isAuthorDeactivate(((PopularPostModelRealmProxyInterface) newObject).realmGet$isAuthorDeactivate());

        // funQuestionDTO: the last link, handled like the others.
        FunQuestionModel funQuestionDTOObj = ((PopularPostModelRealmProxyInterface) newObject).realmGet$funQuestionDTO();
        if (funQuestionDTOObj != null) {
            FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
            if (cachefunQuestionDTO != null) {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
            } else {
                ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.copyOrUpdate(realm, funQuestionDTOObj, true, cache));
            }
        } else {
            ((PopularPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(null);
        }
        // The same managed object that was passed in, now matching the source in every field
        // except id.
        return realmObject;
    }

    /**
     * An invalid proxy prints "Invalid object" and no getter runs. Otherwise each field is written
     * as {name:value}, separated by commas inside "PopularPostModel = [ ... ]"; links show only
     * their class name or null, and lists show their type and size, for example
     * RealmList<Attachment>[3].
     */
    @Override
    public String toString() {
        // Checked before any getter is called on this object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Fields are written in the same column order as FIELD_NAMES.
        StringBuilder stringBuilder = new StringBuilder("PopularPostModel = [");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        // Each string getter runs twice, once for the null test and once for the value, so each
        // field is read from the row twice.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("header:");
        stringBuilder.append(realmGet$header() != null ? realmGet$header() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("subTitle:");
        stringBuilder.append(realmGet$subTitle() != null ? realmGet$subTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("createdAt:");
        // A primitive, so it is appended directly with no null branch.
        stringBuilder.append(realmGet$createdAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("commTitle:");
        stringBuilder.append(realmGet$commTitle() != null ? realmGet$commTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("commIcon:");
        stringBuilder.append(realmGet$commIcon() != null ? realmGet$commIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("commId:");
        stringBuilder.append(realmGet$commId() != null ? realmGet$commId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("likes:");
        // A boxed Long prints its number, or the text null when the getter returns null.
        stringBuilder.append(realmGet$likes() != null ? realmGet$likes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isLiked:");
        stringBuilder.append(realmGet$isLiked() != null ? realmGet$isLiked() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("authorId:");
        stringBuilder.append(realmGet$authorId() != null ? realmGet$authorId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("authorName:");
        stringBuilder.append(realmGet$authorName() != null ? realmGet$authorName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("authorIcon:");
        stringBuilder.append(realmGet$authorIcon() != null ? realmGet$authorIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("authorAvatar:");
        // Only the type name is printed for a link, so linked objects are not walked and a post
        // that shares itself does not recurse here.
        stringBuilder.append(realmGet$authorAvatar() != null ? "Attachment" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("attachments:");
        // Calling the getter builds and caches the list wrapper if it did not exist yet, so
        // toString can set attachmentsCache.
        stringBuilder.append("RealmList<Attachment>[").append(realmGet$attachments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("event:");
        stringBuilder.append(realmGet$event() != null ? "CommunityEventModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("poll:");
        stringBuilder.append(realmGet$poll() != null ? "CommunityPollModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("links:");
        stringBuilder.append("RealmList<LinkModel>[").append(realmGet$links().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("location:");
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("forumId:");
        stringBuilder.append(realmGet$forumId() != null ? realmGet$forumId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("topicId:");
        stringBuilder.append(realmGet$topicId() != null ? realmGet$topicId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("views:");
        stringBuilder.append(realmGet$views() != null ? realmGet$views() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isPinned:");
        stringBuilder.append(realmGet$isPinned() != null ? realmGet$isPinned() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isBehalfOfAuthor:");
        stringBuilder.append(realmGet$isBehalfOfAuthor() != null ? realmGet$isBehalfOfAuthor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("postType:");
        stringBuilder.append(realmGet$postType() != null ? realmGet$postType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("atts:");
        stringBuilder.append("RealmList<LongModel>[").append(realmGet$atts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("accountId:");
        stringBuilder.append(realmGet$accountId() != null ? realmGet$accountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("stickers:");
        stringBuilder.append("RealmList<StickerModel>[").append(realmGet$stickers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("shared:");
        stringBuilder.append(realmGet$shared() != null ? "PopularPostModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("sharedId:");
        stringBuilder.append(realmGet$sharedId() != null ? realmGet$sharedId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("sharedType:");
        stringBuilder.append(realmGet$sharedType() != null ? realmGet$sharedType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isAuthorDeactivate:");
        // Primitive boolean, appended as true or false.
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("funQuestionDTO:");
        // The last field has no comma after it.
        stringBuilder.append(realmGet$funQuestionDTO() != null ? "FunQuestionModel" : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns this proxy's ProxyState; the link setters and copyOrUpdate call this same method on
     * other proxies to reach their states.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    /**
     * Combines the Realm name from proxyState.a().h(), the table name from b().b().l() and the
     * value of b().c(), the three values equals compares, so proxies that are equal get the same
     * hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        // Standard 17 and 31 scheme; a null name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int. Example: rowIndex 5 gives 5 ^ 0 = 5, while rowIndex
        // 4294967296 gives 4294967296 ^ 1 = 4294967297, which the int cast truncates to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and agree on Realm name, table name and
     * row value. Field contents are not compared, so two different rows holding the same data are
     * not equal, while two proxies over one row are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a plain PopularPostModel or any other class is never equal to a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        PopularPostModelRealmProxy aPopularPostModel = (PopularPostModelRealmProxy)o;

        String realmName = proxyState.a().h();
        String otherRealmName = aPopularPostModel.proxyState.a().h();
        // Null-safe comparison: two null names count as a match, and one null name against a
        // non-null one does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aPopularPostModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row values are compared as longs with !=, after the name checks have passed.
        if (proxyState.b().c() != aPopularPostModel.proxyState.b().c()) return false;

        // Reached only when all three values match.
        return true;
    }

}
