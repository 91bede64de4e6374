/*
 * Turns a list of feed posts into a RecyclerView list, mixing in header rows (stories, suggested
 * friends, positive, feedback and fun questions), sponsored posts, an ad banner and a footer. The
 * source lists and flags live in fields; each setter stores its value and calls refreshRows, which
 * rebuilds the flat rows list that the item count, view types and binding all read. Plain rows use
 * RowHolder, while every card row uses PostHolder, which sends clicks to a PostActions instance.
 * That instance reads the row at click time and starts likes, comments, edits, deletes or
 * selection. Network results come back through AdvancedCallback and either rebind one row or
 * rebuild all rows.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.ResponseBody;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renvolia.android.R;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.activities.ImagePreviewActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.TagSearchActivity;
import net.renvolia.android.adapters.StoryAdapter;
import net.renvolia.android.adapters.community2.ContactAdapter;
import net.renvolia.android.adapters.community2.SuggestedFriendsAdapter;
import net.renvolia.android.callbacks.ProfileCallbacks;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.fragments.community.CommunityPostCommentsFragment;
import net.renvolia.android.fragments.community.forum.CommunityTopicPostCommentsFragment;
import net.renvolia.android.fragments.feeds.UserPostCommentsFragment;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.listeners.FeedbackQuestionListener;
import net.renvolia.android.listeners.PostSelectionListener;
import net.renvolia.android.listeners.StoryEventListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.PollAndEventHolder;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.FeedbackQuestion;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.FunQuestionChoice;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.PositiveAnswer;
import net.renvolia.android.restservices.models.PositiveQuestion;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StoryPack;
import net.renvolia.android.restservices.models.generalsearch.SuggestedFriends;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.PollAndEventBinder;
import net.renvolia.android.utils.StickerRepository;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Feed of posts (feed types: 0 community, 1 user posts, 2 forum topic, 5 tag search) with the rows the
 * feeds add to it: stories, suggested friends, questions, sponsored posts (every tenth row), an ad banner
 * and a footer.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each one
     * maps to one kind of row object.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_SPONSORED = 1;
    private static final int TYPE_FUN_QUESTION = 2;
    private static final int TYPE_FEEDBACK_QUESTION = 3;
    private static final int TYPE_POSITIVE_QUESTION = 4;
    private static final int TYPE_STORIES = 5;
    private static final int TYPE_SUGGESTIONS = 6;
    private static final int TYPE_BANNER = 7;
    private static final int TYPE_FOOTER = 8;
    /**
     * Row count at which the banner is inserted while posts are laid out; the banner is only
     * placed if the header rows leave the list shorter than this when the first post is added.
     */
    private static final int BANNER_POSITION = 5;
    /**
     * A sponsored post goes in whenever the row count reaches a multiple of this before a post is
     * added.
     */
    private static final int SPONSORED_INTERVAL = 10;
    /**
     * Page size for the first page of stories and of suggested friends; both loads ask for page 1
     * only.
     */
    private static final int PAGE_SIZE = 25;

    /**
     * Marker rows compared by identity (==) in getItemViewType and onBindViewHolder; they carry no
     * data, and their holders read adapter fields instead.
     */
    private static final Object STORIES = new Object();
    private static final Object SUGGESTIONS = new Object();
    private static final Object BANNER = new Object();
    private static final Object FOOTER = new Object();

    /**
     * The hosting activity, used for inflating, toasts, dialogs, starting activities and fragment
     * transactions; context below is its base context and is used for services and resources.
     */
    private final FragmentActivity activity;
    /**
     * Receives post menu choices when feedType is 2, and is handed to the file attachment binder.
     */
    private final SoundFragment fragment;
    private final Context context;
    private final boolean showPostMenu;
    private final String currentUserId;
    private final int feedType;
    /**
     * Fallback community id for posts that carry none; set only by the community constructor and
     * read by getCommunityId.
     */
    private String communityId;
    /**
     * Community role of the viewer; canManage treats an admin role as allowed to edit and delete
     * any post, and it is passed on to comment screens and edit args.
     */
    private String role;
    /**
     * Forum topic for topic feeds; it supplies the forum id, topic id and topic name when a post
     * lacks them.
     */
    private CommunityTopic topic;
    /**
     * Passed as the "type" argument to every comment fragment.
     */
    private String feedFilter;
    private final CommunityService communityService;
    private final CommunityPostService feedService;

    /**
     * Flat list that is actually displayed, rebuilt by buildRows from the fields below; posts
     * holds only the feed posts, so a post's index in posts differs from its adapter position once
     * other rows are mixed in.
     */
    private final List<Object> rows = new ArrayList<>();
    private final List<CommunityPost> posts = new ArrayList<>();
    private final List<SponsoredPost> sponsoredPosts = new ArrayList<>();
    private final List<FunQuestion> funQuestions = new ArrayList<>();
    private FeedbackQuestion feedbackQuestion;
    private PositiveQuestion positiveQuestion;
    /**
     * Replaced as a whole by loadStories; the stories row's adapter gets the new list on the next
     * bind.
     */
    private ArrayList<StoryPack> stories = new ArrayList<>();
    private List<SuggestedFriends> suggestedFriends = new ArrayList<>();
    /**
     * Null until the feedback question is first bound in GeneralFeedsActivity; loadFriends sets it
     * to an empty list at once and fills it when the response arrives.
     */
    private List<AppAccount> friends;
    /**
     * Single ad view moved into whichever banner holder is bound; while it is null, buildRows adds
     * no banner row.
     */
    private AdView adView;

    private boolean showStories;
    private boolean showSuggestions;
    /**
     * Starts true, so a banner appears as soon as an ad arrives unless it is turned off.
     */
    private boolean bannerVisible = true;
    private boolean hasFooter;
    /**
     * When set, post cards are dimmed unless selected, the menu is hidden and taps toggle
     * selection instead of running actions.
     */
    private boolean approveMode;
    /**
     * Set while a like request is running so that further like taps are ignored until a response
     * or failure arrives.
     */
    private boolean actionInProgress;
    /**
     * Adapter position of the post whose comments were opened last; the comment listener updates
     * this row.
     */
    private int lastPosition;
    /**
     * Posts picked in approve mode; membership uses CommunityPost's equals and hashCode.
     */
    private final Set<CommunityPost> selectedPosts = new HashSet<>();

    private Refreshable funQuestionCallback;
    private FeedbackQuestionListener feedbackCallback;
    private StoryEventListener storyCallback;
    private ProfileCallbacks pollCallback;
    private PostSelectionListener postCallback;

    /**
     * Given to every comment fragment opened by openComments; it acts on the row at lastPosition,
     * so it assumes rows have not moved since the comments were opened.
     */
    private final CommentListener commentListener = new CommentListener() {
        @Override
        public void onCommentCountChanged(int count) {
            // Rebinds the whole card so the comment count shown comes from the post again.
            notifyItemChanged(lastPosition);
        }

        @Override
        public void onLikeChanged(boolean liked) {
            // getPostAt returns null if the row is no longer a post, which skips the update.
            CommunityPost post = getPostAt(lastPosition);
            if (post != null && post.isLiked() == liked) {
                AttachmentViews.updatePostLike(post, PostAdapter.this);
            }
        }
    };

    /**
     * Copies the given posts, so later changes to the caller's list do not reach the adapter, and
     * builds the first rows; a null list gives an empty feed.
     */
    public PostAdapter(FragmentActivity activity, SoundFragment fragment, boolean showPostMenu, String currentUserId,
                       List<CommunityPost> posts, int feedType) {
        this.activity = activity;
        this.fragment = fragment;
        // Base context of the activity, not the activity itself; it is used for services,
        // resources and the popup theme wrapper.
        this.context = activity.getBaseContext();
        this.showPostMenu = showPostMenu;
        this.currentUserId = currentUserId;
        this.feedType = feedType;
        communityService = ServiceFactory2.createCommunityService(context);
        feedService = ServiceFactory2.createCommunityPostService(context);
        if (posts != null) {
            this.posts.addAll(posts);
        }
        buildRows();
    }

    public PostAdapter(FragmentActivity activity, SoundFragment fragment, boolean showPostMenu, String currentUserId,
                       List<CommunityPost> posts, int feedType, String feedFilter) {
        // The filter is stored after buildRows has run, which is fine because buildRows does not
        // read it.
        this(activity, fragment, showPostMenu, currentUserId, posts, feedType);
        this.feedFilter = feedFilter;
    }

    public PostAdapter(FragmentActivity activity, SoundFragment fragment, boolean showPostMenu, String currentUserId,
                       String communityId, String role, List<CommunityPost> posts, CommunityTopic topic, int feedType) {
        // Community, role and topic are set after the rows are built; they only affect binding and
        // actions, which happen later.
        this(activity, fragment, showPostMenu, currentUserId, posts, feedType);
        this.communityId = communityId;
        this.role = role;
        this.topic = topic;
    }

    /**
     * Lays rows out in a fixed order: stories, suggestions, positive question, feedback question,
     * fun questions, then posts with the banner and sponsored posts spliced in, then the footer.
     * Example with no header rows, an ad and three sponsored posts: posts 0 to 4 fill rows 0 to 4,
     * the banner goes at row 5 and post 5 at row 6. Post 9 finds ten rows and is preceded by a
     * sponsored post at row 10, and post 18 finds twenty rows and gets one at row 20.
     */
    private void buildRows() {
        rows.clear();
        // The stories row is added as soon as the flag is set, before any stories have loaded, so
        // its position already exists when loadStories reports back.
        if (showStories) {
            rows.add(STORIES);
        }
        // Unlike stories, the suggestions row waits for a non-empty list, which is why
        // loadSuggestedFriends rebuilds all rows.
        if (showSuggestions && !suggestedFriends.isEmpty()) {
            rows.add(SUGGESTIONS);
        }
        if (positiveQuestion != null) {
            rows.add(positiveQuestion);
        }
        if (feedbackQuestion != null) {
            rows.add(feedbackQuestion);
        }
        rows.addAll(funQuestions);
        // Index of the next sponsored post to place; sponsored posts are used in list order, and
        // any left over when the posts run out are not shown.
        int sponsored = 0;
        for (CommunityPost post : posts) {
            // The check runs before each post is added, so the banner can only appear between
            // posts; if the header rows already number more than five, the size never equals five
            // and no banner is shown.
            if (rows.size() == BANNER_POSITION && bannerVisible && adView != null) {
                rows.add(BANNER);
            }
            // The banner check comes first; it raises the size to six, which is not a multiple of
            // ten, so both can never be inserted before the same post.
            if (!rows.isEmpty() && rows.size() % SPONSORED_INTERVAL == 0 && sponsored < sponsoredPosts.size()) {
                rows.add(sponsoredPosts.get(sponsored++));
            }
            rows.add(post);
        }
        // The footer is always last, after every post and sponsored row.
        if (hasFooter) {
            rows.add(FOOTER);
        }
    }

    /**
     * Every structural change goes through here, so the whole list is rebound rather than
     * animating single inserts or removals.
     */
    private void refreshRows() {
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Maps a row object to its view type by class, then by marker identity; any row that matches
     * nothing else and is not BANNER is treated as the footer.
     */
    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof CommunityPost) {
            return TYPE_POST;
        } else if (row instanceof SponsoredPost) {
            return TYPE_SPONSORED;
        } else if (row instanceof FunQuestion) {
            return TYPE_FUN_QUESTION;
        } else if (row instanceof FeedbackQuestion) {
            return TYPE_FEEDBACK_QUESTION;
        } else if (row instanceof PositiveQuestion) {
            return TYPE_POSITIVE_QUESTION;
        } else if (row == STORIES) {
            return TYPE_STORIES;
        } else if (row == SUGGESTIONS) {
            return TYPE_SUGGESTIONS;
        }
        // FOOTER is not compared explicitly; it lands here as the last remaining case.
        return row == BANNER ? TYPE_BANNER : TYPE_FOOTER;
    }

    /**
     * Builds plain holders for stories, suggestions, banner and footer, and a post_card holder for
     * every other type. Each card holder gets its own PostActions object, and that object is
     * chosen once here, so it is fixed for as long as the holder lives.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context parentContext = parent.getContext();
        switch (viewType) {
            case TYPE_STORIES:
            case TYPE_SUGGESTIONS:
                // Stories and suggestions share one kind of holder, a horizontal RecyclerView
                // sized to the width of the list; the adapter is attached at bind time.
                RecyclerView list = new RecyclerView(parentContext);
                list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                list.setLayoutManager(new LinearLayoutManager(parentContext, LinearLayoutManager.HORIZONTAL, false));
                return new RowHolder(list);
            case TYPE_BANNER:
                return new RowHolder(LayoutInflater.from(parentContext).inflate(R.layout.banner_card_comment, parent, false));
            case TYPE_FOOTER:
                // The footer is an empty 72dp spacer with no content.
                View footer = new View(parentContext);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(72, parentContext)));
                return new RowHolder(footer);
        }
        // Plain types have already returned above, so only card types reach this second switch.
        PostActions actions;
        switch (viewType) {
            case TYPE_SPONSORED:
                actions = new G2Closure24(this);
                break;
            case TYPE_FUN_QUESTION:
                actions = new G2Closure25(this);
                break;
            case TYPE_FEEDBACK_QUESTION:
                actions = new G2Closure26(this);
                break;
            case TYPE_POSITIVE_QUESTION:
                actions = new G2Closure27(this);
                break;
            default:
                // Post rows get a different PostActions subclass depending on approveMode at the
                // moment the holder is created.
                actions = approveMode ? new G2Closure28(this) : new G2Closure23(this);
        }
        return new PostHolder(LayoutInflater.from(parentContext).inflate(R.layout.post_card, parent, false), actions);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof PostHolder) {
            PostHolder postHolder = (PostHolder) holder;
            // A recycled card may hold views from any other row type, so everything optional is
            // hidden first.
            postHolder.hideContent();
            if (row instanceof CommunityPost) {
                bindPost(postHolder, (CommunityPost) row);
            } else if (row instanceof SponsoredPost) {
                bindSponsoredPost(postHolder, (SponsoredPost) row);
            } else if (row instanceof FunQuestion) {
                // The fun question is wrapped in a throwaway CommunityPost because
                // CardUtils.bindFunQuestion reads it from a post.
                CommunityPost card = new CommunityPost();
                card.setFunQuestionDTO((FunQuestion) row);
                CardUtils.bindFunQuestion(card, postHolder.funQuestionCard, postHolder.funQuestionText,
                        postHolder.funQuestionGroup, postHolder.funQuestionAnswer, activity);
                // The answer listener is attached only after CardUtils has filled the group, and
                // hideContent removed the previous listener, so a recycled card does not send an
                // answer for the question it showed before.
                bindFunAnswer(postHolder.funQuestionGroup, (FunQuestion) row);
            } else if (row instanceof FeedbackQuestion) {
                bindFeedbackQuestion(postHolder, (FeedbackQuestion) row);
            } else if (row instanceof PositiveQuestion) {
                bindPositiveQuestion(postHolder, (PositiveQuestion) row);
            }
        } else if (row == STORIES) {
            RecyclerView list = (RecyclerView) holder.itemView;
            // The first bind creates the story adapter; later binds hand it the current list,
            // which loadStories may have replaced since.
            if (list.getAdapter() == null) {
                list.setAdapter(new StoryAdapter(activity, stories, storyCallback));
            } else {
                ((StoryAdapter) list.getAdapter()).setStoryPacks(stories);
            }
        } else if (row == SUGGESTIONS) {
            ((RecyclerView) holder.itemView).setAdapter(new SuggestedFriendsAdapter(activity, suggestedFriends));
        } else if (row == BANNER && adView != null) {
            // The single adView can have only one parent, so it is taken out of any earlier banner
            // holder before being added here; addView would throw if it were still attached
            // elsewhere.
            RelativeLayout bannerLayout = (RelativeLayout) holder.itemView.findViewById(R.id.bannerLayout);
            // An ad is requested only when the view is moved into a new holder; rebinding the same
            // holder leaves the loaded ad alone.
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

    /**
     * Binds a post card. For a repost, the header names the reposter and the body (text, location,
     * stickers, attachments, poll, event, fun question) comes from the shared post; otherwise the
     * post itself is both. Like and comment state is bound from both objects by AttachmentViews.
     */
    private void bindPost(final PostHolder holder, CommunityPost post) {
        CommunityPost shared = post.getShared();
        CommunityPost featured = shared != null ? shared : post;
        if (shared != null) {
            AttachmentViews.bindRepost(holder.repostAvatar, holder.repostLabel, post, shared, post.getAuthorName(),
                    post.getAuthorAvatar(), shared.getAuthorId(), profileClickListener, activity);
        }
        boolean deactivated = post.isAuthorDeactivated();
        // For an active author this sets the flags to 0, which clears every paint flag and not
        // just the strike-through left by a deactivated author on a recycled view.
        holder.userName.setPaintFlags(deactivated ? holder.userName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : 0);
        AttachmentViews.bindPostAuthor(activity, holder.userAvatar, holder.userName, post.getAuthorId(),
                post.getAuthorAvatar(), post.getAuthorName(), deactivated ? null : profileClickListener);
        AttachmentViews.bindPostContent(activity, holder.textPost, holder.timePost, holder.commentButton,
                holder.likeButton, holder.likesCount, featured, post);
        holder.showActions(true);
        // Topic posts, including every post in a feedType 2 feed, get no view counter; hideContent
        // keeps it hidden.
        if (!isTopicPost(post)) {
            AttachmentViews.bindViewsCount(holder.viewsCount, holder.viewsIcon, post);
        }
        // Since && binds tighter than ||, this reads (topic feed, or menu enabled and viewer may
        // manage the post) and not approve mode. Example: feedType 2 shows the menu for every post
        // outside approve mode, even if the viewer cannot manage it.
        holder.menuButton.setVisibility((feedType == 2 || showPostMenu && canManage(post)) && !approveMode ? View.VISIBLE : View.GONE);
        // In approve mode, unselected posts are drawn at half opacity; hideContent already reset
        // the alpha to 1.
        holder.itemView.setAlpha(approveMode && !selectedPosts.contains(post) ? 0.5f : 1f);

        Location location = featured.getLocation();
        String text = featured.getText();
        List<Attachment> attachments = featured.getAttachments();
        List<Sticker> stickers = featured.getStickers();
        if (location != null) {
            // The location name is preferred, with the address as a fallback; if both are empty
            // the subtitle stays hidden.
            String place = !TextUtils.isEmpty(location.getName()) ? location.getName() : location.getAddress();
            if (!TextUtils.isEmpty(place)) {
                holder.subtitle.setText(place);
                holder.subtitle.setVisibility(View.VISIBLE);
            }
            // The map image for a location is shown only when the post has no attachments, no text
            // and no stickers, so it never competes with other content.
            if ((attachments == null || attachments.isEmpty()) && TextUtils.isEmpty(text) && (stickers == null || stickers.isEmpty())) {
                AttachmentViews.bindLocationImage(activity, holder.imagePost, AppUtils.getScreenImageSize(activity), holder.textPost, featured);
            }
        }
        // Text starting with this prefix gets a location image through a separate binder, whether
        // or not the post has a Location object.
        if (text != null && text.startsWith("[Location];")) {
            AttachmentViews.bindTextLocationImage(activity, holder.imagePost, AppUtils.getScreenImageSize(activity), holder.textPost, featured);
        }
        if (stickers != null && !stickers.isEmpty()) {
            // Only the first sticker of the list is displayed.
            bindSticker(holder.stickerPost, stickers.get(0));
        }
        bindAttachments(holder, attachments, featured.getLinks());
        // A poll is bound only when it has at least one choice; otherwise its layout stays hidden
        // from hideContent.
        if (featured.getPoll() != null && featured.getPoll().getChoices() != null && !featured.getPoll().getChoices().isEmpty()) {
            new PollAndEventBinder(activity).bindPoll(holder.pollHolder, featured);
        }
        if (featured.getEvent() != null) {
            // The event container is made visible here before PollAndEventBinder fills it.
            holder.pollHolder.event.setVisibility(View.VISIBLE);
            new PollAndEventBinder(activity).bindEvent(holder.pollHolder, featured);
        }
        CardUtils.bindFunQuestion(featured, holder.funQuestionCard, holder.funQuestionText, holder.funQuestionGroup,
                holder.funQuestionAnswer, activity);
    }

    /**
     * Sponsored cards reuse the post layout with the author, likes, views and attachments, but
     * with no comment button, and the community title as subtitle when present.
     */
    private void bindSponsoredPost(PostHolder holder, SponsoredPost post) {
        AttachmentViews.bindPostAuthor(activity, holder.userAvatar, holder.userName, post.getAuthorId(),
                post.getAuthorAvatar(), post.getAuthorName(), profileClickListener);
        holder.showActions(true);
        holder.commentButton.setVisibility(View.GONE);
        AttachmentViews.bindPostViews(activity, holder.textPost, holder.timePost, holder.likeButton, holder.likesCount,
                holder.viewsCount, holder.viewsIcon, post);
        if (!TextUtils.isEmpty(post.getCommTitle())) {
            holder.subtitle.setText(post.getCommTitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        }
        bindAttachments(holder, post.getAttachments(), post.getLinks());
    }

    /**
     * Attachments and links are each optional. The image grid receives only the image attachments
     * picked by getImages, while the file binder receives the full list.
     */
    private void bindAttachments(PostHolder holder, List<Attachment> attachments, List<Link> links) {
        if (attachments != null && !attachments.isEmpty()) {
            AttachmentViews.fillImageGrid(context, getImages(attachments), holder.imageGrid, AppUtils.getScreenWidth(context));
            AttachmentViews.bindFileAttachments(activity, fragment, holder.fileAttachments, holder.audioAttachments, attachments, false);
        }
        if (links != null && !links.isEmpty()) {
            AttachmentViews.bindLinks(activity, LayoutInflater.from(activity), linkClickListener, holder.linkAttachments, links, null, false);
        }
    }

    /**
     * Shows the sticker image from the local Realm store when it is cached there with image bytes;
     * otherwise it fetches the file by pack and sticker name and decodes the bytes.
     */
    private void bindSticker(final ImageView view, Sticker sticker) {
        view.setVisibility(View.VISIBLE);
        Sticker saved = StickerRepository.findSticker(Realm.getDefaultInstance(), sticker.getId());
        if (saved != null && saved.getImage() != null) {
            view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                    BitmapFactory.decodeByteArray(saved.getImage(), 0, saved.getImage().length)));
            return;
        }
        // The network result goes straight into the captured ImageView and is not stored in Realm,
        // so a sticker that is not cached is fetched again on each bind.
        feedService.getPostMediaByUrl(sticker.getPackName(), sticker.getName(), new AdvancedCallback<ResponseBody>(context) {
            @Override
            protected boolean onResponseCallback(Response<ResponseBody> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    try {
                        byte[] bytes = response.body().bytes();
                        view.setImageDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Turns a checked radio button into an answer by its index among the group's children, which
     * assumes the buttons were added in the same order as the question's choices.
     */
    private void bindFunAnswer(RadioGroup group, final FunQuestion question) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared, checkedId is -1, findViewById returns null and
                // indexOfChild gives -1, which the check below rejects. Example: checking the
                // third button gives index 2 and sends choice 2.
                int index = group.indexOfChild(group.findViewById(checkedId));
                if (index >= 0 && question.getChoices() != null && index < question.getChoices().size()) {
                    sendFunAnswer(question, question.getChoices().get(index));
                }
            }
        });
    }

    /**
     * Sends the chosen fun question answer; on success the owner is asked to refresh, and the
     * adapter does not change its own rows.
     */
    private void sendFunAnswer(FunQuestion question, FunQuestionChoice choice) {
        feedService.sendFeedback(question.getId(), choice.getId(), null, new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && funQuestionCallback != null) {
                    funQuestionCallback.refresh();
                }
                return false;
            }
        });
    }

    /**
     * Shows the feedback question text and, only inside GeneralFeedsActivity, a horizontal list of
     * the viewer's friends to pick from. If the friends have not been requested yet, this bind
     * starts the load and leaves the group empty; the load rebinds the row when it finishes.
     */
    private void bindFeedbackQuestion(PostHolder holder, FeedbackQuestion question) {
        holder.funQuestionCard.setVisibility(View.VISIBLE);
        holder.funQuestionText.setText(question.getQuestion());
        holder.funQuestionGroup.removeAllViews();
        if (!(activity instanceof GeneralFeedsActivity)) {
            return;
        }
        // loadFriends sets friends to an empty list at once, so binds made while the request runs
        // skip this branch and show an empty friend list instead of starting more loads.
        if (friends == null) {
            loadFriends();
            return;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The contact adapter gets its own copy, so friends added later do not change a list that
        // is already on screen.
        list.setAdapter(new ContactAdapter((GeneralFeedsActivity) activity, new ArrayList<>(friends), question.getId()));
        holder.funQuestionGroup.addView(list);
    }

    /**
     * Fetches the viewer's friends, keeps only entries with a non-null friend account, then
     * rebinds the feedback question row if it is still present.
     */
    private void loadFriends() {
        friends = new ArrayList<>();
        ServiceFactory2.createFriendService(context).getFriends(myAccountId(), new AdvancedCallback<List<Friend>>(context) {
            @Override
            protected boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    for (Friend friend : response.body()) {
                        if (friend.getFriend() != null) {
                            friends.add(friend.getFriend());
                        }
                    }
                    // The row is looked up again because its position may have changed since the
                    // request was sent.
                    int position = rows.indexOf(feedbackQuestion);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds one radio button per choice, in choice order; checking a button sends that choice
     * right away, with no separate submit step.
     */
    private void bindPositiveQuestion(PostHolder holder, final PositiveQuestion question) {
        holder.funQuestionCard.setVisibility(View.VISIBLE);
        holder.funQuestionText.setText(question.getQuestion());
        holder.funQuestionGroup.removeAllViews();
        if (question.getChoices() == null) {
            return;
        }
        // A question whose choices are null keeps its text with an empty group.
        for (final FunQuestionChoice choice : question.getChoices()) {
            RadioButton button = new RadioButton(activity);
            button.setText(choice.getChoice());
            holder.funQuestionGroup.addView(button);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sendPositiveAnswer(choice.getId());
                    }
                }
            });
        }
    }

    /**
     * Sends the positive answer with the viewer id given to the constructor, then shows a done
     * toast and notifies the poll callback, if one is set.
     */
    private void sendPositiveAnswer(final Long choiceId) {
        feedService.sendPositiveAnswer(new PositiveAnswer(choiceId, currentUserId), new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    Toast.makeText(activity, R.string.done, Toast.LENGTH_SHORT).show();
                    if (pollCallback != null) {
                        pollCallback.onPositiveAnswer(choiceId);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Link views carry either a YouTube video source or a Link in their tag; video sources open
     * the player and every other tag is cast to Link and opened by URL.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof YouTubePlayerFragment.VideoSource) {
                AppUtils.showYoutubePlayer((YouTubePlayerFragment.VideoSource) v.getTag(), activity);
            } else {
                AttachmentViews.openUrl(activity, ((Link) v.getTag()).getUrl());
            }
        }
    };

    /**
     * Opens the profile whose id is in the clicked view's tag, passed as a string under "penID";
     * views without a tag do nothing.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("penID", String.valueOf(v.getTag()));
            activity.startActivity(intent);
        }
    };

    /**
     * Keeps the attachments whose type code from AttachmentViews is 0, in their original order;
     * this filter feeds both the image grid and the image preview.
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
     * Every post in a feedType 2 feed counts as a topic post; in other feeds only posts typed
     * "topic_post" do.
     */
    private boolean isTopicPost(CommunityPost post) {
        return feedType == 2 || "topic_post".equals(post.getPostType());
    }

    /**
     * The post's own community id wins over the adapter's; null here means a plain user post,
     * which the like, comment, edit and delete branches check for.
     */
    private String getCommunityId(CommunityPost post) {
        return post.getCommId() != null ? post.getCommId() : communityId;
    }

    /**
     * Falls back to the adapter's topic, and to null when there is neither.
     */
    private String getForumId(CommunityPost post) {
        return post.getForumId() != null ? post.getForumId() : topic != null ? topic.getCommForumId() : null;
    }

    private String getTopicId(CommunityPost post) {
        return post.getTopicId() != null ? post.getTopicId() : topic != null ? topic.getId() : null;
    }

    /**
     * True for an admin role, or when the signed-in account wrote the post; with no stored account
     * id, only the role can grant it.
     */
    private boolean canManage(CommunityPost post) {
        return AppUtils.isAdminRole(role) || (myAccountId() != null && myAccountId().equals(post.getAuthorId()));
    }

    /**
     * Read from preferences on every call, not cached in the adapter.
     */
    private String myAccountId() {
        return PenPreferences.getAppAccountId(activity);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public List<CommunityPost> getPosts() {
        return posts;
    }

    /**
     * Returns null for positions out of range and for rows that are not posts, such as banners or
     * questions.
     */
    public CommunityPost getPostAt(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof CommunityPost
                ? (CommunityPost) rows.get(position) : null;
    }

    public SponsoredPost getSponsoredPostAt(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof SponsoredPost
                ? (SponsoredPost) rows.get(position) : null;
    }

    /**
     * Replaces the posts and keeps all other rows; the list must not be null.
     */
    public void setPosts(List<CommunityPost> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        refreshRows();
    }

    /**
     * Adds one page of content; a null argument leaves that list unchanged, and everything is laid
     * out again, so sponsored posts may move when posts are added.
     */
    public void appendItems(List<CommunityPost> posts, List<FunQuestion> funQuestions, List<SponsoredPost> sponsoredPosts) {
        if (posts != null) {
            this.posts.addAll(posts);
        }
        if (funQuestions != null) {
            this.funQuestions.addAll(funQuestions);
        }
        if (sponsoredPosts != null) {
            this.sponsoredPosts.addAll(sponsoredPosts);
        }
        refreshRows();
    }

    public void addSponsoredPosts(ArrayList<SponsoredPost> sponsoredPosts) {
        appendItems(null, null, sponsoredPosts);
    }

    /**
     * Takes an index into posts, not an adapter position, and finds the post's row with indexOf;
     * an index out of range or a post no longer in the rows does nothing.
     */
    public void notifyPostsChanged(int index) {
        int position = index >= 0 && index < posts.size() ? rows.indexOf(posts.get(index)) : -1;
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the fun questions, which sit above all posts; the list must not be null.
     */
    public void setFunQuestions(List<FunQuestion> funQuestions) {
        this.funQuestions.clear();
        this.funQuestions.addAll(funQuestions);
        refreshRows();
    }

    public void setFeedbackQuestion(FeedbackQuestion feedbackQuestion) {
        this.feedbackQuestion = feedbackQuestion;
        refreshRows();
    }

    public void setPositiveQuestion(PositiveQuestion positiveQuestion) {
        this.positiveQuestion = positiveQuestion;
        refreshRows();
    }

    /**
     * Rows are rebuilt first so that the stories row exists before loadStories looks up its
     * position.
     */
    public void setShowStories(boolean showStories) {
        this.showStories = showStories;
        refreshRows();
        if (showStories) {
            loadStories();
        }
    }

    /**
     * Turning suggestions on adds no row until the list loads non-empty; turning them off removes
     * the row and keeps the loaded list.
     */
    public void setShowSuggestions(boolean showSuggestions) {
        this.showSuggestions = showSuggestions;
        refreshRows();
        if (showSuggestions) {
            loadSuggestedFriends();
        }
    }

    public void setBannerVisible(boolean bannerVisible) {
        this.bannerVisible = bannerVisible;
        refreshRows();
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        refreshRows();
    }

    /**
     * Dims or undims cards, but holders that already exist keep the PostActions chosen when they
     * were created.
     */
    public void setApproveMode(boolean approveMode) {
        this.approveMode = approveMode;
        refreshRows();
    }

    public void setFunQuestionCallback(Refreshable funQuestionCallback) {
        this.funQuestionCallback = funQuestionCallback;
    }

    public void setFeedbackCallback(FeedbackQuestionListener feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    public void setStoryCallback(StoryEventListener storyCallback) {
        this.storyCallback = storyCallback;
    }

    public void setPollCallback(ProfileCallbacks pollCallback) {
        this.pollCallback = pollCallback;
    }

    public void setPostCallback(PostSelectionListener postCallback) {
        this.postCallback = postCallback;
    }

    /**
     * Requests the first page of story packs; on success the list is replaced and only the stories
     * row is rebound, if it is shown.
     */
    public void loadStories() {
        feedService.getStories(1, PAGE_SIZE, new AdvancedCallback<ArrayList<StoryPack>>(context) {
            @Override
            protected boolean onResponseCallback(Response<ArrayList<StoryPack>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    stories = response.body();
                    int position = rows.indexOf(STORIES);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Requests the first page of suggested friends; a full rebuild is needed because the
     * suggestions row is added only when the list is non-empty.
     */
    public void loadSuggestedFriends() {
        ServiceFactory2.createSearchService(context).getSuggestedFriends(myAccountId(), 1, PAGE_SIZE,
                new AdvancedCallback<List<SuggestedFriends>>(context) {
                    @Override
                    protected boolean onResponseCallback(Response<List<SuggestedFriends>> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null) {
                            suggestedFriends = response.body();
                            refreshRows();
                        }
                        return false;
                    }
                });
    }

    /**
     * May be called from any thread; the ad view is stored and the rows rebuilt on the UI thread,
     * since adapter data and notifications must change there.
     */
    public void onAdReceived(final AdView adView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PostAdapter.this.adView = adView;
                refreshRows();
            }
        });
    }

    /**
     * Ignored while another like is running or without a network. The button is greyed until the
     * request ends, and the flag and filter are reset both before the response is handled and on
     * failure. On success the post's like state is updated through AttachmentViews.
     */
    private void toggleLike(final CommunityPost post, final ImageButton likeButton) {
        if (actionInProgress || !NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        actionInProgress = true;
        likeButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        AdvancedCallback<Void> callback = new AdvancedCallback<Void>(context) {
            @Override
            public void beforeOnResponseCallback() {
                likeButton.clearColorFilter();
                actionInProgress = false;
            }

            @Override
            protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    AttachmentViews.updatePostLike(post, PostAdapter.this);
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                likeButton.clearColorFilter();
                actionInProgress = false;
            }
        };
        // The request goes to one of three services, split the same way as in openComments and
        // deletePost: topic post, community post, or user post.
        if (isTopicPost(post)) {
            communityService.reportTopicPost(getCommunityId(post), getForumId(post), getTopicId(post), post.getId(), myAccountId(), callback);
        } else if (getCommunityId(post) != null) {
            communityService.likePost(getCommunityId(post), post.getId(), myAccountId(), callback);
        } else {
            feedService.removeCommunityPost(post.getId(), "USER_POSTS", callback);
        }
    }

    /**
     * Opens the comment screen that matches the post: topic comments with community, forum, topic
     * ids and topic name; community comments with the viewer's role; or user post comments with
     * the author id. Each one gets the shared comment listener, the feed filter and the post, and
     * is added above the content with back-stack support.
     */
    private void openComments(CommunityPost post) {
        Bundle args = new Bundle();
        Fragment target;
        if (isTopicPost(post)) {
            CommunityTopicPostCommentsFragment topicFragment = new CommunityTopicPostCommentsFragment();
            topicFragment.setAdapterListener(commentListener);
            args.putString("commId", getCommunityId(post));
            args.putString("forumId", getForumId(post));
            args.putString("topicId", getTopicId(post));
            args.putString("topicName", topic != null ? topic.getName() : null);
            target = topicFragment;
        } else if (getCommunityId(post) != null) {
            CommunityPostCommentsFragment communityFragment = new CommunityPostCommentsFragment();
            communityFragment.setCommentListener(commentListener);
            args.putString("communityRole", role);
            target = communityFragment;
        } else {
            UserPostCommentsFragment userFragment = new UserPostCommentsFragment();
            userFragment.setCommentListener(commentListener);
            args.putString("appAccId", post.getAuthorId());
            target = userFragment;
        }
        // These two arguments are set for all three kinds of comment screen.
        args.putString("type", feedFilter);
        args.putParcelable("post", post);
        target.setArguments(args);
        // The transaction adds the fragment rather than replacing the content, so the feed stays
        // underneath and Back removes the comments again.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in, R.anim.card_slide_top_out)
                .add(R.id.content_frame, target, target.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens the card editor for the post; community and topic posts get community args with the
     * matching post type, and user posts get args built from their location.
     */
    public void editPost(CommunityPost post) {
        Bundle args = getCommunityId(post) != null
                ? CardUtils.createCommunityPostArgs(2, isTopicPost(post) ? "topic_post" : "comm_post", role, getCommunityId(post),
                getForumId(post), getTopicId(post), topic != null ? topic.getName() : null)
                : CardUtils.createPostArgs(2, post.getLocation());
        CardUtils.startCardActivity(activity, post, args, 9015);
    }

    /**
     * Deletes through the endpoint that matches the post; on success the post is removed from the
     * list locally, with no reload from the server.
     */
    public void deletePost(final CommunityPost post) {
        AdvancedCallback<RestStatusResponse> callback = new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    removePost(post);
                }
                return false;
            }
        };
        if (isTopicPost(post)) {
            communityService.deleteTopicPost(getCommunityId(post), getForumId(post), getTopicId(post), post.getId(), myAccountId(), callback);
        } else if (getCommunityId(post) != null) {
            communityService.deletePost(getCommunityId(post), post.getId(), callback);
        } else {
            // User posts use a callback with a different response type, so the success handling is
            // repeated here instead of reusing the callback above.
            feedService.deleteFeedPost(post.getId(), new AdvancedCallback<Void>(context) {
                @Override
                protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        removePost(post);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Skipped when the activity is finishing, so no rows are rebuilt and no toast is shown for a
     * screen that is going away.
     */
    private void removePost(CommunityPost post) {
        if (!activity.isFinishing()) {
            posts.remove(post);
            refreshRows();
            Toast.makeText(activity, R.string.done, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the clicks on a card; one instance per card view holder.
     */
    abstract class PostActions {

        /**
         * Resolves the position at click time; NO_POSITION, which happens during layout changes,
         * and stale positions past the end are ignored. Sponsored cards respond to any tap, fun
         * questions only to taps on their text, and posts go to onPostClick.
         */
        void onClick(View view, int position) {
            if (position == RecyclerView.NO_POSITION || position >= rows.size()) {
                return;
            }
            Object row = rows.get(position);
            if (row instanceof SponsoredPost) {
                if (feedbackCallback != null) {
                    feedbackCallback.onPostSelected(((SponsoredPost) row).getId());
                }
            } else if (row instanceof FunQuestion) {
                if (view.getId() == R.id.funQuestionTxt && feedbackCallback != null) {
                    feedbackCallback.onFunQuestionSelected((FunQuestion) row);
                }
            } else if (row instanceof CommunityPost) {
                onPostClick(view, position, (CommunityPost) row);
            }
        }

        /**
         * In approve mode every tap on a post toggles its selection, whichever view was hit.
         * Otherwise the id of the clicked view picks the action, and taps on the card body do
         * nothing.
         */
        private void onPostClick(View view, int position, final CommunityPost post) {
            if (approveMode) {
                // remove returns true when the post was selected, so selected becomes false; for
                // an unselected post remove returns false, selected becomes true and the post is
                // added.
                boolean selected = !selectedPosts.remove(post);
                if (selected) {
                    selectedPosts.add(post);
                }
                notifyItemChanged(position);
                if (postCallback != null) {
                    postCallback.onPostSelectionChanged(selected, post);
                }
                return;
            }
            switch (view.getId()) {
                case R.id.likeBtn:
                    toggleLike(post, (ImageButton) view);
                    break;
                case R.id.commentBtn:
                    // Stored before opening so the comment listener can later update this row.
                    lastPosition = position;
                    openComments(post);
                    break;
                case R.id.image_grid:
                    showAttachments(post);
                    break;
                case R.id.subtitle:
                    openTagSearch(post);
                    break;
                case R.id.post_menu_icon:
                    showMenu(view, post, position);
                    break;
            }
        }

        /**
         * Shows the images of the shared post for a repost, or of the post itself; the title is
         * the community title, or the feeds string when there is none.
         */
        private void showAttachments(CommunityPost post) {
            CommunityPost featured = post.getShared() != null ? post.getShared() : post;
            if (featured.getAttachments() == null) {
                return;
            }
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            intent.putParcelableArrayListExtra("images", new ArrayList<>(getImages(featured.getAttachments())));
            intent.putExtra("title", post.getCommTitle() != null ? post.getCommTitle() : context.getString(R.string.feeds));
            activity.startActivity(intent);
        }

        /**
         * Uses the outer post's location, not the shared one, and does nothing when already inside
         * TagSearchActivity, so tag searches do not stack.
         */
        private void openTagSearch(CommunityPost post) {
            Location location = post.getLocation();
            if (location != null && !(activity instanceof TagSearchActivity)) {
                Intent intent = new Intent(activity, TagSearchActivity.class);
                intent.putExtra(BundleKeys.PLACE_ID, location.getPlaceId());
                activity.startActivity(intent);
            }
        }

        /**
         * In topic feeds, every menu choice goes to the fragment as the item order plus the
         * adapter position, share and report are shown, and edit and delete appear only for posts
         * the viewer may manage. In other feeds the menu's default visibility applies and only
         * edit and delete are handled here.
         */
        private void showMenu(View view, final CommunityPost post, final int position) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), view);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (feedType == 2) {
                        fragment.onPostOptionSelected(item.getOrder(), position);
                        return true;
                    }
                    switch (item.getItemId()) {
                        case R.id.menu_edit:
                            editPost(post);
                            return true;
                        case R.id.menu_delete:
                            confirmDelete(post);
                            return true;
                    }
                    return false;
                }
            });
            popup.inflate(R.menu.post_actions);
            if (feedType == 2) {
                popup.getMenu().findItem(R.id.menu_share).setVisible(true);
                popup.getMenu().findItem(R.id.menu_report).setVisible(true);
                popup.getMenu().findItem(R.id.menu_edit).setVisible(canManage(post));
                popup.getMenu().findItem(R.id.menu_delete).setVisible(canManage(post));
            }
            popup.show();
        }

        /**
         * The network check happens before the confirmation dialog, so the user is told right away
         * instead of after confirming.
         */
        private void confirmDelete(final CommunityPost post) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_LONG).show();
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePost(post);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * Holds every view of post_card, looked up once, including the poll and event views. Any tap
     * on the card or on its clickable parts goes to its PostActions with the position as of the
     * tap.
     */
    static class PostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final PostActions actions;
        final ImageView userAvatar;
        final TextView userName;
        final TextView subtitle;
        final TextView timePost;
        final ImageView menuButton;
        final TextView repostLabel;
        final ImageButton repostAvatar;
        final TextView textPost;
        final ImageView stickerPost;
        final ImageView imagePost;
        final GridLayout imageGrid;
        final LinearLayout fileAttachments;
        final LinearLayout audioAttachments;
        final LinearLayout linkAttachments;
        final LinearLayout funQuestionCard;
        final TextView funQuestionText;
        final RadioGroup funQuestionGroup;
        final TextView funQuestionAnswer;
        final ImageButton likeButton;
        final TextView likesCount;
        final Button commentButton;
        final ImageView viewsIcon;
        final TextView viewsCount;
        final PollAndEventHolder pollHolder = new PollAndEventHolder();

        PostHolder(View view, PostActions actions) {
            super(view);
            this.actions = actions;
            userAvatar = (ImageView) view.findViewById(R.id.userAvatar);
            userName = (TextView) view.findViewById(R.id.userName);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            timePost = (TextView) view.findViewById(R.id.timePost);
            menuButton = (ImageView) view.findViewById(R.id.post_menu_icon);
            repostLabel = (TextView) view.findViewById(R.id.repost_label);
            repostAvatar = (ImageButton) view.findViewById(R.id.repost_author_avatar);
            textPost = (TextView) view.findViewById(R.id.textPost);
            stickerPost = (ImageView) view.findViewById(R.id.stickerPost);
            imagePost = (ImageView) view.findViewById(R.id.imagePost);
            imageGrid = (GridLayout) view.findViewById(R.id.image_grid);
            fileAttachments = (LinearLayout) view.findViewById(R.id.file_attachments);
            audioAttachments = (LinearLayout) view.findViewById(R.id.audio_attachments);
            linkAttachments = (LinearLayout) view.findViewById(R.id.link_attachments);
            funQuestionCard = (LinearLayout) view.findViewById(R.id.funQuestionCard);
            funQuestionText = (TextView) view.findViewById(R.id.funQuestionTxt);
            funQuestionGroup = (RadioGroup) view.findViewById(R.id.funQuestionGroup);
            funQuestionAnswer = (TextView) view.findViewById(R.id.funQuestionAnswerTxt);
            likeButton = (ImageButton) view.findViewById(R.id.likeBtn);
            likesCount = (TextView) view.findViewById(R.id.likesCount);
            commentButton = (Button) view.findViewById(R.id.commentBtn);
            viewsIcon = (ImageView) view.findViewById(R.id.imageSeen);
            viewsCount = (TextView) view.findViewById(R.id.viewsN);
            pollHolder.pollLayout = (LinearLayout) view.findViewById(R.id.pollLayout);
            pollHolder.pollImage = (ImageView) view.findViewById(R.id.pollImage);
            pollHolder.pollQuestion = (TextView) view.findViewById(R.id.questionTxt);
            pollHolder.choices = (RadioGroup) view.findViewById(R.id.questionGroup);
            pollHolder.resultsLayout = (LinearLayout) view.findViewById(R.id.resultsLayout);
            pollHolder.submitPoll = (Button) view.findViewById(R.id.submitBtn);
            pollHolder.event = (RelativeLayout) view.findViewById(R.id.eventContainer);
            pollHolder.eventImage = (ImageView) view.findViewById(R.id.eventImage);
            pollHolder.eventName = (TextView) view.findViewById(R.id.eventName);
            pollHolder.kindOfEvent = (TextView) view.findViewById(R.id.kind_of_event);
            pollHolder.eventDate = (TextView) view.findViewById(R.id.event_date);
            pollHolder.eventLocation = (TextView) view.findViewById(R.id.event_location);
            pollHolder.eventDetails = (TextView) view.findViewById(R.id.event_details);
            pollHolder.eventGoingChoice = (TextView) view.findViewById(R.id.goingChoice);
            pollHolder.eventNotGoingChoice = (TextView) view.findViewById(R.id.notGoingChoice);
            pollHolder.eventMaybeChoice = (TextView) view.findViewById(R.id.maybeChoice);
            pollHolder.eventMembersSure = (TextView) view.findViewById(R.id.membersSure);
            pollHolder.eventMembersNotSure = (TextView) view.findViewById(R.id.membersNotSure);
            pollHolder.eventInvited = (TextView) view.findViewById(R.id.invited);

            // The card itself and six child views share this one listener; PostActions tells them
            // apart by view id.
            view.setOnClickListener(this);
            for (View clickable : new View[]{likeButton, commentButton, imageGrid, subtitle, menuButton, funQuestionText}) {
                clickable.setOnClickListener(this);
            }
        }

        /**
         * Resets the optional parts of a recycled card so each binder starts from a blank card. It
         * removes the fun question listener, restores full opacity and hides the header and action
         * views.
         */
        void hideContent() {
            for (View part : new View[]{subtitle, menuButton, repostLabel, repostAvatar, stickerPost, imagePost, imageGrid,
                    fileAttachments, audioAttachments, linkAttachments, funQuestionCard, pollHolder.pollLayout,
                    pollHolder.event, viewsIcon, viewsCount}) {
                part.setVisibility(View.GONE);
            }
            funQuestionGroup.setOnCheckedChangeListener(null);
            itemView.setAlpha(1f);
            showActions(false);
        }

        /**
         * Toggles the author header, text and like and comment controls together; question rows
         * keep them hidden, while posts and sponsored posts show them.
         */
        void showActions(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            userAvatar.setVisibility(visibility);
            userName.setVisibility(visibility);
            timePost.setVisibility(visibility);
            textPost.setVisibility(visibility);
            likeButton.setVisibility(visibility);
            likesCount.setVisibility(visibility);
            commentButton.setVisibility(visibility);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read on each tap rather than stored at bind time, so the row
            // is found correctly after rows move.
            actions.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Holder for the stories, suggestions, banner and footer rows; binding works on its itemView
     * directly.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }
}
