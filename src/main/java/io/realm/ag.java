/*
 * Binds ImageModel to a stored table row: each getter and setter reads or writes one column of the
 * row held by the bi field, using column indices from the nested a_2 class. The static b(e_2)
 * checks an existing "class_ImageModel" table and returns the a_2 indices, and the constructor
 * casts its argument to that type, so those indices must exist before a proxy is built. Other
 * static helpers create the table, copy an ImageModel into a realm through a cache, and copy a
 * stored object back into a standalone ImageModel up to a depth limit. equals and hashCode compare
 * objects by bi state, not by field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;
import io.realm.internal.b_2;
import io.realm.internal.e_2;
import io.realm.internal.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.ImageModel;

public class ag extends ImageModel
    implements j, ah {

    // Names of the persisted fields of ImageModel.
    private static final List<String> c;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("url");
        fieldNames.add("secureUrl");
        fieldNames.add("type");
        fieldNames.add("width");
        fieldNames.add("height");
        // Wrapping the list stops callers from changing the shared name list through the field.
        c = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices shared by every accessor; they index columns of the row held in b.
     */
    private final ag.a_2 a;
    /**
     * Holds the row and realm state that each accessor reaches through b.a() and b.b().
     */
    private final bi<ImageModel> b;

    ag(b_2 columnInfo) {
        // Throws ClassCastException if the column info is not an a_2.
        this.a = (ag.a_2)columnInfo;
        this.b = new bi<ImageModel>(ImageModel.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$url() {
        // Every getter and setter calls b.a().g() before touching the row.
        b.a().g();
        return (java.lang.String) b.b().k(a.a);
    }

    public void realmSet$url(String value) {
        b.a().g();
        // Null is stored with c(column) instead of a(column, value); table creation marks the
        // string columns nullable with the true flag.
        if (value == null) {
            b.b().c(a.a);
            return;
        }
        b.b().a(a.a, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$secureUrl() {
        b.a().g();
        return (java.lang.String) b.b().k(a.b);
    }

    public void realmSet$secureUrl(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        b.a().g();
        return (java.lang.String) b.b().k(a.c);
    }

    public void realmSet$type(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.c);
            return;
        }
        b.b().a(a.c, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$width() {
        b.a().g();
        // The column is read as a long and narrowed to int, which keeps only the low 32 bits.
        return (int) b.b().f(a.d);
    }

    public void realmSet$width(int value) {
        b.a().g();
        // The int is widened to long before it is stored, so every int value fits.
        b.b().a(a.d, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$height() {
        b.a().g();
        return (int) b.b().f(a.e);
    }

    public void realmSet$height(int value) {
        b.a().g();
        b.b().a(a.e, (long) value);
    }

    /**
     * Creates the table only when it is absent: three nullable string columns, then two
     * non-nullable integer columns. An existing table is returned without checking its columns;
     * b(e_2) does that.
     */
    public static Table a(e_2 transaction) {
        if (!transaction.a("class_ImageModel")) {
            Table table = transaction.b("class_ImageModel");
            table.a(RealmFieldType.STRING, "url", true);
            table.a(RealmFieldType.STRING, "secureUrl", true);
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.INTEGER, "width", false);
            table.a(RealmFieldType.INTEGER, "height", false);
            table.b("");
            return table;
        }
        return transaction.b("class_ImageModel");
    }

    /**
     * Checks run in a fixed order: the table exists, there are exactly five columns, then each
     * field's presence, type and nullability. The first failure throws
     * RealmMigrationNeededException carrying transaction.f().
     */
    public static ag.a_2 b(e_2 transaction) {
        if (!transaction.a("class_ImageModel")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'ImageModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_ImageModel");
        final long columnCount = table.c();
        // A table with a sixth column fails here even if the five expected columns are correct.
        if (columnCount != 5) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 5 but was " + columnCount);
        }
        // Mapping names to types makes the checks below independent of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }

        // The column info is built before the field checks because the nullability checks use its
        // indices.
        final ag.a_2 columnInfo = new ag.a_2(transaction.f(), table);

        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        // Throws when the string column is not nullable, although the message talks about
        // @Required.
        if (!table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("secureUrl")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'secureUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("secureUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'secureUrl' in existing Realm file.");
        }
        if (!table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'secureUrl' is required. Either set @Required to field 'secureUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("width")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'width' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("width") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'width' in existing Realm file.");
        }
        // The integer columns get the opposite rule: a nullable column is rejected, because the
        // field is a primitive int.
        if (table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'width' does support null values in the existing Realm file. Use corresponding boxed type for field 'width' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("height")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'height' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("height") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'height' in existing Realm file.");
        }
        if (table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'height' does support null values in the existing Realm file. Use corresponding boxed type for field 'height' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String a() {
        return "class_ImageModel";
    }

    /**
     * If the source's b().a() is non-null and its c differs from realm.c, this throws. If instead
     * its h() equals realm.h(), the object is returned unchanged. Otherwise the cached copy is
     * returned, or b(...) makes one.
     */
    public static ImageModel a(bj realm, ImageModel object, boolean update, Map<bq, j> cache) {
        if (object instanceof j && ((j)object).b().a() != null
                    && ((j)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof j && ((j)object).b().a() != null
                    && ((j)object).b().a().h().equals(realm.h())) {
            return object;
        }
        ImageModel realmObject = null;
        // The cache is keyed by the source object, so each source is copied at most once per
        // cache.
        j cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (ImageModel) cachedRealmObject;
        } else {
            realmObject = b(realm, object, update, cache);
        }
        return realmObject;
    }

    /**
     * Makes a new row with realm.a(ImageModel.class) and copies the five fields from the source
     * through ah.
     */
    public static ImageModel b(bj realm, ImageModel newObject, boolean update, Map<bq, j> cache) {
        j cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ImageModel) cachedRealmObject;
        } else {
            ImageModel realmObject = realm.a(ImageModel.class);
            // The new object is cached before the fields are copied, so a later lookup of the same
            // source during this copy finds it.
            cache.put(newObject, (j) realmObject);

            ((ah) realmObject).realmSet$url(((ah) newObject).realmGet$url());
            ((ah) realmObject).realmSet$secureUrl(((ah) newObject).realmGet$secureUrl());
            ((ah) realmObject).realmSet$type(((ah) newObject).realmGet$type());
            ((ah) realmObject).realmSet$width(((ah) newObject).realmGet$width());
            ((ah) realmObject).realmSet$height(((ah) newObject).realmGet$height());
            return realmObject;
        }
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the input is null. For example, with
     * maxDepth 0 a call at depth 0 copies, while a call at depth 1 returns null.
     */
    public static ImageModel a(ImageModel realmObject, int currentDepth, int maxDepth, Map<bq, j.a_2<bq>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        j.a_2<bq> cachedObject = cache.get(realmObject);
        ImageModel standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ImageModel)cachedObject.b;
            } else {
                standaloneObject = (ImageModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            standaloneObject = new ImageModel();
            cache.put(realmObject, new j.a_2<bq>(currentDepth, standaloneObject));
        }

        ((ah) standaloneObject).realmSet$url(((ah) realmObject).realmGet$url());
        ((ah) standaloneObject).realmSet$secureUrl(((ah) realmObject).realmGet$secureUrl());
        ((ah) standaloneObject).realmSet$type(((ah) realmObject).realmGet$type());
        ((ah) standaloneObject).realmSet$width(((ah) realmObject).realmGet$width());
        ((ah) standaloneObject).realmSet$height(((ah) realmObject).realmGet$height());
        return standaloneObject;
    }


    @Override
    public String toString() {
        // When br.isValid(this) is false, a placeholder is returned without reading any column.
        if (!br.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ImageModel = [");
        stringBuilder.append("{url:");
        // Null strings are printed as the text "null"; the int fields are printed directly.
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{secureUrl:");
        stringBuilder.append(realmGet$secureUrl() != null ? realmGet$secureUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{width:");
        stringBuilder.append(realmGet$width());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{height:");
        stringBuilder.append(realmGet$height());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public bi<?> b() {
        return b;
    }

    @Override
    public int hashCode() {
        // Combines the b.a().h() string, the table name from l() and the row index. Field values
        // are not used, so an edit to a field keeps the hash.
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for index 5 the high half is 0, so this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a plain ImageModel never equals a proxy, even with the same
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        ag aImageModel = (ag)o;

        String path = b.a().h();
        String otherPath = aImageModel.b.a().h();
        // A null h() value equals only another null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aImageModel.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Objects with the same h() value and table name still differ if their row indices differ.
        if (b.b().c() != aImageModel.b.b().c()) return false;

        return true;
    }

    /**
     * Holds the five column indices that the proxy uses, each looked up by field name when the
     * object is built.
     */
    static final class a_2 extends b_2 {

        public final long a;
        public final long b;
        public final long c;
        public final long d;
        public final long e;

        a_2(String path, Table table) {
            // Sized for the five fields recorded below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.a = a(path, table, "ImageModel", "url");
            indicesMap.put("url", this.a);

            this.b = a(path, table, "ImageModel", "secureUrl");
            indicesMap.put("secureUrl", this.b);

            this.c = a(path, table, "ImageModel", "type");
            indicesMap.put("type", this.c);

            this.d = a(path, table, "ImageModel", "width");
            indicesMap.put("width", this.d);

            this.e = a(path, table, "ImageModel", "height");
            indicesMap.put("height", this.e);

            // The name-to-index map goes to the base a(Map) only after all five indices are set.
            a(indicesMap);
        }
    }
}
