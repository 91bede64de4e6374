/*
 * Holds one contact entry: a user id and phone number given at construction, plus contactUserId,
 * avatar, status, botName and two boolean flags. The extra fields have no setters and are only
 * read back through getters.
 */
package net.renvolia.android.restservices.models;

public class Contact {

    private Long id;
    private String userId;
    private String phoneNumber;
    private String contactUserId;
    private String avatar;
    private String status;
    private String botName;
    private boolean celebrity;
    private boolean penUser;

    /**
     * Sets only the two given fields; every other field keeps its default, null for objects and
     * false for both booleans.
     */
    public Contact(String userId, String phoneNumber) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getBotName() {
        return botName;
    }

    public boolean isCelebrity() {
        return celebrity;
    }

    public boolean isPeNUser() {
        return penUser;
    }
}
