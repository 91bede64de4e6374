/*
 * Shows posts for either a place or a hashtag. A PLACE_ID extra selects LocationTagSearchFragment,
 * and otherwise HashtagSearchFragment receives the hashtag extra. The screen then forwards
 * activity results to the current fragment. It opens comment views, and it tracks the YouTube
 * fullscreen state so that each configuration change can lock or free the portrait orientation.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.HashtagSearchFragment;
import net.renvolia.android.fragments.LocationTagSearchFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;

public class TagSearchActivity extends BotActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * The last value from onFullscreen, and false until the player reports.
     */
    private boolean youtubeFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            Fragment fragment;
            String placeId = getIntent().getStringExtra(BundleKeys.PLACE_ID);
            // The place id takes priority: if both extras are present, the hashtag one is ignored.
            if (placeId != null) {
                // The place id is stored under the HASHTAG key, not under PLACE_ID.
                args.putString(BundleKeys.HASHTAG, placeId);
                fragment = new LocationTagSearchFragment();
            } else {
                // The hashtag is copied under the same hashtagKey it was read from, and it may be
                // null when the intent lacks it.
                args.putString(BundleKeys.hashtagKey, getIntent().getStringExtra(BundleKeys.hashtagKey));
                fragment = new HashtagSearchFragment();
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment on screen, and the null check covers the case where there is
        // none.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openCommentC2C(String communityId, String forumId, String topicId, String authorId,
                               PostComment comment, String postType, CommentListener listener) {
        // postType fills both of the first two arguments, and the next argument after topicId is
        // null.
        showCommentC2C(postType, postType, communityId, forumId, topicId, null, authorId, comment, listener);
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        youtubeFullscreen = fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after super so the recorded fullscreen flag decides whether portrait stays
        // locked.
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }
}
