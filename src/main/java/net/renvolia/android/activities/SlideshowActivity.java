/*
 * Shows an album slideshow in a SlideshowDialogFragment built from the bundle stored in the intent
 * under "unknown", and opens comment screens for album images on request. It records the YouTube
 * player's fullscreen state and passes it to lockPortrait on each configuration change. Activity
 * results are forwarded to the current fragment.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.AlbumImageCommentsFragment;
import net.renvolia.android.fragments.SlideshowDialogFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.utils.AppUtils;

public class SlideshowActivity extends BotActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * The last fullscreen value from the YouTube player. It is false until the first onFullscreen
     * call.
     */
    private boolean youtubeFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        if (savedInstanceState == null) {
            SlideshowDialogFragment fragment = new SlideshowDialogFragment();
            // The fragment's arguments are that nested bundle itself, not the whole set of intent
            // extras. If the extra is absent, the arguments are null.
            fragment.setArguments(getIntent().getBundleExtra("unknown"));
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment on screen can handle results of requests it started, and
        // skipped when there is no current fragment.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openComments(Bundle args) {
        // The caller's bundle is handed unchanged to AlbumImageCommentsFragment.
        showFragment(new AlbumImageCommentsFragment(), args);
    }

    public void openAlbumCommentC2C(String authorId, String albumId, String albumName, AlbumComment comment,
                                    CommentListener listener) {
        // The album name is passed through here, whereas the search screen passes null in that
        // position.
        showAlbumCommentC2C(authorId, albumId, albumName, comment, listener);
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        youtubeFullscreen = fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so portrait locking follows the fullscreen flag recorded by
        // onFullscreen.
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }
}
