/*
 * Declares a getter and a setter for each of the twelve Contact fields. ContactRealmProxy
 * implements them, and its copy, update and createDetachedCopy methods call them through casts to
 * x on both source and target.
 */
package io.realm;

public interface x {

    String realmGet$id();
    void realmSet$id(String value);

    String realmGet$name();
    void realmSet$name(String value);

    String realmGet$photoURL();
    void realmSet$photoURL(String value);

    String realmGet$email();
    void realmSet$email(String value);

    String realmGet$phoneNumber();
    void realmSet$phoneNumber(String value);

    String realmGet$contactUserId();
    void realmSet$contactUserId(String value);

    String realmGet$status();
    void realmSet$status(String value);

    /**
     * The four boolean accessors use primitive boolean, so no null can pass through them.
     */
    boolean realmGet$isPenUser();
    void realmSet$isPenUser(boolean value);

    boolean realmGet$isInvited();
    void realmSet$isInvited(boolean value);

    boolean realmGet$isFriend();
    void realmSet$isFriend(boolean value);

    boolean realmGet$isCelebrity();
    void realmSet$isCelebrity(boolean value);

    String realmGet$botName();
    void realmSet$botName(String value);
}
