/*
 * Editing hooks: check for unsaved changes, save, finish, and handle a removed attachment.
 */
package net.renvolia.android.listeners;

import net.renvolia.android.restservices.models.Attachment;

public interface CardListener {

    boolean hasChanges();

    void saveCard();

    void onDone();

    void onAttachmentRemoved(Attachment attachment);
}
