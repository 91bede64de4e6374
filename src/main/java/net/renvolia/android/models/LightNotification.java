/*
 * Stores a compact, Realm-persisted record of who a notification came from: a numeric primary key
 * plus text about the sending user, the creation time and two account ids. Each public getter and
 * setter forwards to a matching realmGet$ or realmSet$ method, and only those methods read or
 * write the fields. A Realm-generated proxy of a managed instance overrides that pair to serve and
 * store values in the database, so callers should use the public accessors rather than expect the
 * fields to hold managed data.
 */
package net.renvolia.android.models;

import io.realm.RealmObject;
import io.realm.aj;
import io.realm.annotations.PrimaryKey;

public class LightNotification extends RealmObject implements aj {

    /**
     * Primary key, boxed, so a new unmanaged object holds null here until setId runs; Realm keeps
     * it unique among stored LightNotification rows.
     */
    @PrimaryKey    private Long id;
    private String secondId;
    /**
     * Kept as raw text; nothing in this class parses or checks its format.
     */
    private String createdAt;
    private String userName;
    private String userId;
    private String userAvatar;
    private String appAccountId;
    /**
     * Set independently of appAccountId, so the two account ids may differ on one record.
     */
    private String notificationOwnerAppAccountId;

    /**
     * Goes through realmGet$id instead of the field, so on a managed object the proxy's override
     * returns the stored value.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getSecondId() {
        return realmGet$secondId();
    }

    public void setSecondId(String secondId) {
        realmSet$secondId(secondId);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getUserAvatar() {
        return realmGet$userAvatar();
    }

    public void setUserAvatar(String userAvatar) {
        realmSet$userAvatar(userAvatar);
    }

    public String getAppAccountId() {
        return realmGet$appAccountId();
    }

    public void setAppAccountId(String appAccountId) {
        realmSet$appAccountId(appAccountId);
    }

    public String getNotificationOwnerAppAccountId() {
        return realmGet$notificationOwnerAppAccountId();
    }

    public void setNotificationOwnerAppAccountId(String notificationOwnerAppAccountId) {
        realmSet$notificationOwnerAppAccountId(notificationOwnerAppAccountId);
    }

    /**
     * Plain field access, used as written only for unmanaged instances; a managed proxy overrides
     * this and the other realmGet$/realmSet$ methods.
     */
    @Override
    public String realmGet$appAccountId() {
        return appAccountId;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$notificationOwnerAppAccountId() {
        return notificationOwnerAppAccountId;
    }

    @Override
    public String realmGet$secondId() {
        return secondId;
    }

    @Override
    public String realmGet$userAvatar() {
        return userAvatar;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$appAccountId(String appAccountId) {
        this.appAccountId = appAccountId;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$notificationOwnerAppAccountId(String notificationOwnerAppAccountId) {
        this.notificationOwnerAppAccountId = notificationOwnerAppAccountId;
    }

    @Override
    public void realmSet$secondId(String secondId) {
        this.secondId = secondId;
    }

    @Override
    public void realmSet$userAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
