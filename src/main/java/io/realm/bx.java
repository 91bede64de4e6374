/*
 * Declares Realm accessor pairs for a record keyed by a jid string, with a name, image URL, bot
 * name, integer type, and messages and participants lists.
 */
package io.realm;

public interface bx {
    String realmGet$botName();
    String realmGet$imageURL();
    String realmGet$jid();
    /**
     * The RealmList is raw here, so element types are not checked at compile time.
     */
    RealmList realmGet$messages();
    String realmGet$name();
    RealmList realmGet$participants();
    int realmGet$type();
    void realmSet$botName(String value);
    void realmSet$imageURL(String value);
    void realmSet$jid(String value);
    void realmSet$messages(RealmList value);
    void realmSet$name(String value);
    void realmSet$participants(RealmList value);
    void realmSet$type(int value);
}
