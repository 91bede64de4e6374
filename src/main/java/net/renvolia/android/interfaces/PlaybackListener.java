/*
 * Playback callbacks: a state change for a given URL, plus separate stopped and preparing notices.
 */
package net.renvolia.android.interfaces;

import net.renvolia.android.fragments.SoundFragment;

public interface PlaybackListener {

    void onStateChanged(String url, SoundFragment.PlaybackState state);

    void onStopped();

    void onPreparing();
}
