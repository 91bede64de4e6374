/*
 * Declares a getter and setter pair, named with realmGet$ and realmSet$, for each of the twelve
 * fields of a community record, for Realm to implement.
 */
package io.realm;

public interface CommunityModelRealmProxyInterface {
    String realmGet$accountId();
    Long realmGet$appId();
    String realmGet$description();
    String realmGet$icon();
    String realmGet$id();
    /**
     * isConfirmed is the only primitive field here and cannot be null, while the boxed Long fields
     * appId and unreadPosts can be.
     */
    boolean realmGet$isConfirmed();
    String realmGet$logo();
    String realmGet$memberRole();
    String realmGet$memberStatus();
    String realmGet$title();
    String realmGet$type();
    Long realmGet$unreadPosts();
    void realmSet$accountId(String value);
    void realmSet$appId(Long value);
    void realmSet$description(String value);
    void realmSet$icon(String value);
    void realmSet$id(String value);
    void realmSet$isConfirmed(boolean value);
    void realmSet$logo(String value);
    void realmSet$memberRole(String value);
    void realmSet$memberStatus(String value);
    void realmSet$title(String value);
    void realmSet$type(String value);
    void realmSet$unreadPosts(Long value);
}
