/*
 * Notified with the user id of a contact that was removed.
 */
package net.renvolia.android.listeners;

public interface ContactRemovalListener {

    void onContactRemoved(String contactUserId);
}
