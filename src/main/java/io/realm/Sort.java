/*
 * Two sort directions, each holding a flag that getValue returns, true only for ASCENDING.
 */
package io.realm;

public enum Sort {

    ASCENDING(true),
    DESCENDING(false);

    // true for ascending order
    private final boolean c;

    private Sort(boolean ascending) {
        this.c = ascending;
    }

    public boolean getValue() {
        return c;
    }
}
