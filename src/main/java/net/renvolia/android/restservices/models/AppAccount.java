/*
 * Realm-persisted user account record keyed by id, holding profile, status, relationship and app
 * fields. The login field is exposed as the email through getEmail and setEmail. Equality and
 * hashing fall back to userId only when id is null, so accounts that are not yet saved can still
 * be compared and placed in hash collections.
 */
package net.renvolia.android.restservices.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppAccount extends RealmObject {

    /**
     * Realm primary key, so two stored accounts cannot share an id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String icon;
    private String type;
    private String login;
    private String statusSentence;
    private String onlineStatus;
    private Location location;
    private String createdAt;
    private String lastActivityAt;
    private String commRole;
    private String birthday;
    private String phoneNumber;
    private Attachment avatar;
    private Long appId;
    private String userSecret;
    private String userId;
    private String friendStatus;
    private String followerStatus;
    private boolean isDeactivate;
    private String botName;

    public AppAccount() {
    }

    /**
     * Builds an account with only the id set, for example when only an author id is known.
     */
    public AppAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the login field; no separate email field exists.
     */
    public String getEmail() {
        return login;
    }

    /**
     * Writes into login, so setEmail and the login value are one and the same.
     */
    public void setEmail(String email) {
        this.login = email;
    }

    public String getStatusSentence() {
        return statusSentence;
    }

    public void setStatusSentence(String statusSentence) {
        this.statusSentence = statusSentence;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getCommRole() {
        return commRole;
    }

    public void setCommRole(String commRole) {
        this.commRole = commRole;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLastActivityAt() {
        return lastActivityAt;
    }

    public void setLastActivityAt(String lastActivityAt) {
        this.lastActivityAt = lastActivityAt;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Attachment getAvatar() {
        return avatar;
    }

    public void setAvatar(Attachment avatar) {
        this.avatar = avatar;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Covers the profile fields but leaves out userSecret, userId, appId, the friend and
        // follower status, the deactivate flag and botName.
        return "AppAccount{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
                ", email='" + login + '\'' +
                ", statusSentence='" + statusSentence + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", location=" + location +
                ", createdAt='" + createdAt + '\'' +
                ", lastActivityAt='" + lastActivityAt + '\'' +
                ", commRole='" + commRole + '\'' +
                ", birthday=" + birthday +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", avatar=" + avatar +
                '}';
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowerStatus() {
        return followerStatus;
    }

    public void setFollowerStatus(String followerStatus) {
        this.followerStatus = followerStatus;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    /**
     * Only a getter is defined here; nothing in this class sets botName.
     */
    public String getBotName() {
        return botName;
    }

    public boolean getDeactivate() {
        return isDeactivate;
    }

    public void setDeactivate(boolean deactivate) {
        isDeactivate = deactivate;
    }

    /**
     * An id decides equality when present; userId is compared only when both ids are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AppAccount that = (AppAccount) o;

        // With an id, the result depends only on the ids, so two objects with the same id are
        // equal even if their userIds differ.
        if (id != null){
            return id.equals(that.id);
        } else if (that.id != null || (userId != null ? !userId.equals(that.userId) : that.userId != null)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal accounts always share a hash.
        if (id != null) {
            return id.hashCode();
        }
        // With no id, the hash is 31 × 0 plus the userId hash, which is just the userId hash. With
        // no userId either, the result is 0.
        int result = 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }
}
