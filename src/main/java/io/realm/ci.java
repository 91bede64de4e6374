/*
 * Declares Realm accessor pairs for a named, typed entry with a numeric id and raw icon bytes.
 */
package io.realm;

public interface ci {
    byte[] realmGet$iconBytes();
    Long realmGet$id();
    String realmGet$name();
    String realmGet$type();
    void realmSet$iconBytes(byte[] value);
    void realmSet$id(Long value);
    void realmSet$name(String value);
    void realmSet$type(String value);
}
