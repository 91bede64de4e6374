/*
 * Binds FunQuestionModel's id, question, choices and choiceId to the "class_FunQuestionModel"
 * table, where choices is a LIST column whose target is the "class_FunQuestionChoice" table that
 * ab handles. Column indices come from the nested a_2, and every accessor calls b.a().g() before
 * using b.b(). Table creation calls ab.a first when the choice table is absent, and validation
 * checks the list's target table as well as every column. Both copy paths pass each list element
 * to ab's matching copy method with the same cache, and equals and hashCode compare the h() name,
 * the table's l() name and the row's c() value.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.realmModels.FunQuestionModel;
import net.renvolia.android.restservices.models.FunQuestionChoice;

public class ad extends FunQuestionModel
        implements ae, io.realm.internal.j {

    /**
     * Column indices for id (a), question (b), choices (c) and choiceId (d), each looked up by
     * field name and also put into indicesMap under that name before a(indicesMap) is called.
     */
    static final class a_2 extends io.realm.internal.b_2 {
        public final long a;
        public final long b;
        public final long c;
        public final long d;

        a_2(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.a = a(path, table, "FunQuestionModel", "id");
            indicesMap.put("id", this.a);
            this.b = a(path, table, "FunQuestionModel", "question");
            indicesMap.put("question", this.b);
            this.c = a(path, table, "FunQuestionModel", "choices");
            indicesMap.put("choices", this.c);
            this.d = a(path, table, "FunQuestionModel", "choiceId");
            indicesMap.put("choiceId", this.d);
            a(indicesMap);
        }
    }

    /**
     * Column indices used by every accessor and by b(e_2).
     */
    private final ad.a_2 a;
    private final bi b;
    /**
     * Field names in declaration order, held as an unmodifiable list.
     */
    private static final List<String> d;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("question");
        fieldNames.add("choices");
        fieldNames.add("choiceId");
        d = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Any b_2 other than an ad.a_2 fails this cast with ClassCastException; b is built from
     * FunQuestionModel.class and this object.
     */
    ad(io.realm.internal.b_2 columnInfo) {
        this.a = (ad.a_2) columnInfo;
        this.b = new bi<FunQuestionModel>(FunQuestionModel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$id() {
        b.a().g();
        // A true result from b.b().b(a.a) means null; only otherwise is f read and cast to Long.
        return b.b().b(a.a) ? null : (Long) b.b().f(a.a);
    }

    @Override
    public void realmSet$id(Long value) {
        b.a().g();
        // Null must not reach the (long) unboxing cast, which would throw NullPointerException, so
        // it goes through b.b().c instead.
        if (value == null) {
            b.b().c(a.a);
            return;
        }
        b.b().a(a.a, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$question() {
        b.a().g();
        return (java.lang.String) b.b().k(a.b);
    }

    @Override
    public void realmSet$question(String value) {
        b.a().g();
        // Null is written through b.b().c rather than the String overload of a.
        if (value == null) {
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, (String) value);
    }

    /**
     * Assigned only by the first realmGet$choices call and returned by every later one.
     */
    private bo<FunQuestionChoice> c;
    @Override
    @SuppressWarnings("cast")
    public bo<FunQuestionChoice> realmGet$choices() {
        b.a().g();
        // After the first call the same list instance is handed out, so all callers share it. It
        // is never null on return.
        if (c != null) {
            return c;
        } else {
            // Built from the LinkView that b.b().n gives for the choices column, together with
            // b.a().
            c = new bo<FunQuestionChoice>(FunQuestionChoice.class, b.b().n(a.c), b.a());
            return c;
        }
    }

    @Override
    public void realmSet$choices(bo<FunQuestionChoice> value) {
        b.a().g();
        // links.a() runs before the null check, so a null value still goes through it and then
        // returns with nothing added.
        LinkView links = b.b().n(a.c);
        links.a();
        if (value == null) {
            return;
        }
        // Elements are checked and added one at a time, so an exception on a later element leaves
        // the earlier ones already passed to links.b.
        for (Iterator<FunQuestionChoice> it = (Iterator<FunQuestionChoice>) value.iterator(); it.hasNext();) {
            bq linkedObject = it.next();
            if (!br.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // This is an identity test: the element's b().a() must be the very same instance as
            // this object's b.a(), not merely an equal one.
            if (((io.realm.internal.j)linkedObject).b().a() != b.a()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The element's b().b().c() is the same per-row value that hashCode and equals treat
            // as the row index.
            links.b(((io.realm.internal.j)linkedObject).b().b().c());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$choiceId() {
        b.a().g();
        // Read like id: null whenever b.b().b(a.d) is true.
        return b.b().b(a.d) ? null : (Long) b.b().f(a.d);
    }

    @Override
    public void realmSet$choiceId(Long value) {
        b.a().g();
        // Same null handling as realmSet$id, for the same unboxing reason.
        if (value == null) {
            b.b().c(a.d);
            return;
        }
        b.b().a(a.d, (long) value);
    }

    /**
     * The four columns are added only when the model table is absent; otherwise the existing table
     * is returned with nothing added.
     */
    public static Table a(io.realm.internal.e_2 transaction) {
        Table table;
        if (!transaction.a("class_FunQuestionModel")) {
            table = transaction.b("class_FunQuestionModel");
            table.a(RealmFieldType.INTEGER, "id", true);
            table.a(RealmFieldType.STRING, "question", true);
            // The choice table must exist before the LIST column is added, since that column is
            // given the table that transaction.b fetches on the next line; ab.a creates it with
            // its own three columns.
            if (!transaction.a("class_FunQuestionChoice")) {
                ab.a(transaction);
            }
            table.a(RealmFieldType.LIST, "choices", transaction.b("class_FunQuestionChoice"));
            table.a(RealmFieldType.INTEGER, "choiceId", true);
            table.b("");
        } else {
            table = transaction.b("class_FunQuestionModel");
        }
        return table;
    }

    /**
     * Checks run in order: table present, exactly 4 columns, then id, question, choices and
     * choiceId one by one, throwing RealmMigrationNeededException at the first failure. For
     * example, a table whose choices column is STRING passes the count, id and question checks but
     * fails with "Invalid type 'FunQuestionChoice' for field 'choices'".
     */
    public static ad.a_2 b(io.realm.internal.e_2 transaction) {
        if (transaction.a("class_FunQuestionModel")) {
            Table table = transaction.b("class_FunQuestionModel");
            long columnCount = table.c();
            if (columnCount != 4) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 4 but was " + columnCount);
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < 4; i++) {
                columnTypes.put(table.c(i) ,table.d(i));
            }

            // Built before the field checks because its indices feed table.b for the nullability
            // tests and table.h for the link target.
            final ad.a_2 columnInfo = new ad.a_2(transaction.f(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'id' in existing Realm file.");
            }
            if (!table.b(columnInfo.a)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'id' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'id' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("question")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'question' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("question") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'question' in existing Realm file.");
            }
            if (!table.b(columnInfo.b)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'question' is required. Either set @Required to field 'question' or migrate using RealmObjectSchema.setNullable().");
            }

            // The choices column gets no nullability test; instead it must be a LIST whose target
            // passes the table.h(columnInfo.c).a(table_3) comparison against the choice table.
            if (!columnTypes.containsKey("choices")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'choices'");
            }
            if (columnTypes.get("choices") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'FunQuestionChoice' for field 'choices'");
            }
            // Only the choice table's presence is checked here, not its columns.
            if (!transaction.a("class_FunQuestionChoice")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_FunQuestionChoice' for field 'choices'");
            }
            Table table_3 = transaction.b("class_FunQuestionChoice");
            // A LIST column linked to any other table fails here, and the message quotes l() of
            // both the linked table and table_3.
            if (!table.h(columnInfo.c).a(table_3)) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'choices': '" + table.h(columnInfo.c).l() + "' expected - was '" + table_3.l() + "'");
            }

            if (!columnTypes.containsKey("choiceId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'choiceId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("choiceId") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Long' for field 'choiceId' in existing Realm file.");
            }
            // Like id, choiceId must pass table.b on its index, or the message asks for the column
            // to be made nullable.
            if (!table.b(columnInfo.d)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'choiceId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'choiceId' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        } else {
            throw new RealmMigrationNeededException(transaction.f(), "The 'FunQuestionModel' class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same table name that a(e_2) and b(e_2) use.
     */
    public static String a() {
        return "class_FunQuestionModel";
    }

    /**
     * For an object whose b().a() is non-null, a c that differs from realm.c throws, and an equal
     * h() returns the object itself. Otherwise the cache or b supplies the copy.
     */
    public static FunQuestionModel a(bj realm, FunQuestionModel object, boolean update, Map<bq, io.realm.internal.j> cache) {
        if (object instanceof io.realm.internal.j && ((io.realm.internal.j)object).b().a() != null && ((io.realm.internal.j)object).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
        if (object instanceof io.realm.internal.j && ((io.realm.internal.j)object).b().a() != null && ((io.realm.internal.j)object).b().a().h().equals(realm.h())) {
            return object;
        }
        final io.realm.internal.j cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FunQuestionModel) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * realmObject is put in the cache before anything is copied, and each choice element is first
     * looked up in that same cache. Example: with choices [x, y] where x was copied earlier with
     * this cache, x's copy is appended directly and y goes to ab.a, which stores its own copy
     * under y.
     */
    public static FunQuestionModel b(bj realm, FunQuestionModel newObject, boolean update, Map<bq, io.realm.internal.j> cache) {
        final io.realm.internal.j cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FunQuestionModel) cachedRealmObject;
        } else {
            FunQuestionModel realmObject = realm.a(FunQuestionModel.class);
            cache.put(newObject, (io.realm.internal.j) realmObject);
            ((ae) realmObject).realmSet$id(((ae) newObject).realmGet$id());
            ((ae) realmObject).realmSet$question(((ae) newObject).realmGet$question());

            // A null source list leaves the new object's choices as realmGet$choices() already
            // returns them.
            bo<FunQuestionChoice> choicesList = ((ae) newObject).realmGet$choices();
            if (choicesList != null) {
                bo<FunQuestionChoice> choicesRealmList = ((ae) realmObject).realmGet$choices();
                for (int i = 0; i < choicesList.size(); i++) {
                    // Cache values are io.realm.internal.j entries, cast back to FunQuestionChoice
                    // before being appended.
                    FunQuestionChoice choicesItem = (FunQuestionChoice) cache.get(choicesList.b(i));
                    if (choicesItem != null) {
                        choicesRealmList.a(choicesItem);
                    } else {
                        // ab.a may return the element itself when it already belongs to a realm
                        // with an equal h(), or throw IllegalArgumentException when its c differs
                        // from realm.c.
                        choicesRealmList.a(ab.a(realm, choicesList.b(i), update, cache));
                    }
                }
            }

            ((ae) realmObject).realmSet$choiceId(((ae) newObject).realmGet$choiceId());
            return realmObject;
        }
    }

    /**
     * Follows the same depth and cache rules as ab's standalone copy: null past maxDepth or for no
     * object, the cached copy returned when met again at the same or a deeper level, and refreshed
     * when met at a shallower one.
     */
    public static FunQuestionModel a(FunQuestionModel realmObject, int currentDepth, int maxDepth, Map<bq, io.realm.internal.j.a_2<bq>> cache) {
        // Reached maxDepth, stop here
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        FunQuestionModel standaloneObject;
        io.realm.internal.j.a_2<bq> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cache object since we have already copied this object
            if (currentDepth >= cachedObject.a) {
                return (FunQuestionModel) cachedObject.b;
            } else {
                standaloneObject = (FunQuestionModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // Standalone object not in cache, make a copy and update cache
            standaloneObject = new FunQuestionModel();
            // Stored before any field or list element is copied, with the depth at which this copy
            // was made.
            cache.put(realmObject, new io.realm.internal.j.a_2<bq>(currentDepth, standaloneObject));
        }
        // Copy fields and reference objects down (and including) maxDepth.
        ((ae) standaloneObject).realmSet$id(((ae) realmObject).realmGet$id());
        ((ae) standaloneObject).realmSet$question(((ae) realmObject).realmGet$question());

        // Deep copy of choices
        if (currentDepth == maxDepth) {
            ((ae) standaloneObject).realmSet$choices(null);
        } else {
            // Below maxDepth the list is rebuilt: a fresh bo is attached to the copy before it is
            // filled, and each element is copied by ab.a at currentDepth + 1. Since nextDepth
            // never exceeds maxDepth here, ab.a returns null only for a null element. Example:
            // maxDepth 1 copies the model at depth 0 and its choices at depth 1, while maxDepth 0
            // leaves choices null rather than empty.
            bo<FunQuestionChoice> managedchoicesList = ((ae) realmObject).realmGet$choices();
            bo<FunQuestionChoice> standalonechoicesList = new bo<FunQuestionChoice>();
            ((ae) standaloneObject).realmSet$choices(standalonechoicesList);
            int nextDepth = currentDepth + 1;
            int size = managedchoicesList.size();
            for (int i = 0; i < size; i++) {
                FunQuestionChoice item = ab.a(managedchoicesList.b(i), nextDepth, maxDepth, cache);
                standalonechoicesList.a(item);
            }
        }

        ((ae) standaloneObject).realmSet$choiceId(((ae) realmObject).realmGet$choiceId());
        return standaloneObject;
    }

    @Override
    public java.lang.String toString() {
        // Invalid objects get fixed text and no getter runs.
        if (!br.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FunQuestionModel = [");
            stringBuilder.append("{id:");
            stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{question:");
            stringBuilder.append(realmGet$question() != null ? realmGet$question() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{choices:");
            // Choices appear only as a count, such as RealmList<FunQuestionChoice>[2];
            // realmGet$choices() never returns null, so size() needs no guard.
            stringBuilder.append("RealmList<FunQuestionChoice>[").append(realmGet$choices().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{choiceId:");
            stringBuilder.append(realmGet$choiceId() != null ? realmGet$choiceId() : "null");
            stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the b created in the constructor.
     */
    @Override
    public bi b() {
        return b;
    }

    @Override
    public int hashCode() {
        // Combines three values with seed 17 and multiplier 31: the h() name, the table's l() name
        // and the row's c() value.
        String realmName = b.a().h();
        String tableName = b.b().b().l();
        long rowIndex = b.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long is folded by XORing its two 32-bit halves before the int cast. Example:
        // rowIndex 5 gives 5 ^ 0 = 5, while 0x100000001 gives 0x100000000, which casts to 0, the
        // same as row 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so an ad never equals an instance of any other class.
        if (o == null || getClass() != o.getClass()) return false;

        ad aFunQuestionModel = (ad)o;

        String realmName = b.a().h();
        String otherRealmName = aFunQuestionModel.b.a().h();
        // Null names match only null, non-null names are compared with equals, and table names
        // follow the same rule.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = b.b().b().l();
        String otherTableName = aFunQuestionModel.b.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row values must also be equal, so equals tests the same three inputs that hashCode
        // combines.
        if (b.b().c() != aFunQuestionModel.b.b().c()) return false;

        return true;
    }

}
