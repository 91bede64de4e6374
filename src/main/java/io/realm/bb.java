/*
 * Declares Realm accessor pairs for an object holding only a string id and a nick.
 */
package io.realm;

public interface bb {
    String realmGet$id();
    String realmGet$nick();
    void realmSet$id(String value);
    void realmSet$nick(String value);
}
