/*
 * Hosts the community forum screens in one container: it starts with the forum list for the
 * community id and role taken from the launch intent, then each open method hands another fragment
 * (topics, new forum, new topic, topic timeline) to showFragment with arguments built from the
 * current selection. A back stack listener compares entry counts to detect backward navigation and
 * reloads the list that becomes visible. Activity results and the video player's fullscreen state
 * also pass through here.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.community.forum.CommunityForumTopicTimelineFragment;
import net.renvolia.android.fragments.community.forum.CommunityForumsFragment;
import net.renvolia.android.fragments.community.forum.CommunityNewForumFragment;
import net.renvolia.android.fragments.community.forum.CommunityNewForumTopicFragment;
import net.renvolia.android.fragments.community.forum.CommunityTopicsFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;

public class CommunityForumActivity extends BotActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * Read once from the launch intent and passed on to the first list and the new forum screen;
     * openTopic takes its own community id instead.
     */
    private String communityId;
    private String communityRole;
    private boolean youtubeFullscreen;
    /**
     * Last seen back stack size, used to tell pops from pushes; it is seeded after the initial
     * add, which is not placed on the back stack.
     */
    private int backStackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        communityId = getIntent().getStringExtra("commId");
        communityRole = getIntent().getStringExtra("communityRole");
        // Only on first creation; after recreation the fragment manager restores the list itself,
        // and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("commId", communityId);
            args.putString("communityRole", communityRole);
            CommunityForumsFragment fragment = new CommunityForumsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
        backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // Only a shrinking count counts as going back, e.g. 2 entries falling to 1; a push
                // from 1 to 2 updates the count but reloads nothing.
                boolean back = count < backStackCount;
                backStackCount = count;
                Fragment fragment = getCurrentFragment();
                if (back && fragment instanceof CommunityForumsFragment) {
                    CommunityForumsFragment forums = (CommunityForumsFragment) fragment;
                    // Reloads the forum list after returning to it, passing the position the
                    // fragment stored as its first visible one.
                    forums.fetchForums(forums.firstVisiblePosition, -1);
                } else if (back && fragment instanceof CommunityTopicsFragment) {
                    CommunityTopicsFragment topics = (CommunityTopicsFragment) fragment;
                    // Same for the topic list, using that fragment's own stored first visible
                    // item.
                    topics.fetchTopics(topics.firstVisibleItem, -1);
                }
            }
        });
    }

    /**
     * Overridden with an empty body, so a showBotQuestion call on this screen does nothing.
     */
    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also hands every result to the current fragment directly, whatever the request code.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setToolbarTitle(String title, String subtitle) {
        setTitles(title, subtitle);
    }

    /**
     * The selected forum travels as a Parcelable, while the role comes from this activity's launch
     * intent rather than from the forum.
     */
    public void openForum(CommunityForum forum) {
        Bundle args = new Bundle();
        args.putParcelable("selectedForum", forum);
        args.putString("communityRole", communityRole);
        showFragment(new CommunityTopicsFragment(), args);
    }

    /**
     * The new forum screen gets only the community id and no role.
     */
    public void openNewForumScreen() {
        Bundle args = new Bundle();
        args.putString("commId", communityId);
        showFragment(new CommunityNewForumFragment(), args);
    }

    public void openNewTopic(CommunityForum forum) {
        Bundle args = new Bundle();
        args.putParcelable("selectedForum", forum);
        showFragment(new CommunityNewForumTopicFragment(), args);
    }

    public void openTopic(CommunityTopic topic, String communityId, String role) {
        Bundle args = new Bundle();
        args.putParcelable("selectedTopic", topic);
        args.putString("commId", communityId);
        args.putString("communityRole", role);
        showFragment(new CommunityForumTopicTimelineFragment(), args);
    }

    /**
     * Both type strings are "topic_post", and the community, forum and topic ids plus the topic
     * name are passed so the comment can be placed within its topic.
     */
    public void openTopicCommentC2C(String communityId, String forumId, String topicId, String topicName,
                                    String authorId, PostComment comment, CommentListener listener) {
        showCommentC2C("topic_post", "topic_post", communityId, forumId, topicId, topicName, authorId, comment, listener);
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Remembered so the next configuration change can decide whether to lock portrait.
        youtubeFullscreen = fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on every configuration change, such as a rotation, using the last fullscreen state
        // the player reported.
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }
}
