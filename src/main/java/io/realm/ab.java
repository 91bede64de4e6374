/*
 * Binds FunQuestionChoice's id, choice and answer fields to the columns of the
 * "class_FunQuestionChoice" table. The nested a_2 resolves each field's column index once, and
 * every instance getter and setter works through b with those indices, always calling b.a().g()
 * first. Static a(e_2) adds the three columns only when the table is absent, while b(e_2) checks
 * an existing table's column count, names, types and nullability and throws
 * RealmMigrationNeededException at the first mismatch. Both copy paths, into an object from
 * realm.a(...) or out to a new FunQuestionChoice, share a cache map so a source already copied is
 * reused.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.restservices.models.FunQuestionChoice;

public class ab extends FunQuestionChoice
        implements ac, io.realm.internal.j {

    /**
     * Holds the column index for each field, a for id, b for choice and c for answer, each found
     * by field name in the given table. The same three values go into indicesMap under their names
     * and are handed to a(indicesMap), so the map and the fields agree.
     */
    static final class a_2 extends io.realm.internal.b_2 {
        public final long a;
        public final long b;
        public final long c;

        a_2(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.a = a(path, table, "FunQuestionChoice", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "FunQuestionChoice", "choice");
            indicesMap.put("choice", this.b);
            this.c = a(path, table, "FunQuestionChoice", "answer");
            indicesMap.put("answer", this.c);
            a(indicesMap);
        }
    }

    /**
     * Column indices shared by every accessor and by the validation in b(e_2).
     */
    private final ab.a_2 a;
    private final bi b;
    /**
     * Field names in declaration order, wrapped so the list cannot be modified.
     */
    private static final List<String> c;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("choice");
        fieldNames.add("answer");
        c = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Any b_2 that is not an ab.a_2 fails this cast with ClassCastException; b is built with
     * FunQuestionChoice.class and this object, and is what b() returns.
     */
    ab(io.realm.internal.b_2 columnInfo) {
        this.a = (ab.a_2) columnInfo;
        this.b = new bi<FunQuestionChoice>(FunQuestionChoice.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // A true result from b.b().b(a.a) yields null; only otherwise is the value read with f and
        // cast to Long.
        b.a().g();
        return b.b().b(a.a) ? null : (Long) b.b().f(a.a);
    }

    @Override
    public void realmSet$id(Long value) {
        // Null takes its own branch through b.b().c(a.a) because the unboxing cast (long) value
        // below would throw NullPointerException on null.
        b.a().g();
        if (value == null) {
            b.b().c(a.a);
            return;
        }
        b.b().a(a.a, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$choice() {
        b.a().g();
        // No null test here: whatever k returns for the choice column is cast straight to String.
        return (java.lang.String) b.b().k(a.b);
    }

    @Override
    public void realmSet$choice(String value) {
        b.a().g();
        // Null is written through b.b().c rather than the String overload of a, matching the id
        // setter.
        if (value == null) {
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$answer() {
        b.a().g();
        return (java.lang.String) b.b().k(a.c);
    }

    @Override
    public void realmSet$answer(String value) {
        b.a().g();
        if (value == null) {
            b.b().c(a.c);
            return;
        }
        b.b().a(a.c, (String) value);
    }

    /**
     * Columns are added, and table.b("") called, only when transaction.a reports the table absent;
     * the other branch just fetches the existing table, so a repeat call adds no columns.
     */
    public static Table a(io.realm.internal.e_2 transaction) {
        Table table;
        if (!transaction.a("class_FunQuestionChoice")) {
            table = transaction.b("class_FunQuestionChoice");
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "choice", true);
            table.a(RealmFieldType.STRING, "answer", true);
            table.b("");
        } else {
            table = transaction.b("class_FunQuestionChoice");
        }
        return table;
    }

    /**
     * Checks run in a fixed order: the table must exist, hold exactly 3 columns, and then each of
     * id, choice and answer must be present, of the expected type and pass table.b on its index.
     * For example, a table with 4 columns fails with "expected 3 but was 4" before any name is
     * checked. The type map covers columns 0 to 2, which the count check has just shown are all of
     * them.
     */
    public static ab.a_2 b(io.realm.internal.e_2 transaction) {
        if (transaction.a("class_FunQuestionChoice")) {
            Table table = transaction.b("class_FunQuestionChoice");
            long columnCount = table.c();
            if (columnCount != 3) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 3 but was " + columnCount);
            }
            final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < 3; i++) {
                columnTypes.put(table.c(i) ,table.d(i));
            }

            // Built before the per-field checks because its indices are what table.b is given for
            // each nullability test.
            final ab.a_2 columnInfo = new ab.a_2(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
            }
            if (!table.b(columnInfo.a)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'id' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'id' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("choice")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'choice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("choice") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'choice' in existing Realm file.");
            }
            if (!table.b(columnInfo.b)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'choice' is required. Either set @Required to field 'choice' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("answer")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'answer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("answer") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'answer' in existing Realm file.");
            }
            if (!table.b(columnInfo.c)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'answer' is required. Either set @Required to field 'answer' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        } else {
            throw new RealmMigrationNeededException(transaction.f(), "The 'FunQuestionChoice' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same table name that a(e_2) and b(e_2) look up.
     */
    public static String a() {
        return "class_FunQuestionChoice";
    }

    /**
     * Objects that do not implement io.realm.internal.j, or whose b().a() is null, skip both
     * checks. Otherwise a differing c from realm.c throws, and an equal h() name returns the
     * object itself with nothing copied. Anything left is served from the cache or copied by b.
     */
    public static FunQuestionChoice a(bj realm, FunQuestionChoice object, boolean update, Map<bq, io.realm.internal.j> cache) {
        if (object instanceof io.realm.internal.j && ((io.realm.internal.j)object).b().a() != null && ((io.realm.internal.j)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
        if (object instanceof io.realm.internal.j && ((io.realm.internal.j)object).b().a() != null && ((io.realm.internal.j)object).b().a().h().equals(realm.h())) {
            return object;
        }
        final io.realm.internal.j cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FunQuestionChoice) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * The new object is put in the cache before its fields are copied, so any later lookup of
     * newObject in the same cache, such as a list holding it twice, gets this object. All three
     * values are copied through ac on both sides.
     */
    public static FunQuestionChoice b(bj realm, FunQuestionChoice newObject, boolean update, Map<bq, io.realm.internal.j> cache) {
        final io.realm.internal.j cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FunQuestionChoice) cachedRealmObject;
        } else {
            FunQuestionChoice realmObject = realm.a(FunQuestionChoice.class);
            cache.put(newObject, (io.realm.internal.j) realmObject);
            ((ac) realmObject).realmSet$id(((ac) newObject).realmGet$id());
            ((ac) realmObject).realmSet$choice(((ac) newObject).realmGet$choice());
            ((ac) realmObject).realmSet$answer(((ac) newObject).realmGet$answer());
            return realmObject;
        }
    }

    /**
     * The cache maps a source to an entry whose a is compared with and overwritten by the depth
     * and whose b is the copy. Met again at the same or a deeper level, the copy is returned
     * untouched; met at a shallower level, the same copy is reused, its depth lowered and its
     * fields copied again. Example: first copied at depth 2, then met at depth 1, so 1 >= 2 is
     * false and the fields are recopied with 1 stored.
     */
    public static FunQuestionChoice a(FunQuestionChoice realmObject, int currentDepth, int maxDepth, Map<bq, io.realm.internal.j.a_2<bq>> cache) {
        // Reached maxDepth, stop here
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        FunQuestionChoice standaloneObject;
        io.realm.internal.j.a_2<bq> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cache object since we have already copied this object
            if (currentDepth >= cachedObject.a) {
                return (FunQuestionChoice) cachedObject.b;
            } else {
                standaloneObject = (FunQuestionChoice) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // Standalone object not in cache, make a copy and update cache
            standaloneObject = new FunQuestionChoice();
            // Stored before the fields are copied, recording the depth at which this copy was
            // made.
            cache.put(realmObject, new io.realm.internal.j.a_2<bq>(currentDepth, standaloneObject));
        }
        // Copy fields down to maxDepth.
        ((ac) standaloneObject).realmSet$id(((ac) realmObject).realmGet$id());
        ((ac) standaloneObject).realmSet$choice(((ac) realmObject).realmGet$choice());
        ((ac) standaloneObject).realmSet$answer(((ac) realmObject).realmGet$answer());
        return standaloneObject;
    }

    @Override
    public java.lang.String toString() {
        // An object for which br.isValid fails gets fixed text and no getter runs.
        if (!br.isValid(this)) {
            return "Invalid object";
        }
        // Each getter is called twice per field. Example for id 5, choice "Red" and no answer:
        // FunQuestionChoice = [{id:5},{choice:Red},{answer:null}].
        StringBuilder stringBuilder = new StringBuilder("FunQuestionChoice = [");
            stringBuilder.append("{id:");
            stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{choice:");
            stringBuilder.append(realmGet$choice() != null ? realmGet$choice() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{answer:");
            stringBuilder.append(realmGet$answer() != null ? realmGet$answer() : "null");
            stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the b built in the constructor; the copy methods reach it through the
     * io.realm.internal.j cast.
     */
    @Override
    public bi b() {
        return b;
    }

}
