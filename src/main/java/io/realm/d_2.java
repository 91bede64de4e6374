/*
 * Declares Realm accessor pairs for a stored file record: string id, link, filename, type, size,
 * scale, creation time and owning account id, with boxed width and height that may be null.
 */
package io.realm;

public interface d_2 {
    String realmGet$appAccId();
    String realmGet$createdAt();
    String realmGet$filename();
    Integer realmGet$height();
    String realmGet$id();
    String realmGet$link();
    String realmGet$scale();
    String realmGet$size();
    String realmGet$type();
    Integer realmGet$width();
    void realmSet$appAccId(String value);
    void realmSet$createdAt(String value);
    void realmSet$filename(String value);
    void realmSet$height(Integer value);
    void realmSet$id(String value);
    void realmSet$link(String value);
    void realmSet$scale(String value);
    void realmSet$size(String value);
    void realmSet$type(String value);
    void realmSet$width(Integer value);
}
