/*
 * Getter and setter pairs for id, choice and answer that ab implements and casts to.
 */
package io.realm;

public interface ac {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$choice();
    public void realmSet$choice(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
}
