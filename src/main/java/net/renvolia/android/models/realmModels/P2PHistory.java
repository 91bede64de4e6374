/*
 * Holds one history record as a Realm object keyed by id, with a date, two account ids, a user
 * name, an avatar URL, an integer amount and a status string. Public getters and setters delegate
 * to the realmGet$/realmSet$ accessors, which are plain field access here and which a Realm proxy
 * overrides for managed objects.
 */
package net.renvolia.android.models.realmModels;

import io.realm.P2PHistoryRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class P2PHistory extends RealmObject implements P2PHistoryRealmProxyInterface {
    /**
     * Realm primary key; it must be unique among stored P2PHistory rows.
     */
    @PrimaryKey
    private String id;
    /**
     * Boxed Long, so it may be null; it is stored as given, with no conversion.
     */
    private Long date;
    private String appAccountId;
    private String userName;
    private String userAvatarURL;
    /**
     * Boxed Integer: the no-argument constructor leaves it null, while the full constructor and
     * setPenneyAmount take an int and so always store a value.
     */
    private Integer penneyAmount;
    private String status;
    private String loggedAppAccountId;


    public P2PHistory() {
    }

    /**
     * Sets every field; the int amount is autoboxed into the Integer field.
     */
    public P2PHistory(String id, Long date, String appAccountId, String userName, String userAvatarURL, int penneyAmount, String status, String loggedAppAccountId) {
        this.id = id;
        this.date = date;
        this.appAccountId = appAccountId;
        this.userName = userName;
        this.userAvatarURL = userAvatarURL;
        this.penneyAmount = penneyAmount;
        this.status = status;
        this.loggedAppAccountId = loggedAppAccountId;
    }

    public String getId() {
        return realmGet$id();
    }

    public Long getDate() {
        return realmGet$date();
    }

    public String getAppAccountId() {
        return realmGet$appAccountId();
    }
    public String getUserName() {
        return realmGet$userName();
    }
    public String getUserAvatarURL() {
        return realmGet$userAvatarURL();
    }
    /**
     * Unboxes the stored Integer, so it throws NullPointerException when the amount was never set,
     * e.g. on an object made with the no-argument constructor and never passed to setPenneyAmount.
     */
    public int getPenneyAmount() {
        return realmGet$penneyAmount();
    }
    public String getStatus() {
        return realmGet$status();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setDate(Long date) {
        realmSet$date(date);
    }

    public void setAppAccountId(String appAccountId) {
        realmSet$appAccountId(appAccountId);
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public void setUserAvatarURL(String userAvatarURL) {
        realmSet$userAvatarURL(userAvatarURL);
    }

    public void setPenneyAmount(int penneyAmount) {
        realmSet$penneyAmount(penneyAmount);
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getLoggedAppAccountId() {
        return realmGet$loggedAppAccountId();
    }

    public void setLoggedAppAccountId(String loggedAppAccountId) {
        realmSet$loggedAppAccountId(loggedAppAccountId);
    }

    /**
     * Proxy interface accessors; on an unmanaged instance they read and write the fields directly,
     * with no checks.
     */
    @Override
    public String realmGet$appAccountId() {
        return appAccountId;
    }

    @Override
    public Long realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$loggedAppAccountId() {
        return loggedAppAccountId;
    }

    @Override
    public Integer realmGet$penneyAmount() {
        return penneyAmount;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$userAvatarURL() {
        return userAvatarURL;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$appAccountId(String value) {
        this.appAccountId = value;
    }

    @Override
    public void realmSet$date(Long value) {
        this.date = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$loggedAppAccountId(String value) {
        this.loggedAppAccountId = value;
    }

    @Override
    public void realmSet$penneyAmount(Integer value) {
        this.penneyAmount = value;
    }

    @Override
    public void realmSet$status(String value) {
        this.status = value;
    }

    @Override
    public void realmSet$userAvatarURL(String value) {
        this.userAvatarURL = value;
    }

    @Override
    public void realmSet$userName(String value) {
        this.userName = value;
    }
}
