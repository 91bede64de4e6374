/*
 * Subclass of CommPollChoice whose five fields (commPollId, text, members, percent, id) are read
 * and written through a row of the table class_CommPollChoice: every accessor goes through the
 * ProxyState b, using the column indices held in a_2. The static methods handle that table. a(e_2)
 * creates it, and b(e_2) checks an existing one and returns the a_2 of indices that the
 * constructor expects. The copy methods move values between plain CommPollChoice objects and
 * proxied ones, with identity caches so one source object yields one copy. toString formats the
 * five fields.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.restservices.models.response.CommPollChoice;

public class i extends net.renvolia.android.restservices.models.response.CommPollChoice
    implements RealmObjectProxy, j {

    // Column indices of the CommPollChoice table
    static final class a_2 extends ColumnInfo {
        /**
         * Column index of commPollId, filled in the constructor; b, c, d and e hold the indices of
         * text, members, percent and id in the same way.
         */
        public final long a;
        public final long b;
        public final long c;
        public final long d;
        public final long e;

        /**
         * Resolves each of the five columns by name for the CommPollChoice class, storing the
         * index in a field and also under the field name in indicesMap, which is handed to
         * a(indicesMap) once all five are filled.
         */
        a_2(String path, Table table) {
            // Initial capacity 5 matches the five entries added below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.a = a(path, table, "CommPollChoice", "commPollId");
            indicesMap.put("commPollId", this.a);
            this.b = a(path, table, "CommPollChoice", "text");
            indicesMap.put("text", this.b);
            this.c = a(path, table, "CommPollChoice", "members");
            indicesMap.put("members", this.c);
            this.d = a(path, table, "CommPollChoice", "percent");
            indicesMap.put("percent", this.d);
            this.e = a(path, table, "CommPollChoice", "id");
            indicesMap.put("id", this.e);

            a(indicesMap);
        }
    }

    /**
     * Column indices for this object's table, set once from the constructor argument; every
     * accessor passes one of its five fields as the column.
     */
    private final a_2 a;
    /**
     * Per-object state: each accessor calls b.a().g() and then reads or writes the row returned by
     * b.b(), and b() hands this state out through RealmObjectProxy.
     */
    private final ProxyState b;
    /**
     * Field names in the same order as the columns are created in a(e_2) and resolved in a_2,
     * wrapped unmodifiable so the list cannot be changed through c.
     */
    private static final List<String> c;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("commPollId");
        fieldNames.add("text");
        fieldNames.add("members");
        fieldNames.add("percent");
        fieldNames.add("id");
        c = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be an a_2, such as the one b(e_2) returns, or the cast throws
     * ClassCastException; the ProxyState is tied to this object and to the CommPollChoice class.
     */
    i(ColumnInfo columnInfo) {
        this.a = (a_2) columnInfo;
        this.b = new ProxyState<net.renvolia.android.restservices.models.response.CommPollChoice>(CommPollChoice.class, this);
    }

    @SuppressWarnings("cast")
    public long realmGet$commPollId() {
        // Every accessor in this class makes this call before any row access.
        b.a().g();
        return (long) b.b().f(a.a);
    }

    public void realmSet$commPollId(long value) {
        b.a().g();
        b.b().a(a.a, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$text() {
        b.a().g();
        return (java.lang.String) b.b().k(a.b);
    }

    public void realmSet$text(String value) {
        b.a().g();
        if (value == null) {
            // A null text does not reach the string write; it goes to b.b().c instead, and the
            // column is created nullable in a(e_2) and must be nullable to pass b(e_2).
            b.b().c(a.b);
            return;
        }
        b.b().a(a.b, (String) value);
    }

    @SuppressWarnings("cast")
    public long realmGet$members() {
        b.a().g();
        return (long) b.b().f(a.c);
    }

    public void realmSet$members(long value) {
        b.a().g();
        b.b().a(a.c, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$percent() {
        b.a().g();
        // percent lives in an INTEGER column and is narrowed here; an int cast of a long keeps
        // only the low 32 bits, so 4294967297 would become 1, though values written through
        // realmSet$percent always fit.
        return (int) b.b().f(a.d);
    }

    public void realmSet$percent(int value) {
        b.a().g();
        // Widened to long because the column is INTEGER, the same column type that commPollId and
        // members use.
        b.b().a(a.d, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        b.a().g();
        return (java.lang.String) b.b().k(a.e);
    }

    public void realmSet$id(String value) {
        b.a().g();
        if (value == null) {
            // Same null handling as realmSet$text, since id is also a nullable STRING column.
            b.b().c(a.e);
            return;
        }
        b.b().a(a.e, (String) value);
    }

    // Creates the CommPollChoice table when it is missing
    public static Table a(e_2 transaction) {
        // An existing table is returned as is, with no check that its columns match; b(e_2) does
        // that check.
        if (!transaction.a("class_CommPollChoice")) {
            Table table = transaction.b("class_CommPollChoice");
            // The nullable flag is false for the three integer columns and true for text and id,
            // and b(e_2) later demands exactly these flags.
            table.a(RealmFieldType.INTEGER, "commPollId", false);
            table.a(RealmFieldType.STRING, "text", true);
            table.a(RealmFieldType.INTEGER, "members", false);
            table.a(RealmFieldType.INTEGER, "percent", false);
            table.a(RealmFieldType.STRING, "id", true);
            table.b("");
            return table;
        }
        return transaction.b("class_CommPollChoice");
    }

    // Checks the stored table against the fields of CommPollChoice
    public static a_2 b(e_2 transaction) {
        // Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException
        // carrying transaction.f(), so each call reports only one problem.
        if (!transaction.a("class_CommPollChoice")) {
            throw new RealmMigrationNeededException(transaction.f(), "The 'CommPollChoice' class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_CommPollChoice");
        // The count must be exact: a table with the five expected columns plus one more fails here
        // with "expected 5 but was 6", before any name is examined.
        if (table.c() != 5) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 5 but was " + table.c());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps name to type for columns 0 to 4, which the count check guarantees exist; the checks
        // below look fields up by name, so the column order in the file does not matter.
        for (long i = 0; i < 5; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }
        // Column indices are resolved here, before the per-field presence checks below.
        final a_2 columnInfo = new a_2(transaction.f(), table);
        if (!columnTypes.containsKey("commPollId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'commPollId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Each field is checked for presence, then type, then nullability; an integer field must
        // not allow null because its accessors use a primitive type.
        if (columnTypes.get("commPollId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'commPollId' in existing Realm file.");
        }
        if (table.b(columnInfo.a)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'commPollId' does support null values in the existing Realm file. Use corresponding boxed type for field 'commPollId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'text' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("text") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'text' in existing Realm file.");
        }
        // For the String fields the nullability test is inverted: text and id must allow null,
        // matching the null branch in their setters.
        if (!table.b(columnInfo.b)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'text' is required. Either set @Required to field 'text' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("members")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'members' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("members") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'members' in existing Realm file.");
        }
        if (table.b(columnInfo.c)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'members' does support null values in the existing Realm file. Use corresponding boxed type for field 'members' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("percent")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'percent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("percent") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'percent' in existing Realm file.");
        }
        if (table.b(columnInfo.d)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'percent' does support null values in the existing Realm file. Use corresponding boxed type for field 'percent' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.b(columnInfo.e)) {
            throw new RealmMigrationNeededException(transaction.f(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all fifteen checks pass (presence, type and nullability for each of
        // the five fields); this a_2 is the kind of object the constructor's cast requires.
        return columnInfo;
    }

    // Name of the backing table
    public static String a() {
        // Same literal as in a(e_2) and b(e_2); all three must stay in step.
        return "class_CommPollChoice";
    }

    // Returns the object itself when it already belongs to this Realm, otherwise a managed copy
    public static CommPollChoice a(Realm realm, CommPollChoice realmObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Rejects a proxy whose realm field c differs from realm.c. This runs before the path
        // comparison, so such an object is never returned unchanged even when its realm has the
        // same h().
        if (realmObject instanceof RealmObjectProxy
                && ((RealmObjectProxy)realmObject).b().a() != null && (((RealmObjectProxy)realmObject).b().a().c != realm.c)) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy attached to a realm whose h() equals realm.h() is returned unchanged without
        // touching the cache; a plain object, or a proxy whose b().a() is null, falls through to
        // copying.
        if (realmObject instanceof RealmObjectProxy
                && ((RealmObjectProxy)realmObject).b().a() != null && ((RealmObjectProxy)realmObject).b().a().h().equals(realm.h())) {
            return realmObject;
        }
        // The cache is keyed by the source object, so the same source passed again with the same
        // map yields the copy already made.
        RealmObjectProxy cachedRealmObject = cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (CommPollChoice) cachedRealmObject;
        } else {
            return b(realm, realmObject, update, cache);
        }
    }

    // Creates a managed copy, reusing one already made for the same object
    public static CommPollChoice b(Realm realm, CommPollChoice newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again here so that b also returns an existing copy when it is called directly.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CommPollChoice) cachedRealmObject;
        } else {
            CommPollChoice realmObject = realm.a(CommPollChoice.class);
            // The copy is registered before its fields are filled, so any lookup made while
            // copying finds this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((j) realmObject).realmSet$commPollId(((j) newObject).realmGet$commPollId());
            ((j) realmObject).realmSet$text(((j) newObject).realmGet$text());
            ((j) realmObject).realmSet$members(((j) newObject).realmGet$members());
            ((j) realmObject).realmSet$percent(((j) newObject).realmGet$percent());
            ((j) realmObject).realmSet$id(((j) newObject).realmGet$id());
            return realmObject;
        }
    }

    // Copies a managed object into an unmanaged one, down to maxDepth
    public static CommPollChoice a(CommPollChoice realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth bound: with maxDepth 0 the top object at depth 0 is copied, while anything at
        // depth 1 returns null; a null input also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CommPollChoice standaloneObject;
        if (cachedObject != null) {
            // CacheData.a holds the depth at which the copy was made and .b holds the copy. A copy
            // cached at the same or a shallower depth is returned as is. If this visit is
            // shallower, say depth 1 against a cached 3, the same object is reused, its depth is
            // lowered to 1 and its fields are copied again.
            if (currentDepth >= cachedObject.a) {
                return (CommPollChoice)cachedObject.b;
            } else {
                standaloneObject = (CommPollChoice)cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // On a first visit a new plain CommPollChoice is registered with the current depth
            // before its fields are set.
            standaloneObject = new CommPollChoice();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((j) standaloneObject).realmSet$commPollId(((j) realmObject).realmGet$commPollId());
        ((j) standaloneObject).realmSet$text(((j) realmObject).realmGet$text());
        ((j) standaloneObject).realmSet$members(((j) realmObject).realmGet$members());
        ((j) standaloneObject).realmSet$percent(((j) realmObject).realmGet$percent());
        ((j) standaloneObject).realmSet$id(((j) realmObject).realmGet$id());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported without calling any getter, since every getter reads the
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like CommPollChoice =
        // [{commPollId:7},{text:null},{members:3},{percent:40},{id:x}], with null strings printed
        // as null.
        StringBuilder stringBuilder = new StringBuilder("CommPollChoice = [");
        stringBuilder.append("{commPollId:");
        stringBuilder.append(realmGet$commPollId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{members:");
        stringBuilder.append(realmGet$members());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percent:");
        stringBuilder.append(realmGet$percent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState b() {
        // The same ProxyState the accessors use; a(Realm, ...) reads the realm of other objects
        // through this method as b().a().
        return b;
    }

}
