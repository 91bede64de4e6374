/*
 * Click callbacks for a list item and for its avatar, both identified by position.
 */
package net.renvolia.android.listeners;

import android.view.View;

public interface StoryClickListener {

    void onItemClick(int position);

    void onAvatarClick(int position, View view);
}
