/*
 * Declares Realm accessor pairs for a media reference with plain and secure URLs, a type, and
 * primitive width and height.
 */
package io.realm;

public interface cq {
    int realmGet$height();
    String realmGet$secureUrl();
    String realmGet$type();
    String realmGet$url();
    int realmGet$width();
    void realmSet$height(int value);
    void realmSet$secureUrl(String value);
    void realmSet$type(String value);
    void realmSet$url(String value);
    void realmSet$width(int value);
}
