/*
 * Declares Realm accessor pairs for an item with a numeric id, name, type, raw image bytes, and
 * the id and name of the pack it belongs to.
 */
package io.realm;

public interface cg {
    Long realmGet$id();
    byte[] realmGet$image();
    String realmGet$name();
    Long realmGet$packId();
    String realmGet$packName();
    String realmGet$type();
    void realmSet$id(Long value);
    void realmSet$image(byte[] value);
    void realmSet$name(String value);
    void realmSet$packId(Long value);
    void realmSet$packName(String value);
    void realmSet$type(String value);
}
