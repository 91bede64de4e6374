/*
 * Hosts the general community feed and swaps in other screens on request: notifications, a single
 * post, a comment view and a share card. Activity results are forwarded to whatever
 * getCurrentFragment returns. A "feedback sent" event is relayed to one registered listener. The
 * fullscreen state reported by a YouTube player is remembered so that lockPortrait can take it
 * into account on each configuration change.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.fragments.feeds.GeneralFeedsFragment;
import net.renvolia.android.fragments.feeds.MyCliqueFeedsFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.listeners.FeedbackQuestionListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;

public class GeneralFeedsActivity extends BotActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * Holds a single listener, and a new one replaces the old. While it is null, onFeedbackSent
     * does nothing.
     */
    private FeedbackQuestionListener feedbackQuestionListener;
    /**
     * The last value the YouTube player reported through onFullscreen. It is false until the first
     * callback.
     */
    private boolean youtubeFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        // The feed is built only on first creation. After recreation the restored fragment is kept
        // instead of being replaced.
        if (savedInstanceState == null) {
            refreshFeeds();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment on screen also sees results, such as the one for request code
        // 9015 from sharePost. The null check covers the case where no fragment is current.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses replace rather than add, so each call drops whatever sits in content_frame and starts a
     * fresh GeneralFeedsFragment.
     */
    public void refreshFeeds() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new GeneralFeedsFragment())
                .commit();
    }

    public void openNotifications() {
        AnalyticsTracker.getInstance(this).trackEvent("Notifications", "Open", null);
        // Asks the system to rebuild the options menu so it matches the notifications screen.
        invalidateOptionsMenu();
        // No fragment transaction is attempted on a finishing activity, but the bot button is
        // hidden either way.
        if (!isFinishing()) {
            showFragment(new NotificationsFragment(), null);
        }
        hideBotButton();
    }

    /**
     * postId is unboxed by putLong, so a null value throws NullPointerException here.
     */
    public void openPost(Long postId) {
        Bundle args = new Bundle();
        args.putLong("postId", postId);
        showFragment(new MyCliqueFeedsFragment(), args);
    }

    public void sharePost(Fragment fragment) {
        // Opens the card screen with request code 9015. Its result comes back through
        // onActivityResult above and is forwarded to the current fragment.
        CardUtils.startCardActivity(this, new CommunityPost(), CardUtils.createPostArgs(1, null), 9015);
    }

    public void openPostC2C(String communityId, String authorId, PostComment comment, String postType,
                            String from, CommentListener listener) {
        // Unlike the search screen, the separate "from" value is passed as the second argument.
        // Forum, topic and the next argument are null.
        showCommentC2C(postType, from, communityId, null, null, null, authorId, comment, listener);
    }

    public void setFeedbackQuestionListener(FeedbackQuestionListener listener) {
        feedbackQuestionListener = listener;
    }

    public void onFeedbackSent() {
        if (feedbackQuestionListener != null) {
            feedbackQuestionListener.reloadFeedbackQuestion();
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        youtubeFullscreen = fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after super so the flag recorded by onFullscreen decides whether portrait stays
        // locked in the new configuration.
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }
}
