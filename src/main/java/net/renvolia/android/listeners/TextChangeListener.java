/*
 * Receives the new text each time it changes.
 */
package net.renvolia.android.listeners;

public interface TextChangeListener {

    void onTextChanged(CharSequence text);
}
