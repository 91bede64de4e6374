/*
 * Declares the Realm getter and setter pairs for a stored peer-to-peer history record, one pair
 * per field, so managed and unmanaged objects expose the same accessors.
 */
package io.realm;

public interface P2PHistoryRealmProxyInterface {
    String realmGet$appAccountId();
    /**
     * Boxed Long and Integer fields may hold null, unlike primitive fields.
     */
    Long realmGet$date();
    String realmGet$id();
    String realmGet$loggedAppAccountId();
    Integer realmGet$penneyAmount();
    String realmGet$status();
    String realmGet$userAvatarURL();
    String realmGet$userName();
    void realmSet$appAccountId(String value);
    void realmSet$date(Long value);
    void realmSet$id(String value);
    void realmSet$loggedAppAccountId(String value);
    void realmSet$penneyAmount(Integer value);
    void realmSet$status(String value);
    void realmSet$userAvatarURL(String value);
    void realmSet$userName(String value);
}
