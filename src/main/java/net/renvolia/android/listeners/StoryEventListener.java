/*
 * Story-level actions: adding a story, opening packs at a position with or without playing all,
 * opening an author with a shared view for transitions, and changing a story's privacy.
 */
package net.renvolia.android.listeners;

import android.view.View;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.StoryPack;

public interface StoryEventListener {

    void onAddStoryClick();

    void openStory(ArrayList<StoryPack> storyPacks, int position, boolean playAll);

    void onAuthorClick(String appAccountId, String avatarUrl, String name, View sharedView);

    void onStoryPrivacyChanged(Long ownerId, Long storyId, String privacy);
}
