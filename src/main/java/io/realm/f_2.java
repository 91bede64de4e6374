/*
 * Declares Realm accessor pairs for a plain URL, a secure URL and a type.
 */
package io.realm;

public interface f_2 {
    String realmGet$secureUrl();
    String realmGet$type();
    String realmGet$url();
    void realmSet$secureUrl(String value);
    void realmSet$type(String value);
    void realmSet$url(String value);
}
