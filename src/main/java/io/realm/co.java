/*
 * Declares Realm accessor pairs for a tag with a numeric id, name and category.
 */
package io.realm;

public interface co {
    String realmGet$category();
    Long realmGet$id();
    String realmGet$tagName();
    void realmSet$category(String value);
    void realmSet$id(Long value);
    void realmSet$tagName(String value);
}
