package io.realm;

import net.renvolia.android.models.LightNotification;

/**
 * Declares accessor pairs for seventeen notification fields: ids, user details, text, type, read
 * and viewed flags, an action-handled flag, an owner account id and a nested list of
 * LightNotification multilikes. Each type is boxed or a reference, so every field can hold null.
 */
public interface ax {
    Long realmGet$id();
    String realmGet$userId();
    String realmGet$notifText();
    String realmGet$userName();
    String realmGet$createdAt();
    String realmGet$userAvatar();
    String realmGet$secondId();
    String realmGet$appAccountId();
    Long realmGet$notifDtoId();
    Boolean realmGet$isRead();
    Boolean realmGet$isViewed();
    /**
     * The only collection field; it nests LightNotification entries inside this record.
     */
    RealmList<LightNotification> realmGet$multilikes();
    String realmGet$notifType();
    Long realmGet$commId();
    String realmGet$commTitle();
    Boolean realmGet$notificationActionHandled();
    String realmGet$notificationOwnerAppAccountId();

    /**
     * Setters take the same types as the getters in the same order.
     */
    void realmSet$id(Long value);
    void realmSet$userId(String value);
    void realmSet$notifText(String value);
    void realmSet$userName(String value);
    void realmSet$createdAt(String value);
    void realmSet$userAvatar(String value);
    void realmSet$secondId(String value);
    void realmSet$appAccountId(String value);
    void realmSet$notifDtoId(Long value);
    void realmSet$isRead(Boolean value);
    void realmSet$isViewed(Boolean value);
    void realmSet$multilikes(RealmList<LightNotification> value);
    void realmSet$notifType(String value);
    void realmSet$commId(Long value);
    void realmSet$commTitle(String value);
    void realmSet$notificationActionHandled(Boolean value);
    void realmSet$notificationOwnerAppAccountId(String value);
}
