/*
 * Getter and setter pairs for the five CommPollChoice fields; i implements them, and its copy
 * methods cast objects to j to move values.
 */
package io.realm;

public interface j {
    public long realmGet$commPollId();
    public void realmSet$commPollId(long value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public long realmGet$members();
    public void realmSet$members(long value);
    public int realmGet$percent();
    public void realmSet$percent(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
