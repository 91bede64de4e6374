/*
 * Subclass of SoundFragment that adds a single label field, initialised to an empty string.
 */
package net.renvolia.android.fragments.feeds;

import net.renvolia.android.fragments.SoundFragment;

public class FeedFragment extends SoundFragment {

    String label = "";

}
