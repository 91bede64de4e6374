/*
 * Three call statuses, where getValue returns the constant's own name, for example "MISSED".
 */
package net.renvolia.android.listeners;

public enum CallLocalStatus {
    INCOMING,
    OUTGOING,
    MISSED;

    public String getValue() {
        return name();
    }
}
