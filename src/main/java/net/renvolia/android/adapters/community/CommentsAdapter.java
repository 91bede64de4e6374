/*
 * Drives a RecyclerView that shows one post and its comments. Position 0 is a header holding the
 * post card, or a caller-supplied header view in album mode; position 1 and every fifth position
 * after it hold an ad banner; every other position holds a comment, whose list index comes from
 * toCommentIndex. The int feedType picks the data and the server calls: 0, 1 and 2 read the
 * PostComment list through community, feed and forum-topic routines, while 4 reads the
 * AlbumComment list. CommentActionsHandler provides row actions that convert the adapter position,
 * check permission and network, and start asynchronous delete, like, edit or open requests; their
 * callbacks update the lists, notify the adapter and reset the deleteInProgress and
 * actionInProgress flags. Comment-count and like changes are written to the header holder kept in
 * postHolder and forwarded to the listener given at construction, so the header must be bound
 * before either is reported.
 */
package net.renvolia.android.adapters.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.ResponseBody;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CommunityForumActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.activities.GeneralSearchActivity;
import net.renvolia.android.activities.ImagePreviewActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.NotificationDetailActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.SlideshowActivity;
import net.renvolia.android.activities.TagSearchActivity;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.SlideshowDialogFragment;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.PollAndEventHolder;
import net.renvolia.android.models.realmModels.CommunityC2CModel;
import net.renvolia.android.models.realmModels.MyCliqueC2CModel;
import net.renvolia.android.models.realmModels.PopularC2CModel;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.PollAndEventBinder;
import net.renvolia.android.utils.RealmHelper;
import net.renvolia.android.utils.StickerRepository;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements AdViewListener so an AdView handed in from outside can load into the most recently
 * bound banner, and CommentListener so comment screens opened from here can report count and like
 * changes for the header post.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdViewListener, CommentListener {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other value makes onCreateViewHolder throw a RuntimeException.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_BANNER = 2;
    /**
     * Minimum gap in elapsedRealtime milliseconds between two accepted clicks on a row's comment
     * button or comment label, checked per holder in CommentViewHolder.onClick.
     */
    private static final long CLICK_INTERVAL_TIME_IN_MILLIS = 1000;
    /**
     * Comment list used for feed types 0, 1 and 2; the album constructor leaves it null and uses
     * albumComments instead. Indices into this list are comment indices, never adapter positions.
     */
    public List<PostComment> comments;

    public FragmentActivity activity;
    /**
     * Last banner holder that was bound; onAdViewReady acts only while it is set and its layout is
     * visible.
     */
    private BannerViewHolder bannerHolder;
    private AnalyticsTracker analytics;
    /**
     * Despite the names, commentService holds the CommunityPostService and postService holds the
     * CommunityService; most comment deletes and likes go through postService.
     */
    private CommunityPostService commentService;
    private CommunityService postService;
    private String currentUserId;
    /**
     * Selects the list and routine set: 0 community, 1 feed, 2 forum topic, 4 album.
     * canManageComment returns false for any other value, so such rows show no menu and cannot be
     * deleted.
     */
    private int feedType;
    /**
     * Adapter position of the comment last opened through openComments; commentChangeListener
     * rebinds this row when the opened screen reports a change.
     */
    private int lastPosition = 0;
    /**
     * Outer listener that receives forwarded comment-count and like changes for the header post;
     * may be null, and both forwarding sites check it.
     */
    private CommentListener listener;
    private Context context;
    private String communityName;

    // view holder of the main post shown as header
    private PostViewHolder postHolder;
    /**
     * Header supplied by the album constructor; when non-null, onCreateViewHolder returns it
     * instead of inflating a post card.
     */
    private View headerView;
    // the main post whose comments are shown
    private CommunityPost post;
    /**
     * Built from the activity in setHost; used to inflate banners and passed to link binding,
     * which bindComment and fillPostCard only do when it is non-null.
     */
    private LayoutInflater inflater;
    private String communityId;
    private String forumId;
    private String topicId;

    private String albumId;
    private String albumTitle;
    private String albumOwnerId;
    private List<AlbumComment> albumComments;

    private String feedFilter;
    private String forumName;
    /**
     * Set when a delete is confirmed in the dialog and cleared by each delete callback or by
     * cancelling; confirmDelete does nothing while it is true.
     */
    private boolean deleteInProgress;
    /**
     * Cleared by the comment like callbacks and the header like callbacks; toggleLike and the
     * header like button do nothing while it is true.
     */
    private boolean actionInProgress;
    /**
     * fragment is the owner passed to setHost; parentFragment copies it only when it is non-null
     * and decides whether attachment binding receives a BaseAttachmentFragment.
     */
    private SoundFragment fragment;
    private SoundFragment parentFragment;

    /**
     * Passed to every comment screen opened from a row. Both callbacks only rebind the row at
     * lastPosition, so its counts and like state are redrawn from the comment model the other
     * screen changed.
     */
    private CommentListener commentChangeListener = new CommentListener() {
        @Override
        public void onCommentCountChanged(int commentCount) {
            notifyItemChanged(lastPosition);
        }

        @Override
        public void onLikeChanged(boolean isLiked) {
            notifyItemChanged(lastPosition);
        }
    };


    /**
     * Adapter constructor
     *
     * @param activity         {@link FragmentActivity} activity
     * @param fragment         {@link SoundFragment} owner fragment
     * @param communityId      {@link String} community uuid
     * @param communityName    {@link String} community name
     * @param forumId          {@link String} forum uuid
     * @param topicId          {@link String} id of the topic
     * @param currentUserId    {@link String} member uuid from MemberProfile
     * @param comments         {@link List} of {@link PostComment} model
     * @param feedType         {@link int} feedType of this feed
     * @param post             {@link CommunityPost} main post
     * @param feedFilter Used when browse in community feeds and clicking on comment icon to load the right post in the comments
     * @param commentListener a listener on the changes to make on feed if a comment is added or removed from comments screen
     */
    public CommentsAdapter(FragmentActivity activity, SoundFragment fragment, String communityId, String communityName,
                           String forumId, String topicId, String currentUserId,
                           List<PostComment> comments, int feedType, CommunityPost post, String feedFilter, CommentListener commentListener) {
        // setHost runs first so context, services, inflater and analytics exist before the fields
        // below are set; this variant keeps feedFilter, which the open routines use to choose
        // offline-cached lookups.
        setHost(activity, fragment, feedType, currentUserId);
        this.communityId = communityId;
        this.communityName = communityName;
        this.forumId = forumId;
        this.topicId = topicId;
        this.comments = comments;
        this.post = post;
        listener = commentListener;
        context = activity.getBaseContext();
        this.feedFilter = feedFilter;
    }

    /**
     * Adapter constructor
     *
     * @param activity         {@link FragmentActivity} activity
     * @param fragment         {@link SoundFragment} owner fragment
     * @param communityId      {@link String} community uuid
     * @param communityName    {@link String} community name
     * @param forumId          {@link String} forum uuid
     * @param topicId          {@link String} id of the topic
     * @param forumName        {@link String} forum name
     * @param currentUserId    {@link String} member uuid from MemberProfile
     * @param comments         {@link List} of {@link PostComment} model
     * @param feedType         {@link int} feedType of this feed
     * @param post             {@link CommunityPost} main post
     * @param commentChangeListener a listener on the changes to make on feed if a comment is added or removed from comments screen
     */
    public CommentsAdapter(FragmentActivity activity, SoundFragment fragment, String communityId, String communityName,
                           String forumId, String topicId, String forumName, String currentUserId,
                           List<PostComment> comments, int feedType, CommunityPost post, CommentListener commentChangeListener) {
        // Forum-topic variant: forumName is kept for the image preview title and the topic edit
        // arguments, and feedFilter stays null.
        setHost(activity, fragment, feedType, currentUserId);
        this.communityId = communityId;
        this.communityName = communityName;
        this.forumId = forumId;
        this.topicId = topicId;
        this.forumName = forumName;
        this.comments = comments;
        this.post = post;
        listener = commentChangeListener;
        context = activity.getBaseContext();
    }

    /**
     * Adapter constructor
     *
     * @param activity          {@link FragmentActivity} activity
     * @param fragment          {@link SoundFragment} owner fragment
     * @param currentUserId     {@link String} member uuid from MemberProfile
     * @param comments          {@link List} of {@link PostComment} model
     * @param feedType          {@link int} feedType of this feed
     * @param post              {@link CommunityPost} main post
     * @param feedFilter        The feed filter to know what is the cliques posts
     * @param commentChangeListener a listener on the changes to make on feed if a comment is added or removed from comments screen
     */
    public CommentsAdapter(FragmentActivity activity, SoundFragment fragment, String currentUserId,
                           List<PostComment> comments, int feedType, CommunityPost post, String feedFilter, CommentListener commentChangeListener) {

        // Variant without community, forum or topic ids; those fields stay null and are passed as
        // null wherever the open and edit routines use them.
        setHost(activity, fragment, feedType, currentUserId);
        this.comments = comments;
        this.post = post;
        listener = commentChangeListener;
        context = activity.getBaseContext();
        this.feedFilter = feedFilter;
    }

    /**
     * Adapter constructor
     *
     * @param activity      {@link FragmentActivity} activity
     * @param fragment      {@link SoundFragment} owner fragment
     * @param currentUserId {@link String} member uuid from MemberProfile
     * @param comments      {@link List} of {@link AlbumComment} model
     * @param feedType      {@link int} feedType of this feed
     * @param headerView        {@link View} the headerView to be shown in the recyclerView
     */
    public CommentsAdapter(FragmentActivity activity, SoundFragment fragment, String currentUserId,
                           List<AlbumComment> comments, String albumId, String albumTitle, String albumOwnerId, int feedType, View headerView) {

        // Album variant: comments and post stay null, so every album path reads albumComments, and
        // onCommentCountChanged skips its header update because post is null.
        setHost(activity, fragment, feedType, currentUserId);
        this.albumComments = comments;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumOwnerId = albumOwnerId;
        this.headerView  = headerView;
        context = activity.getBaseContext();
    }

    /**
     * Shared by all four constructors: stores the host, builds the inflater from the activity, and
     * creates both REST services and the analytics tracker from the activity's base context.
     */
    public void setHost(FragmentActivity activity, SoundFragment fragment, int feedType, String currentUserId) {
        this.activity = activity;
        this.feedType = feedType;
        this.currentUserId = currentUserId;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        // A null fragment leaves parentFragment at its previous value rather than clearing it.
        if (this.fragment != null) {
            this.parentFragment = fragment;
        }
        this.context = activity.getBaseContext();
        commentService = ServiceFactory2.createCommunityPostService(context);
        postService = ServiceFactory2.createCommunityService(context);
        analytics = AnalyticsTracker.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View myView;
        switch (viewType) {
            case TYPE_HEADER:
                // A supplied headerView is returned directly as the header, so it must not already
                // have a parent; otherwise a fresh post_card is inflated into the RecyclerView's
                // context.
                myView = headerView!=null? headerView:LayoutInflater.from(parent.getContext()).inflate(R.layout.post_card, parent, false);
                holder = new PostViewHolder(myView);
                break;
            case TYPE_COMMENT:
                myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_comment_card, parent, false);
                // Each comment holder gets its own actions object built around this adapter; the
                // holder forwards its clicks to it together with the adapter position.
                holder = new CommentViewHolder(myView, new B2Closure12(this));
                break;
            case TYPE_BANNER:
                // Inflated with a null parent through the activity-derived inflater, so layout_
                // attributes on the XML root are not applied to the banner.
                myView = inflater.inflate(R.layout.banner_card_comment, null);
                holder = new BannerViewHolder(myView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * Takes a comment index, not an adapter position. Admins of communityName may manage any
     * comment in community (0), topic (2) and album (4) screens; in the feed (1) only own comments
     * qualify; any other feed type yields false.
     */
    private boolean canManageComment(int position) {
        boolean canManage = false;
        switch (feedType) {
            case 0:
            case 2:
                canManage = AppUtils.isAdminRole(communityName) || isOwnComment(comments.get(position)) ;
                break;
            case 1:
                canManage = isOwnComment(comments.get(position));
                break;
            case 4:
                canManage = AppUtils.isAdminRole(communityName) || isOwnComment(albumComments.get(position)) ;
                break;
        }

        return canManage;
    }

    private boolean isOwnComment(Comment comment) {
        // True when the stored app account id equals currentUserId or the comment author's id;
        // comment.getAuthor() must return non-null for the second check.
        return PenPreferences.getAppAccountId(activity).equals(currentUserId) || PenPreferences.getAppAccountId(activity).equals(comment.getAuthor().getId());
    }

    /**
     * adapterPosition drives notifications and position indexes the comments list; both are
     * captured when the delete dialog is confirmed, so they describe the layout at that moment.
     */
    private void deleteCommunityComment(final int adapterPosition, final int position) {

        postService.deleteComment(communityId,
                comments.get(position).getPostId(), comments.get(position).getId(),
                new AdvancedCallback<RestStatusResponse>(context) {

                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        // Released before the response is inspected, so a rejected delete still
                        // lets the user start another one.
                        deleteInProgress = false;

                        // A finishing activity takes the else branch, so the list is left
                        // unchanged and the could-not-delete toast is shown.
                        if (response.isSuccess() && !activity.isFinishing()) {
                            // The list must shrink before notifyAfterDelete, which derives the
                            // previous item count from the new size plus one.
                            comments.remove(position);
                            CommentsAdapter.this.notifyAfterDelete(adapterPosition);
                            Toast.makeText(activity, activity.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                            // Lowers the header post's comment count by one and forwards -1 to the
                            // outer listener.
                            onCommentCountChanged(-1);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.could_not_delete_comment), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        deleteInProgress = false;
                    }
                });
    }

    /**
     * Takes into account the banner positions and notifies the removal of the adapter position and,
     * when needed, of the corresponding banner view holder position, then refreshes the following items
     *
     * @param adapterPosition adapter position of the removed comment
     *
     */
    private void notifyAfterDelete(int adapterPosition){

        // -1 is RecyclerView.NO_POSITION; the list has already shrunk by this point, and only the
        // log records that no removal was notified.
        if (adapterPosition == -1) {
            Logger.error("CommentsAdapter", "notifyItemDeleted: adapter position is -1");
        } else {

            // Runs after the removal, so numOfComments + 1 is the comment count before the delete
            // and itemCount is the old number of adapter items.
            int numOfComments = feedType == 4 ? albumComments.size() : comments.size();
            int maxItems =  numOfComments + 1;
            int itemCount = itemCountWithBanners(maxItems);
            // Second-to-last old position. If it is a banner, the deleted comment leaves the last
            // block holding only that banner, so the banner disappears too. Example: 5 comments
            // before gives itemCount 8 and bannerHolderPosition 6, (6 - 1) % 5 == 0, and 4
            // comments need only 6 items.
            int bannerHolderPosition = itemCount - 1 - 1;
            boolean isThereBannerToDeleteAlso = ((bannerHolderPosition - 1) % 5 == 0);
            if (isThereBannerToDeleteAlso) {

                // Deleting a comment before the banner reports two single removals; deleting the
                // comment right after it, position 7 in the example above, reports the banner and
                // that comment as one range of two.
                if (adapterPosition < bannerHolderPosition) {
                    notifyItemRemoved(adapterPosition);
                    notifyItemRemoved(bannerHolderPosition);
                } else {
                    notifyItemRangeRemoved(bannerHolderPosition, 2);
                }
            } else {
                notifyItemRemoved(adapterPosition);
            }

            // Rebinds every old position from the deleted one onward because their comment indices
            // shift. Example: itemCount 8 and adapterPosition 3 rebind 4 items starting at 3.
            int itemsToUpdate = itemCount - adapterPosition - 0 - 1;
            if (itemsToUpdate > 0) {
                Logger.debug("CommentsAdapter", "notifyItemDeleted: calling notifyItemRangeChanged, posStart: " + adapterPosition + ", itemsToUpdate: " + itemsToUpdate);
                notifyItemRangeChanged(adapterPosition, itemsToUpdate);
            }

        }
    }

    /**
     * Feed variant: asks the CommunityPostService to hide the comment for currentUserId; the
     * callback handles results exactly as deleteCommunityComment does.
     */
    private void deleteFeedComment(final int adapterPosition, final int position) {

        commentService.hidePostComment(currentUserId,
                comments.get(position).getPostId(), comments.get(position).getId(),
                new AdvancedCallback<Void>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        deleteInProgress = false;

                        if (response.isSuccess() && !activity.isFinishing()) {
                            comments.remove(position);
                            CommentsAdapter.this.notifyAfterDelete(adapterPosition);
                            Toast.makeText(activity, activity.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                            onCommentCountChanged(-1);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.could_not_delete_comment), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        deleteInProgress = false;
                    }
                });
    }

    /**
     * Topic variant: sends the community, forum and topic ids with the post and comment ids;
     * results are handled as in the other delete routines.
     */
    private void deleteTopicComment(final int adapterPosition, final int position) {

        postService.hideComment(communityId, forumId, topicId,
                comments.get(position).getPostId(), comments.get(position).getId(),
                new AdvancedCallback<RestStatusResponse>(context) {

                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        deleteInProgress = false;

                        if (response.isSuccess() && !activity.isFinishing()) {
                            comments.remove(position);
                            CommentsAdapter.this.notifyAfterDelete(adapterPosition);
                            Toast.makeText(activity, activity.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                            onCommentCountChanged(-1);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.could_not_delete_comment), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        deleteInProgress = false;
                    }
                });
    }

    /**
     * Album variant: the comment is identified by albumId, its image id converted to a string, and
     * its own id, and is removed from albumComments.
     */
    private void deleteAlbumComment(final int adapterPosition, final int position) {

        postService.deleteAlbumComment(albumId, String.valueOf(albumComments.get(position).getAlbumImageId()), albumComments.get(position).getId(),
                new AdvancedCallback<RestStatusResponse>(context) {

                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        deleteInProgress = false;

                        if (response.isSuccess() && !activity.isFinishing()) {
                            albumComments.remove(position);
                            CommentsAdapter.this.notifyAfterDelete(adapterPosition);
                            // With the album constructor post stays null, so this call changes no
                            // header text and notifies no listener; the count on an open
                            // SlideshowDialogFragment is adjusted below instead.
                            onCommentCountChanged(-1);
                            Toast.makeText(activity, activity.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();

                            // Only the first SlideshowDialogFragment found is adjusted; the method
                            // returns right after it.
                            List<Fragment> fragments =  activity.getSupportFragmentManager().getFragments();
                            if(fragments != null) {
                                for (Fragment fragment : fragments) {
                                    if(fragment instanceof SlideshowDialogFragment) {
                                        ((SlideshowDialogFragment) fragment).addCommentCount(-1);
                                        return false;
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(activity, activity.getString(R.string.could_not_delete_comment), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        deleteInProgress = false;
                    }
                });
    }

    /**
     * Topic variant: sends approveComment with the topic path and the current account id;
     * adapterPosition drives the rebind while position indexes comments.
     */
    private void likeTopicComment(final int adapterPosition, final int position, final ImageButton likeButton, final TextView likesCount) {

        postService.approveComment(communityId, forumId, topicId,
                comments.get(position).getPostId(), comments.get(position).getId(),
                PenPreferences.getAppAccountId(activity),
                new AdvancedCallback<Void>(context) {

                    // Restores the button tinted by toggleLike and resets actionInProgress;
                    // onResponseCallback below does not do either itself.
                    @Override
                    public void beforeOnResponseCallback() {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }

                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // On success only, the comment and its count and button views go to
                            // updateCommentLike, then the row is rebound so bindComment redraws it
                            // from the comment.
                            AttachmentViews.updateCommentLike(context, comments.get(position), likesCount, likeButton);
                            notifyItemChanged(adapterPosition);
                        }
                        return false;
                    }

                    // A network failure restores the button and leaves the like state untouched.
                    @Override
                    public void onFailureCallback(Throwable t) {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }
                });
    }

    /**
     * Album variant: no account id is sent; the comment is addressed by album id, image id as a
     * string and comment id.
     */
    private void likeAlbumComment(final int adapterPosition, final int position, final ImageButton likeButton, final TextView likesCount) {

        postService.likeAlbumComment(albumId, String.valueOf(albumComments.get(position).getAlbumImageId()), albumComments.get(position).getId(),
                new AdvancedCallback<Void>(context) {

                    @Override
                    public void beforeOnResponseCallback() {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }

                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            AttachmentViews.updateCommentLike(context, albumComments.get(position), likesCount, likeButton);
                            notifyItemChanged(adapterPosition);
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }
                });
    }

    /**
     * Community variant: the like is sent through postService.reportComment with the current
     * account id; response handling matches the other like routines.
     */
    private void likeCommunityComment(final int adapterPosition, final int position, final ImageButton likeButton, final TextView likesCount) {

        postService.reportComment(communityId, comments.get(position).getPostId(), comments.get(position).getId(),
                PenPreferences.getAppAccountId(activity), new AdvancedCallback<Void>(context) {

                    @Override
                    public void beforeOnResponseCallback() {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }

                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            AttachmentViews.updateCommentLike(context, comments.get(position), likesCount, likeButton);
                            notifyItemChanged(adapterPosition);
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }
                }
        );
    }

    /**
     * Feed variant: the like is sent through commentService.removePostComment for currentUserId,
     * with the same button restore and row rebind as the other like routines.
     */
    private void likeFeedComment(final int adapterPosition, final int position, final ImageButton likeButton, final TextView likesCount) {

        postService = ServiceFactory2.createCommunityService(context);
        commentService.removePostComment(currentUserId, comments.get(position).getPostId(),
                comments.get(position).getId(), new AdvancedCallback<Void>(context) {

                    @Override
                    public void beforeOnResponseCallback() {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }

                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            AttachmentViews.updateCommentLike(context, comments.get(position), likesCount, likeButton);
                            notifyItemChanged(adapterPosition);
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        likeButton.clearColorFilter();
                        actionInProgress = false;
                    }
                });
    }

    /**
     * position here is the comment index; it decides menu visibility through canManageComment.
     * Views are set in both branches of each check because holders are recycled between comments.
     */
    private void bindComment(CommentViewHolder holder, Comment comment, int position) {
        if (canManageComment(position)) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        // Deactivated authors get a struck-through name and no profile click listener; setting the
        // flags to 0 removes a strike left by a recycled holder.
        boolean deactivated = comment.isAuthorDeactivated();
        if (deactivated) {
            holder.userName.setPaintFlags(holder.userName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.userName.setPaintFlags(0);
        }
        AttachmentViews.bindCommentAuthor(activity, holder.userAvatar, holder.userName, comment, deactivated ? null : profileClickListener);
        AttachmentViews.bindCommentContent(activity, holder.textPost, holder.timePost, holder.commentButton, holder.likeButton, holder.likesCount, comment);

        List<Attachment> attachments = comment.getAttachments();
        if (attachments != null && attachments.size() > 0) {

            // Only an owner that is a BaseAttachmentFragment is passed on for file and audio
            // attachments; otherwise null is given.
            BaseAttachmentFragment attachmentFragment = parentFragment instanceof BaseAttachmentFragment ? (BaseAttachmentFragment) parentFragment : null;
            List<Attachment> imageAttachments = new ArrayList<>();
            // Attachments of type 0 fill the image grid; the full list still goes to
            // bindFileAttachments below.
            for (Attachment a : attachments) {
                if (AttachmentViews.getAttachmentType(a) == 0) {
                    imageAttachments.add(a);
                }
            }
            // Emptied first because a recycled holder may still contain the previous comment's
            // images.
            holder.imageGrid.removeAllViews();
            if (imageAttachments.size() != 0) {
                AttachmentViews.fillImageGrid(context, imageAttachments, holder.imageGrid, AppUtils.getScreenWidth(this.context));
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
            AttachmentViews.bindFileAttachments(activity, attachmentFragment, holder.fileAttachments, holder.audioAttachments, attachments, false);

        } else {
            holder.fileAttachments.setVisibility(View.GONE);
            holder.audioAttachments.setVisibility(View.GONE);
        }

        List<Link> links = comment.getLinks();
        // Links are bound only when an inflater exists. The holder itself is passed as the click
        // listener, so a clicked link view carrying the YouTube id reaches its registerCallback
        // case.
        if (links != null && links.size() > 0 && inflater != null) {
            AttachmentViews.bindLinks(activity, inflater, holder, holder.linkAttachments, links, null, false);
        } else {
            holder.linkAttachments.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the clicked view's default tag to hold the profile id and optional tags under
     * R.id.userAvatar and R.id.userName; these become the penID, icon and username extras for
     * ProfileActivity.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String penId = (String) v.getTag();
            final Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("penID", penId);
            if (v.getTag(R.id.userAvatar) != null) {
                intent.putExtra("icon", (String) v.getTag(R.id.userAvatar));
            }
            if (v.getTag(R.id.userName) != null) {
                intent.putExtra("username", (String) v.getTag(R.id.userName));
            }
            activity.startActivity(intent);
        }
    };

    /**
     * Layout by position: 0 header, 1 banner, 2 to 5 comments, 6 banner, 7 to 10 comments, 11
     * banner, and so on; after the header each block of five holds one banner and four comments.
     */
    @Override
    public int getItemViewType(int position) {
        // every fifth position starting at 1 holds a banner
        return isHeaderPosition(position) ? TYPE_HEADER : (position - 1) % 5 == 0 ? TYPE_BANNER : TYPE_COMMENT;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Dispatches on the holder's own view type rather than recomputing it from position; comment
     * holders receive the adapter position, which bindCommentHolder converts.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder == null ){
            Logger.error("CommentsAdapter","onBindViewHolder: null holder view");
            return;
        }

        switch (holder.getItemViewType()) {

            case TYPE_HEADER:
                bindPostHolder((PostViewHolder) holder);
                break;

            case TYPE_COMMENT:
                bindCommentHolder((CommentViewHolder) holder, position);
                break;

            case TYPE_BANNER:
                bindBannerHolder((BannerViewHolder)holder);
                break;
        }
    }

    // bind a normal comment view holder
    private void bindCommentHolder(CommentViewHolder commentHolder, int position) {

        // Example: position 7 gives index 4, the fifth comment. List get throws past the end, so
        // getItemCount must stay in step with the list size.
        final int commentsIndex =  toCommentIndex(position);
        switch (feedType) {


            case 4:
                // Album mode reads albumComments; every other feed type falls to the default
                // branch and reads comments.
                if(albumComments!=null && albumComments.get(commentsIndex) != null ){
                    bindComment(commentHolder, albumComments.get(commentsIndex), commentsIndex);
                }
                break;

            default:

                if(comments!=null && comments.get(commentsIndex) != null ){
                    bindComment(commentHolder, comments.get(commentsIndex), commentsIndex);
                }

        }
    }

    // bind the view holder of the header of post
    private void bindPostHolder(PostViewHolder holder) {
        // Non-album screens fill the post card from post; in album mode a supplied headerView is
        // left as given, while an inflated card is hidden.
        if (feedType != 4) {
            fillPostCard(holder);
        }else if(headerView==null){
            holder.itemView.setVisibility(View.GONE);
        }

        // Kept for onCommentCountChanged and onLikeChanged, which write to it directly; the header
        // must have been bound at least once before either runs.
        postHolder = holder;
    }

    // bind a banner view holder
    private void bindBannerHolder(BannerViewHolder bannerHolder) {

        // Made visible and recorded as the current banner so onAdViewReady can check it; each bind
        // issues a fresh AdRequest when the layout contains an AdView.
        bannerHolder.bannerLayout.setVisibility(View.VISIBLE);
        this.bannerHolder = bannerHolder;
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        if (bannerHolder.adView != null) {
            bannerHolder.adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // Leaving the app from an ad is tracked as a banner click.
                    analytics.trackEvent("Advertisement", "AdMob Community Banner", "click");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A loaded ad is tracked as a banner show, so each rebind that loads again
                    // counts again.
                    analytics.trackEvent("Advertisement", "AdMob Community Banner", "show");
                }
            });

            bannerHolder.adView.loadAd(adRequest);
        }
    }

    /**
     * Takes a banner multiples or just a fixed visible position and returns back the corresponding comment position
     * <br/>Examples:
     * <br/>- if position = 6 -> returns 3
     * <br/>- if position = 7 -> returns 4
     * <p>you may also use this every time you need a comment position like called onItemClick or need to get the object in such position</p>
     *
     * @param position adapter position of the item
     * @return the corresponding comment index in the list
     */
    private int toCommentIndex(int position) {
        // Subtracts the header and one banner per started block of five. Example: position 12
        // gives 12 - ((11 / 5) + 1) - 1 = 12 - 3 - 1 = 8, the ninth comment. Banner positions also
        // yield an index, so callers must pass comment positions only.
        return position - ((position - 1) / 5 + 1) - 1;
    }

    /**
     * <p>open images attachments in {@link ImagePreviewActivity} and filters other type attachments</p>
     *
     * @param attachments {@link List} of {@link Attachment} for the post
     */
    private void openAttachments(List<Attachment> attachments) {
        // Only type 0 attachments are sent to the preview; an ArrayList is needed because
        // putParcelableArrayListExtra takes one.
        ArrayList<Attachment> imageAttachments = new ArrayList<>();
        for (Attachment a : attachments) {
            if (AttachmentViews.getAttachmentType(a) == 0) {
                imageAttachments.add(a);
            }
        }
        String title = "";
        // Preview title by feed type: string resources for 0 and 1, the forum name for 2, the
        // album title for 4, and an empty string for any other value.
        switch (feedType){
            case 0:
                title =  context.getString(R.string.community);
                break;

            case 1:
                title =  context.getString(R.string.feeds);
                break;

            case 2:
                title =  forumName;
                break;

            case 4:
                title =  albumTitle;
                break;
        }


        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("images", imageAttachments);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Looks up every view on each bind and fills the header from post. For a repost the content
     * comes from the shared post, while author, views count and repost label use the outer post.
     * Nothing happens when post is null.
     */
    private void fillPostCard(PostViewHolder holder) {

        View v = holder.itemView;

        if(post != null) {

            PollAndEventBinder binder = new PollAndEventBinder(activity);

            ImageView stickerPost;
            ImageView imagePost;
            CardView cardView;
            RelativeLayout header;
            TextView subtitle;
            View border;
            ImageView postMenu;
            ImageView userAvatar;
            TextView userName;
            TextView textPost;
            TextView timePost;
            ImageButton repostAvatar;
            TextView repostLable;

            //Post actions
            ImageButton likeButton;
            TextView likesView;
            ImageView viewsIcon;
            TextView viewsNo;
            Button commentButton;

            GridLayout gl;
            LinearLayout fl;
            LinearLayout al;

            // Link_attachments
            LinearLayout link_attachments;
            final CommentsAdapter adapter;

            LinearLayout funQuestionCard;
            TextView funQuestionView;
            TextView funQuestionAnswer;
            RadioGroup funQuestionGroup;

            adapter = this;
            link_attachments = (LinearLayout) v.findViewById(R.id.link_attachments);
            funQuestionCard = (LinearLayout) v.findViewById(R.id.funQuestionCard);
            funQuestionView = (TextView) funQuestionCard.findViewById(R.id.funQuestionTxt);
            funQuestionAnswer = (TextView) funQuestionCard.findViewById(R.id.funQuestionAnswerTxt);
            funQuestionGroup = (RadioGroup) funQuestionCard.findViewById(R.id.funQuestionGroup);

            imagePost = (ImageView) v.findViewById(R.id.imagePost);
            cardView = (CardView) v.findViewById(R.id.card_view);
            header = (RelativeLayout) v.findViewById(R.id.header);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            // Opens tag search for the post's location; the subtitle is only made visible inside
            // the location branch below.
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagSearch();
                }
            });
            border = v.findViewById(R.id.border);
            postMenu = (ImageView) v.findViewById(R.id.post_menu_icon);
            userAvatar = (ImageView) v.findViewById(R.id.userAvatar);
            userName = (TextView) v.findViewById(R.id.userName);
            textPost = (TextView) v.findViewById(R.id.textPost);
            stickerPost = (ImageView)v.findViewById(R.id.stickerPost);
            timePost = (TextView) v.findViewById(R.id.timePost);
            postMenu.setVisibility(View.GONE);

            //Post actions
            likeButton = (ImageButton) v.findViewById(R.id.likeBtn);
            likesView = (TextView) v.findViewById(R.id.likesCount);
            viewsIcon = (ImageView) v.findViewById(R.id.imageSeen);
            viewsNo = (TextView) v.findViewById(R.id.viewsN);
            commentButton = (Button) v.findViewById(R.id.commentBtn);
            repostLable = (TextView) v.findViewById(R.id.repost_label);
            repostAvatar = (ImageButton) v.findViewById(R.id.repost_author_avatar);

            // Removes the card's outer margins, the header's top margin and the border so the post
            // sits flush at the top of the list; the post menu is hidden above.
            ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            cardViewParams.setMargins(0, 0, 0, 0);
            cardView.setLayoutParams(cardViewParams);
            RelativeLayout.LayoutParams headerViewParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
            headerViewParams.topMargin = 0;
            header.setLayoutParams(headerViewParams);
            border.setVisibility(View.GONE);

            PollAndEventHolder pollHolder = new PollAndEventHolder();

            pollHolder.pollImage = (ImageView) v.findViewById(R.id.pollImage);
            pollHolder.pollLayout = (LinearLayout) v.findViewById(R.id.pollLayout);
            pollHolder.resultsLayout = (LinearLayout) v.findViewById(R.id.resultsLayout);
            pollHolder.choices = (RadioGroup) v.findViewById(R.id.questionGroup);
            pollHolder.pollQuestion = (TextView) v.findViewById(R.id.questionTxt);
            pollHolder.submitPoll = (Button) v.findViewById(R.id.submitBtn);

            pollHolder.event = (RelativeLayout) v.findViewById(R.id.eventContainer);

            pollHolder.eventGoingChoice  = (TextView) v.findViewById(R.id.goingChoice);
            pollHolder.eventNotGoingChoice = (TextView) v.findViewById(R.id.notGoingChoice);
            pollHolder.eventMaybeChoice = (TextView) v.findViewById(R.id.maybeChoice);

            pollHolder.eventMembersSure = (TextView) v.findViewById(R.id.membersSure);
            pollHolder.eventMembersNotSure = (TextView) v.findViewById(R.id.membersNotSure);
            pollHolder.eventInvited = (TextView) v.findViewById(R.id.invited);

            pollHolder.eventName = (TextView) v.findViewById(R.id.eventName);
            pollHolder.kindOfEvent = (TextView) v.findViewById(R.id.kind_of_event);
            pollHolder.eventDate = (TextView) v.findViewById(R.id.event_date);
            pollHolder.eventLocation = (TextView) v.findViewById(R.id.event_location);
            pollHolder.eventImage = (ImageView) v.findViewById(R.id.eventImage);
            pollHolder.eventDetails = (TextView) v.findViewById(R.id.event_details);

            // Image attachments
            gl = (GridLayout) v.findViewById(R.id.image_grid);
            // The preview opens the outer post's attachments, not those of a shared post.
            gl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAttachments(post.getAttachments());
                }
            });

            // File and audio attachments
            fl = (LinearLayout) v.findViewById(R.id.file_attachments);
            al = (LinearLayout) v.findViewById(R.id.audio_attachments);

            // Post Data
            final String postId = post.getId();
            final String authorId = post.getAuthorId();
            final String postType = post.getPostType();

            final String penPostUsername = post.getAuthorName();
            final Attachment penPostUserAvatar = post.getAuthorAvatar();
            final String postTopicId = post.getTopicId();

            boolean penPostUserDeactivated = post.isAuthorDeactivated();

            // Repost
            CommunityPost repostContent = post.getShared();
            CommunityPost featuredPost;
            // When the post shares another post, every content field read below comes from the
            // shared one, and bindRepost shows the reposter's avatar and label.
            if (repostContent != null) {
                featuredPost = repostContent;
                AttachmentViews.bindRepost(repostAvatar, repostLable, post, repostContent, penPostUsername,
                        penPostUserAvatar, repostContent.getAuthorId(), profileClickListener, activity);

            } else {
                featuredPost = post;
            }

            final String penPostText = featuredPost.getText();
            final List<Link> links = featuredPost.getLinks();
            final CommunityPoll poll = featuredPost.getPoll();
            final Location location = featuredPost.getLocation();
            final CommunityEvent event1 = featuredPost.getEvent();
            final List<Sticker> stickers = featuredPost.getStickers();
            final List<Attachment> imageAttachments = featuredPost.getAttachments();

            // Bind data
            if (penPostUserDeactivated) {
                userName.setPaintFlags(userName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                userName.setPaintFlags(0);
            }

            AttachmentViews.bindPostAuthor(activity, userAvatar, userName, authorId,
                    penPostUserAvatar, penPostUsername, penPostUserDeactivated ? null : profileClickListener);
            AttachmentViews.bindPostContent(activity, textPost, timePost, commentButton, likeButton, likesView, featuredPost, post);

            // The views count is bound only when postType is null or empty.
            if (TextUtils.isEmpty(postType) && !"topic_post".equals(postType)) {
                AttachmentViews.bindViewsCount(viewsNo, viewsIcon, post);
            }

            // Bind location
            if (location != null) {
                // The subtitle prefers the location's name and falls back to its address.
                String subtitleData = location.getName();
                if (TextUtils.isEmpty(subtitleData)) {
                    subtitleData = location.getAddress();
                }
                if (!TextUtils.isEmpty(subtitleData)) {
                    subtitle.setText(subtitleData);
                    subtitle.setVisibility(View.VISIBLE);
                }

                // A location image is shown only for a post with no attachments, no text and no
                // stickers. size() is called directly, so a post with a location must have a
                // non-null attachment list.
                if (imageAttachments.size() == 0 && TextUtils.isEmpty(penPostText) && (stickers == null || stickers.size() == 0) ) {
                    AttachmentViews.bindLocationImage(activity, imagePost, AppUtils.getScreenImageSize(activity), textPost, featuredPost);
                } else {
                    imagePost.setVisibility(View.GONE);
                }
            } else {
                imagePost.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
            }

            // Text beginning with the [Location]; marker is handed to bindTextLocationImage
            // whatever the location branch above decided.
            if (penPostText != null && penPostText.startsWith("[Location];")) {
                AttachmentViews.bindTextLocationImage(activity, imagePost, AppUtils.getScreenImageSize(activity), textPost, featuredPost);
            }

            if (featuredPost.getLinks() != null && featuredPost.getLinks().size() > 0 && inflater != null) {

                // The owner fragment is cast to View.OnClickListener here, so when non-null it
                // must implement that interface.
                AttachmentViews.bindLinks(activity, inflater, (View.OnClickListener) this.fragment, link_attachments, featuredPost.getLinks(), null, false);
            } else {
                link_attachments.setVisibility(View.GONE);
            }

            // Shared by the three like requests below: a rejected or failed request restores the
            // button and resets actionInProgress, while success hands the post and this adapter to
            // updatePostLike.
            AdvancedCallback<Void> postCallback = new AdvancedCallback<Void>(context) {


                @Override
                public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    if (!response.isSuccess()) {
                        actionInProgress = false;
                        likeButton.clearColorFilter();
                    } else {
                        AttachmentViews.updatePostLike(post, adapter);
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    actionInProgress = false;
                    likeButton.clearColorFilter();
                }
            };
            likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (!actionInProgress) {

                        // The CommunityService is recreated on each click before use.
                        postService = ServiceFactory2.createCommunityService(context);
                        // Without network, or with a finishing activity, the button is restored
                        // and no request is sent.
                        if (NetworkUtils.isNetworkAvailable(activity) && !activity.isFinishing()) {

                            likeButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

                            // Request chosen by post type: topic posts need the community, forum
                            // and topic ids; user posts go to the CommunityPostService with the
                            // USER_POSTS value; any other type is sent as a community post like.
                            if ("topic_post".equals(postType)) {
                                postService.reportTopicPost(communityId, forumId, postTopicId, postId,
                                        PenPreferences.getAppAccountId(activity), postCallback);
                            } else if ("user_post".equals(postType)) {
                                commentService.removeCommunityPost(postId, "USER_POSTS", postCallback);
                            } else {
                                postService.likePost(communityId, postId,
                                        PenPreferences.getAppAccountId(activity), postCallback);
                            }
                        } else {
                            likeButton.clearColorFilter();
                            actionInProgress = false;
                        }
                    }
                }
            });


            // Load sticker
            if(stickers != null && !stickers.isEmpty()){
                stickerPost.setVisibility(View.VISIBLE);
                // Only the first sticker is shown. A copy found by id in the default Realm through
                // StickerRepository is decoded from its stored bytes; otherwise the image is
                // fetched by pack and name and decoded when the body arrives.
                Sticker featuredSticker = stickers.get(0);
                long stickerId = featuredSticker.getId();
                Sticker savedSticker = StickerRepository.findSticker(Realm.getDefaultInstance(), stickerId);
                if(savedSticker != null){
                    stickerPost.setImageDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeByteArray(savedSticker.getImage(), 0, savedSticker.getImage().length)));
                }else {
                    postService = ServiceFactory2.createCommunityService(context);
                    commentService.getPostMediaByUrl(featuredSticker.getPackName()
                            , featuredSticker.getName()
                            , new AdvancedCallback<ResponseBody>(context) {

                        @Override
                        protected boolean onResponseCallback(Response<ResponseBody> response, Retrofit retrofit) {
                            if( response.isSuccess()) {
                                try {
                                    // A read failure is only printed, and the sticker view keeps
                                    // whatever drawable it had.
                                    final byte[] imageBytes = response.body().bytes();
                                    stickerPost.setImageDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)));
                                }catch (IOException ex){
                                    ex.printStackTrace();
                                }
                            }
                            return false;
                        }
                    });

                }
            } else {
                stickerPost.setVisibility(View.GONE);
            }

            if (imageAttachments != null && imageAttachments.size() > 0) {
                // Same split as in bindComment: type 0 attachments fill the grid and the full list
                // goes to file and audio binding.
                BaseAttachmentFragment attachmentFragment = null;
                if (parentFragment instanceof BaseAttachmentFragment) {
                    attachmentFragment = (BaseAttachmentFragment) parentFragment;
                }

                // Image attachments
                List<Attachment> imageAttachments1 = new ArrayList<>();
                for (Attachment a : imageAttachments) {
                    if (AttachmentViews.getAttachmentType(a) == 0) {
                        imageAttachments1.add(a);
                    }
                }

                gl.removeAllViews();                // we need to remove all the imageviews from the grid
                if (imageAttachments1.size() != 0) {
                    AttachmentViews.fillImageGrid(context, imageAttachments1, gl, AppUtils.getScreenWidth(this.context));
                } else {
                    gl.setVisibility(View.GONE);
                }

                AttachmentViews.bindFileAttachments(activity, attachmentFragment, fl, al, imageAttachments, false);

            } else {
                fl.setVisibility(View.GONE);
                al.setVisibility(View.GONE);
            }

            // A poll is bound only when it has at least one choice; the community id and, for
            // topic posts, the topic and forum ids are set on post before binding.
            if (poll != null && poll.getChoices().size() > 0) {

                if (communityId != null) {
                    post.setCommId(communityId);
                }
                if ("topic_post".equals(postType)) {
                    post.setTopicId(postTopicId);
                    post.setForumId(forumId);
                }
                binder.bindPoll(pollHolder, featuredPost);
            } else {
                pollHolder.pollLayout.setVisibility(View.GONE);
                pollHolder.resultsLayout.setVisibility(View.GONE);
            }

            // Events also get the community id on post before binding, and the event container is
            // shown explicitly.
            if(event1 != null){
                pollHolder.event.setVisibility(View.VISIBLE);
                if (communityId != null) {
                    post.setCommId(communityId);
                }
                binder.bindEvent(pollHolder, featuredPost);
            } else {
                pollHolder.event.setVisibility(View.GONE);
            }


            // The fun-question card is bound for every post, whatever else it carries.
            CardUtils.bindFunQuestion(featuredPost, funQuestionCard, funQuestionView, funQuestionGroup, funQuestionAnswer, context);

        }
    }

    /**
     * Counts from albumComments in album mode and from comments otherwise; the chosen list must be
     * non-null.
     */
    @Override
    public int getItemCount() {
        return feedType == 4 ?
                itemCountWithBanners(albumComments.size()) :
                itemCountWithBanners(comments.size());
    }


    /**
     * Calculates the number of post comments should be shown according to the max banner, item, comments counts
     *
     * @param totalCommentsCount {@link Integer} count of comments in the list
     * @return items count including post comments and number of banners
     */
    private int itemCountWithBanners(int totalCommentsCount) {

        int unitBanners = totalCommentsCount / 8;                                          // number of full blocks of 8 comments
        int rest = totalCommentsCount % 8;

        int unitComment = unitBanners * 10;                             // each block holds 8 comments and 2 banners

        // A partial block starts with a banner, so 1 to 4 leftover comments need one banner and 5
        // to 7 need two. Example: 13 comments give one full block (10) + 5 leftovers + 2 banners +
        // header = 18 items, with banners at 1, 6, 11 and 16.
        if (rest != 0) {
            if (rest > 4) {
                rest += 2;
            } else {
                rest += 1;
            }
        }
        // The final 1 is the header; zero comments give a header-only list of 1 item.
        return  unitComment + rest + 1;
    }

    /**
     * Appends in order and calls notifyDataSetChanged, so the new count, including any banners the
     * extra comments need, is recomputed.
     */
    public void addComments(List<PostComment> newComments) {
        for (int i = 0; i < newComments.size(); i++) {
            comments.add(newComments.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Album counterpart of addComments, appending to albumComments.
     */
    public void addAlbumComments(List<AlbumComment> newComments, int position) {
        for (int i = 0; i < newComments.size(); i++) {
            albumComments.add(newComments.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * A view holder for comments
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Time of this holder's last accepted comment click in elapsedRealtime milliseconds; only
         * accepted clicks update it.
         */
        private long lastClickTime = 0;
        ImageView userAvatar;
        TextView userName;
        TextView textPost;
        TextView timePost;
        ImageButton menuButton;
        TextView commentLabel;
        TextView likesCount;
        ImageButton likeButton;
        Button commentButton;
        GridLayout imageGrid;

        LinearLayout linkAttachments;

        LinearLayout fileAttachments;
        LinearLayout audioAttachments;
        CommentActions actions;

        /**
         * Registers the holder as the click listener for the grid, menu, comment button and label,
         * like button and link container; onClick routes each by view id.
         */
        public CommentViewHolder(View view,  CommentActions actions) {
            super(view);

            this.actions = actions;
            userAvatar = (ImageView) view.findViewById(R.id.userAvatar);
            userName = (TextView) view.findViewById(R.id.userName);
            textPost = (TextView) view.findViewById(R.id.textPost);
            timePost = (TextView) view.findViewById(R.id.timePost);
            menuButton = (ImageButton) view.findViewById(R.id.post_menu_icon);
            commentLabel = (TextView) view.findViewById(R.id.commentLabel);
            likesCount = (TextView) view.findViewById(R.id.likesCount);
            likeButton = (ImageButton) view.findViewById(R.id.likeBtn);
            commentButton = (Button) view.findViewById(R.id.commentBtn);

            imageGrid = (GridLayout) view.findViewById(R.id.image_grid);
            imageGrid.setOnClickListener(this);

            linkAttachments = (LinearLayout) view.findViewById(R.id.link_attachments);
            fileAttachments = (LinearLayout) view.findViewById(R.id.file_attachments);
            audioAttachments = (LinearLayout) view.findViewById(R.id.audio_attachments);

            menuButton.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            commentLabel.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            linkAttachments.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Each case passes getAdapterPosition(), which can be RecyclerView.NO_POSITION while
            // the item is being removed; showMenu returns on that value.
            switch (view.getId()) {

                case R.id.image_grid:
                    actions.showAttachments(getAdapterPosition());
                    break;

                case R.id.post_menu_icon:
                    actions.showMenu(getAdapterPosition(), view);
                    break;

                case R.id.commentLabel:
                case R.id.commentBtn:

                    // Debounce example: an accepted click at 5000 ms followed by one at 5600 is
                    // ignored (600 < 1000); one at 6100 is accepted and becomes the new reference.
                    if(SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL_TIME_IN_MILLIS){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    actions.openComments(getAdapterPosition());
                    break;

                case R.id.likeBtn:
                    actions.toggleLike(getAdapterPosition(), likeButton, likesCount);
                    break;

                // id of a shared YouTube link view
                case 1234567890:
                    // The clicked view's tag must hold a VideoSource, or the cast fails.
                    actions.registerCallback(((YouTubePlayerFragment.VideoSource) view.getTag()));
                    break;

            }
        }

        /**
         * Positions passed through these methods are adapter positions that count the header and
         * banners; CommentActionsHandler converts them with toCommentIndex.
         */
        interface CommentActions {
            /**
             * Called when a user clicks on comments counts or comment button {@link #commentLabel} ,{@link #commentButton}
             *
             * @param position adapter position of the comment
             */
            void openComments(int position);

            /**
             * Called when options menu clicked
             *
             * @param position adapter position of the comment, if position is -1 do nothing and return
             * @param view     the options menu view
             */
            void showMenu(int position, View view);

            /**
             * Called when the image grid of a comment is clicked
             *
             * @param position adapter position of the comment
             */
            void showAttachments(int position);

            /**
             * Called when user likes or undos like for the comment
             *
             * @param position      adapter position of the comment
             * @param likeButton    {@link #likeButton}
             * @param likeCountView {@link #likesCount}
             */
            void toggleLike(int position, ImageButton likeButton, TextView likeCountView);

            /**
             * Called when a shared YouTube view is clicked
             * @param clickedSource {@link YouTubePlayerFragment.VideoSource}
             */
            void registerCallback(YouTubePlayerFragment.VideoSource clickedSource);
        }
    }

    /**
     * View holder for the banner
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * bannerLayout's visibility is what onAdViewReady checks; adView can be null, in which
         * case bindBannerHolder loads nothing.
         */
        private RelativeLayout bannerLayout;
        private AdView adView;

         BannerViewHolder(View itemView) {
            super(itemView);
            bannerLayout = (RelativeLayout) itemView.findViewById(R.id.bannerLayout);
            adView = (AdView) itemView.findViewById(R.id.adView);
        }

    }

    @Override
    public void onAdViewReady(final AdView adView) {
        // Logged at error level for every AdView received.
        Logger.error("CommentsAdapter", "received adview with adunitid" + adView.getAdUnitId());
        // Ignored until a banner has been bound and is visible, and once the activity is null or
        // finishing.
        if (activity == null || activity.isFinishing() || bannerHolder == null || bannerHolder.bannerLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clean old banner before updating with new one
                if (bannerHolder.bannerLayout.getChildCount() == 4) {
                    bannerHolder.bannerLayout.removeViewAt(3);
                }
                adView.loadAd(new AdRequest.Builder().build());
            }

        });
    }

    /**
     * <p>called when a comment is added or removed</p>
     *@param amount of comments added or removed
     */
    @Override
    public void onCommentCountChanged(int amount) {
        // Example: 3 comments and amount -1 show 2; 0 and -1 are clamped to 0. The listener
        // receives the raw amount, not the clamped total. postHolder must be bound whenever post
        // is set.
        long commentPostCount = 0;
        if (post != null) {
            commentPostCount = post.getComments() + amount;
            if (commentPostCount < 0) {
                commentPostCount = 0;
            }
            String count = String.valueOf(commentPostCount);
            post.setComments(commentPostCount);
            postHolder.commentButton.setText(count);
            if (listener != null) {
                listener.onCommentCountChanged(amount);
            }
        }
    }

    /**
     * <p>called when the like state of the post changes in the comments screen</p>
     *@param isLiked <b>true</b> post is liked, <b>false</b> if post is unliked
     */
    @Override
    public void onLikeChanged(boolean isLiked) {
        // A null like count counts as 0. isLiked is read as the state before the change: false
        // adds one and shows the liked icon, true removes one. Example: 5 likes and isLiked false
        // show 6, the liked icon, and setLiked(true).
        long likes = post.getLikes() != null ? post.getLikes() : 0;
        String liked = String.valueOf(likes + 1);
        String unliked = String.valueOf(likes - 1);
        // Only a stored count already below zero is forced to 0 here; for example -2 with isLiked
        // true shows 0.
        if (likes < 0) {
            unliked = "0";
        }

        postHolder.likesView.setText(!isLiked ? liked : unliked);

        ImageButton button = postHolder.likeButton;
        Drawable likeImage = !isLiked ? ContextCompat.getDrawable(context, R.drawable.forum_post_liked)
                : ContextCompat.getDrawable(context, R.drawable.forum_post_default_like);
        button.setImageDrawable(likeImage);
        post.setLikes(!isLiked ? Long.parseLong(liked) : Long.parseLong(unliked));
        // Also clears the gray tint left on the header like button by its click handler.
        button.clearColorFilter();
        post.setLiked(!isLiked);

        if (listener != null) {
            // The outer listener gets the same isLiked value this method received.
            listener.onLikeChanged(isLiked);
        }
    }

    /**
     * View holder for main post data in comments
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {

        /**
         * These three views are the ones onCommentCountChanged and onLikeChanged update after the
         * post card has been filled.
         */
        Button commentButton;
        ImageButton likeButton;
        TextView likesView;
        View itemView;

        PostViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            commentButton =(Button)  itemView.findViewById(R.id.commentBtn);
            likeButton =  (ImageButton) itemView.findViewById(R.id.likeBtn);
            likesView =  (TextView) itemView.findViewById(R.id.likesCount);
        }
    }

    /**
     * Opens the album comment's own comment screen in a SlideshowActivity or GeneralSearchActivity
     * host; other hosts open nothing. commentChangeListener lets that screen report changes back
     * to this row.
     */
    private void openFromSlideshow(int commentPosition) {

        if (activity instanceof SlideshowActivity) {
            ((SlideshowActivity) activity).openAlbumCommentC2C(currentUserId, albumId, albumTitle, albumComments.get(commentPosition), commentChangeListener);
        } else if (activity instanceof GeneralSearchActivity) {
            ((GeneralSearchActivity) activity).openAlbumCommentC2C(currentUserId, albumId, albumComments.get(commentPosition), commentChangeListener);
        }
    }

    /**
     * Topic comment: each supported host gets the community, forum and topic ids with the comment;
     * hosts not listed open nothing.
     */
    private void openFromForum(int commentPosition){

        if (activity instanceof CommunityForumActivity) {
            ((CommunityForumActivity) activity).openTopicCommentC2C(communityId, forumId, topicId,
                    forumName, currentUserId, comments.get(commentPosition), commentChangeListener);
        } else if (activity instanceof TagSearchActivity) {
            ((TagSearchActivity) activity).openCommentC2C(communityId, forumId, topicId, currentUserId,
                    comments.get(commentPosition), "topic_post", commentChangeListener);

        } else if (activity instanceof GeneralSearchActivity) {
            ((GeneralSearchActivity) activity).openTopicCommentC2C(communityId, forumId, topicId,
                    currentUserId, comments.get(commentPosition), commentChangeListener);
        } else if (activity instanceof NotificationDetailActivity) {
            ((NotificationDetailActivity) activity).showTopicCommentFragment(communityId,forumId,topicId, currentUserId, comments.get(commentPosition),
                    true, commentChangeListener);
        }
    }

    /**
     * Feed comment: GeneralFeedsActivity and MainActivity open it online, and offline only when
     * the comment id is cached for the current filter (PopularC2CModel for popular,
     * MyCliqueC2CModel for my_clique); the other hosts open it without a network check.
     */
    private void openFromFeed(int commentPosition){


        if (activity instanceof GeneralFeedsActivity) {

            if (NetworkUtils.isNetworkAvailable(context)) {

                ((GeneralFeedsActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), "user_post", feedFilter, commentChangeListener);

            } else if (("popular".equals(feedFilter) && RealmHelper.countById(PopularC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0) ||
                    ("my_clique".equals(feedFilter) && RealmHelper.countById(MyCliqueC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0)) {

                ((GeneralFeedsActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), "user_post", feedFilter, commentChangeListener);
            }


        } else if (activity instanceof ProfileActivity) {
            ((ProfileActivity) activity).showPostC2C(currentUserId, comments.get(commentPosition), commentChangeListener);

        } else if (activity instanceof TagSearchActivity) {

            ((TagSearchActivity) activity).openCommentC2C(communityId, forumId, topicId, currentUserId,
                    comments.get(commentPosition), "user_post", commentChangeListener);

        } else if (activity instanceof GeneralSearchActivity) {

            ((GeneralSearchActivity) activity).openUserPostC2C(communityId, currentUserId, comments.get(commentPosition),
                    "user_post", commentChangeListener);

        } else if (activity instanceof MainActivity) {


            if (NetworkUtils.isNetworkAvailable(context)) {

                ((MainActivity) activity).openPostC2C(communityId, currentUserId, comments.get(commentPosition),
                        "user_post", feedFilter, commentChangeListener);

            } else if (("popular".equals(feedFilter) &&
                    RealmHelper.countById(PopularC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0) ||
                    ("my_clique".equals(feedFilter) &&
                            RealmHelper.countById(MyCliqueC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0) ) {

                ((MainActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), "user_post", feedFilter, commentChangeListener);
            }

        } else if (activity instanceof NotificationDetailActivity) {

            ((NotificationDetailActivity) activity).showCommentFragment(communityId, currentUserId, comments.get(commentPosition),
                    "user_post", true, commentChangeListener);
        }
    }

    /**
     * Community comment: CommunityTimelineActivity opens it when online or when a
     * CommunityC2CModel with the comment id is stored; GeneralFeedsActivity uses the same
     * filter-based offline rule as openFromFeed; the type passed is comm_post.
     */
    private void openFromCommunity(int commentPosition){



        if (activity instanceof CommunityTimelineActivity) {

            if (NetworkUtils.isNetworkAvailable(context)
                    || RealmHelper.countById(CommunityC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0) {
                ((CommunityTimelineActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), commentChangeListener);
            }
        } else if (activity instanceof TagSearchActivity) {

            ((TagSearchActivity) activity).openCommentC2C(communityId, forumId, topicId, currentUserId,
                    comments.get(commentPosition), "comm_post", commentChangeListener);

        } else if (activity instanceof GeneralSearchActivity) {

            ((GeneralSearchActivity) activity).openCommunityPostC2C(communityId, currentUserId, comments.get(commentPosition),
                    "comm_post", commentChangeListener);

        } else if (activity instanceof GeneralFeedsActivity) {
            if (NetworkUtils.isNetworkAvailable(context)) {

                ((GeneralFeedsActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), "comm_post", feedFilter, commentChangeListener);

            } else if (("popular".equals(feedFilter) && RealmHelper.countById(PopularC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0) ||
                    ("my_clique".equals(feedFilter) && RealmHelper.countById(MyCliqueC2CModel.class, comments.get(commentPosition).getId(), Realm.getDefaultInstance()) > 0)) {

                ((GeneralFeedsActivity) activity).openPostC2C(communityId, currentUserId,
                        comments.get(commentPosition), "comm_post", feedFilter, commentChangeListener);
            }

        } else if (activity instanceof NotificationDetailActivity) {
            ((NotificationDetailActivity) activity).showCommentFragment(communityId, currentUserId,
                    comments.get(commentPosition), "comm_post", true, commentChangeListener);

        }
    }

    /**
     * Not started from inside TagSearchActivity; post must have a location, since its place id is
     * read directly.
     */
    private void openTagSearch() {

        if (!(activity instanceof TagSearchActivity)) {
            Intent tagSearchIntent = new Intent(activity, TagSearchActivity.class);
            tagSearchIntent.putExtra(BundleKeys.PLACE_ID, post.getLocation()
                    .getPlaceId());
            activity.startActivity(tagSearchIntent);
        }
    }

    /**
     * Default comment menu actions handler
     */
    abstract class CommentActionsHandler implements CommentViewHolder.CommentActions {


        /**
         * Converts the adapter position and reads the attachments from albumComments in album
         * mode, from comments otherwise; the list must be non-null because openAttachments
         * iterates it.
         */
        @Override
        public void showAttachments(int position) {

            final int commentPos = toCommentIndex(position);

            List<Attachment> attachments = feedType != 4 ?
                    comments.get(commentPos).getAttachments() :
                    albumComments.get(commentPos).getAttachments();

            openAttachments(attachments);
        }

        @Override
        public void showMenu(final int position, View v) {

            if(position == RecyclerView.NO_POSITION){
                return;
            }

            // The popup takes the PopupMenu style through a ContextThemeWrapper; edit and delete
            // return true to mark the click handled, and any other item returns false.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, v);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.menu_edit:
                            editComment(position);
                            return true;
                        case R.id.menu_delete:
                            confirmDelete(position);
                            return true;
                    }
                    return false;
                }
            });

            // Items come from the post_actions menu; the menu button itself is only visible when
            // canManageComment allowed it during binding.
            popup.inflate(R.menu.post_actions);
            popup.show();
        }

        /**
         * Starts the card editor for the comment with arguments built per feed type, all with the
         * leading argument 2 and request code 9016; nothing happens without an activity, without
         * network, or while the activity finishes.
         */
        private void editComment(int position) {

            final int commentPos = toCommentIndex(position);
            if( activity == null
                    || !NetworkUtils.isNetworkAvailable(activity)
                    || activity.isFinishing()){
                return;
            }

            Bundle extras;
            switch (feedType) {

                // Community comments carry the post's id and author with the community id; the
                // forum and topic values are null.
                case 0: {
                    extras = CardUtils.createCommunityCommentArgs(2,
                            "comm_post",
                            post.getId(),
                            post.getAuthorId(),
                            communityId,
                            null,
                            null,
                            null);

                    CardUtils.startCardActivity(activity,
                            comments.get(commentPos),
                            extras,
                            9016);

                  break;
                  }


                // Topic comments add the forum id, topic id and forum name to the community
                // arguments.
                case 2: {

                    extras = CardUtils.createCommunityCommentArgs(2,
                            "topic_post",
                            post.getId(),
                            post.getAuthorId(),
                            communityId,
                            forumId,
                            topicId,
                            forumName);

                    CardUtils.startCardActivity(activity,
                            comments.get(commentPos),
                            extras,
                            9016);
                    break;


                }

                // Feed comments need only the post id and author.
                case 1: {

                    extras = CardUtils.createCommentArgs(2
                            , post.getId(),
                            post.getAuthorId());

                    CardUtils.startCardActivity(activity,
                            comments.get(commentPos),
                            extras,
                            9016);
                    break;
                }

                // Album comments are described by album id, title and owner, and the comment
                // itself comes from albumComments.
                case 4:{

                    extras = CardUtils.createAlbumCommentArgs(2,
                            albumId,
                            albumTitle,
                            albumOwnerId);

                    CardUtils.startCardActivity(activity,
                            albumComments.get(commentPos),
                            extras,
                            9016);
                }
            }


        }

        /**
         * Ignored while a delete is pending. Permission is re-checked on the comment index, so
         * feed types other than 0, 1, 2 and 4 never reach the dialog.
         */
        public void confirmDelete(final int position) {

            if(deleteInProgress){
                return;
            }

            final int pos =  toCommentIndex(position);

            if (!canManageComment(pos) || activity == null || activity.isFinishing()) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, activity.getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.delete_comment)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Set only after confirmation; each delete routine clears it in both
                            // its response and failure callbacks.
                            deleteInProgress = true;
                            switch (feedType) {

                                case 0:
                                    // Both values are handed over: the adapter position for
                                    // notifications and the comment index for the list.
                                    deleteCommunityComment(position, pos);
                                    break;

                                case 1:
                                    deleteFeedComment(position, pos);
                                    break;

                                case 2:
                                    deleteTopicComment(position, pos);
                                    break;

                                case 4:
                                    deleteAlbumComment(position, pos);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteInProgress = false;
                        }

                    });

            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void toggleLike(int position, ImageButton likeBtn, TextView likeCount) {

            if(actionInProgress){
                return;
            }

            int commentPos = toCommentIndex(position);

            if( activity == null
                    || !NetworkUtils.isNetworkAvailable(activity)
                    || activity.isFinishing()){
                return;
            }

            // Tinted gray while the request runs; the chosen like routine's callbacks remove the
            // tint.
            likeBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

            switch (feedType) {

                case 0:
                    likeCommunityComment(position, commentPos, likeBtn, likeCount);
                    break;

                case 1:
                    likeFeedComment(position, commentPos, likeBtn, likeCount);
                    break;

                case 2:
                    likeTopicComment(position, commentPos, likeBtn, likeCount);
                    break;

                case 4:
                    likeAlbumComment(position, commentPos, likeBtn, likeCount);
                    break;

            }

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void openComments(int position) {

            // lastPosition records the adapter position so commentChangeListener can rebind this
            // row when the opened screen reports a change; it is set before the activity check.
            KeyboardUtils.hideKeyboard(activity);
            lastPosition = position;

            final int commentPos = toCommentIndex(position);

            if(activity == null ){
                return;
            }

            // Routes by feed type with the comment index; any other value opens nothing.
            switch (feedType) {

                case 0:
                    openFromCommunity(commentPos);
                    break;

                case 1:
                    openFromFeed(commentPos);
                    break;

                case 2:
                    openFromForum(commentPos);
                    break;

                case 4:
                    openFromSlideshow(commentPos);
            }
        }

        @Override
        public void registerCallback(YouTubePlayerFragment.VideoSource clickedSource) {
            // Hands the clicked video source to AppUtils to show the player in the host activity.
            AppUtils.showYoutubePlayer(clickedSource, activity);
        }

    }

}
