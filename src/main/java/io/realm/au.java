/*
 * Backs the MyCliquePostModel type with a Realm table. An au instance wraps one row, and its
 * realmGet$ and realmSet$ pairs read and write that row column by column through the ProxyState in
 * b, using the column indices kept in a_2. The static methods serve the rest of the program:
 * a(e_2) builds the table and the tables it links to, and b(e_2) checks an existing table and
 * returns its a_2. a and b with a Realm copy unmanaged objects in, updating by id when asked, and
 * the depth-bounded a builds unmanaged copies back out. Every copy method threads one identity map
 * through the whole object graph, so each source object maps to a single result.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.CommunityEventModel;
import net.renvolia.android.models.realmModels.CommunityPollModel;
import net.renvolia.android.models.realmModels.FunQuestionModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.LongModel;
import net.renvolia.android.models.realmModels.MyCliquePostModel;
import net.renvolia.android.models.realmModels.StickerModel;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;

/**
 * this used to create tables in Realm DataBase if these table are not generated,
 * validate tables in run time after migrations,create tables from objects type and
 * convert these objects to RealmObjects before inserting it in Realm DataBase.
 */
public class au extends MyCliquePostModel
        implements av, RealmObjectProxy {

    private static final List<String> g;

    static {
        // The order of these adds matters because it mirrors the column order in a(e_2) and the
        // field order in a_2. Adding or moving a field means changing this list, both schema
        // methods, a_2, the copy methods and toString together, and moving the 35 used by b(e_2)
        // as well.
        List<String> fieldList = new ArrayList<>();
        fieldList.add("id");
        fieldList.add("header");
        fieldList.add("subTitle");
        fieldList.add("text");
        fieldList.add("type");
        fieldList.add("createdAt");
        fieldList.add("commTitle");
        fieldList.add("commIcon");
        fieldList.add("commId");
        fieldList.add("likes");
        fieldList.add("comments");
        fieldList.add("isLiked");
        fieldList.add("authorId");
        fieldList.add("authorName");
        fieldList.add("authorIcon");
        fieldList.add("authorAvatar");
        fieldList.add("attachments");
        fieldList.add("event");
        fieldList.add("poll");
        fieldList.add("links");
        fieldList.add("location");
        fieldList.add("forumId");
        fieldList.add("topicId");
        fieldList.add("views");
        fieldList.add("isPinned");
        fieldList.add("isBehalfOfAuthor");
        fieldList.add("postType");
        fieldList.add("atts");
        fieldList.add("accountId");
        fieldList.add("stickers");
        fieldList.add("shared");
        fieldList.add("sharedId");
        fieldList.add("sharedType");
        fieldList.add("isAuthorDeactivate");
        fieldList.add("funQuestionDTO");
        g = Collections.unmodifiableList(fieldList);
    }

    // Column indices of this model's table.
    private final a_2 a;
    /**
     * Per-instance proxy state, created in the constructor for MyCliquePostModel. Every accessor
     * reaches the row through b.b(). Every link setter compares b.a() with the linked object's own
     * b().a() to keep links inside one Realm instance.
     */
    private final ProxyState b;
    // Cached list views for the list fields.
    private RealmList<Attachment> c;
    /**
     * Cached RealmList for links. Like c, e and f, it is built lazily by its getter from the
     * column's LinkView and kept, so later calls to the getter return this same instance. The
     * matching setter does not go through it.
     */
    private RealmList<LinkModel> d;
    private RealmList<LongModel> e;
    private RealmList<StickerModel> f;

    /**
     * The ColumnInfo must be an a_2, or the cast throws ClassCastException. The ProxyState is
     * created empty here. The copy method a(Realm, ...) shows the steps that follow: it calls
     * b().a(realm) and b().a(table.i(rowIndex)) on a fresh au before using it.
     */
    au(ColumnInfo columnInfo) {
        this.a = (a_2) columnInfo;
        b = new ProxyState<>(MyCliquePostModel.class, this);
    }

    /**
     * Every accessor starts with b.a().g(), and any new accessor should keep that call first so it
     * runs before the row is read or written. The id comes from b.b().k at column a.a. It can be
     * null, since the id column is created with a true third argument like every other String
     * column.
     */
    @Override
    public String realmGet$id() {
        b.a().g();
        return b.b().k(a.a);
    }

    /**
     * The null and non-null paths differ: null goes to b.b().c(column) and a string goes to
     * b.b().a(column, value). The same split is used by every boxed String, Long and Boolean
     * setter below. id is the column made primary key in a(e_2), so writing it changes the value
     * the copy-or-update lookup searches for.
     */
    @Override
    public void realmSet$id(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.a);
            return;
        }
        b.b().a(a.a, value);
    }

    /**
     * A nullable String read with k from column a.b. It follows the same pattern as id, minus the
     * primary-key role.
     */
    @Override
    public String realmGet$header() {
        b.a().g();
        return b.b().k(a.b);
    }

    /**
     * The header setter follows the id setter's null split exactly, on column a.b. A null header
     * clears through c rather than being stored as text.
     */
    @Override
    public void realmSet$header(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, value);
    }

    @Override
    public String realmGet$subTitle() {
        b.a().g();
        return b.b().k(a.c);
    }

    @Override
    public void realmSet$subTitle(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.c);
            return;
        }
        b.b().a(a.c, value);
    }

    @Override
    public String realmGet$text() {
        b.a().g();
        return b.b().k(a.d);
    }

    @Override
    public void realmSet$text(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.d);
            return;
        }
        b.b().a(a.d, value);
    }

    @Override
    public String realmGet$type() {
        b.a().g();
        return b.b().k(a.e);
    }

    @Override
    public void realmSet$type(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.e);
            return;
        }
        b.b().a(a.e, value);
    }

    /**
     * createdAt is a primitive long. Its column is created with false for the third argument, so
     * the getter reads with f directly and performs no null test, unlike likes or comments.
     */
    @Override
    public long realmGet$createdAt() {
        b.a().g();
        return b.b().f(a.f);
    }

    /**
     * There is no null branch because a primitive long cannot be null. The value always goes
     * through the a(column, long) overload.
     */
    @Override
    public void realmSet$createdAt(long value) {
        b.a().g();
        b.b().a(a.f, value);
    }

    @Override
    public String realmGet$commTitle() {
        b.a().g();
        return b.b().k(a.g);
    }

    @Override
    public void realmSet$commTitle(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.g);
            return;
        }
        b.b().a(a.g, value);
    }

    @Override
    public String realmGet$commIcon() {
        b.a().g();
        return b.b().k(a.h);
    }

    @Override
    public void realmSet$commIcon(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.h);
            return;
        }
        b.b().a(a.h, value);
    }

    @Override
    public String realmGet$commId() {
        b.a().g();
        return b.b().k(a.i);
    }

    @Override
    public void realmSet$commId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.i);
            return;
        }
        b.b().a(a.i, value);
    }

    /**
     * For this boxed Long, b.b().b(column) is asked first, and a true answer returns null without
     * calling f. Otherwise f reads the number, so a stored 5 comes back as Long 5 rather than a
     * primitive.
     */
    @Override
    public Long realmGet$likes() {
        b.a().g();
        if (b.b().b(a.j)) {
            return null;
        }
        return b.b().f(a.j);
    }

    /**
     * The Long is unboxed with longValue() only after the null branch has returned, so
     * realmSet$likes(null) never throws NullPointerException here.
     */
    @Override
    public void realmSet$likes(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.j);
            return;
        }
        b.b().a(a.j, value.longValue());
    }

    /**
     * Same null test and f read as likes, but on column a.k.
     */
    @Override
    public Long realmGet$comments() {
        b.a().g();
        if (b.b().b(a.k)) {
            return null;
        }
        return b.b().f(a.k);
    }

    @Override
    public void realmSet$comments(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.k);
            return;
        }
        b.b().a(a.k, value.longValue());
    }

    /**
     * The same null test as the Long getters is followed by g, so the result is Boolean TRUE,
     * Boolean FALSE or null.
     */
    @Override
    public Boolean realmGet$isLiked() {
        b.a().g();
        if (b.b().b(a.l)) {
            return null;
        }
        return b.b().g(a.l);
    }

    /**
     * The Boolean is unboxed with booleanValue() only after the null branch, mirroring the Long
     * setters.
     */
    @Override
    public void realmSet$isLiked(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.l);
            return;
        }
        b.b().a(a.l, value.booleanValue());
    }

    @Override
    public String realmGet$authorId() {
        b.a().g();
        return b.b().k(a.m);
    }

    @Override
    public void realmSet$authorId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.m);
            return;
        }
        b.b().a(a.m, value);
    }

    @Override
    public String realmGet$authorName() {
        b.a().g();
        return b.b().k(a.n);
    }

    @Override
    public void realmSet$authorName(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.n);
            return;
        }
        b.b().a(a.n, value);
    }

    @Override
    public String realmGet$authorIcon() {
        b.a().g();
        return b.b().k(a.o);
    }

    @Override
    public void realmSet$authorIcon(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.o);
            return;
        }
        b.b().a(a.o, value);
    }

    /**
     * b.b().a(column) is tested first, and true returns null. Otherwise m supplies the linked
     * row's index, and b.a().a(Attachment.class, index) produces the returned Attachment. Unlike
     * the list getters, no field caches the result, so each call goes through b.a().a again.
     */
    @Override
    public Attachment realmGet$authorAvatar() {
        b.a().g();
        if (b.b().a(a.p)) {
            return null;
        }
        return b.a().a(Attachment.class,
                b.b().m(a.p));
    }

    /**
     * Null takes the o(column) path. Otherwise the value must pass RealmObject.isValid, and its
     * proxy's b().a() must be the very instance this object's b.a() returns, or
     * IllegalArgumentException is thrown. The row index stored with b(column, index) comes from
     * the value's own proxy via b().b().c().
     */
    @Override
    public void realmSet$authorAvatar(Attachment value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.p);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // This is a reference comparison with !=, so the check needs the same instance, not merely
        // an equal one. The value is also cast to RealmObjectProxy, so it must be a proxy object
        // for this line to run.
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.p,
                ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Built on the first call from the LinkView in column a.q and kept in c, so later calls skip
     * n() and return the same RealmList. It never returns null, which toString depends on when it
     * calls size() without a null check.
     */
    @Override
    public RealmList<Attachment> realmGet$attachments() {
        b.a().g();
        if (c != null) {
            return c;
        }
        LinkView linkView = b.b().n(a.q);
        c = new RealmList<>(Attachment.class, linkView, b.a());
        return c;
    }

    /**
     * Fetches the LinkView fresh from column a.q instead of using the cached c. It calls a() on
     * that LinkView before the null check, so a null argument still runs that call and then adds
     * nothing. Elements are validated one at a time inside the loop, so if element 3 is bad,
     * elements 0 to 2 have already been passed to b(rowIndex) when the exception is thrown.
     */
    @Override
    public void realmSet$attachments(RealmList<Attachment> value) {
        b.a().g();
        LinkView linkView = b.b().n(a.q);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid " +
                        "managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the " +
                        "same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Same null test and lookup as authorAvatar, on column a.r, producing a CommunityEventModel.
     */
    @Override
    public CommunityEventModel realmGet$event() {
        b.a().g();
        if (b.b().a(a.r)) {
            return null;
        }
        return b.a().a(CommunityEventModel.class,
                b.b().m(a.r));
    }

    /**
     * Same validity and same-Realm checks as realmSet$authorAvatar before the row index is written
     * into column a.r. Passing null goes to o(a.r).
     */
    @Override
    public void realmSet$event(CommunityEventModel value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.r);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.r,
                ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Reads the poll link from column a.s, or returns null when b.b().a reports so.
     */
    @Override
    public CommunityPollModel realmGet$poll() {
        b.a().g();
        if (b.b().a(a.s)) {
            return null;
        }
        return b.a().a(CommunityPollModel.class,
                b.b().m(a.s));
    }

    /**
     * Writes the poll link under the same rules as the other single-link setters, on column a.s.
     */
    @Override
    public void realmSet$poll(CommunityPollModel value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.s);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.s,
                ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Lazily built list for column a.t, cached in d after the first call. Repeated calls return
     * one RealmList.
     */
    @Override
    public RealmList<LinkModel> realmGet$links() {
        b.a().g();
        if (d != null) {
            return d;
        }
        LinkView linkView = b.b().n(a.t);
        d = new RealmList<>(LinkModel.class, linkView, b.a());
        return d;
    }

    /**
     * Same sequence as realmSet$attachments on column a.t: a() runs on the LinkView first, then
     * each element is checked and added in order.
     */
    @Override
    public void realmSet$links(RealmList<LinkModel> value) {
        b.a().g();
        LinkView linkView = b.b().n(a.t);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid " +
                        "managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the " +
                        "same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Single link to a Location row through column a.u. It is rebuilt with b.a().a on every call.
     */
    @Override
    public Location realmGet$location() {
        b.a().g();
        if (b.b().a(a.u)) {
            return null;
        }
        return b.a().a(Location.class,
                b.b().m(a.u));
    }

    /**
     * Location setter with the shared checks. A Location from another Realm instance throws before
     * anything is written.
     */
    @Override
    public void realmSet$location(Location value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.u);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.u,
                ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Nullable String on column a.v, read with k.
     */
    @Override
    public String realmGet$forumId() {
        b.a().g();
        return b.b().k(a.v);
    }

    /**
     * forumId setter: null clears through c, and anything else is written with a(column, String).
     */
    @Override
    public void realmSet$forumId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.v);
            return;
        }
        b.b().a(a.v, value);
    }

    /**
     * topicId follows the same pattern on column a.w.
     */
    @Override
    public String realmGet$topicId() {
        b.a().g();
        return b.b().k(a.w);
    }

    @Override
    public void realmSet$topicId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.w);
            return;
        }
        b.b().a(a.w, value);
    }

    /**
     * Nullable Long on column a.x, handled exactly like likes.
     */
    @Override
    public Long realmGet$views() {
        b.a().g();
        if (b.b().b(a.x)) {
            return null;
        }
        return b.b().f(a.x);
    }

    /**
     * A null views value goes to c, and any other value is unboxed and written as a long.
     */
    @Override
    public void realmSet$views(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.x);
            return;
        }
        b.b().a(a.x, value.longValue());
    }

    /**
     * Nullable Boolean on column a.y, so null is a valid third state distinct from false.
     */
    @Override
    public Boolean realmGet$isPinned() {
        b.a().g();
        if (b.b().b(a.y)) {
            return null;
        }
        return b.b().g(a.y);
    }

    /**
     * isPinned setter, with booleanValue() reached only for non-null input.
     */
    @Override
    public void realmSet$isPinned(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.y);
            return;
        }
        b.b().a(a.y, value.booleanValue());
    }

    /**
     * Same three-state Boolean read as isPinned, on column a.z.
     */
    @Override
    public Boolean realmGet$isBehalfOfAuthor() {
        b.a().g();
        if (b.b().b(a.z)) {
            return null;
        }
        return b.b().g(a.z);
    }

    @Override
    public void realmSet$isBehalfOfAuthor(Boolean value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.z);
            return;
        }
        b.b().a(a.z, value.booleanValue());
    }

    /**
     * postType is a nullable String on column a.A.
     */
    @Override
    public String realmGet$postType() {
        b.a().g();
        return b.b().k(a.A);
    }

    @Override
    public void realmSet$postType(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.A);
            return;
        }
        b.b().a(a.A, value);
    }

    /**
     * Cached in e after the first call, from the LinkView in column a.B. The list holds LongModel
     * rows, not primitive numbers.
     */
    @Override
    public RealmList<LongModel> realmGet$atts() {
        b.a().g();
        if (e != null) {
            return e;
        }
        LinkView linkView = b.b().n(a.B);
        e = new RealmList<>(LongModel.class, linkView, b.a());
        return e;
    }

    /**
     * Fills column a.B under the same rules as the other list setters. Each LongModel must already
     * be managed by this Realm instance.
     */
    @Override
    public void realmSet$atts(RealmList<LongModel> value) {
        b.a().g();
        LinkView linkView = b.b().n(a.B);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid " +
                        "managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the " +
                        "same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * accountId is a nullable String on column a.C.
     */
    @Override
    public String realmGet$accountId() {
        b.a().g();
        return b.b().k(a.C);
    }

    @Override
    public void realmSet$accountId(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.C);
            return;
        }
        b.b().a(a.C, value);
    }

    /**
     * Cached in f after the first call, from the LinkView in column a.D.
     */
    @Override
    public RealmList<StickerModel> realmGet$stickers() {
        b.a().g();
        if (f != null) {
            return f;
        }
        LinkView linkView = b.b().n(a.D);
        f = new RealmList<>(StickerModel.class, linkView, b.a());
        return f;
    }

    /**
     * Sticker list setter: the LinkView's a() runs first, then valid same-Realm elements are added
     * one by one.
     */
    @Override
    public void realmSet$stickers(RealmList<StickerModel> value) {
        b.a().g();
        LinkView linkView = b.b().n(a.D);
        linkView.a();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid " +
                        "managed object.");
            }
            if (((RealmObjectProxy) linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the " +
                        "same Realm.");
            }
            linkView.b(((RealmObjectProxy) linkedObject).b().b().c());
        }
    }

    /**
     * Links to a row of this same MyCliquePostModel table through column a.E. The result comes
     * from b.a().a with MyCliquePostModel.class, just as other link types use their own class.
     */
    @Override
    public MyCliquePostModel realmGet$shared() {
        b.a().g();
        if (b.b().a(a.E)) {
            return null;
        }
        return b.a().a(MyCliquePostModel.class,
                b.b().m(a.E));
    }

    /**
     * Same checks as the other single-link setters. The target can be any managed
     * MyCliquePostModel of this Realm instance, including this object's own row.
     */
    @Override
    public void realmSet$shared(MyCliquePostModel value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.E);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.E,
                ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * sharedId is a nullable Long on column a.F, separate from the shared link itself. The two are
     * read and written independently.
     */
    @Override
    public Long realmGet$sharedId() {
        b.a().g();
        if (b.b().b(a.F)) {
            return null;
        }
        return b.b().f(a.F);
    }

    @Override
    public void realmSet$sharedId(Long value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.F);
            return;
        }
        b.b().a(a.F, value.longValue());
    }

    /**
     * sharedType is a nullable String on column a.G.
     */
    @Override
    public String realmGet$sharedType() {
        b.a().g();
        return b.b().k(a.G);
    }

    @Override
    public void realmSet$sharedType(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.G);
            return;
        }
        b.b().a(a.G, value);
    }

    /**
     * A primitive boolean over a column created with a false third argument, so g is read with no
     * null test, like createdAt.
     */
    @Override
    public boolean realmGet$isAuthorDeactivate() {
        b.a().g();
        return b.b().g(a.H);
    }

    /**
     * Writes a primitive boolean directly with a(column, boolean). There is no null path.
     */
    @Override
    public void realmSet$isAuthorDeactivate(boolean value) {
        b.a().g();
        b.b().a(a.H, value);
    }

    /**
     * Reads the funQuestionDTO link from column a.I, returning null when b.b().a says so.
     */
    @Override
    public FunQuestionModel realmGet$funQuestionDTO() {
        b.a().g();
        if (b.b().a(a.I)) {
            return null;
        }
        return b.a().a(FunQuestionModel.class,
                b.b().m(a.I));
    }

    /**
     * Same link-setting rules as the other single links, on column a.I.
     */
    @Override
    public void realmSet$funQuestionDTO(FunQuestionModel value) {
        b.a().g();
        if (value == null) {
            b.b().o(a.I);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != b.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        b.b().b(a.I,
                ((RealmObjectProxy) value).b().b().c());
    }

    // Name of the table backing MyCliquePostModel.
    public static String a() {
        // The class_ prefix followed by the model's simple name. The same literal is repeated in
        // a(e_2), b(e_2) and the shared-link checks, so renaming the model means changing every
        // copy of it.
        return "class_MyCliquePostModel";
    }

    // Copies the object into the Realm, updating an existing row with the same id when update is set.
    public static MyCliquePostModel a(Realm realm,
                                      MyCliquePostModel object, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache) {
        // Two guards for objects that already carry a Realm. One whose Realm has a different c
        // value from realm.c is rejected with IllegalArgumentException. One whose Realm's h()
        // equals realm.h() is returned as is.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null
                && ((RealmObjectProxy) object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other " +
                    "threads cannot be copied into this Realm instance.");
        }
        // With equal h() values, the object comes back unchanged, with no copy and no field
        // update, even when update is true.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).b().a() != null
                && ((RealmObjectProxy) object).b().a().h().equals(realm.h())) {
            return object;
        }
        // A source object already handled in this copy pass returns its earlier result. Because
        // results are cached before their links are followed, a post whose shared field points
        // back to itself stops here instead of recursing.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MyCliquePostModel) cachedRealmObject;
        }

        MyCliquePostModel realmObject = null;
        // canUpdate starts as update and is dropped to false when no row holds the id. A missing
        // row therefore falls through to plain creation in b.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(MyCliquePostModel.class);
            long pkColumnIndex = table.f();
            String value = ((av) object).realmGet$id();
            // Primary-key lookup: a null id goes through table.p(pkColumnIndex), and any other id
            // through table.b(pkColumnIndex, value). The result -1 is treated as no matching row.
            long rowIndex = value == null ? table.p(pkColumnIndex)
                    : table.b(pkColumnIndex, value);
            if (rowIndex != -1L) {
                // A fresh au is bound to the realm and to the found row before anything else. The
                // column info comes from realm.f.a for MyCliquePostModel.
                realmObject = new au(
                        realm.f.a(MyCliquePostModel.class));
                ((RealmObjectProxy) realmObject).b().a(realm);
                ((RealmObjectProxy) realmObject).b().a(table.i(rowIndex));
                // Caching the managed result before the field-by-field overwrite lets a shared
                // link that leads back to this source object resolve to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // Existing row: every field except id is overwritten by the four-argument a. Otherwise
            // b creates a new row and receives the caller's update flag, which it passes to linked
            // objects.
            return a(realm, realmObject, object, cache);
        } else {
            return b(realm, object, update, cache);
        }
    }

    // Creates a new managed row and copies every field of the given object into it.
    public static MyCliquePostModel b(Realm realm,
                                      MyCliquePostModel newObject, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache) {
        // b is public and can be reached without going through a, so it repeats the identity-map
        // lookup before creating anything.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MyCliquePostModel) cachedRealmObject;
        }

        // realm.a receives the class and the source id. Its result is cached right away, before
        // any linked object is copied, so a link back to newObject resolves to this new row.
        MyCliquePostModel realmObject =
                realm.a(MyCliquePostModel.class,
                        ((av) newObject).realmGet$id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((av) realmObject).realmSet$id(((av) newObject).realmGet$id());
        ((av) realmObject).realmSet$header(((av) newObject).realmGet$header());
        ((av) realmObject).realmSet$subTitle(((av) newObject).realmGet$subTitle());
        ((av) realmObject).realmSet$text(((av) newObject).realmGet$text());
        ((av) realmObject).realmSet$type(((av) newObject).realmGet$type());
        ((av) realmObject).realmSet$createdAt(((av) newObject).realmGet$createdAt());
        ((av) realmObject).realmSet$commTitle(((av) newObject).realmGet$commTitle());
        ((av) realmObject).realmSet$commIcon(((av) newObject).realmGet$commIcon());
        ((av) realmObject).realmSet$commId(((av) newObject).realmGet$commId());
        ((av) realmObject).realmSet$likes(((av) newObject).realmGet$likes());
        ((av) realmObject).realmSet$comments(((av) newObject).realmGet$comments());
        ((av) realmObject).realmSet$isLiked(((av) newObject).realmGet$isLiked());
        ((av) realmObject).realmSet$authorId(((av) newObject).realmGet$authorId());
        ((av) realmObject).realmSet$authorName(((av) newObject).realmGet$authorName());
        ((av) realmObject).realmSet$authorIcon(((av) newObject).realmGet$authorIcon());

        // Pattern for each single link: a cached result is reused, an uncached source goes to
        // c_2.a with the same realm, update flag and cache, and a null source goes through the
        // setter's null branch.
        Attachment authorAvatarObj = ((av) newObject).realmGet$authorAvatar();
        if (authorAvatarObj != null) {
            Attachment cacheauthorAvatar = (Attachment) cache.get(authorAvatarObj);
            if (cacheauthorAvatar != null) {
                ((av) realmObject).realmSet$authorAvatar(cacheauthorAvatar);
            } else {
                ((av) realmObject).realmSet$authorAvatar(c_2.a(realm, authorAvatarObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$authorAvatar(null);
        }

        // A null source list leaves the new row's list untouched. Otherwise elements are appended
        // in source order, each taken from the cache when present or from c_2.a when not.
        RealmList<Attachment> attachmentsList = ((av) newObject).realmGet$attachments();
        if (attachmentsList != null) {
            RealmList<Attachment> attachmentsRealmList = ((av) realmObject).realmGet$attachments();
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

        // Event link copied under the single-link pattern, with m.a handling an uncached source.
        CommunityEventModel eventObj = ((av) newObject).realmGet$event();
        if (eventObj != null) {
            CommunityEventModel cacheevent = (CommunityEventModel) cache.get(eventObj);
            if (cacheevent != null) {
                ((av) realmObject).realmSet$event(cacheevent);
            } else {
                ((av) realmObject).realmSet$event(m.a(realm, eventObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$event(null);
        }

        // Poll link copied the same way, with q.a handling an uncached source.
        CommunityPollModel pollObj = ((av) newObject).realmGet$poll();
        if (pollObj != null) {
            CommunityPollModel cachepoll = (CommunityPollModel) cache.get(pollObj);
            if (cachepoll != null) {
                ((av) realmObject).realmSet$poll(cachepoll);
            } else {
                ((av) realmObject).realmSet$poll(q.a(realm, pollObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$poll(null);
        }

        // Same append loop as attachments, with ak.a handling uncached LinkModel items.
        RealmList<LinkModel> linksList = ((av) newObject).realmGet$links();
        if (linksList != null) {
            RealmList<LinkModel> linksRealmList = ((av) realmObject).realmGet$links();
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

        // Location link copied with am.a handling an uncached source.
        Location locationObj = ((av) newObject).realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((av) realmObject).realmSet$location(cachelocation);
            } else {
                ((av) realmObject).realmSet$location(am.a(realm, locationObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$location(null);
        }

        ((av) realmObject).realmSet$forumId(((av) newObject).realmGet$forumId());
        ((av) realmObject).realmSet$topicId(((av) newObject).realmGet$topicId());
        ((av) realmObject).realmSet$views(((av) newObject).realmGet$views());
        ((av) realmObject).realmSet$isPinned(((av) newObject).realmGet$isPinned());
        ((av) realmObject).realmSet$isBehalfOfAuthor(((av) newObject).realmGet$isBehalfOfAuthor());
        ((av) realmObject).realmSet$postType(((av) newObject).realmGet$postType());

        // LongModel list copied element by element in order, with ao.a handling uncached items.
        RealmList<LongModel> attsList = ((av) newObject).realmGet$atts();
        if (attsList != null) {
            RealmList<LongModel> attsRealmList = ((av) realmObject).realmGet$atts();
            for (int i = 0; i < attsList.size(); i++) {
                LongModel attsItem = attsList.b(i);
                LongModel cacheatts = (LongModel) cache.get(attsItem);
                if (cacheatts != null) {
                    attsRealmList.a(cacheatts);
                } else {
                    attsRealmList.a(ao.a(realm, attsList.b(i), update, cache));
                }
            }
        }

        ((av) realmObject).realmSet$accountId(((av) newObject).realmGet$accountId());

        // Sticker list copied element by element, with cf.a handling uncached items.
        RealmList<StickerModel> stickersList = ((av) newObject).realmGet$stickers();
        if (stickersList != null) {
            RealmList<StickerModel> stickersRealmList = ((av) realmObject).realmGet$stickers();
            for (int i = 0; i < stickersList.size(); i++) {
                StickerModel stickersItem = stickersList.b(i);
                StickerModel cachestickers = (StickerModel) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersRealmList.a(cachestickers);
                } else {
                    stickersRealmList.a(cf.a(realm, stickersList.b(i), update, cache));
                }
            }
        }

        // Recurses into this class's own a, so a shared post is looked up by its own id and
        // follows the same copy-or-update rules. When update is false, a goes on to b to create a
        // new row.
        MyCliquePostModel sharedObj = ((av) newObject).realmGet$shared();
        if (sharedObj != null) {
            MyCliquePostModel cacheshared = (MyCliquePostModel) cache.get(sharedObj);
            if (cacheshared != null) {
                ((av) realmObject).realmSet$shared(cacheshared);
            } else {
                ((av) realmObject).realmSet$shared(a(realm, sharedObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$shared(null);
        }

        ((av) realmObject).realmSet$sharedId(((av) newObject).realmGet$sharedId());
        ((av) realmObject).realmSet$sharedType(((av) newObject).realmGet$sharedType());
        ((av) realmObject).realmSet$isAuthorDeactivate(((av) newObject).realmGet$isAuthorDeactivate());

        // Fun question link copied with ad.a handling an uncached source.
        FunQuestionModel funQuestionDTOObj = ((av) newObject).realmGet$funQuestionDTO();
        if (funQuestionDTOObj != null) {
            FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
            if (cachefunQuestionDTO != null) {
                ((av) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
            } else {
                ((av) realmObject).realmSet$funQuestionDTO(ad.a(realm, funQuestionDTOObj, update, cache));
            }
        } else {
            ((av) realmObject).realmSet$funQuestionDTO(null);
        }

        // The returned object is the managed row created by realm.a, not newObject. Callers must
        // switch to it to see stored values.
        return realmObject;
    }

    // Builds an unmanaged copy of the object, following links down to maxDepth.
    public static MyCliquePostModel a(MyCliquePostModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth limit, traced with maxDepth 1. The root at depth 0 copies its lists and requests
        // links at depth 1. Those linked copies get null lists, and the links they request at
        // depth 2 return null from this check.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Cache entries hold the shallowest depth (a) and the copy (b).
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MyCliquePostModel standaloneObject;
        if (cachedObject != null) {
            // An object already copied at the same or a shallower depth is returned as is. One
            // first reached deeper, for example cached at depth 2 and now met at depth 1, keeps
            // its copy but has its fields filled again and its depth lowered to 1, so one more
            // level of links appears.
            if (currentDepth >= cachedObject.a) {
                return (MyCliquePostModel) cachedObject.b;
            }
            standaloneObject = (MyCliquePostModel) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            // The new unmanaged copy is cached before its fields are filled, so a shared chain
            // that returns to this object gets this same copy back instead of recursing.
            standaloneObject = new MyCliquePostModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }

        ((av) standaloneObject).realmSet$id(((av) realmObject).realmGet$id());
        ((av) standaloneObject).realmSet$header(((av) realmObject).realmGet$header());
        ((av) standaloneObject).realmSet$subTitle(((av) realmObject).realmGet$subTitle());
        ((av) standaloneObject).realmSet$text(((av) realmObject).realmGet$text());
        ((av) standaloneObject).realmSet$type(((av) realmObject).realmGet$type());
        ((av) standaloneObject).realmSet$createdAt(((av) realmObject).realmGet$createdAt());
        ((av) standaloneObject).realmSet$commTitle(((av) realmObject).realmGet$commTitle());
        ((av) standaloneObject).realmSet$commIcon(((av) realmObject).realmGet$commIcon());
        ((av) standaloneObject).realmSet$commId(((av) realmObject).realmGet$commId());
        ((av) standaloneObject).realmSet$likes(((av) realmObject).realmGet$likes());
        ((av) standaloneObject).realmSet$comments(((av) realmObject).realmGet$comments());
        ((av) standaloneObject).realmSet$isLiked(((av) realmObject).realmGet$isLiked());
        ((av) standaloneObject).realmSet$authorId(((av) realmObject).realmGet$authorId());
        ((av) standaloneObject).realmSet$authorName(((av) realmObject).realmGet$authorName());
        ((av) standaloneObject).realmSet$authorIcon(((av) realmObject).realmGet$authorIcon());

        ((av) standaloneObject).realmSet$authorAvatar(c_2.a(((av) realmObject).realmGet$authorAvatar(), currentDepth + 1, maxDepth, cache));

        // At the depth limit, list fields are set to null rather than to empty lists. A cut-off
        // list therefore differs from a genuinely empty one.
        if (currentDepth == maxDepth) {
            ((av) standaloneObject).realmSet$attachments(null);
        } else {
            // The new unmanaged list is attached before it is filled. In this branch currentDepth
            // is below maxDepth, so nextDepth never exceeds maxDepth and items are not dropped by
            // the depth check.
            RealmList<Attachment> managedattachmentsList = ((av) realmObject).realmGet$attachments();
            RealmList<Attachment> standaloneattachmentsList = new RealmList<>();
            ((av) standaloneObject).realmSet$attachments(standaloneattachmentsList);
            int nextDepth = currentDepth + 1;
            // size is read once from the managed list before the loop, and each element i goes
            // through c_2.a at nextDepth.
            int size = managedattachmentsList.size();
            for (int i = 0; i < size; i++) {
                Attachment item = c_2.a(managedattachmentsList.b(i), nextDepth, maxDepth, cache);
                standaloneattachmentsList.a(item);
            }
        }

        ((av) standaloneObject).realmSet$event(m.a(((av) realmObject).realmGet$event(), currentDepth + 1, maxDepth, cache));

        ((av) standaloneObject).realmSet$poll(q.a(((av) realmObject).realmGet$poll(), currentDepth + 1, maxDepth, cache));

        // Same depth rule for links: null at maxDepth, otherwise a fresh list filled through ak.a.
        if (currentDepth == maxDepth) {
            ((av) standaloneObject).realmSet$links(null);
        } else {
            RealmList<LinkModel> managedlinksList = ((av) realmObject).realmGet$links();
            RealmList<LinkModel> standalonelinksList = new RealmList<>();
            ((av) standaloneObject).realmSet$links(standalonelinksList);
            int nextDepth = currentDepth + 1;
            int size = managedlinksList.size();
            for (int i = 0; i < size; i++) {
                LinkModel item = ak.a(managedlinksList.b(i), nextDepth, maxDepth, cache);
                standalonelinksList.a(item);
            }
        }

        ((av) standaloneObject).realmSet$location(am.a(((av) realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));

        ((av) standaloneObject).realmSet$forumId(((av) realmObject).realmGet$forumId());
        ((av) standaloneObject).realmSet$topicId(((av) realmObject).realmGet$topicId());
        ((av) standaloneObject).realmSet$views(((av) realmObject).realmGet$views());
        ((av) standaloneObject).realmSet$isPinned(((av) realmObject).realmGet$isPinned());
        ((av) standaloneObject).realmSet$isBehalfOfAuthor(((av) realmObject).realmGet$isBehalfOfAuthor());
        ((av) standaloneObject).realmSet$postType(((av) realmObject).realmGet$postType());

        // Same depth rule for atts, with ao.a producing each item.
        if (currentDepth == maxDepth) {
            ((av) standaloneObject).realmSet$atts(null);
        } else {
            RealmList<LongModel> managedattsList = ((av) realmObject).realmGet$atts();
            RealmList<LongModel> standaloneattsList = new RealmList<>();
            ((av) standaloneObject).realmSet$atts(standaloneattsList);
            int nextDepth = currentDepth + 1;
            int size = managedattsList.size();
            for (int i = 0; i < size; i++) {
                LongModel item = ao.a(managedattsList.b(i), nextDepth, maxDepth, cache);
                standaloneattsList.a(item);
            }
        }

        ((av) standaloneObject).realmSet$accountId(((av) realmObject).realmGet$accountId());

        // Same depth rule for stickers, with cf.a producing each item.
        if (currentDepth == maxDepth) {
            ((av) standaloneObject).realmSet$stickers(null);
        } else {
            RealmList<StickerModel> managedstickersList = ((av) realmObject).realmGet$stickers();
            RealmList<StickerModel> standalonestickersList = new RealmList<>();
            ((av) standaloneObject).realmSet$stickers(standalonestickersList);
            int nextDepth = currentDepth + 1;
            int size = managedstickersList.size();
            for (int i = 0; i < size; i++) {
                StickerModel item = cf.a(managedstickersList.b(i), nextDepth, maxDepth, cache);
                standalonestickersList.a(item);
            }
        }

        ((av) standaloneObject).realmSet$shared(a(((av) realmObject).realmGet$shared(), currentDepth + 1, maxDepth, cache));

        ((av) standaloneObject).realmSet$sharedId(((av) realmObject).realmGet$sharedId());
        ((av) standaloneObject).realmSet$sharedType(((av) realmObject).realmGet$sharedType());
        ((av) standaloneObject).realmSet$isAuthorDeactivate(((av) realmObject).realmGet$isAuthorDeactivate());

        ((av) standaloneObject).realmSet$funQuestionDTO(ad.a(((av) realmObject).realmGet$funQuestionDTO(), currentDepth + 1, maxDepth, cache));

        // Returns the unmanaged copy, which may also be shared with other branches through the
        // cache.
        return standaloneObject;
    }

    // Overwrites every field except the primary key of an existing managed object.
    static MyCliquePostModel a(Realm realm, MyCliquePostModel realmObject, MyCliquePostModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((av) realmObject).realmSet$header(((av) newObject).realmGet$header());
        ((av) realmObject).realmSet$subTitle(((av) newObject).realmGet$subTitle());
        ((av) realmObject).realmSet$text(((av) newObject).realmGet$text());
        ((av) realmObject).realmSet$type(((av) newObject).realmGet$type());
        ((av) realmObject).realmSet$createdAt(((av) newObject).realmGet$createdAt());
        ((av) realmObject).realmSet$commTitle(((av) newObject).realmGet$commTitle());
        ((av) realmObject).realmSet$commIcon(((av) newObject).realmGet$commIcon());
        ((av) realmObject).realmSet$commId(((av) newObject).realmGet$commId());
        ((av) realmObject).realmSet$likes(((av) newObject).realmGet$likes());
        ((av) realmObject).realmSet$comments(((av) newObject).realmGet$comments());
        ((av) realmObject).realmSet$isLiked(((av) newObject).realmGet$isLiked());
        ((av) realmObject).realmSet$authorId(((av) newObject).realmGet$authorId());
        ((av) realmObject).realmSet$authorName(((av) newObject).realmGet$authorName());
        ((av) realmObject).realmSet$authorIcon(((av) newObject).realmGet$authorIcon());

        // Nested calls in this method always pass true instead of a caller flag, so linked objects
        // are likewise matched and updated by their ids when they have rows.
        Attachment authorAvatarObj = ((av) newObject).realmGet$authorAvatar();
        if (authorAvatarObj != null) {
            Attachment cacheauthorAvatar = (Attachment) cache.get(authorAvatarObj);
            if (cacheauthorAvatar != null) {
                ((av) realmObject).realmSet$authorAvatar(cacheauthorAvatar);
            } else {
                ((av) realmObject).realmSet$authorAvatar(c_2.a(realm, authorAvatarObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$authorAvatar(null);
        }

        // Unlike creation, the managed list is cleared first, so afterwards the row holds exactly
        // the source's elements. A null source list leaves it empty, not unchanged.
        RealmList<Attachment> attachmentsList = ((av) newObject).realmGet$attachments();
        RealmList<Attachment> attachmentsRealmList = ((av) realmObject).realmGet$attachments();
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

        // Event link replaced, with m.a called with update true for an uncached source.
        CommunityEventModel eventObj = ((av) newObject).realmGet$event();
        if (eventObj != null) {
            CommunityEventModel cacheevent = (CommunityEventModel) cache.get(eventObj);
            if (cacheevent != null) {
                ((av) realmObject).realmSet$event(cacheevent);
            } else {
                ((av) realmObject).realmSet$event(m.a(realm, eventObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$event(null);
        }

        // Poll link replaced, with q.a called with update true.
        CommunityPollModel pollObj = ((av) newObject).realmGet$poll();
        if (pollObj != null) {
            CommunityPollModel cachepoll = (CommunityPollModel) cache.get(pollObj);
            if (cachepoll != null) {
                ((av) realmObject).realmSet$poll(cachepoll);
            } else {
                ((av) realmObject).realmSet$poll(q.a(realm, pollObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$poll(null);
        }

        // Links list cleared and then refilled in source order.
        RealmList<LinkModel> linksList = ((av) newObject).realmGet$links();
        RealmList<LinkModel> linksRealmList = ((av) realmObject).realmGet$links();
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

        // Location link replaced, with am.a called with update true.
        Location locationObj = ((av) newObject).realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                ((av) realmObject).realmSet$location(cachelocation);
            } else {
                ((av) realmObject).realmSet$location(am.a(realm, locationObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$location(null);
        }

        ((av) realmObject).realmSet$forumId(((av) newObject).realmGet$forumId());
        ((av) realmObject).realmSet$topicId(((av) newObject).realmGet$topicId());
        ((av) realmObject).realmSet$views(((av) newObject).realmGet$views());
        ((av) realmObject).realmSet$isPinned(((av) newObject).realmGet$isPinned());
        ((av) realmObject).realmSet$isBehalfOfAuthor(((av) newObject).realmGet$isBehalfOfAuthor());
        ((av) realmObject).realmSet$postType(((av) newObject).realmGet$postType());

        // atts list cleared and then refilled, with ao.a called with update true.
        RealmList<LongModel> attsList = ((av) newObject).realmGet$atts();
        RealmList<LongModel> attsRealmList = ((av) realmObject).realmGet$atts();
        attsRealmList.clear();
        if (attsList != null) {
            for (int i = 0; i < attsList.size(); i++) {
                LongModel attsItem = attsList.b(i);
                LongModel cacheatts = (LongModel) cache.get(attsItem);
                if (cacheatts != null) {
                    attsRealmList.a(cacheatts);
                } else {
                    attsRealmList.a(ao.a(realm, attsList.b(i), true, cache));
                }
            }
        }

        ((av) realmObject).realmSet$accountId(((av) newObject).realmGet$accountId());

        // Stickers list cleared and then refilled, with cf.a called with update true.
        RealmList<StickerModel> stickersList = ((av) newObject).realmGet$stickers();
        RealmList<StickerModel> stickersRealmList = ((av) realmObject).realmGet$stickers();
        stickersRealmList.clear();
        if (stickersList != null) {
            for (int i = 0; i < stickersList.size(); i++) {
                StickerModel stickersItem = stickersList.b(i);
                StickerModel cachestickers = (StickerModel) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersRealmList.a(cachestickers);
                } else {
                    stickersRealmList.a(cf.a(realm, stickersList.b(i), true, cache));
                }
            }
        }

        // A shared post goes back through this class's own a with update true, so its row is
        // updated by id if one exists.
        MyCliquePostModel sharedObj = ((av) newObject).realmGet$shared();
        if (sharedObj != null) {
            MyCliquePostModel cacheshared = (MyCliquePostModel) cache.get(sharedObj);
            if (cacheshared != null) {
                ((av) realmObject).realmSet$shared(cacheshared);
            } else {
                ((av) realmObject).realmSet$shared(a(realm, sharedObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$shared(null);
        }

        ((av) realmObject).realmSet$sharedId(((av) newObject).realmGet$sharedId());
        ((av) realmObject).realmSet$sharedType(((av) newObject).realmGet$sharedType());
        ((av) realmObject).realmSet$isAuthorDeactivate(((av) newObject).realmGet$isAuthorDeactivate());

        // Fun question link replaced, with ad.a called with update true.
        FunQuestionModel funQuestionDTOObj = ((av) newObject).realmGet$funQuestionDTO();
        if (funQuestionDTOObj != null) {
            FunQuestionModel cachefunQuestionDTO = (FunQuestionModel) cache.get(funQuestionDTOObj);
            if (cachefunQuestionDTO != null) {
                ((av) realmObject).realmSet$funQuestionDTO(cachefunQuestionDTO);
            } else {
                ((av) realmObject).realmSet$funQuestionDTO(ad.a(realm, funQuestionDTOObj, true, cache));
            }
        } else {
            ((av) realmObject).realmSet$funQuestionDTO(null);
        }

        // Returns the managed object that was passed in, now carrying newObject's values. Its id
        // is left as it was.
        return realmObject;
    }

    // Creates the MyCliquePostModel table and the tables it links to when they are missing.
    public static Table a(io.realm.internal.e_2 schema) {
        Table table;
        // Columns are added only when the table is absent, and always in the order of g, since a_2
        // and b(e_2) rely on the same 35 names.
        if (!schema.a("class_MyCliquePostModel")) {
            table = schema.b("class_MyCliquePostModel");
            // The third argument is true for every String, Long and Boolean column and false only
            // for createdAt and isAuthorDeactivate, the two primitive fields. b(e_2) later checks
            // the same split with table.b.
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "header", true);
            table.a(RealmFieldType.STRING, "subTitle", true);
            table.a(RealmFieldType.STRING, "text", true);
            table.a(RealmFieldType.STRING, "type", true);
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
            // A linked class's table is set up before the link column that targets it, because the
            // link column is added with the Table object that schema.b returns for that class.
            if (!schema.a("class_Attachment")) {
                c_2.a(schema);
            }
            table.a(RealmFieldType.OBJECT, "authorAvatar", schema.b("class_Attachment"));

            if (!schema.a("class_Attachment")) {
                c_2.a(schema);
            }
            table.a(RealmFieldType.LIST, "attachments", schema.b("class_Attachment"));


            if (!schema.a("class_CommunityEventModel")) {
                m.a(schema);
            }
            table.a(RealmFieldType.OBJECT, "event", schema.b("class_CommunityEventModel"));

            if (!schema.a("class_CommunityPollModel")) {
                q.a(schema);
            }
            table.a(RealmFieldType.OBJECT, "poll", schema.b("class_CommunityPollModel"));

            if (!schema.a("class_LinkModel")) {
                ak.a(schema);
            }
            table.a(RealmFieldType.LIST, "links", schema.b("class_LinkModel"));


            if (!schema.a("class_Location")) {
                am.a(schema);
            }
            table.a(RealmFieldType.OBJECT, "location", schema.b("class_Location"));

            table.a(RealmFieldType.STRING, "forumId", true);
            table.a(RealmFieldType.STRING, "topicId", true);
            table.a(RealmFieldType.INTEGER, "views", true);
            table.a(RealmFieldType.BOOLEAN, "isPinned", true);
            table.a(RealmFieldType.BOOLEAN, "isBehalfOfAuthor", true);
            table.a(RealmFieldType.STRING, "postType", true);
            if (!schema.a("class_LongModel")) {
                ao.a(schema);
            }
            table.a(RealmFieldType.LIST, "atts", schema.b("class_LongModel"));
            table.a(RealmFieldType.STRING, "accountId", true);
            if (!schema.a("class_StickerModel")) {
                cf.a(schema);
            }
            table.a(RealmFieldType.LIST, "stickers", schema.b("class_StickerModel"));
            if (!schema.a("class_MyCliquePostModel")) {
                a(schema);
            }
            table.a(RealmFieldType.OBJECT, "shared", schema.b("class_MyCliquePostModel"));
            table.a(RealmFieldType.INTEGER, "sharedId", true);
            table.a(RealmFieldType.STRING, "sharedType", true);
            table.a(RealmFieldType.BOOLEAN, "isAuthorDeactivate", false);
            if (!schema.a("class_FunQuestionModel")) {
                ad.a(schema);
            }
            table.a(RealmFieldType.OBJECT, "funQuestionDTO", schema.b("class_FunQuestionModel"));
            // Once all 35 columns exist, the id column's index is looked up by name and passed to
            // table.l, then table.b is called with "id". b(e_2) later expects id to be both the
            // primary key and indexed.
            table.l(table.a("id"));
            table.b("id");
        } else {
            // An existing table is returned with no column check here. Checking is done separately
            // by b(e_2).
            table = schema.b("class_MyCliquePostModel");
        }
        return table;
    }

    // Checks the existing table against the model and returns its column indices.
    public static a_2 b(io.realm.internal.e_2 schema) {
        if (!schema.a("class_MyCliquePostModel")) {
            throw new RealmMigrationNeededException(schema.f(), "The 'MyCliquePostModel' class is missing from the schema for this Realm.");
        }
        Table table = schema.b("class_MyCliquePostModel");
        // 35 equals the size of g and the number of indices in a_2: 25 scalar columns plus 10 link
        // or list columns. Any field added or removed must change this number and the loop bound
        // below.
        if (table.c() != 35) {
            throw new RealmMigrationNeededException(schema.f(), "Field count does not match - expected 35 but was " + table.c());
        }
        // Name-to-type map over columns 0 to 34, so every field below is checked by name whatever
        // its position in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 35; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // a_2 is built from the table before the per-field checks. Its indices are then used with
        // table.b and table.h for nullability and link targets.
        final a_2 columnInfo = new a_2(schema.f(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // id must pass table.b like the other String columns, must be the column table.f()
        // reports, and must pass table.n. These three checks line up with the setup at the end of
        // a(e_2).
        if (!table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(schema.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(schema.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(schema.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("header")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'header' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("header") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'header' in existing Realm file.");
        }
        if (!table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'header' is required. Either set @Required to field 'header' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("subTitle")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'subTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'subTitle' in existing Realm file.");
        }
        if (!table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'subTitle' is required. Either set @Required to field 'subTitle' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("text") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'text' in existing Realm file.");
        }
        if (!table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("createdAt")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'createdAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createdAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'long' for field 'createdAt' in existing Realm file.");
        }
        // Reversed test for the primitive createdAt: table.b must be false, matching the false
        // flag used when the column is created.
        if (table.b(columnInfo.f)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'createdAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("commTitle")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'commTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'commTitle' in existing Realm file.");
        }
        if (!table.b(columnInfo.g)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'commTitle' is required. Either set @Required to field 'commTitle' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("commIcon")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'commIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'commIcon' in existing Realm file.");
        }
        if (!table.b(columnInfo.h)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'commIcon' is required. Either set @Required to field 'commIcon' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("commId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'commId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'commId' in existing Realm file.");
        }
        if (!table.b(columnInfo.i)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'commId' is required. Either set @Required to field 'commId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("likes")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'likes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("likes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Long' for field 'likes' in existing Realm file.");
        }
        // Boxed Long columns such as likes must pass table.b, matching the true flag used when
        // they are created.
        if (!table.b(columnInfo.j)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'likes' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'likes' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("comments")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'comments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("comments") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Long' for field 'comments' in existing Realm file.");
        }
        if (!table.b(columnInfo.k)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'comments' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'comments' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isLiked")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLiked") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Boolean' for field 'isLiked' in existing Realm file.");
        }
        if (!table.b(columnInfo.l)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'isLiked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isLiked' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("authorId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'authorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'authorId' in existing Realm file.");
        }
        if (!table.b(columnInfo.m)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'authorId' is required. Either set @Required to field 'authorId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("authorName")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'authorName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'authorName' in existing Realm file.");
        }
        if (!table.b(columnInfo.n)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'authorName' is required. Either set @Required to field 'authorName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("authorIcon")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'authorIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'authorIcon' in existing Realm file.");
        }
        if (!table.b(columnInfo.o)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'authorIcon' is required. Either set @Required to field 'authorIcon' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("authorAvatar")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'authorAvatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("authorAvatar") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Attachment' for field 'authorAvatar'");
        }
        if (!schema.a("class_Attachment")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_Attachment' for field 'authorAvatar'");
        }
        Table table_16 = schema.b("class_Attachment");
        // Link check: the target table from table.h(columnInfo.p) must satisfy a() against the
        // class_Attachment table. The message names both tables through l().
        if (!table.h(columnInfo.p).a(table_16)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'authorAvatar': '" + table.h(columnInfo.p).l() + "' expected - was '" + table_16.l() + "'");
        }

        if (!columnTypes.containsKey("attachments")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'attachments'");
        }
        if (columnTypes.get("attachments") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Attachment' for field 'attachments'");
        }
        if (!schema.a("class_Attachment")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_Attachment' for field 'attachments'");
        }
        Table table_17 = schema.b("class_Attachment");
        // List columns are checked like single links, except that the message refers to a
        // RealmList type. Here the target is class_Attachment for attachments.
        if (!table.h(columnInfo.q).a(table_17)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'attachments': '" + table.h(columnInfo.q).l() + "' expected - was '" + table_17.l() + "'");
        }
        if (!columnTypes.containsKey("event")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'event' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("event") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'CommunityEventModel' for field 'event'");
        }
        if (!schema.a("class_CommunityEventModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_CommunityEventModel' for field 'event'");
        }
        Table table_18 = schema.b("class_CommunityEventModel");
        if (!table.h(columnInfo.r).a(table_18)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'event': '" + table.h(columnInfo.r).l() + "' expected - was '" + table_18.l() + "'");
        }

        if (!columnTypes.containsKey("poll")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'poll' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("poll") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'CommunityPollModel' for field 'poll'");
        }
        if (!schema.a("class_CommunityPollModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_CommunityPollModel' for field 'poll'");
        }
        Table table_19 = schema.b("class_CommunityPollModel");
        if (!table.h(columnInfo.s).a(table_19)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'poll': '" + table.h(columnInfo.s).l() + "' expected - was '" + table_19.l() + "'");
        }

        if (!columnTypes.containsKey("links")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'links'");
        }
        if (columnTypes.get("links") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'LinkModel' for field 'links'");
        }
        if (!schema.a("class_LinkModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_LinkModel' for field 'links'");
        }
        Table table_20 = schema.b("class_LinkModel");
        if (!table.h(columnInfo.t).a(table_20)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'links': '" + table.h(columnInfo.t).l() + "' expected - was '" + table_20.l() + "'");
        }

        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("location") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Location' for field 'location'");
        }
        if (!schema.a("class_Location")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_Location' for field 'location'");
        }
        Table table_21 = schema.b("class_Location");
        if (!table.h(columnInfo.u).a(table_21)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'location': '" + table.h(columnInfo.u).l() + "' expected - was '" + table_21.l() + "'");
        }

        if (!columnTypes.containsKey("forumId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'forumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("forumId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'forumId' in existing Realm file.");
        }
        if (!table.b(columnInfo.v)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'forumId' is required. Either set @Required to field 'forumId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("topicId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'topicId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("topicId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'topicId' in existing Realm file.");
        }
        if (!table.b(columnInfo.w)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'topicId' is required. Either set @Required to field 'topicId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("views")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'views' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("views") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Long' for field 'views' in existing Realm file.");
        }
        if (!table.b(columnInfo.x)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'views' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'views' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isPinned")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'isPinned' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPinned") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Boolean' for field 'isPinned' in existing Realm file.");
        }
        if (!table.b(columnInfo.y)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'isPinned' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isPinned' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isBehalfOfAuthor")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'isBehalfOfAuthor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isBehalfOfAuthor") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Boolean' for field 'isBehalfOfAuthor' in existing Realm file.");
        }
        if (!table.b(columnInfo.z)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'isBehalfOfAuthor' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isBehalfOfAuthor' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("postType")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'postType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'postType' in existing Realm file.");
        }
        if (!table.b(columnInfo.A)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'postType' is required. Either set @Required to field 'postType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("atts")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'atts'");
        }
        if (columnTypes.get("atts") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'LongModel' for field 'atts'");
        }
        if (!schema.a("class_LongModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_LongModel' for field 'atts'");
        }
        Table table_31 = schema.b("class_LongModel");
        if (!table.h(columnInfo.B).a(table_31)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'atts': '" + table.h(columnInfo.B).l() + "' expected - was '" + table_31.l() + "'");
        }

        if (!columnTypes.containsKey("accountId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'accountId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accountId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'accountId' in existing Realm file.");
        }
        if (!table.b(columnInfo.C)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'accountId' is required. Either set @Required to field 'accountId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("stickers")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'stickers'");
        }
        if (columnTypes.get("stickers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'StickerModel' for field 'stickers'");
        }
        if (!schema.a("class_StickerModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_StickerModel' for field 'stickers'");
        }
        Table table_33 = schema.b("class_StickerModel");
        if (!table.h(columnInfo.D).a(table_33)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmList type for field 'stickers': '" + table.h(columnInfo.D).l() + "' expected - was '" + table_33.l() + "'");
        }

        if (!columnTypes.containsKey("shared")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'shared' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shared") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'MyCliquePostModel' for field 'shared'");
        }
        if (!schema.a("class_MyCliquePostModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_MyCliquePostModel' for field 'shared'");
        }
        // shared must link back to class_MyCliquePostModel, the same table being checked.
        Table table_34 = schema.b("class_MyCliquePostModel");
        if (!table.h(columnInfo.E).a(table_34)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'shared': '" + table.h(columnInfo.E).l() + "' expected - was '" + table_34.l() + "'");
        }

        if (!columnTypes.containsKey("sharedId")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'sharedId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sharedId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'Long' for field 'sharedId' in existing Realm file.");
        }
        if (!table.b(columnInfo.F)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'sharedId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'sharedId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("sharedType")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'sharedType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sharedType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'String' for field 'sharedType' in existing Realm file.");
        }
        if (!table.b(columnInfo.G)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'sharedType' is required. Either set @Required to field 'sharedType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isAuthorDeactivate")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'isAuthorDeactivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAuthorDeactivate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'boolean' for field 'isAuthorDeactivate' in existing Realm file.");
        }
        // Reversed nullability test, as for createdAt, because isAuthorDeactivate is a primitive
        // boolean.
        if (table.b(columnInfo.H)) {
            throw new RealmMigrationNeededException(schema.f(), "Field 'isAuthorDeactivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAuthorDeactivate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("funQuestionDTO")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing field 'funQuestionDTO' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("funQuestionDTO") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid type 'FunQuestionModel' for field 'funQuestionDTO'");
        }
        if (!schema.a("class_FunQuestionModel")) {
            throw new RealmMigrationNeededException(schema.f(), "Missing class 'class_FunQuestionModel' for field 'funQuestionDTO'");
        }
        Table table_41 = schema.b("class_FunQuestionModel");
        if (!table.h(columnInfo.I).a(table_41)) {
            throw new RealmMigrationNeededException(schema.f(), "Invalid RealmObject for field 'funQuestionDTO': '" + table.h(columnInfo.I).l() + "' expected - was '" + table_41.l() + "'");
        }

        // Reaching this line means all 35 fields passed. The returned indices are the ones read
        // when a_2 was constructed above.
        return columnInfo;
    }

    @Override
    public String toString() {
        // An invalid object prints only the fixed text, so none of the accessors below run on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MyCliquePostModel = [");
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
        // Links print only their type name or null, and lists print their type and size, for
        // example RealmList<Attachment>[3]. Nested objects are never expanded, so a post whose
        // shared link points to itself still prints once.
        stringBuilder.append(realmGet$authorAvatar() != null ? "Attachment" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments:");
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
        stringBuilder.append("{accountId:");
        stringBuilder.append(realmGet$accountId() != null ? realmGet$accountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stickers:");
        stringBuilder.append("RealmList<StickerModel>[").append(realmGet$stickers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shared:");
        stringBuilder.append(realmGet$shared() != null ? "MyCliquePostModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sharedId:");
        stringBuilder.append(realmGet$sharedId() != null ? realmGet$sharedId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sharedType:");
        stringBuilder.append(realmGet$sharedType() != null ? realmGet$sharedType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAuthorDeactivate:");
        stringBuilder.append(realmGet$isAuthorDeactivate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{funQuestionDTO:");
        stringBuilder.append(realmGet$funQuestionDTO() != null ? "FunQuestionModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the ProxyState created in the constructor. The link checks and copy code read other
     * proxies' state through this method.
     */
    @Override
    public ProxyState b() {
        return b;
    }

    /**
     * Mixes the Realm's h(), the row's table name and the row index with the usual 31 multiplier.
     * The 64-bit index is folded by xoring its high and low halves, so an index of 5 contributes 5
     * and an index of 2^32 contributes 1.
     */
    @Override
    public int hashCode() {
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain MyCliquePostModel never equals an au.
        if (o == null || getClass() != o.getClass()) return false;

        au aMyCliquePost = (au) o;

        // Equality needs equal h() values, equal table names and the same row index, which are the
        // same three parts hashCode mixes. Two proxies over one row therefore agree on both
        // methods.
        String realmName = b.a().h();
        String otherRealmName = aMyCliquePost.b.a().h();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null)
            return false;

        String tableName = b.b().b().l();
        String otherTableName = aMyCliquePost.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        if (b.b().c() != aMyCliquePost.b.b().c()) return false;

        return true;
    }

    // Column indices of the MyCliquePostModel table, in field order.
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
        public final long m;
        public final long n;
        public final long o;
        public final long p;
        public final long q;
        public final long r;
        public final long s;
        public final long t;
        public final long u;
        public final long v;
        public final long w;
        public final long x;
        public final long y;
        public final long z;
        public final long A;
        public final long B;
        public final long C;
        public final long D;
        public final long E;
        public final long F;
        public final long G;
        public final long H;
        public final long I;

        a_2(String path, Table table) {
            // Each index comes from the inherited a(path, table, class, field) and is also
            // recorded in indicesMap under the field's name. The map is sized for the 35 fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(35);
            this.a = a(path, table, "MyCliquePostModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "MyCliquePostModel", "header");
            indicesMap.put("header", this.b);
            this.c = a(path, table, "MyCliquePostModel", "subTitle");
            indicesMap.put("subTitle", this.c);
            this.d = a(path, table, "MyCliquePostModel", "text");
            indicesMap.put("text", this.d);
            this.e = a(path, table, "MyCliquePostModel", "type");
            indicesMap.put("type", this.e);
            this.f = a(path, table, "MyCliquePostModel", "createdAt");
            indicesMap.put("createdAt", this.f);
            this.g = a(path, table, "MyCliquePostModel", "commTitle");
            indicesMap.put("commTitle", this.g);
            this.h = a(path, table, "MyCliquePostModel", "commIcon");
            indicesMap.put("commIcon", this.h);
            this.i = a(path, table, "MyCliquePostModel", "commId");
            indicesMap.put("commId", this.i);
            this.j = a(path, table, "MyCliquePostModel", "likes");
            indicesMap.put("likes", this.j);
            this.k = a(path, table, "MyCliquePostModel", "comments");
            indicesMap.put("comments", this.k);
            this.l = a(path, table, "MyCliquePostModel", "isLiked");
            indicesMap.put("isLiked", this.l);
            this.m = a(path, table, "MyCliquePostModel", "authorId");
            indicesMap.put("authorId", this.m);
            this.n = a(path, table, "MyCliquePostModel", "authorName");
            indicesMap.put("authorName", this.n);
            this.o = a(path, table, "MyCliquePostModel", "authorIcon");
            indicesMap.put("authorIcon", this.o);
            this.p = a(path, table, "MyCliquePostModel", "authorAvatar");
            indicesMap.put("authorAvatar", this.p);
            this.q = a(path, table, "MyCliquePostModel", "attachments");
            indicesMap.put("attachments", this.q);
            this.r = a(path, table, "MyCliquePostModel", "event");
            indicesMap.put("event", this.r);
            this.s = a(path, table, "MyCliquePostModel", "poll");
            indicesMap.put("poll", this.s);
            this.t = a(path, table, "MyCliquePostModel", "links");
            indicesMap.put("links", this.t);
            this.u = a(path, table, "MyCliquePostModel", "location");
            indicesMap.put("location", this.u);
            this.v = a(path, table, "MyCliquePostModel", "forumId");
            indicesMap.put("forumId", this.v);
            this.w = a(path, table, "MyCliquePostModel", "topicId");
            indicesMap.put("topicId", this.w);
            this.x = a(path, table, "MyCliquePostModel", "views");
            indicesMap.put("views", this.x);
            this.y = a(path, table, "MyCliquePostModel", "isPinned");
            indicesMap.put("isPinned", this.y);
            this.z = a(path, table, "MyCliquePostModel", "isBehalfOfAuthor");
            indicesMap.put("isBehalfOfAuthor", this.z);
            this.A = a(path, table, "MyCliquePostModel", "postType");
            indicesMap.put("postType", this.A);
            this.B = a(path, table, "MyCliquePostModel", "atts");
            indicesMap.put("atts", this.B);
            this.C = a(path, table, "MyCliquePostModel", "accountId");
            indicesMap.put("accountId", this.C);
            this.D = a(path, table, "MyCliquePostModel", "stickers");
            indicesMap.put("stickers", this.D);
            this.E = a(path, table, "MyCliquePostModel", "shared");
            indicesMap.put("shared", this.E);
            this.F = a(path, table, "MyCliquePostModel", "sharedId");
            indicesMap.put("sharedId", this.F);
            this.G = a(path, table, "MyCliquePostModel", "sharedType");
            indicesMap.put("sharedType", this.G);
            this.H = a(path, table, "MyCliquePostModel", "isAuthorDeactivate");
            indicesMap.put("isAuthorDeactivate", this.H);
            this.I = a(path, table, "MyCliquePostModel", "funQuestionDTO");
            indicesMap.put("funQuestionDTO", this.I);
            // Passes the completed name-to-index map to the inherited a(Map) once every field has
            // been resolved.
            a(indicesMap);
        }
    }

}
