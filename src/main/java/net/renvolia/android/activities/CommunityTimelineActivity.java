/*
 * Shows a community's timeline, taking the community from a parcelable launch extra or, when only
 * a numeric communityId extra is present, fetching it first and showing the timeline once the
 * response arrives. Later calls from the timeline open approval, photo and comment screens through
 * showFragment, start the forum activity, or forward actions to the current fragment when it is of
 * the matching type.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.PhotosFragment;
import net.renvolia.android.fragments.community.ApprovePostsFragment;
import net.renvolia.android.fragments.community.CommunityTimelineFragment;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityTimelineActivity extends BotActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * Null until the community is known; several methods pass a null id or skip their work while
     * it is null.
     */
    private Community community;
    private boolean youtubeFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        community = getIntent().getParcelableExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.");
        // With saved state the fragment manager restores the timeline, so nothing is added or
        // fetched; with neither extra present nothing is shown.
        if (savedInstanceState == null) {
            if (community != null) {
                showTimeline();
            } else if (getIntent().hasExtra("communityId")) {
                // The id extra is read as a long and passed as text, e.g. 42 becomes "42".
                String communityId = String.valueOf(getIntent().getLongExtra("communityId", -1));
                ServiceFactory2.createCommunityService(this).getCommunity(communityId, new AdvancedCallback<Community>(this) {
                    @Override
                    protected boolean onResponseCallback(Response<Community> response, Retrofit retrofit) {
                        // A successful response with a body shows the timeline and returns false;
                        // any other outcome returns true and is left to AdvancedCallback.
                        if (response.isSuccess() && response.body() != null) {
                            community = response.body();
                            showTimeline();
                            return false;
                        }
                        return true;
                    }
                });
            }
        }
    }

    private void showTimeline() {
        // Copies all launch extras into the fragment's arguments so the fragment sees them as
        // well, then adds the community under communityParam; with no extras it starts from an
        // empty bundle.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putParcelable("communityParam", community);
        CommunityTimelineFragment fragment = new CommunityTimelineFragment();
        fragment.setArguments(args);
        // Allows state loss because this can run from the network callback after the activity has
        // saved its state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openApprovePosts(String communityId, String memberRole, Refreshable refreshCallback) {
        Bundle args = new Bundle();
        args.putString("commId", communityId);
        args.putString("communityRole", memberRole);
        ApprovePostsFragment fragment = new ApprovePostsFragment();
        fragment.setRefreshCallback(refreshCallback);
        showFragment(fragment, args);
    }

    public void openPostC2C(String communityId, String authorId, PostComment comment, CommentListener listener) {
        // Community posts use "comm_post" for both type strings and have no forum, topic or topic
        // name, so those are null.
        showCommentC2C("comm_post", "comm_post", communityId, null, null, null, authorId, comment, listener);
    }

    public void showPhotos(String memberRole) {
        Bundle args = new Bundle();
        args.putString("type", "comm");
        // Photos are requested with type "comm" and this community's id, which is null while the
        // community has not loaded.
        args.putString("id", community != null ? community.getId() : null);
        args.putString("communityRole", memberRole);
        showFragment(new PhotosFragment(), args);
    }

    /**
     * Starts the forum screens as a separate activity, passing the id and role under the same keys
     * CommunityForumActivity reads in onCreate.
     */
    public void openCommunityForum(String memberRole) {
        Intent intent = new Intent(this, CommunityForumActivity.class);
        intent.putExtra("commId", community != null ? community.getId() : null);
        intent.putExtra("communityRole", memberRole);
        startActivity(intent);
    }

    /**
     * Asks the current fragment, if it is a BaseAttachmentFragment, to stop its recording UI with
     * the given flag; otherwise it does nothing.
     */
    public void showPicturePicker(boolean timeline) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseAttachmentFragment) {
            ((BaseAttachmentFragment) fragment).stopRecordingUi(timeline);
        }
    }

    /**
     * Only a visible timeline fragment gets the new icon link; if another screen is on top, the
     * call has no effect.
     */
    public void refreshTimelineFragment(String iconLink) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof CommunityTimelineFragment) {
            ((CommunityTimelineFragment) fragment).setCommunityIcon(iconLink);
        }
    }

    public void setupBotTouch() {
        // Shows the community title and its HTML-rendered description in a simple dialog, skipped
        // while the community is unknown or the activity is finishing so that no dialog is
        // attached to a closing window.
        if (community != null && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(community.getTitle())
                    .setMessage(community.getDescription() != null ? Html.fromHtml(community.getDescription()) : null)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    public void showBotDialog() {
        Fragment fragment = getCurrentFragment();
        // Starts a video share only when the current fragment is a BaseAttachmentFragment.
        if (fragment instanceof BaseAttachmentFragment) {
            ((BaseAttachmentFragment) fragment).startVideoShare();
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Remembered so the next configuration change can decide whether to lock portrait.
        youtubeFullscreen = fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the last fullscreen state the player reported on every configuration change.
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }
}
