/*
 * Connects CommunityPostModel to a Realm table. A getter and setter for each of the 31 model
 * fields pass through proxyState, using a long held per field in CommunityPostModelColumnInfo.
 * createTable builds the class_CommunityPostModel schema and the linked class tables.
 * validateTable checks an existing table and returns the column info. copyOrUpdate sends an object
 * either to update, for a row found by id, or to copy. createDetachedCopy turns a managed object
 * into unmanaged instances up to a depth limit. The copy paths share a cache map, so an object met
 * twice in one operation is handled once.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.CommunityEventModel;
import net.renvolia.android.models.realmModels.CommunityPollModel;
import net.renvolia.android.models.realmModels.CommunityPostModel;
import net.renvolia.android.models.realmModels.FunQuestionModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.LongModel;
import net.renvolia.android.models.realmModels.StickerModel;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;

/**
 * Defines a realmGet$ and realmSet$ pair for each model field, and each pair reads or writes
 * through proxyState instead of Java fields. Instances come from the package-private constructor,
 * as in copyOrUpdate, which then gives the new proxyState a realm and a table row.
 */
public class CommunityPostModelRealmProxy extends CommunityPostModel
        implements RealmObjectProxy, CommunityPostModelRealmProxyInterface {

    /**
     * Holds one long per model field. Each is looked up by name from the table when the object is
     * built and never changes after that. The accessors and validateTable read these values
     * instead of resolving names on every call.
     */
    static final class CommunityPostModelColumnInfo extends ColumnInfo {
        /**
         * Fields a through z and A through E follow the FIELD_NAMES order. For example, a belongs
         * to "id", z to "isBehalfOfAuthor", A to "postType" and E to "funQuestionDTO". The
         * constructor assigns each one exactly once.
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
        public final long o;
        public final long p;
        public final long q;
        /**
         * p, q, r, s, t and u belong to the link fields authorAvatar, attachments, event, poll,
         * links and location. validateTable passes them to table.h to check the linked class
         * table.
         */
        public final long r;
        public final long s;
        public final long t;
        public final long u;
        public final long v;
        public final long w;
        public final long x;
        public final long y;
        public final long z;
        /**
         * The sequence continues past z with A to E. A field has the same position in this list,
         * in the constructor, in FIELD_NAMES and in createTable. validateTable requires exactly 31
         * columns, so adding a field means changing all of these places together.
         */
        public final long A;
        public final long B;
        public final long C;
        public final long D;
        public final long E;

        /**
         * Resolves every field by calling a(path, table, "CommunityPostModel", name) in the fixed
         * order. Each result goes into its final field and into indicesMap under the same name.
         * validateTable supplies path from schemaTransaction.f() and passes the existing table.
         */
        CommunityPostModelColumnInfo(String path, Table table) {
            // The capacity of 31 matches the number of entries put into the map below.
            Map<String, Long> indicesMap = new HashMap<>(31);
            // Each call depends only on its own name, but keeping the calls in column order keeps
            // the letter fields in step with FIELD_NAMES.
            this.a = a(path, table, "CommunityPostModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "CommunityPostModel", "header");
            indicesMap.put("header", this.b);
            this.c = a(path, table, "CommunityPostModel", "subTitle");
            indicesMap.put("subTitle", this.c);
            this.d = a(path, table, "CommunityPostModel", "text");
            indicesMap.put("text", this.d);
            this.e = a(path, table, "CommunityPostModel", "type");
            indicesMap.put("type", this.e);
            this.f = a(path, table, "CommunityPostModel", "createdAt");
            indicesMap.put("createdAt", this.f);
            this.g = a(path, table, "CommunityPostModel", "commTitle");
            indicesMap.put("commTitle", this.g);
            this.h = a(path, table, "CommunityPostModel", "commIcon");
            indicesMap.put("commIcon", this.h);
            this.i = a(path, table, "CommunityPostModel", "commId");
            indicesMap.put("commId", this.i);
            this.j = a(path, table, "CommunityPostModel", "likes");
            indicesMap.put("likes", this.j);
            this.k = a(path, table, "CommunityPostModel", "comments");
            indicesMap.put("comments", this.k);
            this.l = a(path, table, "CommunityPostModel", "isLiked");
            indicesMap.put("isLiked", this.l);
            this.m = a(path, table, "CommunityPostModel", "authorId");
            indicesMap.put("authorId", this.m);
            this.n = a(path, table, "CommunityPostModel", "authorName");
            indicesMap.put("authorName", this.n);
            this.o = a(path, table, "CommunityPostModel", "authorIcon");
            indicesMap.put("authorIcon", this.o);
            this.p = a(path, table, "CommunityPostModel", "authorAvatar");
            indicesMap.put("authorAvatar", this.p);
            // attachments is a LIST column, yet it is resolved here the same way as the scalar
            // columns; only the accessors treat q differently.
            this.q = a(path, table, "CommunityPostModel", "attachments");
            indicesMap.put("attachments", this.q);
            this.r = a(path, table, "CommunityPostModel", "event");
            indicesMap.put("event", this.r);
            this.s = a(path, table, "CommunityPostModel", "poll");
            indicesMap.put("poll", this.s);
            this.t = a(path, table, "CommunityPostModel", "links");
            indicesMap.put("links", this.t);
            this.u = a(path, table, "CommunityPostModel", "location");
            indicesMap.put("location", this.u);
            this.v = a(path, table, "CommunityPostModel", "forumId");
            indicesMap.put("forumId", this.v);
            this.w = a(path, table, "CommunityPostModel", "topicId");
            indicesMap.put("topicId", this.w);
            this.x = a(path, table, "CommunityPostModel", "views");
            indicesMap.put("views", this.x);
            this.y = a(path, table, "CommunityPostModel", "isPinned");
            indicesMap.put("isPinned", this.y);
            this.z = a(path, table, "CommunityPostModel", "isBehalfOfAuthor");
            indicesMap.put("isBehalfOfAuthor", this.z);
            this.A = a(path, table, "CommunityPostModel", "postType");
            indicesMap.put("postType", this.A);
            this.B = a(path, table, "CommunityPostModel", "atts");
            indicesMap.put("atts", this.B);
            this.C = a(path, table, "CommunityPostModel", "stickers");
            indicesMap.put("stickers", this.C);
            this.D = a(path, table, "CommunityPostModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.D);
            this.E = a(path, table, "CommunityPostModel", "funQuestionDTO");
            indicesMap.put("funQuestionDTO", this.E);

            // Passes the completed name-to-value map to the inherited a(Map) only after all 31
            // puts, so that call sees every field.
            a(indicesMap);
        }
    }

    /**
     * Column values for this class, cast once in the constructor and shared by every accessor of
     * this instance.
     */
    private final CommunityPostModelColumnInfo columnInfo;
    /**
     * Per-instance state reached through proxyState.a() and proxyState.b() by every accessor.
     * Other proxies reach it through b() and compare its a() with their own before linking to this
     * object.
     */
    private final ProxyState<CommunityPostModel> proxyState;
    /**
     * These four fields wrap the list columns attachments, links, atts and stickers. The matching
     * getter creates each one on its first call, and later calls return that same instance.
     */
    private RealmList<Attachment> attachmentsCache;
    private RealmList<LinkModel> linksCache;
    private RealmList<LongModel> attsCache;
    private RealmList<StickerModel> stickersCache;
    /**
     * Field names in column order, the same order as the letter fields of
     * CommunityPostModelColumnInfo. The static block below builds the list once.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Names are added in the exact order that createTable adds columns.
        List<String> fields = new ArrayList<String>();
        fields.add("id");
        fields.add("header");
        fields.add("subTitle");
        fields.add("text");
        fields.add("type");
        fields.add("createdAt");
        fields.add("commTitle");
        fields.add("commIcon");
        fields.add("commId");
        fields.add("likes");
        fields.add("comments");
        fields.add("isLiked");
        fields.add("authorId");
        fields.add("authorName");
        fields.add("authorIcon");
        fields.add("authorAvatar");
        fields.add("attachments");
        fields.add("event");
        fields.add("poll");
        fields.add("links");
        fields.add("location");
        fields.add("forumId");
        fields.add("topicId");
        fields.add("views");
        fields.add("isPinned");
        fields.add("isBehalfOfAuthor");
        fields.add("postType");
        fields.add("atts");
        fields.add("stickers");
        fields.add("isAuthorDeactivate");
        fields.add("funQuestionDTO");
        // Collections.unmodifiableList makes any add or remove on FIELD_NAMES throw
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fields);
    }

    /**
     * Takes the ColumnInfo for this class. copyOrUpdate supplies it from
     * realm.f.a(CommunityPostModel.class).
     */
    CommunityPostModelRealmProxy(ColumnInfo baseColumnInfo) {
        // The cast throws ClassCastException if the ColumnInfo passed in belongs to another model
        // class.
        this.columnInfo = (CommunityPostModelColumnInfo) baseColumnInfo;
        // The ProxyState is bound to this instance and to CommunityPostModel.class. copyOrUpdate
        // then gives it a realm and a row through b().a(...) before returning the proxy.
        this.proxyState = new ProxyState<CommunityPostModel>(CommunityPostModel.class, this);
    }

    /**
     * Returns the result of proxyState.b().k on column a, cast to String. There is no separate
     * null test here, unlike the boxed Long and Boolean getters. The first call,
     * proxyState.a().g(), opens every accessor in this class before any column is read or written.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.a);
    }

    /**
     * Writes column a, the id. createTable adds it as STRING with flag true and passes it to
     * table.l and table.b. copyOrUpdate looks rows up by this value.
     */
    public void realmSet$id(String value) {
        proxyState.a().g();
        // A null id takes the c(column) branch instead of a(column, value), so this setter never
        // passes null to the String overload.
        if (value == null) {
            proxyState.b().c(columnInfo.a);
            return;
        }
        proxyState.b().a(columnInfo.a, value);
    }

    /**
     * Same pattern as realmGet$id, on column b. createTable adds this column as STRING with flag
     * true.
     */
    @SuppressWarnings("cast")
    public String realmGet$header() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.b);
    }

    /**
     * Null goes to c(column b), and any other string goes to a(column b, value). Every String
     * setter in this class uses this same two-branch shape.
     */
    public void realmSet$header(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.b);
            return;
        }
        proxyState.b().a(columnInfo.b, value);
    }

    /**
     * subTitle uses column c, with the String getter shape of realmGet$id.
     */
    @SuppressWarnings("cast")
    public String realmGet$subTitle() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.c);
    }

    /**
     * Two-branch String setter on column c; an empty string takes the non-null branch.
     */
    public void realmSet$subTitle(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.c);
            return;
        }
        proxyState.b().a(columnInfo.c, value);
    }

    /**
     * text uses column d, again read through k and cast to String.
     */
    @SuppressWarnings("cast")
    public String realmGet$text() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.d);
    }

    /**
     * Two-branch String setter on column d.
     */
    public void realmSet$text(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.d);
            return;
        }
        proxyState.b().a(columnInfo.d, value);
    }

    /**
     * type uses column e; it is separate from postType, which uses column A.
     */
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.e);
    }

    /**
     * Two-branch String setter on column e.
     */
    public void realmSet$type(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.e);
            return;
        }
        proxyState.b().a(columnInfo.e, value);
    }

    /**
     * createdAt is a primitive long. Unlike likes, comments and views, there is no b(column) test
     * before f(column f) is read. createTable adds this column as INTEGER with flag false.
     */
    @SuppressWarnings("cast")
    public long realmGet$createdAt() {
        proxyState.a().g();
        return (long) proxyState.b().f(columnInfo.f);
    }

    /**
     * A primitive value cannot be null, so every call goes straight to a(column f, value).
     */
    public void realmSet$createdAt(long value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.f, value);
    }

    /**
     * commTitle, commIcon and commId use columns g, h and i, each with the same String getter and
     * setter shape.
     */
    @SuppressWarnings("cast")
    public String realmGet$commTitle() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.g);
    }

    /**
     * Two-branch String setter on column g.
     */
    public void realmSet$commTitle(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.g);
            return;
        }
        proxyState.b().a(columnInfo.g, value);
    }

    /**
     * commIcon getter on column h.
     */
    @SuppressWarnings("cast")
    public String realmGet$commIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.h);
    }

    /**
     * Two-branch String setter on column h.
     */
    public void realmSet$commIcon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.h);
            return;
        }
        proxyState.b().a(columnInfo.h, value);
    }

    /**
     * commId getter on column i.
     */
    @SuppressWarnings("cast")
    public String realmGet$commId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.i);
    }

    /**
     * Two-branch String setter on column i.
     */
    public void realmSet$commId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.i);
            return;
        }
        proxyState.b().a(columnInfo.i, value);
    }

    /**
     * If proxyState.b().b(column j) is true, the getter returns null. This is how a boxed Long
     * getter can produce null. Only the non-null case goes on to read f(column j).
     */
    @SuppressWarnings("cast")
    public Long realmGet$likes() {
        proxyState.a().g();
        // This test must come before the f call. Without it, the null case would fall through to f
        // and return a number instead of null.
        if (proxyState.b().b(columnInfo.j)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.j);
    }

    /**
     * A null Long takes c(column j). Any other value is unboxed by the (long) cast and written
     * with a(column j, long). For example, Long.valueOf(12) reaches a as 12L.
     */
    public void realmSet$likes(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.j);
            return;
        }
        // The explicit (long) cast selects the primitive overload of a and avoids passing a Long
        // object.
        proxyState.b().a(columnInfo.j, (long) value);
    }

    /**
     * Uses the same null-then-f pattern as likes, on column k.
     */
    @SuppressWarnings("cast")
    public Long realmGet$comments() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.k)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.k);
    }

    /**
     * Mirrors realmSet$likes on column k: null goes to c, and any other value is unboxed and
     * passed to a.
     */
    public void realmSet$comments(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.k);
            return;
        }
        proxyState.b().a(columnInfo.k, (long) value);
    }

    /**
     * The Boolean version of the Long getters. A true b(column l) returns null; otherwise the
     * result of g(column l) is cast to Boolean.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isLiked() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.l)) {
            return null;
        }
        // g is used here for a boolean column, where the Long getters use f.
        return (java.lang.Boolean) proxyState.b().g(columnInfo.l);
    }

    /**
     * Null takes c(column l). Boolean.TRUE or Boolean.FALSE goes to a(column l, value).
     */
    public void realmSet$isLiked(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.l);
            return;
        }
        proxyState.b().a(columnInfo.l, value);
    }

    /**
     * Columns m, n and o hold authorId, authorName and authorIcon. All three use the String getter
     * and setter shape of realmGet$id.
     */
    @SuppressWarnings("cast")
    public String realmGet$authorId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.m);
    }

    /**
     * Two-branch String setter on column m.
     */
    public void realmSet$authorId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.m);
            return;
        }
        proxyState.b().a(columnInfo.m, value);
    }

    /**
     * authorName getter on column n.
     */
    @SuppressWarnings("cast")
    public String realmGet$authorName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.n);
    }

    /**
     * Two-branch String setter on column n.
     */
    public void realmSet$authorName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.n);
            return;
        }
        proxyState.b().a(columnInfo.n, value);
    }

    /**
     * authorIcon getter on column o; this is a String and is separate from the authorAvatar link
     * in column p.
     */
    @SuppressWarnings("cast")
    public String realmGet$authorIcon() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.o);
    }

    /**
     * Two-branch String setter on column o.
     */
    public void realmSet$authorIcon(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.o);
            return;
        }
        proxyState.b().a(columnInfo.o, value);
    }

    /**
     * Returns null when proxyState.b().a(column p) is true. Otherwise the value from m(column p)
     * is passed with Attachment.class to proxyState.a().a, and the result is cast to Attachment.
     * Link getters test with a(column), while the boxed scalar getters test with b(column).
     */
    public Attachment realmGet$authorAvatar() {
        proxyState.a().g();
        // Without this test, m would be called on a column whose test just came back true.
        if (proxyState.b().a(columnInfo.p)) {
            return null;
        }
        // The linked object is obtained from this proxy's own proxyState.a(), so it belongs to the
        // same instance as this proxy.
        return (net.renvolia.android.restservices.models.Attachment) proxyState.a().a(net.renvolia.android.restservices.models.Attachment.class, proxyState.b().m(columnInfo.p));
    }

    /**
     * Stores a link to another managed Attachment. Null goes to o(column p). Otherwise the value
     * must pass RealmObject.isValid and belong to the same proxyState.a() instance. Only then does
     * b(column p, ...) receive the value's own b().b().c().
     */
    public void realmSet$authorAvatar(Attachment value) {
        proxyState.a().g();
        // A null value uses o instead of c, the call the scalar setters use for null.
        if (value == null) {
            proxyState.b().o(columnInfo.p);
            return;
        }
        // An object for which RealmObject.isValid returns false is rejected with
        // IllegalArgumentException before anything is written.
        if (!RealmObject.isValid((RealmModel) value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        // The two proxyState.a() results are compared by reference with !=, not with equals, so
        // only the very same instance is accepted.
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        // Only the value of the linked object's b().b().c() is stored, not the Java object, so
        // later changes to the value variable do not affect this link.
        proxyState.b().b(columnInfo.p, ((RealmObjectProxy)value).b().b().c());
    }

    /**
     * The first call builds a RealmList over LinkView n(column q), with Attachment.class and
     * proxyState.a(). Later calls return that same instance, so all callers share one list object
     * per proxy.
     */
    public RealmList<Attachment> realmGet$attachments() {
        proxyState.a().g();
        // use the cached value if available
        if (attachmentsCache != null) {
            return attachmentsCache;
        } else {
            // n(column q) is called only on the first access. After that the cached wrapper is
            // used and n is not called again.
            LinkView linkView = proxyState.b().n(columnInfo.q);
            attachmentsCache = new RealmList<Attachment>(Attachment.class, linkView, proxyState.a());
            return attachmentsCache;
        }
    }

    /**
     * Replaces the attachments links. It fetches n(column q) and calls links.a() before testing
     * for null. A null argument therefore still goes through that call, and then no element is
     * passed to links.b.
     */
    public void realmSet$attachments(RealmList<Attachment> value) {
        proxyState.a().g();
        LinkView links = proxyState.b().n(columnInfo.q);
        // This call runs on every invocation, so the elements of value are applied after it and do
        // not merge with what came before.
        links.a();
        if (value == null) {
            return;
        }
        // Elements are processed in iteration order. If one fails either check, the
        // IllegalArgumentException is thrown after the earlier elements have already gone to
        // links.b.
        Iterator<Attachment> iterator = value.iterator();
        while (iterator.hasNext()) {
            RealmModel linkedObject = iterator.next();
            // Each element faces the same validity test as the single-link setters, with a message
            // phrased for a collection.
            if (!(RealmObject.isValid(linkedObject)))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            // The same-instance test is a reference comparison of proxyState.a(), as in
            // realmSet$authorAvatar.
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            // Each element contributes its b().b().c() value, the same value that
            // realmSet$authorAvatar stores for a single link.
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * event uses column r and follows the authorAvatar getter pattern, resolving through
     * CommunityEventModel.class.
     */
    public CommunityEventModel realmGet$event() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.r)) {
            return null;
        }
        return (net.renvolia.android.models.realmModels.CommunityEventModel) proxyState.a().a(net.renvolia.android.models.realmModels.CommunityEventModel.class, proxyState.b().m(columnInfo.r));
    }

    /**
     * Single-link setter on column r: null goes to o, and any other value must pass the validity
     * and same-instance checks.
     */
    public void realmSet$event(CommunityEventModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.r);
            return;
        }
        if (!RealmObject.isValid((RealmModel) value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        proxyState.b().b(columnInfo.r, ((RealmObjectProxy)value).b().b().c());
    }

    /**
     * poll uses column s with the same link getter pattern, resolving through
     * CommunityPollModel.class.
     */
    public CommunityPollModel realmGet$poll() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.s)) {
            return null;
        }
        return (net.renvolia.android.models.realmModels.CommunityPollModel) proxyState.a().a(net.renvolia.android.models.realmModels.CommunityPollModel.class, proxyState.b().m(columnInfo.s));
    }

    /**
     * Single-link setter on column s, with the same checks and the same order as
     * realmSet$authorAvatar.
     */
    public void realmSet$poll(CommunityPollModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.s);
            return;
        }
        if (!RealmObject.isValid((RealmModel) value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        proxyState.b().b(columnInfo.s, ((RealmObjectProxy)value).b().b().c());
    }

    /**
     * Lazily built list wrapper over n(column t) for LinkModel, cached in linksCache after the
     * first call.
     */
    public RealmList<LinkModel> realmGet$links() {
        proxyState.a().g();
        // use the cached value if available
        if (linksCache != null) {
            return linksCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.t);
            linksCache = new RealmList<LinkModel>(LinkModel.class, linkView, proxyState.a());
            return linksCache;
        }
    }

    /**
     * List setter on column t: links.a() first, then return on null, then each element is checked
     * and passed to links.b.
     */
    public void realmSet$links(RealmList<LinkModel> value) {
        proxyState.a().g();
        LinkView links = proxyState.b().n(columnInfo.t);
        links.a();
        if (value == null) {
            return;
        }
        Iterator<LinkModel> iterator = value.iterator();
        while (iterator.hasNext()) {
            RealmModel linkedObject = iterator.next();
            if (!(RealmObject.isValid(linkedObject)))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * location uses column u and resolves through Location.class when the a(column) test is false.
     */
    public Location realmGet$location() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.u)) {
            return null;
        }
        return (net.renvolia.android.restservices.models.Location) proxyState.a().a(net.renvolia.android.restservices.models.Location.class, proxyState.b().m(columnInfo.u));
    }

    /**
     * Single-link setter on column u; the value must be a valid object from the same
     * proxyState.a().
     */
    public void realmSet$location(Location value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.u);
            return;
        }
        if (!RealmObject.isValid((RealmModel) value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        proxyState.b().b(columnInfo.u, ((RealmObjectProxy)value).b().b().c());
    }

    /**
     * forumId and topicId use columns v and w with the String getter shape.
     */
    @SuppressWarnings("cast")
    public String realmGet$forumId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.v);
    }

    /**
     * Two-branch String setter on column v.
     */
    public void realmSet$forumId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.v);
            return;
        }
        proxyState.b().a(columnInfo.v, value);
    }

    /**
     * topicId getter on column w.
     */
    @SuppressWarnings("cast")
    public String realmGet$topicId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.w);
    }

    /**
     * Two-branch String setter on column w.
     */
    public void realmSet$topicId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.w);
            return;
        }
        proxyState.b().a(columnInfo.w, value);
    }

    /**
     * views uses column x with the boxed Long pattern of likes, so a true b(column x) gives null.
     */
    @SuppressWarnings("cast")
    public Long realmGet$views() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.x)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().f(columnInfo.x);
    }

    /**
     * Null goes to c(column x); any other value is unboxed with (long) and goes to a.
     */
    public void realmSet$views(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.x);
            return;
        }
        proxyState.b().a(columnInfo.x, (long) value);
    }

    /**
     * isPinned uses column y with the boxed Boolean pattern of isLiked.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isPinned() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.y)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.b().g(columnInfo.y);
    }

    /**
     * Null goes to c(column y); any other value goes to a(column y, value).
     */
    public void realmSet$isPinned(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.y);
            return;
        }
        proxyState.b().a(columnInfo.y, value);
    }

    /**
     * isBehalfOfAuthor uses column z with the same boxed Boolean pattern.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isBehalfOfAuthor() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.z)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.b().g(columnInfo.z);
    }

    /**
     * Null goes to c(column z); any other value goes to a(column z, value).
     */
    public void realmSet$isBehalfOfAuthor(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.z);
            return;
        }
        proxyState.b().a(columnInfo.z, value);
    }

    /**
     * postType uses column A with the String getter shape.
     */
    @SuppressWarnings("cast")
    public String realmGet$postType() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.A);
    }

    /**
     * Two-branch String setter on column A.
     */
    public void realmSet$postType(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.A);
            return;
        }
        proxyState.b().a(columnInfo.A, value);
    }

    /**
     * Lazily built list wrapper over n(column B) for LongModel, cached in attsCache.
     */
    public RealmList<LongModel> realmGet$atts() {
        proxyState.a().g();
        // use the cached value if available
        if (attsCache != null) {
            return attsCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.B);
            attsCache = new RealmList<LongModel>(LongModel.class, linkView, proxyState.a());
            return attsCache;
        }
    }

    /**
     * List setter on column B, using the same call order and per-element checks as
     * realmSet$attachments.
     */
    public void realmSet$atts(RealmList<LongModel> value) {
        proxyState.a().g();
        LinkView links = proxyState.b().n(columnInfo.B);
        links.a();
        if (value == null) {
            return;
        }
        Iterator<LongModel> iterator = value.iterator();
        while (iterator.hasNext()) {
            RealmModel linkedObject = iterator.next();
            if (!(RealmObject.isValid(linkedObject)))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Lazily built list wrapper over n(column C) for StickerModel, cached in stickersCache.
     */
    public RealmList<StickerModel> realmGet$stickers() {
        proxyState.a().g();
        // use the cached value if available
        if (stickersCache != null) {
            return stickersCache;
        } else {
            LinkView linkView = proxyState.b().n(columnInfo.C);
            stickersCache = new RealmList<StickerModel>(StickerModel.class, linkView, proxyState.a());
            return stickersCache;
        }
    }

    /**
     * List setter on column C, using the same call order and per-element checks as
     * realmSet$attachments.
     */
    public void realmSet$stickers(RealmList<StickerModel> value) {
        proxyState.a().g();
        LinkView links = proxyState.b().n(columnInfo.C);
        links.a();
        if (value == null) {
            return;
        }
        Iterator<StickerModel> iterator = value.iterator();
        while (iterator.hasNext()) {
            RealmModel linkedObject = iterator.next();
            if (!(RealmObject.isValid(linkedObject)))
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (((RealmObjectProxy)linkedObject).b().a() != proxyState.a())
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            links.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * isAuthorDeactivate is a primitive boolean, so g(column D) is returned without the b(column)
     * test used for isLiked. createTable adds this column as BOOLEAN with flag false, and
     * validateTable rejects the column if table.b reports true for it.
     */
    public boolean realmGet$isAuthorDeactivate() {
        proxyState.a().g();
        return (boolean) proxyState.b().g(columnInfo.D);
    }

    /**
     * There is no null branch, so every call goes straight to a(column D, value).
     */
    public void realmSet$isAuthorDeactivate(boolean value) {
        proxyState.a().g();
        proxyState.b().a(columnInfo.D, value);
    }

    /**
     * funQuestionDTO uses column E and follows the link getter pattern, resolving through
     * FunQuestionModel.class.
     */
    public FunQuestionModel realmGet$funQuestionDTO() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.E)) {
            return null;
        }
        return (net.renvolia.android.models.realmModels.FunQuestionModel) proxyState.a().a(net.renvolia.android.models.realmModels.FunQuestionModel.class, proxyState.b().m(columnInfo.E));
    }

    /**
     * Single-link setter on column E. Null goes to o, and any other value must pass the validity
     * and same-instance checks before b(column E, ...).
     */
    public void realmSet$funQuestionDTO(FunQuestionModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.E);
            return;
        }
        if (!RealmObject.isValid((RealmModel) value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        proxyState.b().b(columnInfo.E, ((RealmObjectProxy)value).b().b().c());
    }

    /**
     * Builds the class_CommunityPostModel table when schemaTransaction.a reports it absent;
     * otherwise it returns the existing table untouched. Columns are added in FIELD_NAMES order,
     * each with a RealmFieldType. Scalar columns also get a boolean flag, and validateTable later
     * requires table.b(column) to be true exactly where that flag is true here.
     */
    public static Table createTable(e_2 schemaTransaction) {
        Table table;
        // Nothing in this branch runs for an existing table. An existing table with a different
        // column set is returned as it is, and only validateTable checks it.
        if (!schemaTransaction.a("class_CommunityPostModel")) {
            // The b(name) call here and the one in the else branch differ only by whether the
            // table existed beforehand.
            table = schemaTransaction.b("class_CommunityPostModel");
            // The third argument is true for every STRING, boxed INTEGER and BOOLEAN column here.
            // It is false only for createdAt and isAuthorDeactivate, the two primitive fields.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "header", true);
            table.a(RealmFieldType.STRING, "subTitle", true);
            table.a(RealmFieldType.STRING, "text", true);
            table.a(RealmFieldType.STRING, "type", true);
            // Flag false, matching the primitive long accessors that have no null branch.
            table.a(RealmFieldType.INTEGER, "createdAt", false);
            table.a(RealmFieldType.STRING, "commTitle", true);
            table.a(RealmFieldType.STRING, "commIcon", true);
            table.a(RealmFieldType.STRING, "commId", true);
            // Flag true, matching the boxed Long getter that returns null when b(column j) is
            // true.
            table.a(RealmFieldType.INTEGER, "likes", true);
            table.a(RealmFieldType.INTEGER, "comments", true);
            table.a(RealmFieldType.BOOLEAN, "isLiked", true);
            table.a(RealmFieldType.STRING, "authorId", true);
            table.a(RealmFieldType.STRING, "authorName", true);
            table.a(RealmFieldType.STRING, "authorIcon", true);
            // Before each OBJECT or LIST column, this code makes the target class table exist by
            // calling that class's createTable. This is needed because the column is added with
            // schemaTransaction.b(target) as its third argument.
            if (!schemaTransaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(schemaTransaction);
            }
            // OBJECT columns take the target Table instead of a boolean flag.
            table.a(RealmFieldType.OBJECT, "authorAvatar", schemaTransaction.b("class_Attachment"));
            // class_Attachment is tested a second time because both authorAvatar and attachments
            // point at it, and each link column keeps its own guard.
            if (!schemaTransaction.a("class_Attachment")) {
                AttachmentRealmProxy.createTable(schemaTransaction);
            }
            // LIST columns pass the target table in the same way as OBJECT columns; only the
            // RealmFieldType differs.
            table.a(RealmFieldType.LIST, "attachments", schemaTransaction.b("class_Attachment"));
            if (!schemaTransaction.a("class_CommunityEventModel")) {
                CommunityEventModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "event", schemaTransaction.b("class_CommunityEventModel"));
            if (!schemaTransaction.a("class_CommunityPollModel")) {
                CommunityPollModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "poll", schemaTransaction.b("class_CommunityPollModel"));
            if (!schemaTransaction.a("class_LinkModel")) {
                LinkModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.LIST, "links", schemaTransaction.b("class_LinkModel"));
            if (!schemaTransaction.a("class_Location")) {
                LocationRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "location", schemaTransaction.b("class_Location"));
            table.a(RealmFieldType.STRING, "forumId", true);
            table.a(RealmFieldType.STRING, "topicId", true);
            table.a(RealmFieldType.INTEGER, "views", true);
            table.a(RealmFieldType.BOOLEAN, "isPinned", true);
            table.a(RealmFieldType.BOOLEAN, "isBehalfOfAuthor", true);
            table.a(RealmFieldType.STRING, "postType", true);
            if (!schemaTransaction.a("class_LongModel")) {
                LongModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.LIST, "atts", schemaTransaction.b("class_LongModel"));
            if (!schemaTransaction.a("class_StickerModel")) {
                StickerModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.LIST, "stickers", schemaTransaction.b("class_StickerModel"));
            // The only BOOLEAN column with flag false, matching the primitive accessors of
            // isAuthorDeactivate.
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            if (!schemaTransaction.a("class_FunQuestionModel")) {
                FunQuestionModelRealmProxy.createTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "funQuestionDTO", schemaTransaction.b("class_FunQuestionModel"));
            // table.a("id") is passed to table.l here. validateTable later requires table.f() to
            // equal table.a("id") and table.n(table.a("id")) to be true, so these two calls must
            // stay in agreement with those checks.
            table.l(table.a("id"));
            table.b("id");
        }
        else {
            // For an existing table, the same b(name) lookup is used with no column changes.
            table = schemaTransaction.b("class_CommunityPostModel");
        }
        // Both branches return the table looked up by name.
        return table;
    }

    /**
     * Checks an existing class_CommunityPostModel table against this model. If every check passes,
     * it returns a new CommunityPostModelColumnInfo for that table. Each failure throws
     * RealmMigrationNeededException with schemaTransaction.f() and a message naming the field.
     * Checks run in column order and stop at the first failure.
     */
    public static CommunityPostModelColumnInfo validateTable(e_2 schemaTransaction) {
        // The else path at the end handles a missing table.
        if (schemaTransaction.a("class_CommunityPostModel")) {
            Table table = schemaTransaction.b("class_CommunityPostModel");
            // The column count must be exactly 31. For example, a file with 30 columns fails here
            // with "expected 31 but was 30". A file with 31 columns where one is renamed passes
            // here and fails later at that field's containsKey check.
            if (table.c() != 31) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field count does not match - expected 31 but was " + table.c());
            }
            // Keyed by the String from table.c(i), with the RealmFieldType from table.d(i) as
            // value, so later checks can look fields up by name whatever their position.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // The count was just checked to be 31, so i stays within the table's columns.
            for (long i = 0; i < 31; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // The column info is built before the per-field checks so those checks can pass its
            // values to table.b, table.h and the primary-key tests.
            final CommunityPostModelColumnInfo columnInfo = new CommunityPostModelColumnInfo(schemaTransaction.f(), table);

            // Each field begins with a presence test on the name map; its type is tested only
            // after that.
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // For id, the b(column a) test must be true, matching the flag true that createTable
            // passes for id.
            if (!table.b(columnInfo.a)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            }
            // The table's f() must equal the position returned by a("id"); otherwise the message
            // asks for @PrimaryKey.
            if (table.f() != table.a("id")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            // n must be true for the id column as well; createTable's table.l and table.b calls on
            // id precede this requirement.
            if (!table.n(table.a("id"))) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("header")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'header' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("header") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'header' in existing Realm file.");
            }
            // String fields all use the same three checks: present in columnTypes, of type STRING,
            // and table.b(column) true. The same holds for the other String fields further down.
            if (!table.b(columnInfo.b)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'header' is required. Either set @Required to field 'header' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("subTitle")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'subTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("subTitle") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'subTitle' in existing Realm file.");
            }
            if (!table.b(columnInfo.c)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'subTitle' is required. Either set @Required to field 'subTitle' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("text")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("text") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'text' in existing Realm file.");
            }
            if (!table.b(columnInfo.d)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("type")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("type") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
            }
            if (!table.b(columnInfo.e)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("createdAt")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'long' for field 'createdAt' in existing Realm file.");
            }
            // createdAt uses the opposite test from the String fields: it fails when
            // table.b(column f) is true, because the accessor is a primitive long.
            if (table.b(columnInfo.f)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("commTitle")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'commTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("commTitle") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'commTitle' in existing Realm file.");
            }
            if (!table.b(columnInfo.g)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'commTitle' is required. Either set @Required to field 'commTitle' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("commIcon")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'commIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("commIcon") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'commIcon' in existing Realm file.");
            }
            if (!table.b(columnInfo.h)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'commIcon' is required. Either set @Required to field 'commIcon' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("commId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'commId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("commId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'commId' in existing Realm file.");
            }
            if (!table.b(columnInfo.i)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'commId' is required. Either set @Required to field 'commId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("likes")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
            }
            // The boxed likes, comments and views fields need INTEGER with table.b(column) true.
            // The boxed isLiked, isPinned and isBehalfOfAuthor fields need BOOLEAN with the same
            // true result.
            if (!table.b(columnInfo.j)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("comments")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'comments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("comments") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'comments' in existing Realm file.");
            }
            if (!table.b(columnInfo.k)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'comments' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'comments' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isLiked")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
            }
            if (!table.b(columnInfo.l)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'authorId' in existing Realm file.");
            }
            if (!table.b(columnInfo.m)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'authorId' is required. Either set @Required to field 'authorId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorName")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'authorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'authorName' in existing Realm file.");
            }
            if (!table.b(columnInfo.n)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'authorName' is required. Either set @Required to field 'authorName' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorIcon")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'authorIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("authorIcon") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'authorIcon' in existing Realm file.");
            }
            if (!table.b(columnInfo.o)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'authorIcon' is required. Either set @Required to field 'authorIcon' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("authorAvatar")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'authorAvatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // Link fields get four checks: the field is present, its type is OBJECT, the target
            // class table is present, and table.h(column) returns true from a(...) against that
            // target table.
            if (columnTypes.get("authorAvatar") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Attachment' for field 'authorAvatar'");
            }
            // The target table is looked up by name only after its presence is confirmed, so
            // b("class_Attachment") is not reached when it is absent.
            if (!schemaTransaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_Attachment' for field 'authorAvatar'");
            }
            Table table_6 = schemaTransaction.b("class_Attachment");
            // table.h(column p) is compared with the class_Attachment table through a(table_6); on
            // failure, both its l() and table_6.l() appear in the message.
            if (!table.h(columnInfo.p).a(table_6)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'authorAvatar': '" + table.h(columnInfo.p).l() + "' expected - was '" + table_6.l() + "'");
            }
            if (!columnTypes.containsKey("attachments")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'attachments'");
            }
            // List fields repeat the link checks with LIST in place of OBJECT. Both attachments
            // and authorAvatar resolve to class_Attachment.
            if (columnTypes.get("attachments") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Attachment' for field 'attachments'");
            }
            if (!schemaTransaction.a("class_Attachment")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_Attachment' for field 'attachments'");
            }
            Table table_7 = schemaTransaction.b("class_Attachment");
            if (!table.h(columnInfo.q).a(table_7)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.q).l() + "' expected - was '" + table_7.l() + "'");
            }
            if (!columnTypes.containsKey("event")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'event' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("event") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'CommunityEventModel' for field 'event'");
            }
            if (!schemaTransaction.a("class_CommunityEventModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_CommunityEventModel' for field 'event'");
            }
            Table table_8 = schemaTransaction.b("class_CommunityEventModel");
            if (!table.h(columnInfo.r).a(table_8)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'event': '" + table.h(columnInfo.r).l() + "' expected - was '" + table_8.l() + "'");
            }
            if (!columnTypes.containsKey("poll")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'poll' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("poll") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'CommunityPollModel' for field 'poll'");
            }
            if (!schemaTransaction.a("class_CommunityPollModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_CommunityPollModel' for field 'poll'");
            }
            Table table_9 = schemaTransaction.b("class_CommunityPollModel");
            if (!table.h(columnInfo.s).a(table_9)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'poll': '" + table.h(columnInfo.s).l() + "' expected - was '" + table_9.l() + "'");
            }
            if (!columnTypes.containsKey("links")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'links'");
            }
            if (columnTypes.get("links") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'LinkModel' for field 'links'");
            }
            if (!schemaTransaction.a("class_LinkModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_LinkModel' for field 'links'");
            }
            Table table_10 = schemaTransaction.b("class_LinkModel");
            if (!table.h(columnInfo.t).a(table_10)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.t).l() + "' expected - was '" + table_10.l() + "'");
            }
            if (!columnTypes.containsKey("location")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("location") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Location' for field 'location'");
            }
            if (!schemaTransaction.a("class_Location")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_Location' for field 'location'");
            }
            Table table_11 = schemaTransaction.b("class_Location");
            if (!table.h(columnInfo.u).a(table_11)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'location': '" + table.h(columnInfo.u).l() + "' expected - was '" + table_11.l() + "'");
            }
            if (!columnTypes.containsKey("forumId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'forumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("forumId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'forumId' in existing Realm file.");
            }
            if (!table.b(columnInfo.v)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'forumId' is required. Either set @Required to field 'forumId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("topicId")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'topicId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("topicId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'topicId' in existing Realm file.");
            }
            if (!table.b(columnInfo.w)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'topicId' is required. Either set @Required to field 'topicId' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("views")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'views' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("views") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'views' in existing Realm file.");
            }
            if (!table.b(columnInfo.x)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'views' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'views' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isPinned")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isPinned' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isPinned") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Boolean' for field 'isPinned' in existing Realm file.");
            }
            if (!table.b(columnInfo.y)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isPinned' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isPinned' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isBehalfOfAuthor")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isBehalfOfAuthor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isBehalfOfAuthor") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Boolean' for field 'isBehalfOfAuthor' in existing Realm file.");
            }
            if (!table.b(columnInfo.z)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isBehalfOfAuthor' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isBehalfOfAuthor' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("postType")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'postType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("postType") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'postType' in existing Realm file.");
            }
            if (!table.b(columnInfo.A)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'postType' is required. Either set @Required to field 'postType' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("atts")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'atts'");
            }
            if (columnTypes.get("atts") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'LongModel' for field 'atts'");
            }
            if (!schemaTransaction.a("class_LongModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_LongModel' for field 'atts'");
            }
            Table table_16 = schemaTransaction.b("class_LongModel");
            if (!table.h(columnInfo.B).a(table_16)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmList type for field 'atts': '" + table.h(columnInfo.B).l() + "' expected - was '" + table_16.l() + "'");
            }
            if (!columnTypes.containsKey("stickers")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'stickers'");
            }
            if (columnTypes.get("stickers") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'StickerModel' for field 'stickers'");
            }
            if (!schemaTransaction.a("class_StickerModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_StickerModel' for field 'stickers'");
            }
            Table table_17 = schemaTransaction.b("class_StickerModel");
            if (!table.h(columnInfo.C).a(table_17)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmList type for field 'stickers': '" + table.h(columnInfo.C).l() + "' expected - was '" + table_17.l() + "'");
            }
            if (!columnTypes.containsKey("isAuthorDeactivate")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
            }
            // isAuthorDeactivate fails when table.b(column D) is true, as createdAt does, since
            // both accessors are primitive.
            if (table.b(columnInfo.D)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("funQuestionDTO")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'funQuestionDTO' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("funQuestionDTO") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'FunQuestionModel' for field 'funQuestionDTO'");
            }
            if (!schemaTransaction.a("class_FunQuestionModel")) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_FunQuestionModel' for field 'funQuestionDTO'");
            }
            Table table_18 = schemaTransaction.b("class_FunQuestionModel");
            if (!table.h(columnInfo.E).a(table_18)) {
                throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'funQuestionDTO': '" + table.h(columnInfo.E).l() + "' expected - was '" + table_18.l() + "'");
            }
            // Reached only when all 31 fields have passed; the columnInfo built above is returned.
            return columnInfo;
        }
        // Thrown when schemaTransaction.a reports no class_CommunityPostModel table at all.
        throw new RealmMigrationNeededException(schemaTransaction.f(), "The 'CommunityPostModel' class is missing from the schema for this Realm.");
    }

    /**
     * Returns the same name string that createTable and validateTable use for this class.
     */
    public static String getTableName() {
        return "class_CommunityPostModel";
    }

    /**
     * Entry point for storing an object in realm. A proxy already belonging to realm comes back
     * unchanged, and a cached object comes back from the cache. Otherwise, with update true, the
     * id is looked up, a found row is refreshed through update, and every other case goes to copy.
     * The cache is shared with the nested copyOrUpdate calls of the linked classes.
     */
    @SuppressWarnings("cast")
    public static CommunityPostModel copyOrUpdate(Realm realm, CommunityPostModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Throws when the object is a proxy whose Realm, reached through b().a(), has a c field
        // different from realm.c. The message speaks of instances on other threads.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().a() != null && ((RealmObjectProxy)object).b().a().h().equals(realm.h())) {
            // A proxy whose Realm reports the same h() as realm is returned as it is, with no
            // copying and no cache entry.
            return object;
        } else {
            // A cache hit returns the proxy already made for this object in the current operation,
            // so an object referenced twice is stored once.
            RealmObjectProxy cachedRealmObject = cache.get(object);
            if (cachedRealmObject != null) {
                return (CommunityPostModel) cachedRealmObject;
            } else {
                CommunityPostModelRealmProxy realmObject = null;
                // canUpdate starts as update and drops to false when no row matches, which sends
                // the object to copy.
                boolean canUpdate = update;
                if (canUpdate) {
                    // The primary-key position comes from table.f(), the value that validateTable
                    // checked against a("id").
                    Table table = realm.c(CommunityPostModel.class);
                    long pkColumnIndex = table.f();
                    // The id is read through the proxy interface, so this works for an unmanaged
                    // CommunityPostModel and also for a proxy that passed the two checks above.
                    String value = ((CommunityPostModelRealmProxyInterface) object).realmGet$id();
                    long rowIndex = -1L;
                    // A null id uses table.p(pkColumnIndex), and a non-null id uses
                    // table.b(pkColumnIndex, value). Both results are compared with -1L below.
                    if (value == null) {
                        rowIndex = table.p(pkColumnIndex);
                    } else {
                        rowIndex = table.b(pkColumnIndex, value);
                    }
                    // For example, take update true and id "p1". If the lookup returns -1, the
                    // object goes to copy with update still true. If it returns a row number r, a
                    // proxy over table.i(r) is built and update overwrites its fields.
                    if (rowIndex != -1L) {
                        // The new proxy gets the ColumnInfo from realm.f.a, then its proxyState
                        // receives realm and the row, so its accessors have both before update
                        // calls them.
                        realmObject = new CommunityPostModelRealmProxy(realm.f.a(CommunityPostModel.class));
                        realmObject.b().a(realm);
                        realmObject.b().a(table.i(rowIndex));
                        // The object is cached before update runs, so nested objects that refer
                        // back to it reuse this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } else {
                        // No matching row turns this into a plain copy, even though update was
                        // requested.
                        canUpdate = false;
                    }
                }

                // update is reached only when update was true and a row was found.
                if (canUpdate) {
                    return update(realm, realmObject, object, cache);
                } else {
                    // copy also receives the caller's update flag and passes it on to the nested
                    // copyOrUpdate calls for linked objects.
                    return copy(realm, object, update, cache);
                }
            }
        }
    }

    /**
     * Writes newObject's fields into the object returned by realm.a(CommunityPostModel.class, id).
     * Then it links nested objects, reusing cached copies or calling the linked class's
     * copyOrUpdate with the same update flag. Lists are appended to and are not cleared first.
     */
    @SuppressWarnings("cast")
    public static CommunityPostModel copy(Realm realm, CommunityPostModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again here because copy can also be called directly, not only through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CommunityPostModel) cachedRealmObject;
        } else {
            // The id is passed to realm.a and is also set again through realmSet$id just below.
            CommunityPostModel realmObject = realm.a(CommunityPostModel.class, ((CommunityPostModelRealmProxyInterface) newObject).realmGet$id());
            // Caching happens before any field is set. A nested copyOrUpdate that reaches
            // newObject again, directly or through a cycle, therefore gets realmObject and does
            // not start another copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$id(((CommunityPostModelRealmProxyInterface) newObject).realmGet$id());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$header(((CommunityPostModelRealmProxyInterface) newObject).realmGet$header());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$subTitle(((CommunityPostModelRealmProxyInterface) newObject).realmGet$subTitle());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$text(((CommunityPostModelRealmProxyInterface) newObject).realmGet$text());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$type(((CommunityPostModelRealmProxyInterface) newObject).realmGet$type());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$createdAt(((CommunityPostModelRealmProxyInterface) newObject).realmGet$createdAt());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commTitle(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commTitle());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commIcon(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commIcon());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commId());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$likes(((CommunityPostModelRealmProxyInterface) newObject).realmGet$likes());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$comments(((CommunityPostModelRealmProxyInterface) newObject).realmGet$comments());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isLiked(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isLiked());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorId());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorName(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorName());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorIcon(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorIcon());

            // Single links follow one pattern. A null source clears the link through the setter
            // with null. A cached target is linked directly. An uncached target is first stored
            // with copyOrUpdate, and its result then passes the setter's validity and
            // same-instance checks.
            Attachment authorAvatarObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorAvatar();
            // The null branch still calls the setter, so the stored link ends up null instead of
            // being left alone.
            if (authorAvatarObj != null) {
                Attachment cacheauthorAvatar = (Attachment) cache.get(authorAvatarObj);
                // The cache maps the source object to its stored proxy, so the cast to Attachment
                // holds when the same cache was filled by AttachmentRealmProxy.
                if (cacheauthorAvatar != null) {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(cacheauthorAvatar);
                }
                else {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(AttachmentRealmProxy.copyOrUpdate(realm, authorAvatarObj, update, cache));
                }
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(null);
            }

            // A null source list leaves the target's list as realmGet$attachments created it. No
            // clear() is called here, unlike in update.
            RealmList<Attachment> attachmentsList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$attachments();
            // Each list is read through the interface getter, so the source may be a plain object
            // holding a RealmList field.
            if (attachmentsList != null) {
                // The target list comes from realmObject's own getter, so the items below go into
                // the cached wrapper over column q.
                RealmList<Attachment> attachmentsRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$attachments();
                for (int i = 0; i < attachmentsList.size(); i++) {
                    Attachment attachmentsItem = attachmentsList.b(i);
                    Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
                    if (cacheattachments != null) {
                        attachmentsRealmList.a(cacheattachments);
                    }
                    else {
                        // Only a cache miss calls AttachmentRealmProxy.copyOrUpdate, with the same
                        // update flag as this copy, and the item is passed to
                        // attachmentsRealmList.a in source order.
                        attachmentsRealmList.a(AttachmentRealmProxy.copyOrUpdate(realm, attachmentsList.b(i), update, cache));
                    }
                }
            }

            // event, poll, location and funQuestionDTO repeat the authorAvatar pattern, each with
            // its own proxy class.
            CommunityEventModel eventObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$event();
            if (eventObj != null) {
                CommunityEventModel cacheevent = (CommunityEventModel) cache.get(eventObj);
                if (cacheevent != null) {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(cacheevent);
                }
                else {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(CommunityEventModelRealmProxy.copyOrUpdate(realm, eventObj, update, cache));
                }
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(null);
            }

            // The poll link is copied with CommunityPollModelRealmProxy.copyOrUpdate on a cache
            // miss, in the same way as event.
            CommunityPollModel pollObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$poll();
            if (pollObj != null) {
                CommunityPollModel cachepoll = (CommunityPollModel) cache.get(pollObj);
                if (cachepoll != null) {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(cachepoll);
                }
                else {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(CommunityPollModelRealmProxy.copyOrUpdate(realm, pollObj, update, cache));
                }
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(null);
            }

            // links, atts and stickers repeat the attachments pattern, including the lack of a
            // clear().
            RealmList<LinkModel> linksList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$links();
            if (linksList != null) {
                RealmList<LinkModel> linksRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$links();
                for (int i = 0; i < linksList.size(); i++) {
                    LinkModel linksItem = linksList.b(i);
                    LinkModel cachelinks = (LinkModel) cache.get(linksItem);
                    if (cachelinks != null) {
                        linksRealmList.a(cachelinks);
                    }
                    else {
                        linksRealmList.a(LinkModelRealmProxy.copyOrUpdate(realm, linksList.b(i), update, cache));
                    }
                }
            }

            // location is copied through LocationRealmProxy, or set to null when the source has
            // none.
            Location locationObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$location();
            if (locationObj != null) {
                Location cachelocation = (Location) cache.get(locationObj);
                if (cachelocation != null) {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(cachelocation);
                }
                else {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, update, cache));
                }
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(null);
            }

            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$forumId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$forumId());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$topicId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$topicId());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$views(((CommunityPostModelRealmProxyInterface) newObject).realmGet$views());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isPinned(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isPinned());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isBehalfOfAuthor(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isBehalfOfAuthor());
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$postType(((CommunityPostModelRealmProxyInterface) newObject).realmGet$postType());

            // The atts items go through LongModelRealmProxy.copyOrUpdate on a cache miss.
            RealmList<LongModel> attsList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$atts();
            if (attsList != null) {
                RealmList<LongModel> attsRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$atts();
                for (int i = 0; i < attsList.size(); i++) {
                    LongModel attsItem = attsList.b(i);
                    LongModel cacheatts = (LongModel) cache.get(attsItem);
                    if (cacheatts != null) {
                        attsRealmList.a(cacheatts);
                    }
                    else {
                        attsRealmList.a(LongModelRealmProxy.copyOrUpdate(realm, attsList.b(i), update, cache));
                    }
                }
            }

            // The stickers items go through StickerModelRealmProxy.copyOrUpdate on a cache miss.
            RealmList<StickerModel> stickersList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$stickers();
            if (stickersList != null) {
                RealmList<StickerModel> stickersRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$stickers();
                for (int i = 0; i < stickersList.size(); i++) {
                    StickerModel stickersItem = stickersList.b(i);
                    StickerModel cachestickers = (StickerModel) cache.get(stickersItem);
                    if (cachestickers != null) {
                        stickersRealmList.a(cachestickers);
                    }
                    else {
                        stickersRealmList.a(StickerModelRealmProxy.copyOrUpdate(realm, stickersList.b(i), update, cache));
                    }
                }
            }

            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isAuthorDeactivate(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isAuthorDeactivate());

            // funQuestionDTO is the last link and is set after the primitive isAuthorDeactivate.
            FunQuestionModel funQuestionDTOObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$funQuestionDTO();
            if (funQuestionDTOObj != null) {
                FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
                if (cachefunQuestionDTO != null) {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
                }
                else {
                    ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.copyOrUpdate(realm, funQuestionDTOObj, update, cache));
                }
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(null);
            }
            // Returns the object made by realm.a, which is also the value placed in the cache.
            return realmObject;
        }
    }

    /**
     * Builds an unmanaged CommunityPostModel from a managed one, following links and lists up to
     * maxDepth. Scalars are copied at every level reached, single links recurse with currentDepth
     * + 1, and lists become null at maxDepth. For example, with currentDepth 2 and maxDepth 1 it
     * returns null at once. With currentDepth 1 and maxDepth 1 it copies the scalars, sets the
     * four lists to null and passes depth 2 to each link's own createDetachedCopy.
     */
    public static CommunityPostModel createDetachedCopy(CommunityPostModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Null input, or a depth beyond maxDepth, gives null, which the caller stores in the link
        // field.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CommunityPostModel unmanagedObject;
        // The cache is keyed by the managed object and shared across the whole detach, so shared
        // or cyclic references end up as one unmanaged instance.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or refill it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // An earlier visit at the same or a shallower depth, recorded in cachedObject.a,
                // has already copied at least as much. The cached instance is therefore returned
                // without refilling.
                @SuppressWarnings("unchecked")
                CommunityPostModel unmanagedCacheObject = (CommunityPostModel) cachedObject.b;
                return unmanagedCacheObject;
            } else {
                @SuppressWarnings("unchecked")
                CommunityPostModel unmanagedCacheObject = (CommunityPostModel) cachedObject.b;
                unmanagedObject = unmanagedCacheObject;
                // Meeting the object again at a shallower depth lowers cachedObject.a and refills
                // the same instance below. Fields that were cut off on the deeper visit are now
                // copied further.
                cachedObject.a = currentDepth;
            }
        } else {
            // On a first visit, the new unmanaged object is registered with its depth before any
            // field is copied, so a cycle back to realmObject hits the cache.
            unmanagedObject = new CommunityPostModel();
            // The CacheData holds currentDepth and the unmanaged instance, the two values read
            // back above as a and b.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Deep copy of id

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$id(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$id());

        // Deep copy of header

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$header(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$header());

        // Deep copy of subTitle

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$subTitle(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$subTitle());

        // Deep copy of text

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$text(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$text());

        // Deep copy of type

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$type(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$type());

        // Deep copy of createdAt

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$createdAt(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$createdAt());

        // Deep copy of commTitle

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$commTitle(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$commTitle());

        // Deep copy of commIcon

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$commIcon(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$commIcon());

        // Deep copy of commId

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$commId(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$commId());

        // Deep copy of likes

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$likes(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$likes());

        // Deep copy of comments

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$comments(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$comments());

        // Deep copy of isLiked

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$isLiked(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$isLiked());

        // Deep copy of authorId

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$authorId(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$authorId());

        // Deep copy of authorName

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$authorName(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$authorName());

        // Deep copy of authorIcon

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$authorIcon(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$authorIcon());

        // Deep copy of authorAvatar

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$authorAvatar(AttachmentRealmProxy.createDetachedCopy(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$authorAvatar(), currentDepth + 1, maxDepth, cache));

        // Deep copy of attachments

        if (currentDepth == maxDepth) {
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$attachments(null);
        } else {
            // Below maxDepth each list gets a fresh RealmList. Here currentDepth is less than
            // maxDepth, so nextDepth never exceeds maxDepth and the items themselves are not
            // dropped for depth.
            RealmList<Attachment> managedattachmentsList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$attachments();
            // The unmanaged list is set on unmanagedObject before it is filled, and the items are
            // passed to its a(...) in source order.
            RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$attachments(unmanagedattachmentsList);
            // Every item in one list shares the same nextDepth.
            int nextDepth = currentDepth + 1;
            // size is read once before the loop.
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is detached through AttachmentRealmProxy with the same cache, so an
                // item shared with authorAvatar maps to the same instance.
                Attachment item = AttachmentRealmProxy.createDetachedCopy(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattachmentsList.a(item);
            }
        }

        // Deep copy of event

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$event(CommunityEventModelRealmProxy.createDetachedCopy(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$event(), currentDepth + 1, maxDepth, cache));

        // Deep copy of poll

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$poll(CommunityPollModelRealmProxy.createDetachedCopy(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$poll(), currentDepth + 1, maxDepth, cache));

        // Deep copy of links

        if (currentDepth == maxDepth) {
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$links(null);
        } else {
            // The links list uses the same depth rule and fill order as attachments.
            RealmList<LinkModel> managedlinksList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$links();
            RealmList<LinkModel> unmanagedlinksList = new RealmList<LinkModel>();
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$links(unmanagedlinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = LinkModelRealmProxy.createDetachedCopy(managedlinksList.b(i), nextDepth, maxDepth, cache);
                unmanagedlinksList.a(item);
            }
        }

        // Deep copy of location

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$location(LocationRealmProxy.createDetachedCopy(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));

        // Deep copy of forumId

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$forumId(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$forumId());

        // Deep copy of topicId

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$topicId(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$topicId());

        // Deep copy of views

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$views(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$views());

        // Deep copy of isPinned

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$isPinned(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$isPinned());

        // Deep copy of isBehalfOfAuthor

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$isBehalfOfAuthor(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$isBehalfOfAuthor());

        // Deep copy of postType

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$postType(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$postType());

        // Deep copy of atts

        if (currentDepth == maxDepth) {
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$atts(null);
        } else {
            // The atts list uses the same depth rule, with LongModelRealmProxy for each item.
            RealmList<LongModel> managedattsList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$atts();
            RealmList<LongModel> unmanagedattsList = new RealmList<LongModel>();
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$atts(unmanagedattsList);
            int nextDepth = currentDepth + 1;
            int size = managedattsList.size();
            for (int i = 0; i < size; i++) {
                LongModel item = LongModelRealmProxy.createDetachedCopy(managedattsList.b(i), nextDepth, maxDepth, cache);
                unmanagedattsList.a(item);
            }
        }

        // Deep copy of stickers

        if (currentDepth == maxDepth) {
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$stickers(null);
        } else {
            // The stickers list uses the same depth rule, with StickerModelRealmProxy for each
            // item.
            RealmList<StickerModel> managedstickersList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$stickers();
            RealmList<StickerModel> unmanagedstickersList = new RealmList<StickerModel>();
            ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$stickers(unmanagedstickersList);
            int nextDepth = currentDepth + 1;
            int size = managedstickersList.size();
            for (int i = 0; i < size; i++) {
                StickerModel item = StickerModelRealmProxy.createDetachedCopy(managedstickersList.b(i), nextDepth, maxDepth, cache);
                unmanagedstickersList.a(item);
            }
        }

        // Deep copy of isAuthorDeactivate

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$isAuthorDeactivate(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$isAuthorDeactivate());

        // Deep copy of funQuestionDTO

        ((CommunityPostModelRealmProxyInterface) unmanagedObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.createDetachedCopy(((CommunityPostModelRealmProxyInterface) realmObject).realmGet$funQuestionDTO(), currentDepth + 1, maxDepth, cache));

        // Returns the instance held in the cache for realmObject, whether it was new or refilled.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on the row-backed realmObject with newObject's values. id
     * is skipped because copyOrUpdate found the row by that id. Nested objects are always stored
     * with copyOrUpdate(..., true, cache). Each of the four lists is cleared first and refilled,
     * so a null source list leaves it empty.
     */
    static CommunityPostModel update(Realm realm, CommunityPostModel realmObject, CommunityPostModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$header(((CommunityPostModelRealmProxyInterface) newObject).realmGet$header());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$subTitle(((CommunityPostModelRealmProxyInterface) newObject).realmGet$subTitle());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$text(((CommunityPostModelRealmProxyInterface) newObject).realmGet$text());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$type(((CommunityPostModelRealmProxyInterface) newObject).realmGet$type());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$createdAt(((CommunityPostModelRealmProxyInterface) newObject).realmGet$createdAt());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commTitle(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commTitle());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commIcon(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commIcon());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$commId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$commId());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$likes(((CommunityPostModelRealmProxyInterface) newObject).realmGet$likes());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$comments(((CommunityPostModelRealmProxyInterface) newObject).realmGet$comments());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isLiked(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isLiked());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorId());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorName(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorName());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorIcon(((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorIcon());

        // A null authorAvatar in newObject clears the existing link rather than keeping it.
        Attachment authorAvatarObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$authorAvatar();
        if (authorAvatarObj != null) {
            Attachment cacheauthorAvatar = (Attachment) cache.get(authorAvatarObj);
            if (cacheauthorAvatar != null) {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(cacheauthorAvatar);
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(AttachmentRealmProxy.copyOrUpdate(realm, authorAvatarObj, true, cache));
            }
        }
        else {
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$authorAvatar(null);
        }

        // The source list is read before the target list is cleared; the two are different
        // objects.
        RealmList<Attachment> attachmentsList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$attachments();
        // clear() runs before the null test, so the stored list is emptied even when newObject's
        // list is null.
        attachmentsRealmList.clear();
        // For example, a stored list of three attachments and a source list of one gives a stored
        // list of one.
        if (attachmentsList != null) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                Attachment attachmentsItem = attachmentsList.b(i);
                Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
                if (cacheattachments != null) {
                    attachmentsRealmList.a(cacheattachments);
                }
                else {
                    // The flag true here agrees with the caller, since update is reached only when
                    // copyOrUpdate was called with update true.
                    attachmentsRealmList.a(AttachmentRealmProxy.copyOrUpdate(realm, attachmentsList.b(i), true, cache));
                }
            }
        }

        CommunityEventModel eventObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$event();
        if (eventObj != null) {
            CommunityEventModel cacheevent = (CommunityEventModel) cache.get(eventObj);
            if (cacheevent != null) {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(cacheevent);
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(CommunityEventModelRealmProxy.copyOrUpdate(realm, eventObj, true, cache));
            }
        }
        else {
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$event(null);
        }

        CommunityPollModel pollObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$poll();
        if (pollObj != null) {
            CommunityPollModel cachepoll = (CommunityPollModel) cache.get(pollObj);
            if (cachepoll != null) {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(cachepoll);
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(CommunityPollModelRealmProxy.copyOrUpdate(realm, pollObj, true, cache));
            }
        }
        else {
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$poll(null);
        }

        // links is handled like attachments: read the source, clear the target, then refill it if
        // the source is not null.
        RealmList<LinkModel> linksList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$links();
        // Clearing before the null test again means a null source list empties links.
        linksRealmList.clear();
        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkModel linksItem = linksList.b(i);
                LinkModel cachelinks = (LinkModel) cache.get(linksItem);
                if (cachelinks != null) {
                    linksRealmList.a(cachelinks);
                }
                else {
                    linksRealmList.a(LinkModelRealmProxy.copyOrUpdate(realm, linksList.b(i), true, cache));
                }
            }
        }

        Location locationObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, true, cache));
            }
        }
        else {
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$location(null);
        }

        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$forumId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$forumId());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$topicId(((CommunityPostModelRealmProxyInterface) newObject).realmGet$topicId());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$views(((CommunityPostModelRealmProxyInterface) newObject).realmGet$views());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isPinned(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isPinned());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isBehalfOfAuthor(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isBehalfOfAuthor());
        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$postType(((CommunityPostModelRealmProxyInterface) newObject).realmGet$postType());

        // atts follows the same clear-then-refill order as the other lists.
        RealmList<LongModel> attsList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$atts();
        RealmList<LongModel> attsRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$atts();
        // After this clear, attsRealmList holds only the items added in the loop below.
        attsRealmList.clear();
        if (attsList != null) {
            for (int i = 0; i < attsList.size(); i++) {
                LongModel attsItem = attsList.b(i);
                LongModel cacheatts = (LongModel) cache.get(attsItem);
                if (cacheatts != null) {
                    attsRealmList.a(cacheatts);
                }
                else {
                    attsRealmList.a(LongModelRealmProxy.copyOrUpdate(realm, attsList.b(i), true, cache));
                }
            }
        }

        // stickers is the last list and follows the same clear-then-refill order.
        RealmList<StickerModel> stickersList = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$stickers();
        RealmList<StickerModel> stickersRealmList = ((CommunityPostModelRealmProxyInterface) realmObject).realmGet$stickers();
        // After this clear, stickersRealmList holds only the items added in the loop below.
        stickersRealmList.clear();
        if (stickersList != null) {
            for (int i = 0; i < stickersList.size(); i++) {
                StickerModel stickersItem = stickersList.b(i);
                StickerModel cachestickers = (StickerModel) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersRealmList.a(cachestickers);
                }
                else {
                    stickersRealmList.a(StickerModelRealmProxy.copyOrUpdate(realm, stickersList.b(i), true, cache));
                }
            }
        }

        ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$isAuthorDeactivate(((CommunityPostModelRealmProxyInterface) newObject).realmGet$isAuthorDeactivate());

        // As in copy, funQuestionDTO is set after isAuthorDeactivate, and a null source clears the
        // link.
        FunQuestionModel funQuestionDTOObj = ((CommunityPostModelRealmProxyInterface) newObject).realmGet$funQuestionDTO();
        if (funQuestionDTOObj != null) {
            FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
            if (cachefunQuestionDTO != null) {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
            }
            else {
                ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(FunQuestionModelRealmProxy.copyOrUpdate(realm, funQuestionDTOObj, true, cache));
            }
        }
        else {
            ((CommunityPostModelRealmProxyInterface) realmObject).realmSet$funQuestionDTO(null);
        }
        // Returns the same realmObject that copyOrUpdate cached and passed in.
        return realmObject;
    }

    /**
     * Renders the fields in column order as {name:value} pairs inside "CommunityPostModel =
     * [...]". Links appear only as their class name or null, and lists appear as their type with
     * their size. For example, the output starts CommunityPostModel = [{id:p1},{header:null},...
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy returns this fixed text before any getter runs, since every getter
        // reads through proxyState.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Pairs are separated by commas, with none after the last pair before the closing bracket.
        StringBuilder stringBuilder = new StringBuilder("CommunityPostModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{header:");
        stringBuilder.append(realmGet$header() != null ? realmGet$header() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subTitle:");
        stringBuilder.append(realmGet$subTitle() != null ? realmGet$subTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        // The primitive createdAt is appended directly, with no null test.
        stringBuilder.append(realmGet$createdAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commTitle:");
        stringBuilder.append(realmGet$commTitle() != null ? realmGet$commTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commIcon:");
        stringBuilder.append(realmGet$commIcon() != null ? realmGet$commIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commId:");
        stringBuilder.append(realmGet$commId() != null ? realmGet$commId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{likes:");
        stringBuilder.append(realmGet$likes() != null ? realmGet$likes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isLiked:");
        stringBuilder.append(realmGet$isLiked() != null ? realmGet$isLiked() : "null");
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
        stringBuilder.append("{authorAvatar:");
        // Only the presence of the link is shown, not its contents, so the output does not grow
        // with linked objects.
        stringBuilder.append(realmGet$authorAvatar() != null ? "Attachment" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments:");
        // realmGet$attachments always returns a list, either cached or newly built, so size() is
        // called without a null test.
        stringBuilder.append("RealmList<Attachment>[").append(realmGet$attachments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{event:");
        stringBuilder.append(realmGet$event() != null ? "CommunityEventModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{poll:");
        stringBuilder.append(realmGet$poll() != null ? "CommunityPollModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{links:");
        stringBuilder.append("RealmList<LinkModel>[").append(realmGet$links().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{forumId:");
        stringBuilder.append(realmGet$forumId() != null ? realmGet$forumId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topicId:");
        stringBuilder.append(realmGet$topicId() != null ? realmGet$topicId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{views:");
        stringBuilder.append(realmGet$views() != null ? realmGet$views() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPinned:");
        stringBuilder.append(realmGet$isPinned() != null ? realmGet$isPinned() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isBehalfOfAuthor:");
        stringBuilder.append(realmGet$isBehalfOfAuthor() != null ? realmGet$isBehalfOfAuthor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postType:");
        stringBuilder.append(realmGet$postType() != null ? realmGet$postType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{atts:");
        stringBuilder.append("RealmList<LongModel>[").append(realmGet$atts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stickers:");
        stringBuilder.append("RealmList<StickerModel>[").append(realmGet$stickers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAuthorDeactivate:");
        // The primitive boolean is appended directly as true or false.
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{funQuestionDTO:");
        stringBuilder.append(realmGet$funQuestionDTO() != null ? "FunQuestionModel" : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes proxyState. Other proxies call this in their setters to compare proxyState.a() and
     * to read the b().b().c() value they link to.
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Combines the realm's h(), the table name from l() and the value named currentRow. These are
     * the same three inputs that equals compares, so equal proxies produce equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long currentRow = proxyState.b().c();

        // Standard 17/31 mixing; a null string contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit long into an int by XOR of its high and low halves. For example,
        // currentRow 5 gives 5, and currentRow 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and share h(), the table name and the
     * currentRow value. Field contents are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects a plain CommunityPostModel even when its values match.
        if (o == null || getClass() != o.getClass()) return false;

        CommunityPostModelRealmProxy aCommunityPostModel = (CommunityPostModelRealmProxy)o;

        String path = proxyState.a().h();
        String otherPath = aCommunityPostModel.proxyState.a().h();
        // Null-safe string comparison in which two null values count as equal; the table name
        // check below uses the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aCommunityPostModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compares the same c() value that hashCode mixes in as currentRow.
        if (proxyState.b().c() != aCommunityPostModel.proxyState.b().c()) return false;

        return true;
    }

}
