/*
 * Maps the LinkModel fields onto columns of a Realm table named "class_LinkModel", so that reads
 * and writes on an instance go to its stored row instead of to Java fields. The nested column-info
 * class resolves one column index per field a single time, and every accessor then uses those
 * indices through the shared proxyState. Static helpers create the table, along with the audio,
 * video and image tables it links to, when it is absent. Others check an existing table against
 * the sixteen expected fields, copy an unmanaged object into a Realm, and build an unmanaged copy
 * down to a depth limit. Equality and hashing rest on the Realm path, table name and row index,
 * not on field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.AudioModel;
import net.renvolia.android.models.realmModels.ImageModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.VideoModel;

/**
 * Subclasses LinkModel so that every realmGet$/realmSet$ call reaches the overrides below instead
 * of the plain fields. The casts to LinkModelRealmProxyInterface elsewhere in this class rely on
 * LinkModel values supporting those calls.
 */
public class LinkModelProxy extends LinkModel
        implements RealmObjectProxy, LinkModelRealmProxyInterface {

    /**
     * Holds the column index of each of the sixteen LinkModel fields. Accessors pass these numbers
     * instead of field names, so a name lookup happens only once, when this object is built.
     */
    static final class LinkModelColumnInfo extends ColumnInfo {

        /**
         * Each index is final and set exactly once in the constructor. The order of the fields
         * matches FIELD_NAMES and the order in which initTable adds the columns.
         */
        public final long idIndex;
        public final long audioIndex;
        public final long videoIndex;
        public final long imageIndex;
        public final long originalUrlIndex;
        public final long hostIndex;
        public final long isEmbeddedIndex;
        public final long lastAccessedAtIndex;
        public final long urlIndex;
        public final long titleIndex;
        public final long typeIndex;
        public final long descriptionIndex;
        public final long siteNameIndex;
        public final long localeIndex;
        public final long hashSumIndex;
        public final long accountChannelIdIndex;

        /**
         * Resolves every field's column index by name in the given table. The path and the class
         * name "LinkModel" are passed with each field name so that a failed lookup can report
         * where it failed.
         */
        LinkModelColumnInfo(String path, Table table) {
            // The capacity of 16 matches the sixteen fields. With HashMap's default load factor of
            // 0.75, however, the threshold is 12, so the thirteenth put triggers one resize to 32
            // buckets.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            this.idIndex = getValidColumnIndex(path, table, "LinkModel", "id");
            indicesMap.put("id", this.idIndex);

            this.audioIndex = getValidColumnIndex(path, table, "LinkModel", "audio");
            indicesMap.put("audio", this.audioIndex);

            this.videoIndex = getValidColumnIndex(path, table, "LinkModel", "video");
            indicesMap.put("video", this.videoIndex);

            this.imageIndex = getValidColumnIndex(path, table, "LinkModel", "image");
            indicesMap.put("image", this.imageIndex);

            this.originalUrlIndex = getValidColumnIndex(path, table, "LinkModel", "originalUrl");
            indicesMap.put("originalUrl", this.originalUrlIndex);

            this.hostIndex = getValidColumnIndex(path, table, "LinkModel", "host");
            indicesMap.put("host", this.hostIndex);

            this.isEmbeddedIndex = getValidColumnIndex(path, table, "LinkModel", "isEmbedded");
            indicesMap.put("isEmbedded", this.isEmbeddedIndex);

            this.lastAccessedAtIndex = getValidColumnIndex(path, table, "LinkModel", "lastAccessedAt");
            indicesMap.put("lastAccessedAt", this.lastAccessedAtIndex);

            this.urlIndex = getValidColumnIndex(path, table, "LinkModel", "url");
            indicesMap.put("url", this.urlIndex);

            this.titleIndex = getValidColumnIndex(path, table, "LinkModel", "title");
            indicesMap.put("title", this.titleIndex);

            this.typeIndex = getValidColumnIndex(path, table, "LinkModel", "type");
            indicesMap.put("type", this.typeIndex);

            this.descriptionIndex = getValidColumnIndex(path, table, "LinkModel", "description");
            indicesMap.put("description", this.descriptionIndex);

            this.siteNameIndex = getValidColumnIndex(path, table, "LinkModel", "siteName");
            indicesMap.put("siteName", this.siteNameIndex);

            this.localeIndex = getValidColumnIndex(path, table, "LinkModel", "locale");
            indicesMap.put("locale", this.localeIndex);

            this.hashSumIndex = getValidColumnIndex(path, table, "LinkModel", "hashSum");
            indicesMap.put("hashSum", this.hashSumIndex);

            this.accountChannelIdIndex = getValidColumnIndex(path, table, "LinkModel", "accountChannelId");
            indicesMap.put("accountChannelId", this.accountChannelIdIndex);

            // Hands the completed name-to-index map, with all sixteen entries, to the ColumnInfo
            // base class.
            setIndicesMap(indicesMap);
        }

    }

    /**
     * Cast once in the constructor from the general ColumnInfo. Every accessor reads its column
     * index from here.
     */
    private final LinkModelColumnInfo columnInfo;
    /**
     * Built in the constructor and bound to LinkModel.class and this instance. Each accessor and
     * the identity methods route their row access through it.
     */
    private final ProxyState proxyState;
    /**
     * Lists the stored field names in the same order as the column-info fields and the initTable
     * columns. Adding a field means updating all three places.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The list is filled once when the class is loaded, before any proxy is constructed.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("audio");
        fieldNames.add("video");
        fieldNames.add("image");
        fieldNames.add("originalUrl");
        fieldNames.add("host");
        fieldNames.add("isEmbedded");
        fieldNames.add("lastAccessedAt");
        fieldNames.add("url");
        fieldNames.add("title");
        fieldNames.add("type");
        fieldNames.add("description");
        fieldNames.add("siteName");
        fieldNames.add("locale");
        fieldNames.add("hashSum");
        fieldNames.add("accountChannelId");
        // Wrapped as unmodifiable, so callers that receive it cannot add, remove or reorder names.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Passing column info that belongs to another model fails here with a ClassCastException, not
     * later in an accessor.
     */
    LinkModelProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LinkModelColumnInfo) columnInfo;
        this.proxyState = new ProxyState<LinkModel>(LinkModel.class, this);
    }

    /**
     * Reads the id column. Like every accessor in this class, it first calls proxyState.a().g()
     * and only then touches the row. When the check on the id column reports true, the getter
     * returns null; otherwise it casts the column value to Long.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.idIndex)) {
            return null;
        }
        return (Long) proxyState.b().f(columnInfo.idIndex);
    }

    /**
     * A null id is routed to the separate c call, and the method returns early, so
     * value.longValue() is never reached with null. Calling longValue() on null would throw
     * NullPointerException.
     */
    @Override
    public void realmSet$id(Long value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }
        proxyState.b().a(columnInfo.idIndex, value.longValue());
    }

    /**
     * Link columns use the a check on the row instead of the b check used by scalar columns. When
     * that check is false, the m value of the audio column and AudioModel.class are passed to
     * proxyState.a().a to build the returned AudioModel.
     */
    @Override
    @SuppressWarnings("cast")
    public AudioModel realmGet$audio() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.audioIndex)) {
            return null;
        }
        return proxyState.a().a(AudioModel.class, proxyState.b().m(columnInfo.audioIndex));
    }

    /**
     * A null value clears the link through the o call and returns before the validity checks run.
     * A non-null value must pass RealmObject.isValid and must belong to the very same Realm
     * instance; otherwise an IllegalArgumentException is thrown and nothing is written.
     */
    @Override
    public void realmSet$audio(AudioModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.audioIndex);
            return;
        }
        if (!RealmObject.isValid(value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        // The check compares instances by reference with !=, so even another Realm instance opened
        // on the same file counts as different and is rejected.
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        // The stored value is taken from the linked object's own proxy state, not from any of its
        // fields.
        proxyState.b().b(columnInfo.audioIndex, ((RealmObjectProxy)value).b().b().c());

    }

    /**
     * Works the same way as realmGet$audio, but on the video column and with VideoModel.class.
     */
    @Override
    @SuppressWarnings("cast")
    public VideoModel realmGet$video() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.videoIndex)) {
            return null;
        }
        return proxyState.a().a(VideoModel.class, proxyState.b().m(columnInfo.videoIndex));
    }

    /**
     * Follows the same rules as realmSet$audio: null clears the link, and a non-null value must be
     * valid and come from the same Realm instance.
     */
    @Override
    public void realmSet$video(VideoModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.videoIndex);
            return;
        }
        if (!RealmObject.isValid(value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        proxyState.b().b(columnInfo.videoIndex, ((RealmObjectProxy)value).b().b().c());

    }

    /**
     * Works the same way as realmGet$audio, but on the image column and with ImageModel.class.
     */
    @Override
    @SuppressWarnings("cast")
    public ImageModel realmGet$image() {
        proxyState.a().g();
        if (proxyState.b().a(columnInfo.imageIndex)) {
            return null;
        }
        return proxyState.a().a(ImageModel.class, proxyState.b().m(columnInfo.imageIndex));
    }

    /**
     * Follows the same rules as realmSet$audio for the image column. Null skips both checks.
     */
    @Override
    public void realmSet$image(ImageModel value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().o(columnInfo.imageIndex);
            return;
        }
        if (!RealmObject.isValid(value))
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).b().a() != proxyState.a())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        proxyState.b().b(columnInfo.imageIndex, ((RealmObjectProxy)value).b().b().c());

    }

    /**
     * String getters do no separate null check. Whatever k returns for the column is cast straight
     * to String, and a null reference passes that cast unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$originalUrl() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.originalUrlIndex);
    }

    /**
     * A null string is routed to the same c call that id and isEmbedded use for null. Only
     * non-null text reaches the string overload of a.
     */
    @Override
    public void realmSet$originalUrl(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.originalUrlIndex);
            return;
        }
        proxyState.b().a(columnInfo.originalUrlIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$host() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.hostIndex);
    }

    @Override
    public void realmSet$host(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.hostIndex);
            return;
        }
        proxyState.b().a(columnInfo.hostIndex, value);
    }

    /**
     * After the check on the column is false, the value from g is cast to the primitive boolean
     * and then autoboxed to Boolean on return. Only the null branch can yield a null Boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$isEmbedded() {
        proxyState.a().g();
        if (proxyState.b().b(columnInfo.isEmbeddedIndex)) {
            return null;
        }
        return (boolean) proxyState.b().g(columnInfo.isEmbeddedIndex);
    }

    /**
     * value.booleanValue() runs only after the null branch has returned, so a null Boolean never
     * reaches the unboxing.
     */
    @Override
    public void realmSet$isEmbedded(Boolean value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.isEmbeddedIndex);
            return;
        }
        proxyState.b().a(columnInfo.isEmbeddedIndex, value.booleanValue());
    }

    /**
     * lastAccessedAt is kept as a STRING column, as initTable shows. The text is stored and
     * returned as given, without being parsed into a date.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$lastAccessedAt() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.lastAccessedAtIndex);
    }

    /**
     * Stores the text exactly as passed. No format is checked here, so any string, including an
     * empty one, is accepted.
     */
    @Override
    public void realmSet$lastAccessedAt(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.lastAccessedAtIndex);
            return;
        }
        proxyState.b().a(columnInfo.lastAccessedAtIndex, value);
    }

    /**
     * Behaves like the other string getters; url and originalUrl are separate columns and are
     * never derived from each other.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$url() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.urlIndex);
    }

    /**
     * Writing url leaves originalUrl and host untouched. Each column is set only through its own
     * setter.
     */
    @Override
    public void realmSet$url(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.urlIndex);
            return;
        }
        proxyState.b().a(columnInfo.urlIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.titleIndex);
            return;
        }
        proxyState.b().a(columnInfo.titleIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.typeIndex);
            return;
        }
        proxyState.b().a(columnInfo.typeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.descriptionIndex);
            return;
        }
        proxyState.b().a(columnInfo.descriptionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$siteName() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.siteNameIndex);
    }

    @Override
    public void realmSet$siteName(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.siteNameIndex);
            return;
        }
        proxyState.b().a(columnInfo.siteNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$locale() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.localeIndex);
    }

    @Override
    public void realmSet$locale(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.localeIndex);
            return;
        }
        proxyState.b().a(columnInfo.localeIndex, value);
    }

    /**
     * hashSum is an ordinary string column. Nothing in this class computes it from the other
     * fields.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$hashSum() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.hashSumIndex);
    }

    /**
     * Writing hashSum is not tied to the other fields. It keeps whatever value was last set, even
     * after those fields change.
     */
    @Override
    public void realmSet$hashSum(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.hashSumIndex);
            return;
        }
        proxyState.b().a(columnInfo.hashSumIndex, value);
    }

    /**
     * accountChannelId is a nullable STRING column, as created in initTable, and is read like the
     * other text fields.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$accountChannelId() {
        proxyState.a().g();
        return (java.lang.String) proxyState.b().k(columnInfo.accountChannelIdIndex);
    }

    @Override
    public void realmSet$accountChannelId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.accountChannelIdIndex);
            return;
        }
        proxyState.b().a(columnInfo.accountChannelIdIndex, value);
    }

    // Creates the LinkModel table and the tables of its linked models when they are missing.
    public static Table initTable(io.realm.internal.e_2 schemaTransaction) {
        // Builds the columns only when "class_LinkModel" is absent. An existing table is returned
        // as it stands, without any column check; checking columns is validateTable's job.
        if (!schemaTransaction.a("class_LinkModel")) {
            Table table = schemaTransaction.b("class_LinkModel");
            // id is added first, and the rest follow in FIELD_NAMES order, so a freshly made table
            // has the column order the column-info class expects.
            table.a(RealmFieldType.INTEGER, "id", true);
            // The AudioModel table is set up first when it is missing, so that the target table
            // passed with the audio OBJECT column on the next line exists.
            if (!schemaTransaction.a("class_AudioModel")) {
                AudioModelRealmProxy.initTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "audio", schemaTransaction.b("class_AudioModel"));
            // The same order applies to video: its target table is prepared before the link column
            // that points to it.
            if (!schemaTransaction.a("class_VideoModel")) {
                VideoModelRealmProxy.initTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "video", schemaTransaction.b("class_VideoModel"));
            // The same order applies to image: its target table is prepared before the link column
            // that points to it.
            if (!schemaTransaction.a("class_ImageModel")) {
                ImageModelRealmProxy.initTable(schemaTransaction);
            }
            table.a(RealmFieldType.OBJECT, "image", schemaTransaction.b("class_ImageModel"));
            // Every string column and the isEmbedded BOOLEAN column are added with the same
            // trailing true that id gets. validateTable later expects them all to pass its
            // per-column check.
            table.a(RealmFieldType.STRING, "originalUrl", true);
            table.a(RealmFieldType.STRING, "host", true);
            table.a(RealmFieldType.BOOLEAN, "isEmbedded", true);
            table.a(RealmFieldType.STRING, "lastAccessedAt", true);
            table.a(RealmFieldType.STRING, "url", true);
            table.a(RealmFieldType.STRING, "title", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.STRING, "description", true);
            table.a(RealmFieldType.STRING, "siteName", true);
            table.a(RealmFieldType.STRING, "locale", true);
            table.a(RealmFieldType.STRING, "hashSum", true);
            table.a(RealmFieldType.STRING, "accountChannelId", true);
            table.b("");
            return table;
        }
        // The table already exists, so it is returned as is; the linked tables are neither created
        // nor checked on this path.
        return schemaTransaction.b("class_LinkModel");
    }

    // Checks that the stored table matches this model's fields, types and nullability.
    public static LinkModelColumnInfo validateTable(io.realm.internal.e_2 schemaTransaction) {
        // Checks run in a fixed order, and the first mismatch throws
        // RealmMigrationNeededException, carrying the value of schemaTransaction.f() and a
        // message. No index information is returned unless every check passes.
        if (!schemaTransaction.a("class_LinkModel")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "The 'LinkModel' class is missing from the schema for this Realm.");
        }
        Table table = schemaTransaction.b("class_LinkModel");
        // The column count must be exactly 16, so extra columns fail just as missing ones do. A
        // table with 17 columns throws "expected 16 but was 17".
        if (table.c() != 16) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field count does not match - expected 16 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop runs over indices 0 to 15 rather than over the table's own count. This relies
        // on the count check above having confirmed exactly 16 columns.
        for (long i = 0; i < 16; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // The column info is built before the per-field checks, so its constructor has already
        // resolved every field's index by name by the time the type and flag checks below use
        // those indices.
        final LinkModelColumnInfo columnInfo = new LinkModelColumnInfo(schemaTransaction.f(), table);

        // Each field goes through up to three checks in turn: its name must be present, its stored
        // type must match, and then a per-column check through table.b must pass. The failure
        // messages describe that last check as a nullability mismatch.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
        }
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'id' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        // For link fields, the third check is different. The column must be OBJECT, the target
        // class table must exist, and the table linked from this column must match that class
        // table through h(index).a.
        if (!columnTypes.containsKey("audio")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'audio' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("audio") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'AudioModel' for field 'audio'");
        }
        if (!schemaTransaction.a("class_AudioModel")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_AudioModel' for field 'audio'");
        }
        Table table_1 = schemaTransaction.b("class_AudioModel");
        if (!table.h(columnInfo.audioIndex).a(table_1)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'audio': '" + table.h(columnInfo.audioIndex).l() + "' expected - was '" + table_1.l() + "'");
        }

        // The video link is checked the same way against "class_VideoModel".
        if (!columnTypes.containsKey("video")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'video' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("video") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'VideoModel' for field 'video'");
        }
        if (!schemaTransaction.a("class_VideoModel")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_VideoModel' for field 'video'");
        }
        Table table_2 = schemaTransaction.b("class_VideoModel");
        if (!table.h(columnInfo.videoIndex).a(table_2)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'video': '" + table.h(columnInfo.videoIndex).l() + "' expected - was '" + table_2.l() + "'");
        }

        // The image link is checked the same way against "class_ImageModel".
        if (!columnTypes.containsKey("image")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'image' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'ImageModel' for field 'image'");
        }
        if (!schemaTransaction.a("class_ImageModel")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing class 'class_ImageModel' for field 'image'");
        }
        Table table_3 = schemaTransaction.b("class_ImageModel");
        if (!table.h(columnInfo.imageIndex).a(table_3)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid RealmObject for field 'image': '" + table.h(columnInfo.imageIndex).l() + "' expected - was '" + table_3.l() + "'");
        }

        // The string fields from here on each need a STRING column and must pass the same table.b
        // check on their index.
        if (!columnTypes.containsKey("originalUrl")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'originalUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("originalUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'originalUrl' in existing Realm file.");
        }
        if (!table.b(columnInfo.originalUrlIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'originalUrl' is required. Either set @Required to field 'originalUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("host")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'host' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("host") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'host' in existing Realm file.");
        }
        if (!table.b(columnInfo.hostIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'host' is required. Either set @Required to field 'host' or migrate using RealmObjectSchema.setNullable().");
        }

        // isEmbedded must be stored as BOOLEAN, not as an integer or a string, and must pass the
        // same per-column check as id.
        if (!columnTypes.containsKey("isEmbedded")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'isEmbedded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isEmbedded") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'Boolean' for field 'isEmbedded' in existing Realm file.");
        }
        if (!table.b(columnInfo.isEmbeddedIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'isEmbedded' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isEmbedded' or migrate using RealmObjectSchema.setNullable().");
        }

        // lastAccessedAt is expected as STRING. A table that stores it as a date type fails this
        // check.
        if (!columnTypes.containsKey("lastAccessedAt")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'lastAccessedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastAccessedAt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'lastAccessedAt' in existing Realm file.");
        }
        if (!table.b(columnInfo.lastAccessedAtIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'lastAccessedAt' is required. Either set @Required to field 'lastAccessedAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        if (!table.b(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.b(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.b(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.b(columnInfo.descriptionIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("siteName")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'siteName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("siteName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'siteName' in existing Realm file.");
        }
        if (!table.b(columnInfo.siteNameIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'siteName' is required. Either set @Required to field 'siteName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("locale")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'locale' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("locale") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'locale' in existing Realm file.");
        }
        if (!table.b(columnInfo.localeIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'locale' is required. Either set @Required to field 'locale' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("hashSum")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'hashSum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hashSum") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'hashSum' in existing Realm file.");
        }
        if (!table.b(columnInfo.hashSumIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'hashSum' is required. Either set @Required to field 'hashSum' or migrate using RealmObjectSchema.setNullable().");
        }

        // accountChannelId is the last of the sixteen fields, so passing this group means every
        // column has been matched.
        if (!columnTypes.containsKey("accountChannelId")) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Missing field 'accountChannelId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("accountChannelId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Invalid type 'String' for field 'accountChannelId' in existing Realm file.");
        }
        if (!table.b(columnInfo.accountChannelIdIndex)) {
            throw new RealmMigrationNeededException(schemaTransaction.f(), "Field 'accountChannelId' is required. Either set @Required to field 'accountChannelId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all sixteen fields match in name, type and the per-column check, so
        // callers receive indices only for a fully matching table.
        return columnInfo;
    }

    /**
     * The "class_" prefix plus the model name. The same literal is written out separately in
     * initTable and validateTable, so a rename must change all three.
     */
    public static String getTableName() {
        return "class_LinkModel";
    }

    // Returns the object as is when it already belongs to this Realm, otherwise a cached or new copy.
    public static LinkModel copyOrUpdate(Realm realm, LinkModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies can already be managed. A plain LinkModel always goes to the cache lookup
        // and copy below.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // When the object's proxy state has a Realm, field c of that Realm is compared with
            // field c of the target. If they differ, the method throws before anything is copied.
            if (proxy.b().a() != null) {
                BaseRealm otherRealm = proxy.b().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
            // When the h() values of the two Realms are equal, the object is returned itself and
            // nothing is copied. A proxy with no Realm falls through to copying.
            if (proxy.b().a() != null && proxy.b().a().h().equals(realm.h())) {
                return object;
            }
        }
        LinkModel realmObject = null;
        // An object already copied earlier in the same pass maps to the managed copy made then, so
        // an object reached twice yields one managed object, not two. The update flag is forwarded
        // to copy, which passes it only to the linked models' copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (LinkModel) cachedRealmObject;
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    public static LinkModel copy(Realm realm, LinkModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The same cache check is repeated here, so a direct call to copy also reuses an earlier
        // copy of the same source object.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LinkModel) cachedRealmObject;
        }
        // The object returned by realm.a(LinkModel.class) becomes the target, and every field is
        // then written into it through the setters.
        LinkModel realmObject = realm.a(LinkModel.class);
        // The new object is cached before any link is copied. If a linked model leads back to this
        // source object, the lookup finds this entry instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((LinkModelRealmProxyInterface) realmObject).realmSet$id(((LinkModelRealmProxyInterface) newObject).realmGet$id());

        // Each link takes one of three paths: null clears the target's link, a cached copy is
        // reused, and otherwise the linked model is copied through its own copyOrUpdate with the
        // same cache.
        AudioModel audioObj = ((LinkModelRealmProxyInterface) newObject).realmGet$audio();
        if (audioObj != null) {
            AudioModel cacheaudio = (AudioModel) cache.get(audioObj);
            if (cacheaudio != null) {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$audio(cacheaudio);
            } else {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$audio(AudioModelRealmProxy.copyOrUpdate(realm, audioObj, update, cache));
            }
        } else {
            ((LinkModelRealmProxyInterface) realmObject).realmSet$audio(null);
        }

        // Video follows the same three-way choice as audio.
        VideoModel videoObj = ((LinkModelRealmProxyInterface) newObject).realmGet$video();
        if (videoObj != null) {
            VideoModel cachevideo = (VideoModel) cache.get(videoObj);
            if (cachevideo != null) {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$video(cachevideo);
            } else {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$video(VideoModelRealmProxy.copyOrUpdate(realm, videoObj, update, cache));
            }
        } else {
            ((LinkModelRealmProxyInterface) realmObject).realmSet$video(null);
        }

        // Image follows the same three-way choice as audio. After the links, the scalar fields are
        // copied one by one, with nulls passed through.
        ImageModel imageObj = ((LinkModelRealmProxyInterface) newObject).realmGet$image();
        if (imageObj != null) {
            ImageModel cacheimage = (ImageModel) cache.get(imageObj);
            if (cacheimage != null) {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$image(cacheimage);
            } else {
                ((LinkModelRealmProxyInterface) realmObject).realmSet$image(ImageModelRealmProxy.copyOrUpdate(realm, imageObj, update, cache));
            }
        } else {
            ((LinkModelRealmProxyInterface) realmObject).realmSet$image(null);
        }
        ((LinkModelRealmProxyInterface) realmObject).realmSet$originalUrl(((LinkModelRealmProxyInterface) newObject).realmGet$originalUrl());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$host(((LinkModelRealmProxyInterface) newObject).realmGet$host());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$isEmbedded(((LinkModelRealmProxyInterface) newObject).realmGet$isEmbedded());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$lastAccessedAt(((LinkModelRealmProxyInterface) newObject).realmGet$lastAccessedAt());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$url(((LinkModelRealmProxyInterface) newObject).realmGet$url());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$title(((LinkModelRealmProxyInterface) newObject).realmGet$title());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$type(((LinkModelRealmProxyInterface) newObject).realmGet$type());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$description(((LinkModelRealmProxyInterface) newObject).realmGet$description());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$siteName(((LinkModelRealmProxyInterface) newObject).realmGet$siteName());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$locale(((LinkModelRealmProxyInterface) newObject).realmGet$locale());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$hashSum(((LinkModelRealmProxyInterface) newObject).realmGet$hashSum());
        ((LinkModelRealmProxyInterface) realmObject).realmSet$accountChannelId(((LinkModelRealmProxyInterface) newObject).realmGet$accountChannelId());
        // Returns the managed copy. The source object is not changed by the copy.
        return realmObject;
    }

    // Builds an unmanaged copy, following links down to maxDepth.
    public static LinkModel createDetachedCopy(LinkModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A call past the depth limit returns null, which the caller stores as an empty link. For
        // example, with maxDepth 0 the top object is copied, but its audio, video and image copies
        // are requested at depth 1, which is greater than 0, so all three links come out null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the smallest depth at which each source object has been copied, so it
        // can tell whether an earlier copy went deep enough.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LinkModel standaloneObject;
        if (cachedObject != null) {
            // Reached again at the same depth or deeper, the earlier copy is at least as complete,
            // so it is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (LinkModel)cachedObject.object;
            } else {
                // Reached now at a shallower depth, the same unmanaged object is reused, but
                // minDepth is lowered and all fields are written again. For example, first reached
                // at depth 2 with maxDepth 2, its links were null; reached again at depth 1, its
                // links are now copied at depth 2.
                standaloneObject = (LinkModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A plain LinkModel, not a proxy, is created and cached before its fields are filled,
            // so a cycle of links returns this entry instead of looping. The casts that follow
            // require LinkModel itself to support the proxy-interface setters.
            standaloneObject = new LinkModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$id(((LinkModelRealmProxyInterface) realmObject).realmGet$id());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$audio(AudioModelRealmProxy.createDetachedCopy(((LinkModelRealmProxyInterface) realmObject).realmGet$audio(), (currentDepth + 1), maxDepth, cache));

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$video(VideoModelRealmProxy.createDetachedCopy(((LinkModelRealmProxyInterface) realmObject).realmGet$video(), (currentDepth + 1), maxDepth, cache));

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$image(ImageModelRealmProxy.createDetachedCopy(((LinkModelRealmProxyInterface) realmObject).realmGet$image(), (currentDepth + 1), maxDepth, cache));

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$originalUrl(((LinkModelRealmProxyInterface) realmObject).realmGet$originalUrl());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$host(((LinkModelRealmProxyInterface) realmObject).realmGet$host());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$isEmbedded(((LinkModelRealmProxyInterface) realmObject).realmGet$isEmbedded());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$lastAccessedAt(((LinkModelRealmProxyInterface) realmObject).realmGet$lastAccessedAt());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$url(((LinkModelRealmProxyInterface) realmObject).realmGet$url());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$title(((LinkModelRealmProxyInterface) realmObject).realmGet$title());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$type(((LinkModelRealmProxyInterface) realmObject).realmGet$type());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$description(((LinkModelRealmProxyInterface) realmObject).realmGet$description());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$siteName(((LinkModelRealmProxyInterface) realmObject).realmGet$siteName());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$locale(((LinkModelRealmProxyInterface) realmObject).realmGet$locale());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$hashSum(((LinkModelRealmProxyInterface) realmObject).realmGet$hashSum());

        ((LinkModelRealmProxyInterface) standaloneObject).realmSet$accountChannelId(((LinkModelRealmProxyInterface) realmObject).realmGet$accountChannelId());

        // Returns the unmanaged copy. Changes to it do not reach the stored row.
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An object that fails RealmObject.isValid returns "Invalid object" before any getter
        // runs, so no accessor is called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as "LinkModel = [{id:5},{audio:null},...]". The links print only
        // their type name, never their contents, so printing cannot recurse into linked objects.
        StringBuilder stringBuilder = new StringBuilder("LinkModel = [");
        stringBuilder.append("{id:");
        // Every non-null getter is called twice, once for the test and once for the value, so each
        // field is read from the row twice.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{audio:");
        // A set link appends the fixed word "AudioModel", not the linked object's fields.
        stringBuilder.append(realmGet$audio() != null ? "AudioModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{video:");
        stringBuilder.append(realmGet$video() != null ? "VideoModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? "ImageModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalUrl:");
        stringBuilder.append(realmGet$originalUrl() != null ? realmGet$originalUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{host:");
        stringBuilder.append(realmGet$host() != null ? realmGet$host() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isEmbedded:");
        stringBuilder.append(realmGet$isEmbedded() != null ? realmGet$isEmbedded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastAccessedAt:");
        stringBuilder.append(realmGet$lastAccessedAt() != null ? realmGet$lastAccessedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{siteName:");
        stringBuilder.append(realmGet$siteName() != null ? realmGet$siteName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locale:");
        stringBuilder.append(realmGet$locale() != null ? realmGet$locale() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hashSum:");
        stringBuilder.append(realmGet$hashSum() != null ? realmGet$hashSum() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accountChannelId:");
        stringBuilder.append(realmGet$accountChannelId() != null ? realmGet$accountChannelId() : "null");
        stringBuilder.append("}");
        // The closing bracket ends the list after the sixteenth field; no comma follows the last
        // entry.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Implements RealmObjectProxy, and the setters above call this same method on linked values to
     * reach their proxy state.
     */
    @Override
    public ProxyState b() {
        return proxyState;
    }

    // Identity is the Realm path, the table name and the row index.
    @Override
    public int hashCode() {
        // The hash combines three parts: the h() string of the Realm, the name of the row's table,
        // and the row's c() value. It uses the same three parts equals compares, so equal proxies
        // hash alike. Field values play no part.
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        // The usual 17 and 31 scheme applies, with null strings counting as 0. The long is folded
        // by xor-ing its high and low 32 bits; for example, 5 gives 5 ^ 0 = 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain LinkModel never equals a proxy, even with the
        // same field values.
        if (o == null || getClass() != o.getClass()) return false;

        LinkModelProxy aLinkModel = (LinkModelProxy)o;

        String path = proxyState.a().h();
        String otherPath = aLinkModel.proxyState.a().h();
        // The Realm strings must both be null or be equal; one null and one non-null is unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aLinkModel.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After the path and table name match, the row's c() value decides. Two proxies for the
        // same row are equal even when they are separate Java objects.
        if (proxyState.b().c() != aLinkModel.proxyState.b().c()) return false;

        return true;
    }

}
