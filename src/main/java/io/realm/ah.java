/*
 * Declares paired getters and setters for the five ImageModel fields; ag implements them, and its
 * copy helpers cast ImageModel objects to this type.
 */
package io.realm;

public interface ah {
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$secureUrl();
    public void realmSet$secureUrl(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
}
