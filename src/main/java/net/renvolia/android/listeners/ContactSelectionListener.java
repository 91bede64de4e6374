/*
 * Receives the list of selected ids whenever the selection changes.
 */
package net.renvolia.android.listeners;

import java.util.List;

public interface ContactSelectionListener {

    void onSelectionChanged(List<String> selectedIds);
}
