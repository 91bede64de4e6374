/*
 * Notified when the comment count changes or the liked state flips.
 */
package net.renvolia.android.listeners;

public interface CommentListener {

    void onCommentCountChanged(int count);

    void onLikeChanged(boolean liked);
}
