/*
 * Realm-persisted link between a member AppAccount and the id of the logged-in account, keyed by
 * the member's own account id. The account and logged-in id can only be set through the
 * two-argument constructor, because their setters are private.
 */
package net.renvolia.android.restservices.models;

import io.realm.RealmObject;
import io.realm.SosTeamMemberRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SosTeamMember extends RealmObject implements SosTeamMemberRealmProxyInterface {

    @PrimaryKey
    private String id;
    private AppAccount appAccount;
    private String loggedAppAccountId;

    /**
     * Realm requires a public no-argument constructor to create instances itself.
     */
    public SosTeamMember(){

    }

    /**
     * The account must be stored first because setId reads it back, and a null appAccount throws
     * NullPointerException. Because the id is the member's account id, the same member saved for
     * another logged-in account gets the same key.
     */
    public SosTeamMember(AppAccount appAccount, String loggedInAppAccount){
        setAppAccount(appAccount);
        setId(getAppAccount().getId());
        setLoggedAppAccountId(loggedInAppAccount);
    }

    public AppAccount getAppAccount() {
        return realmGet$appAccount();
    }

    private void setAppAccount(AppAccount appAccount) {
        realmSet$appAccount(appAccount);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getId() {
        return realmGet$id();
    }

    private void setLoggedAppAccountId(String loggedAppAccountId){
        realmSet$loggedAppAccountId(loggedAppAccountId);
    }

    @Override
    public AppAccount realmGet$appAccount() {
        return appAccount;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$loggedAppAccountId(){
        return loggedAppAccountId;
    }

    @Override
    public void realmSet$appAccount(AppAccount appAccount){
        this.appAccount = appAccount;
    }

    @Override
    public void realmSet$id(String id){
        this.id = id;
    }

    @Override
    public void realmSet$loggedAppAccountId(String loggedAppAccountId) {
        this.loggedAppAccountId = loggedAppAccountId;
    }
}
