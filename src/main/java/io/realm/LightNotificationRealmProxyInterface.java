/*
 * Declares a getter and setter pair for each of the eight LightNotification fields;
 * LightNotificationRealmProxy implements them, and copy, update and createDetachedCopy call them
 * through casts.
 */
package io.realm;

public interface LightNotificationRealmProxyInterface {
    Long realmGet$id();

    void realmSet$id(Long value);

    String realmGet$secondId();

    void realmSet$secondId(String value);

    String realmGet$createdAt();

    void realmSet$createdAt(String value);

    String realmGet$userName();

    void realmSet$userName(String value);

    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$userAvatar();

    void realmSet$userAvatar(String value);

    String realmGet$appAccountId();

    void realmSet$appAccountId(String value);

    String realmGet$notificationOwnerAppAccountId();

    void realmSet$notificationOwnerAppAccountId(String value);
}
