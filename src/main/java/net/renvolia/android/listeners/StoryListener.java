/*
 * Story playback navigation events: previous, next, pause, resume and all complete.
 */
package net.renvolia.android.listeners;

public interface StoryListener {

    void onPreviousStory();

    void onNextStory();

    void onStoryPaused();

    void onStoryResumed();

    void onStoriesComplete();
}
