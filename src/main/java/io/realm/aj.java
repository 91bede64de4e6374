/*
 * Declares Realm accessor pairs for a record with a numeric id, a second string id, a user's id,
 * name and avatar, a creation time kept as text, and two account ids.
 */
package io.realm;

public interface aj {
    String realmGet$appAccountId();
    String realmGet$createdAt();
    Long realmGet$id();
    String realmGet$notificationOwnerAppAccountId();
    String realmGet$secondId();
    String realmGet$userAvatar();
    String realmGet$userId();
    String realmGet$userName();
    void realmSet$appAccountId(String value);
    void realmSet$createdAt(String value);
    void realmSet$id(Long value);
    void realmSet$notificationOwnerAppAccountId(String value);
    void realmSet$secondId(String value);
    void realmSet$userAvatar(String value);
    void realmSet$userId(String value);
    void realmSet$userName(String value);
}
