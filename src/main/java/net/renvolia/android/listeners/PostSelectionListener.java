/*
 * Told whether a community post is now selected, together with that post.
 */
package net.renvolia.android.listeners;

import net.renvolia.android.restservices.models.CommunityPost;

public interface PostSelectionListener {

    void onPostSelectionChanged(boolean selected, CommunityPost post);
}
