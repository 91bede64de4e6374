/*
 * Implemented by anything that can be told to refresh itself on demand.
 */
package net.renvolia.android.interfaces;

public interface Refreshable {

    void refresh();
}
