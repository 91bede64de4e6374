/*
 * Declares a Realm accessor pair for a single string value.
 */
package io.realm;

public interface cm {
    String realmGet$value();
    void realmSet$value(String value);
}
