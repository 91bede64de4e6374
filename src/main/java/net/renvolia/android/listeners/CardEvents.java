/*
 * Groups callbacks used while building a card: an uploaded image with a name, an added attachment,
 * and link added and removed events.
 */
package net.renvolia.android.listeners;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Link;

public interface CardEvents {

    void onImageUploaded(ActionCallback image, String name);

    void onAttachmentAdded(Attachment attachment);

    /**
     * Describes the uploaded image by type, link, size, filename, host, path and pixel dimensions.
     * Width and height are boxed Integers, so they may be null.
     */
    interface ActionCallback {

        String getType();

        String getLink();

        String getSize();

        String getFilename();

        Integer getWidth();

        Integer getHeight();

        String getHost();

        String getPath();
    }

    interface LinkAddedListener {

        void onLinkAdded(Link link);

        void onLinkRemoved(Link link);
    }
}
