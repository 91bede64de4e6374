/*
 * Actions a calls page exposes: search by query, clear history, and open the first item.
 */
package net.renvolia.android.listeners;

public interface CallsPage {

    void search(String query);

    void clearHistory();

    void openFirstItem();
}
