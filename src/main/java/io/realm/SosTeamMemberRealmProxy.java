/*
 * Binds the SosTeamMember model to a stored table with three columns, id, loggedAppAccountId and
 * appAccount, so that the overridden accessors read and write a row held by ProxyState instead of
 * Java fields. SosTeamMemberColumnInfo resolves each column index once by name, and the proxy
 * keeps it for every getter and setter. The static helpers create the table, check an existing
 * table against the model, copy objects into a Realm, update a row matched on id, and build
 * detached copies down to a depth limit. copyOrUpdate, copy and update share one identity map, and
 * they hand the AppAccount link to AppAccountRealmProxy.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.SosTeamMember;

public class SosTeamMemberRealmProxy extends SosTeamMember
        implements RealmObjectProxy, SosTeamMemberRealmProxyInterface {

    /**
     * Looks up each field's column index by name in the given table and passes the same
     * name-to-index map to the inherited a(Map).
     */
    static final class SosTeamMemberColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long loggedAppAccountIdIndex;
        public final long appAccountIndex;

        SosTeamMemberColumnInfo(String path, Table table) {
            // Capacity 3 matches the three model fields put below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.idIndex = a(path, table, "SosTeamMember", "id");
            indicesMap.put("id", this.idIndex);
            this.loggedAppAccountIdIndex = a(path, table, "SosTeamMember", "loggedAppAccountId");
            indicesMap.put("loggedAppAccountId", this.loggedAppAccountIdIndex);
            this.appAccountIndex = a(path, table, "SosTeamMember", "appAccount");
            indicesMap.put("appAccount", this.appAccountIndex);

            a(indicesMap);
        }
    }

    /**
     * Field names in the same order that createTable adds the columns; the unmodifiable wrapper
     * makes any attempt to change the list throw.
     */
    private final static List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("loggedAppAccountId");
        fieldNames.add("appAccount");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    private final SosTeamMemberColumnInfo columnInfo;
    private final ProxyState<SosTeamMember> proxyState;

    /**
     * The ColumnInfo must be a SosTeamMemberColumnInfo, or the cast throws ClassCastException.
     */
    SosTeamMemberRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SosTeamMemberColumnInfo) columnInfo;
        this.proxyState = new ProxyState<SosTeamMember>(SosTeamMember.class, this);
    }

    /**
     * Every accessor first calls proxyState.a().g() and only then reads or writes the row from
     * proxyState.b() at this proxy's column index.
     */
    @Override
    public String realmGet$id() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.a().g();
        // A null value goes to c(index) instead of the string setter a(index, value), so the
        // string setter only ever gets a non-null value.
        if (value == null) {
            proxyState.b().c(columnInfo.idIndex);
            return;
        }

        proxyState.b().a(columnInfo.idIndex, value);
    }

    @Override
    public String realmGet$loggedAppAccountId() {
        proxyState.a().g();
        return proxyState.b().k(columnInfo.loggedAppAccountIdIndex);
    }

    @Override
    public void realmSet$loggedAppAccountId(String value) {
        proxyState.a().g();
        if (value == null) {
            proxyState.b().c(columnInfo.loggedAppAccountIdIndex);
            return;
        }

        proxyState.b().a(columnInfo.loggedAppAccountIdIndex, value);
    }

    @Override
    public AppAccount realmGet$appAccount() {
        proxyState.a().g();
        // When a(index) on the row is true, the getter returns null without looking anything up;
        // otherwise it passes the AppAccount class and the row's m(index) value to
        // proxyState.a().a to get the object.
        if (proxyState.b().a(columnInfo.appAccountIndex)) {
            return null;
        }
        return proxyState.a().a(
                AppAccount.class, proxyState.b().m(columnInfo.appAccountIndex));
    }

    @Override
    public void realmSet$appAccount(AppAccount value) {
        proxyState.a().g();
        // A null link is cleared with o(index) before any validity check, so null is always
        // accepted.
        if (value == null) {
            proxyState.b().o(columnInfo.appAccountIndex);
            return;
        }

        // The checks come before any write, so an invalid AppAccount, or one whose proxy state's
        // a() is not the same object as this proxy's, throws IllegalArgumentException and leaves
        // the row unchanged.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).b().a() != proxyState.a()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the given object's row c() value, the same value that hashCode and equals treat
        // as the row index.
        proxyState.b().b(columnInfo.appAccountIndex, ((RealmObjectProxy) value).b().b().c());
    }

    /**
     * Returns the existing class_SosTeamMember table unchanged when it is present; otherwise it
     * adds the two STRING columns, the OBJECT link column and then the l and b calls on id.
     */
    public static Table createTable(e_2 realmSchema) {
        if (!realmSchema.a("class_SosTeamMember")) {
            Table table = realmSchema.b("class_SosTeamMember");
            table.a(RealmFieldType.STRING, "id", true);
            table.a(RealmFieldType.STRING, "loggedAppAccountId", true);
            // The link column needs the class_AppAccount table as its target, so that table is
            // created first when it is absent.
            if (!realmSchema.a("class_AppAccount")) {
                AppAccountRealmProxy.createTable(realmSchema);
            }
            table.a(RealmFieldType.OBJECT, "appAccount", realmSchema.b("class_AppAccount"));
            table.l(table.a("id"));
            table.b("id");
            return table;
        }
        return realmSchema.b("class_SosTeamMember");
    }

    // Checks that the stored table matches this model and throws on the first mismatch.
    public static SosTeamMemberColumnInfo validateTable(e_2 sharedRealm) {
        if (!sharedRealm.a("class_SosTeamMember")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "The 'SosTeamMember' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_SosTeamMember");
        // The count must be exactly 3, so an extra column fails here just as a missing one does.
        if (table.c() != 3) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field count does not match - expected 3 but was " + table.c());
        }

        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The count check makes these three entries cover every column, and the checks below go by
        // name, so column order does not matter.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.c(i), table.d(i));
        }
        // The column info is built before the per-field checks because the nullability and link
        // checks below need its indices.
        final SosTeamMemberColumnInfo columnInfo = new SosTeamMemberColumnInfo(sharedRealm.f(), table);

        // Each field is checked in order: present, then of the right type, then the column-level
        // rules; the first failure throws.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.b(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The id column must be the table's f() column, which copyOrUpdate reads as the primary
        // key column.
        if (table.f() != table.a("id")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.n(table.a("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("loggedAppAccountId")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'loggedAppAccountId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("loggedAppAccountId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'String' for field 'loggedAppAccountId' in existing Realm file.");
        }
        // The same b(index) test is applied to id above, so both string columns must pass it.
        if (!table.b(columnInfo.loggedAppAccountIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Field 'loggedAppAccountId' is required. Either set @Required to field 'loggedAppAccountId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("appAccount")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing field 'appAccount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appAccount") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid type 'AppAccount' for field 'appAccount'");
        }
        // The link check needs the AppAccount table to exist before its target can be compared.
        if (!sharedRealm.a("class_AppAccount")) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Missing class 'class_AppAccount' for field 'appAccount'");
        }
        final Table table_5 = sharedRealm.b("class_AppAccount");
        // The link column's target from h(index) must pass a(...) against class_AppAccount; the
        // message reports both tables' l() values.
        if (!table.h(columnInfo.appAccountIndex).a(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.f(), "Invalid RealmObject for field 'appAccount': '"
                    + table.h(columnInfo.appAccountIndex).l() + "' expected - was '"
                    + table_5.l() + "'");
        }
        // Callers pass this column info to the proxy constructor.
        return columnInfo;
    }

    public static String getTableName() {
        return "class_SosTeamMember";
    }

    /**
     * Returns the object as it is, a cached copy, an updated existing row, or a new copy, in that
     * order of preference.
     */
    public static SosTeamMember copyOrUpdate(Realm realm, SosTeamMember realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object is rejected when its Realm's c field differs from this Realm's c.
        if (realmObject instanceof RealmObjectProxy && ((RealmObjectProxy)realmObject).b().a() != null && ((RealmObjectProxy)realmObject).b().a().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed object whose Realm has the same h() is already in this Realm and is returned
        // without copying.
        if (realmObject instanceof RealmObjectProxy && ((RealmObjectProxy)realmObject).b().a() != null && ((RealmObjectProxy)realmObject).b().a().h().equals(realm.h())) {
            return realmObject;
        }
        RealmObjectProxy cachedRealmObject = cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (SosTeamMember) cachedRealmObject;
        }
        SosTeamMember realmObject1 = null;
        boolean canUpdate = update;
        // With update set, the row is looked up by id: p(pk) for a null id, b(pk, id) otherwise;
        // -1 means no row matched.
        if (canUpdate) {
            Table table = realm.c(SosTeamMember.class);
            long pkColumnIndex = table.f();
            String value = ((SosTeamMemberRealmProxyInterface) realmObject).realmGet$id();
            long objKey;
            if (value == null) {
                objKey = table.p(pkColumnIndex);
            } else {
                objKey = table.b(pkColumnIndex, value);
            }
            if (objKey != -1L) {
                // The new proxy is wrapped around the found row and cached before update runs, so
                // a later lookup of the same source object during this copy gets this proxy.
                realmObject1 = new SosTeamMemberRealmProxy(realm.f.a(SosTeamMember.class));
                ((RealmObjectProxy)realmObject1).b().a(realm);
                ((RealmObjectProxy)realmObject1).b().a(table.i(objKey));
                cache.put(realmObject, (RealmObjectProxy) realmObject1);
            } else {
                canUpdate = false;
            }
        }

        // For example, with update true and id "a1" already stored, the row is updated; if "a1" is
        // absent, copy runs and still passes update=true on to the AppAccount link.
        if (canUpdate) {
            return update(realm, realmObject1, realmObject, cache);
        } else {
            return copy(realm, realmObject, update, cache);
        }
    }

    public static SosTeamMember copy(Realm realm, SosTeamMember newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SosTeamMember) cachedRealmObject;
        }

        // realm.a creates the row with the source's id, so the id is set at creation.
        SosTeamMember realmObject = realm.a(SosTeamMember.class, ((SosTeamMemberRealmProxyInterface)newObject).realmGet$id());
        // Caching before the link is copied lets a nested copy that reaches this same source
        // object reuse this row instead of creating a second one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$id(((SosTeamMemberRealmProxyInterface) newObject).realmGet$id());
        ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$loggedAppAccountId(((SosTeamMemberRealmProxyInterface) newObject).realmGet$loggedAppAccountId());

        // A cached managed AppAccount is linked directly; otherwise it is copied or updated with
        // the same update flag, and a null link is cleared.
        AppAccount appAccountObj = ((SosTeamMemberRealmProxyInterface)newObject).realmGet$appAccount();
        if (appAccountObj != null) {
            AppAccount cacheappAccount = (AppAccount) cache.get(appAccountObj);
            if (cacheappAccount != null) {
                ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(cacheappAccount);
            }
            else {
                ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(AppAccountRealmProxy.copyOrUpdate(realm, appAccountObj, update, cache));
            }
        } else {
            ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(null);
        }
        return realmObject;
    }

    public static SosTeamMember createDetachedCopy(SosTeamMember realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        SosTeamMember unmanagedObject;
        // Depth limits the copy: with maxDepth 1, the member at depth 0 and its AppAccount at
        // depth 1 are copied, and anything linked at depth 2 comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // An object already copied at the same or a shallower depth is reused as it is; one
            // first reached deeper is refilled at this shallower depth and its minDepth is
            // lowered, so its links reach further.
            if (currentDepth >= cachedObject.minDepth) {
                return (SosTeamMember) cachedObject.object;
            }
            unmanagedObject = (SosTeamMember) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new SosTeamMember();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((SosTeamMemberRealmProxyInterface) unmanagedObject).realmSet$id(((SosTeamMemberRealmProxyInterface) realmObject).realmGet$id());
        ((SosTeamMemberRealmProxyInterface) unmanagedObject).realmSet$loggedAppAccountId(((SosTeamMemberRealmProxyInterface) realmObject).realmGet$loggedAppAccountId());

        ((SosTeamMemberRealmProxyInterface) unmanagedObject).realmSet$appAccount(AppAccountRealmProxy.createDetachedCopy(((SosTeamMemberRealmProxyInterface) realmObject).realmGet$appAccount(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * id is not written because the row was found by that id; only loggedAppAccountId and the link
     * change, and the nested AppAccount always goes through copyOrUpdate with update=true.
     */
    static SosTeamMember update(Realm realm, SosTeamMember realmObject, SosTeamMember newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$loggedAppAccountId(((SosTeamMemberRealmProxyInterface) newObject).realmGet$loggedAppAccountId());
        AppAccount appAccountObj = ((SosTeamMemberRealmProxyInterface) newObject).realmGet$appAccount();
        if (appAccountObj != null) {
            AppAccount cacheappAccount = (AppAccount) cache.get(appAccountObj);
            if (cacheappAccount != null) {
                ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(cacheappAccount);
            } else {
                ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(AppAccountRealmProxy.copyOrUpdate(realm, appAccountObj, true, cache));
            }
        } else {
            ((SosTeamMemberRealmProxyInterface) realmObject).realmSet$appAccount(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed text without reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SosTeamMember = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loggedAppAccountId:");
        stringBuilder.append(realmGet$loggedAppAccountId() != null ? realmGet$loggedAppAccountId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appAccount:");
        // The linked object prints only as its class name, not its fields.
        stringBuilder.append(realmGet$appAccount() != null ? "AppAccount" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other proxies reach this state through this method in copyOrUpdate and realmSet$appAccount.
     */
    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, so equal proxies get equal hashes;
        // the long row value is folded into an int, so a row value of 5 adds 5.
        String realmName = proxyState.a().h();
        String tableName = proxyState.b().b().l();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a plain SosTeamMember never equals a proxy, even with the
        // same field values.
        if (o == null || getClass() != o.getClass()) return false;

        SosTeamMemberRealmProxy aSosTeamMember = (SosTeamMemberRealmProxy)o;

        String realmName = proxyState.a().h();
        String otherRealmName = aSosTeamMember.proxyState.a().h();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.b().b().l();
        String otherTableName = aSosTeamMember.proxyState.b().b().l();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal only when they have the same Realm h(), the same table name and
        // the same row value.
        if (proxyState.b().c() != aSosTeamMember.proxyState.b().c()) return false;

        return true;
    }
}
