/*
 * Declares the get and set pair for one Long field, value, which LongModelRealmProxy implements.
 */
package io.realm;

public interface ap {
    Long realmGet$value();

    void realmSet$value(Long value);
}
