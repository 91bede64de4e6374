/*
 * Lists the replies to one comment in a RecyclerView: position 0 is the parent comment, the reply
 * at list index i sits at position i + 1, and one ad banner follows the last reply once an AdView
 * has been supplied. Comment rows use CommentsAdapter.CommentViewHolder, whose click actions come
 * back through CommentHolder and call the private helpers here. likeComment and deleteComment send
 * requests through CommunityService, picked by feed type, and update the list and rows in the
 * response callback. Changes to the reply count or the header's like state are written back to the
 * parent comment, rebind position 0, and are forwarded to the outer CommentListener. Community
 * identifiers stay null for album adapters and album identifiers stay null for community adapters.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.ImagePreviewActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Comments to a comment: the commented comment as header, its replies below and an ad banner last.
 * Feed types: 0 community post, 2 forum topic post, 4 album image.
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdViewListener, CommentListener {

    /**
     * The three row kinds; getItemViewType derives them from the position alone.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_BANNER = 2;

    /**
     * Used for dialogs, toasts and starting activities, and checked with isFinishing before UI
     * work in callbacks.
     */
    private FragmentActivity activity;
    private BaseAttachmentFragment fragment;
    /**
     * The activity's base context, used for the service, resources and request callbacks.
     */
    private Context context;
    private CommunityService service;
    private CommentListener listener;
    private int feedType;
    private String communityId;
    /**
     * Role of the current user; a role accepted by AppUtils.isAdminRole can manage every reply.
     */
    private String role;
    private String forumId;
    private String topicId;
    private String topicName;
    /**
     * An account matching this id may edit and delete every reply (see canManage).
     */
    private String authorId;
    private String albumId;
    private String albumName;
    /**
     * Row 0; a PostComment or an AlbumComment, which also stores the reply count.
     */
    private Comment parentComment;
    /**
     * Never null after construction, and shared with the caller when one is given, because the
     * reference is kept.
     */
    private List<Comment2Comment> comments;
    /**
     * Null until onAdViewReady runs, and while it is null there is no banner row.
     */
    private AdView adView;
    /**
     * Shared by the whole adapter, so only one like request can run at a time across all rows.
     */
    private boolean actionInProgress;

    public CommunityCommentAdapter(FragmentActivity activity, BaseAttachmentFragment fragment, String communityId, String role,
                                   String forumId, String topicId, String topicName, String authorId,
                                   PostComment comment, List<Comment2Comment> comments, int feedType, CommentListener listener) {
        // Chains to the private constructor, then fills the community and forum fields; the album
        // fields stay null.
        this(activity, fragment, authorId, comment, comments, feedType, listener);
        this.communityId = communityId;
        this.role = role;
        this.forumId = forumId;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    public CommunityCommentAdapter(FragmentActivity activity, BaseAttachmentFragment fragment, String authorId,
                                   AlbumComment comment, List<Comment2Comment> comments, String albumId, String albumName,
                                   int feedType, CommentListener listener) {
        // Chains the same way for album comments; the community fields stay null.
        this(activity, fragment, authorId, comment, comments, feedType, listener);
        this.albumId = albumId;
        this.albumName = albumName;
    }

    private CommunityCommentAdapter(FragmentActivity activity, BaseAttachmentFragment fragment, String authorId, Comment parentComment,
                                    List<Comment2Comment> comments, int feedType, CommentListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.context = activity.getBaseContext();
        this.authorId = authorId;
        this.parentComment = parentComment;
        // A null list is replaced with an empty one so counting and indexing need no null checks.
        this.comments = comments != null ? comments : new ArrayList<Comment2Comment>();
        this.feedType = feedType;
        this.listener = listener;
        // One service per adapter, built from the base context.
        service = ServiceFactory2.createCommunityService(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 replies, 0 is the header, 1 to 3 are comments, and 4 is the banner, which exists
        // only while adView is set.
        return position == 0 ? TYPE_HEADER : position > comments.size() ? TYPE_BANNER : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BANNER) {
            // An anonymous subclass, because ViewHolder is abstract and the banner needs no extra
            // fields.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_card_comment, parent, false)) {
            };
        }
        View view = inflater.inflate(R.layout.post_comment_card, parent, false);
        // Header and reply rows share one layout but get different action objects, A2Closure10 for
        // the header and A2Closure11 for replies, both built over this adapter.
        return new CommentsAdapter.CommentViewHolder(view, viewType == TYPE_HEADER ? new A2Closure10(this) : new A2Closure11(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentsAdapter.CommentViewHolder) {
            bindComment((CommentsAdapter.CommentViewHolder) holder, position);
        } else if (adView != null) {
            RelativeLayout bannerLayout = (RelativeLayout) holder.itemView.findViewById(R.id.bannerLayout);
            // Acts only when the AdView is not already in this row's container. A view can have
            // only one parent, so it is detached first, and a new ad is requested only on such a
            // move, not on every rebind.
            if (adView.getParent() != bannerLayout) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                bannerLayout.removeAllViews();
                bannerLayout.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    private void bindComment(CommentsAdapter.CommentViewHolder holder, int position) {
        Comment comment = getComment(position);
        // A position with no comment, which getComment returns for anything past the reply list,
        // is hidden instead of bound.
        if (comment == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // The header never shows the menu; a reply shows it only to users that canManage accepts.
        holder.menuButton.setVisibility(position > 0 && canManage(comment) ? View.VISIBLE : View.GONE);
        // Deactivated authors get no click listener, so their name and avatar do not open a
        // profile.
        AttachmentViews.bindCommentAuthor(activity, holder.userAvatar, holder.userName, comment, comment.isAuthorDeactivated() ? null : profileClickListener);
        AttachmentViews.bindCommentContent(activity, holder.textPost, holder.timePost, holder.commentButton, holder.likeButton, holder.likesCount, comment);
        if (position == 0) {
            // Only the header shows the reply count; replies hide the button and its label.
            holder.commentButton.setText(String.valueOf(getReplyCount()));
        } else {
            holder.commentButton.setVisibility(View.GONE);
            holder.commentLabel.setVisibility(View.GONE);
        }

        List<Attachment> attachments = comment.getAttachments();
        // Cleared first because holders are recycled and would otherwise keep the previous
        // comment's images.
        holder.imageGrid.removeAllViews();
        if (attachments != null && !attachments.isEmpty()) {
            List<Attachment> images = getImages(attachments);
            if (images.isEmpty()) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                AttachmentViews.fillImageGrid(context, images, holder.imageGrid, AppUtils.getScreenWidth(context));
            }
            // File and audio views are bound from the full attachment list, not only the non-image
            // entries.
            AttachmentViews.bindFileAttachments(activity, fragment, holder.fileAttachments, holder.audioAttachments, attachments, false);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
            holder.fileAttachments.setVisibility(View.GONE);
            holder.audioAttachments.setVisibility(View.GONE);
        }
        if (comment.getLinks() != null && !comment.getLinks().isEmpty()) {
            AttachmentViews.bindLinks(activity, LayoutInflater.from(activity), null, holder.linkAttachments, comment.getLinks(), null, false);
        } else {
            // Hidden explicitly because a recycled row may still show a previous comment's links.
            holder.linkAttachments.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the author id from the clicked view's plain tag and sends it as "penID". The icon and
     * username extras are added only when the keyed tags for R.id.userAvatar and R.id.userName are
     * set.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("penID", (String) v.getTag());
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
     * Maps an adapter position to its comment: 0 to the parent, 1..n to comments[position - 1],
     * and the banner position to null. With 2 replies, position 2 gives comments.get(1) and
     * position 3 gives null.
     */
    private Comment getComment(int position) {
        if (position == 0) {
            return parentComment;
        }
        return position <= comments.size() ? comments.get(position - 1) : null;
    }

    /**
     * True for an admin role, or when the stored account id equals authorId or the comment
     * author's id. Without a stored account id, only the role can grant this.
     */
    private boolean canManage(Comment comment) {
        String accountId = PenPreferences.getAppAccountId(activity);
        return AppUtils.isAdminRole(role) || (accountId != null && (accountId.equals(authorId)
                || (comment.getAuthor() != null && accountId.equals(comment.getAuthor().getId()))));
    }

    /**
     * Keeps the attachments whose AttachmentViews type is 0, in their original order; the result
     * may be empty.
     */
    private static List<Attachment> getImages(List<Attachment> attachments) {
        List<Attachment> images = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (AttachmentViews.getAttachmentType(attachment) == 0) {
                images.add(attachment);
            }
        }
        return images;
    }

    /**
     * Prefers the count stored on the parent comment. Falls back to the number of loaded replies
     * when that count is null or the parent is neither a PostComment nor an AlbumComment.
     */
    private long getReplyCount() {
        Long count = null;
        if (parentComment instanceof PostComment) {
            count = ((PostComment) parentComment).getC2cCount();
        } else if (parentComment instanceof AlbumComment) {
            count = ((AlbumComment) parentComment).getC2cCount();
        }
        return count != null ? count : comments.size();
    }

    /**
     * Null for album comments, which use getImageId instead.
     */
    private String getPostId() {
        return parentComment instanceof PostComment ? ((PostComment) parentComment).getPostId() : null;
    }

    private String getImageId() {
        // The album image id as text; null for post comments.
        return parentComment instanceof AlbumComment ? String.valueOf(((AlbumComment) parentComment).getAlbumImageId()) : null;
    }

    /**
     * Builds card arguments for the feed: album arguments for type 4, otherwise community
     * arguments with kind "topic_post" for type 2 and "comm_post" for any other type.
     */
    private void openCard(Comment2Comment card, int mode) {
        Bundle args = feedType == 4
                ? CardUtils.createAlbumC2cArgs(mode, albumId, albumName, getImageId(), parentComment.getId())
                : CardUtils.createCommunityC2cArgs(mode, feedType == 2 ? "topic_post" : "comm_post", communityId, getPostId(),
                forumId, topicId, topicName, parentComment.getId());
        CardUtils.startCardActivity(activity, card, args, 9016);
    }

    private void deleteComment(final int position) {
        // Captured before the request so the response can find the same reply again by identity.
        final Comment2Comment reply = comments.get(position - 1);
        AdvancedCallback<RestStatusResponse> callback = new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && !activity.isFinishing()) {
                    // Looked up again because the list may have changed while the request ran. If
                    // the reply is already gone, nothing is removed, but the toast and the count
                    // update still run.
                    int index = comments.indexOf(reply);
                    if (index >= 0) {
                        comments.remove(index);
                        // Plus one, because the header takes position 0.
                        notifyItemRemoved(index + 1);
                    }
                    Toast.makeText(activity, R.string.comment_deleted, Toast.LENGTH_SHORT).show();
                    // Goes through this adapter's own handler so the parent's count, the header
                    // row and the outer listener are all updated.
                    onCommentCountChanged(-1);
                } else {
                    Toast.makeText(activity, R.string.could_not_delete_comment, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        };
        // A feed type other than 0, 2 or 4 sends no request.
        switch (feedType) {
            case 0:
                service.dismissReply(communityId, getPostId(), parentComment.getId(), reply.getId(), callback);
                break;
            case 2:
                service.hideReply(communityId, forumId, topicId, getPostId(), parentComment.getId(), reply.getId(), callback);
                break;
            case 4:
                service.dismissAlbumReply(albumId, getImageId(), parentComment.getId(), reply.getId(), callback);
                break;
        }
    }

    private void likeComment(final int position, final ImageButton likeButton, final TextView likesCount) {
        final Comment comment = getComment(position);
        String accountId = PenPreferences.getAppAccountId(activity);
        AdvancedCallback<Void> callback = new AdvancedCallback<Void>(context) {
            @Override
            public void beforeOnResponseCallback() {
                // Undoes the grey tint and the in-progress flag set before the request, as
                // onFailureCallback also does.
                likeButton.clearColorFilter();
                actionInProgress = false;
            }

            @Override
            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // On success the like views change at once and the row is rebound; a change on
                    // the header is also reported to the outer listener.
                    AttachmentViews.updateCommentLike(context, comment, likesCount, likeButton);
                    notifyItemChanged(position);
                    if (position == 0 && listener != null) {
                        listener.onLikeChanged(comment.isLiked());
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                likeButton.clearColorFilter();
                actionInProgress = false;
            }
        };
        // Set before sending and shown as a grey tint on the button; toggleLike refuses further
        // likes until a callback clears it.
        actionInProgress = true;
        likeButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        String id = comment.getId();
        // The service call depends on both the feed type and whether the target is the parent
        // (position 0) or a reply; album calls take no account id.
        switch (feedType) {
            case 0:
                if (position == 0) {
                    service.reportComment(communityId, getPostId(), id, accountId, callback);
                } else {
                    service.flagReply(communityId, getPostId(), parentComment.getId(), id, accountId, callback);
                }
                break;
            case 2:
                if (position == 0) {
                    service.approveComment(communityId, forumId, topicId, getPostId(), id, accountId, callback);
                } else {
                    service.sendReplyFeedback(communityId, forumId, topicId, getPostId(), parentComment.getId(), id, accountId, callback);
                }
                break;
            case 4:
                if (position == 0) {
                    service.likeAlbumComment(albumId, getImageId(), id, callback);
                } else {
                    service.reportAlbumReply(albumId, getImageId(), parentComment.getId(), id, callback);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header, plus replies, plus an optional banner: 3 replies with an ad gives 5.
        return 1 + comments.size() + (adView != null ? 1 : 0);
    }

    /**
     * Counts only loaded replies, excluding the header and the banner.
     */
    public int getCommentCount() {
        return comments.size();
    }

    public void addComments(List<Comment2Comment> newComments) {
        // New replies go right after the last loaded one: with 3 loaded, adding 2 inserts at
        // positions 4 and 5 and moves the banner to 6.
        int start = comments.size() + 1;
        comments.addAll(newComments);
        notifyItemRangeInserted(start, newComments.size());
    }

    @Override
    public void onAdViewReady(final AdView adView) {
        // Skipped once the activity is gone, so no banner is attached to a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posted to the UI thread, because adapter notifications and the adView field are used
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner position is the one after the last reply: an existing banner is
                // rebound with the new AdView, and a first one is inserted.
                boolean hadBanner = CommunityCommentAdapter.this.adView != null;
                CommunityCommentAdapter.this.adView = adView;
                if (hadBanner) {
                    notifyItemChanged(comments.size() + 1);
                } else {
                    notifyItemInserted(comments.size() + 1);
                }
            }
        });
    }

    @Override
    public void onCommentCountChanged(int amount) {
        // Clamped at zero, so a count of 0 with amount -1 stays 0.
        long count = Math.max(0, getReplyCount() + amount);
        if (parentComment instanceof PostComment) {
            ((PostComment) parentComment).setC2cCount(count);
        } else if (parentComment instanceof AlbumComment) {
            ((AlbumComment) parentComment).setC2cCount(count);
        }
        // Rebinds the header so its reply count text refreshes.
        notifyItemChanged(0);
        if (listener != null) {
            listener.onCommentCountChanged(amount);
        }
    }

    @Override
    public void onLikeChanged(boolean isLiked) {
        // The header rebinds to show the new state, and the change is passed on unchanged.
        notifyItemChanged(0);
        if (listener != null) {
            listener.onLikeChanged(isLiked);
        }
    }

    /**
     * Handles the clicks on the header comment and on the replies.
     */
    abstract class CommentHolder implements CommentsAdapter.CommentViewHolder.CommentActions {

        @Override
        public void openComments(int position) {
            // Only the header opens the card, as mode 1 with an empty Comment2Comment, and only
            // when a network connection is available.
            if (position == 0 && NetworkUtils.isNetworkAvailable(activity)) {
                openCard(new Comment2Comment(), 1);
            }
        }

        @Override
        public void showMenu(final int position, View view) {
            // A row that is being removed or laid out reports NO_POSITION and gets no menu.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), view);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_edit:
                            // Uses the position captured when the menu opened, minus one for the
                            // header, and opens the existing reply in mode 2.
                            openCard(comments.get(position - 1), 2);
                            return true;
                        case R.id.menu_delete:
                            confirmDelete(position);
                            return true;
                    }
                    return false;
                }
            });
            popup.inflate(R.menu.post_actions);
            popup.show();
        }

        private void confirmDelete(final int position) {
            // Checked before the dialog, so users without a connection are not asked to confirm a
            // delete that cannot be sent.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_LONG).show();
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.delete_comment)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteComment(position);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }

        @Override
        public void showAttachments(int position) {
            Comment comment = getComment(position);
            // Nothing to preview for the banner position or for a comment without attachments.
            if (comment == null || comment.getAttachments() == null) {
                return;
            }
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            // Only image attachments are sent, copied into an ArrayList because the parcelable
            // list extra needs one.
            intent.putParcelableArrayListExtra("images", new ArrayList<>(getImages(comment.getAttachments())));
            // The title is the album name for feed 4, the topic name for feed 2, and the community
            // string otherwise.
            intent.putExtra("title", feedType == 4 ? albumName : feedType == 2 ? topicName : context.getString(R.string.community));
            activity.startActivity(intent);
        }

        @Override
        public void toggleLike(int position, ImageButton likeButton, TextView likesCount) {
            // Ignored while another like is pending, for a stale position, when offline, or while
            // the activity is finishing.
            if (!actionInProgress && position != RecyclerView.NO_POSITION && NetworkUtils.isNetworkAvailable(activity)
                    && !activity.isFinishing()) {
                likeComment(position, likeButton, likesCount);
            }
        }

        @Override
        public void registerCallback(YouTubePlayerFragment.VideoSource clickedSource) {
            // Hands the clicked video source to AppUtils, which shows the player in this activity.
            AppUtils.showYoutubePlayer(clickedSource, activity);
        }
    }
}
