/*
 * Declares Realm accessor pairs for a record with body text, a JID, phone number, timestamp,
 * integer status and type codes, and seen and group flags; every non-string field is a primitive.
 */
package io.realm;

public interface bz {
    String realmGet$JID();
    String realmGet$body();
    String realmGet$id();
    boolean realmGet$isGroup();
    boolean realmGet$isSeen();
    String realmGet$phoneNumber();
    int realmGet$status();
    long realmGet$timestamp();
    int realmGet$type();
    void realmSet$JID(String value);
    void realmSet$body(String value);
    void realmSet$id(String value);
    void realmSet$isGroup(boolean value);
    void realmSet$isSeen(boolean value);
    void realmSet$phoneNumber(String value);
    void realmSet$status(int value);
    void realmSet$timestamp(long value);
    void realmSet$type(int value);
}
