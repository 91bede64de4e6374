/*
 * Plain data holder for a notification: an id, the related AppAccount, a creation timestamp
 * string, and the notification's text and type, each exposed by a getter and setter with no
 * validation.
 */
package net.renvolia.android.restservices.models;

/**
 * Holds data for existing notification
 */

public class Notification {
    /**
     * Exposed as getNotifId and setNotifId. Being a primitive, it reads as 0 when never set.
     */
    private long id;
    private AppAccount appAccount;
    private String createdAt;

    private String notifText;
    private String notifType;

    public long getNotifId() {
        return id;
    }

    public void setNotifId(long id) {
        this.id = id;
    }

    public String getNotifText() {
        return notifText;
    }

    public void setNotifText(String notifText) {
        this.notifText = notifText;
    }

    public String getNotifType() {
        return notifType;
    }

    public void setNotifType(String notifType) {
        this.notifType = notifType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public AppAccount getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(AppAccount appAccount) {
        this.appAccount = appAccount;
    }

    /**
     * Builds a debug string from the id, text, type and createdAt. appAccount is left out.
     */
    @Override
    public String toString() {
        return "Friend{" +
                "Id='" + id + "'" +
                "Text='" + notifText + "', " +
                "Type='" + notifType + "', " +
                "Created_at=" + createdAt +
                '}';
    }
}
