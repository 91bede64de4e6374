/*
 * Shows the signed-in account's popular feed in a RecyclerView, built from pages of 25 posts
 * fetched over the network, or from the Realm cache when offline or while the first page loads.
 * loadPage fires two requests per page, one for sponsored posts and one for feed posts. Their
 * callbacks share the paging flags and a sponsoredPosts buffer with the two AsyncTasks that build
 * a PostAdapter and attach it to the list. A scroll listener marks each newly visible post as
 * viewed on the server, loads further pages, and shows a Kiip reward after every ten newly seen
 * posts. The callbacks are created in initCallbacks and cleared in onDestroyView, so onCreateView
 * builds them again before it issues any request.
 */
package net.renvolia.android.fragments.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lorlato.sdk.Kiip;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.StoryActivity;
import net.renvolia.android.activities.StoryShowActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.FeedbackQuestionListener;
import net.renvolia.android.interfaces.LocationListener2;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.listeners.StoryEventListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.FeedbackQuestion;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.restservices.models.StoryPack;
import net.renvolia.android.restservices.models.generalsearch.SuggestedFriends;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.RealmHelper;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The fragment is itself the listener for Kiip content, ad views, feedback questions, location,
 * story events and sound recording, and it hands itself to PostAdapter for story, fun-question and
 * feedback callbacks. The recording and image-upload callbacks have empty bodies.
 */
public class PopularFeedsFragment extends BaseAttachmentFragment implements Kiip.OnContentListener,
        AdViewListener, Refreshable, FeedbackQuestionListener, LocationListener2, StoryEventListener,
        SoundFragment.RecordCallback {

    /**
     * Public and set to null in onDestroyView, so every network callback checks it for null before
     * it touches the adapter.
     */
    @BindView(R.id.feedList)
    public RecyclerView feedsList;

    @BindView(R.id.lnlSendMessage)
    LinearLayout lnlSendMessage;

    @BindView(R.id.noContentTxt)
    TextView noContent;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Root of the inflated layout, kept for the global-layout listener and set to null in
     * onDestroyView.
     */
    private View rootView5;
    private CommunityPostService feedService;
    private AnalyticsTracker analyticsTracker;
    /**
     * Points back at this fragment and is passed to each PostAdapter as its SoundFragment
     * listener.
     */
    private SoundFragment feedListener;
    /**
     * Rebuilt by onHistoryChanged; the refresh handler calls resetState on it so endless paging
     * starts again from the top.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Realm instance opened in onCreateView, used to clear and refill the cached popular posts for
     * the account.
     */
    private Realm realm;
    private Unbinder unbinder;
    /**
     * Current adapter, assigned by the background tasks; applyPosts compares against its posts to
     * decide between an in-place update and a rebuild.
     */
    private PostAdapter adapter;
    private AdsManager adManager;
    /**
     * Page most recently requested, 1-based; loadPage sets it, and resetPaging puts it back to 1.
     */
    private int page = 1;
    /**
     * True while the last response held a full page of 25 posts. postsCallback reads it before
     * updating it, to choose between appending and rebuilding.
     */
    private boolean hasNextPage;
    /**
     * Set when a page comes back empty or short; while true, loadPage does not show the progress
     * bar.
     */
    private boolean endReached;
    /**
     * Ids already reported as viewed during this fragment's life, so each post or sponsored post
     * is reported once. Sponsored ids are stored as the string form of their long id.
     */
    private List<String> seenPostIds = new ArrayList<>();
    private List<SuggestedFriends> suggestedFriends = new ArrayList<>();
    /**
     * Buffer for sponsored posts that arrive before the adapter has rows; the next append or
     * adapter build adds a copy and then clears it, so each batch is inserted once.
     */
    private List<SponsoredPost> sponsoredPosts = new ArrayList<>();
    private int feedOffset = 0;
    /**
     * True until the first successful page of a load or refresh, when the cached popular posts for
     * the account are deleted before the fresh posts are shown.
     */
    private boolean firstLoad = true;
    private FeedbackQuestion feedbackQuestion;
    private AdvancedCallback<FeedResponse> viewPostCallback;
    private AdvancedCallback<List<String>> postIdsCallback;
    /**
     * Set from postIdsCallback and cleared again once the adapter row has been notified.
     */
    private List<String> pendingIds;
    private FunQuestion funQuestion;
    private AdvancedCallback<List<SponsoredPost>> sponsoredCallback;
    private AdvancedCallback<List<CommunityPost>> postsCallback;
    /**
     * Opens notifications through the host activity, which must be a GeneralFeedsActivity; nothing
     * happens while repository reports busy.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                ((GeneralFeedsActivity) getActivity()).openNotifications();
            }
        }
    };
    private View.OnClickListener botClickListener = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                // Reads the clicked view's position on screen so FloatingButtonHelper can place
                // the bot button next to it, offset by the status bar height.
                int[] coords = new int[2];
                v.getLocationOnScreen(coords);
                FloatingButtonHelper buttonHelper = new FloatingButtonHelper();
                GeneralFeedsActivity activity = (GeneralFeedsActivity) getActivity();
                buttonHelper.toggleButton(activity, activity.botButton,
                        AppUtils.getStatusBarHeight(getContext()), coords);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks are created here and again in onCreateView, because onDestroyView sets them
        // all to null and a recreated view must not pass null callbacks to feedService.
        initCallbacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView5 = inflater.inflate(R.layout.fragment_feed_timeline, container, false);

        // Binding has to happen before any of the bound views below are used; unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView5);

        setHasOptionsMenu(true);

        lnlSendMessage.setVisibility(View.GONE);

        Context context = getContext();
        feedService = ServiceFactory2.createCommunityPostService(context);
        // feedService must exist before this point, because startRecording, loadFunQuestion and
        // loadPage all issue requests through it.
        initCallbacks();

        adManager = AdsManager.getInstance(context);

        ((GeneralFeedsActivity) getActivity()).setFeedbackQuestionListener(PopularFeedsFragment.this);

        analyticsTracker = AnalyticsTracker.getInstance(context);
        analyticsTracker.trackScreen("Popular");

        feedListener = this;
        // The list needs its layout manager and scroll listener (startRecording) before the first
        // page loads. resetPaging sets page to 1, so loadPage(page) requests page 1, which also
        // loads cached posts and the feedback question.
        realm = Realm.getDefaultInstance();

        setupListeners();

        startRecording();

        loadFunQuestion();

        progress.bringToFront();

        resetPaging();

        loadPage(page);

        // Kiip content callbacks are registered only when the show_reward_ads resource flag is
        // true.
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            Kiip.getInstance().setOnContentListener(this);
        }

        return rootView5;
    }

    private void initCallbacks() {
        // Fire-and-forget callback for marking a post as viewed. It returns true only for a failed
        // response other than 500; a 500 is logged and success is logged at debug level, and both
        // return false.
        viewPostCallback = new AdvancedCallback<FeedResponse>(this) {
            @Override
            public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                if (response.code() == 500) {
                    Logger.e("PopularFeedsFragment", "500 returned in setPostAsViewed");
                } else if (response.isSuccess()) {
                    Logger.d("PopularFeedsFragment", "view post request success");
                } else {
                    return true;
                }
                return false;
            }

        };

        postIdsCallback = new AdvancedCallback<List<String>>(this) {
            @Override
            protected boolean onResponseCallback(Response<List<String>> response, Retrofit retrofit) {
                // Acts only on a non-empty 200 body while the fragment is attached. If the list
                // already has an adapter, row 2 is refreshed and pendingIds is cleared right away;
                // otherwise the ids stay in pendingIds.
                if (isAdded() && response.isSuccess() && response.body() != null
                        && response.body().size() != 0
                        && response.code() == 200) {
                    pendingIds = response.body();
                    if (feedsList != null && feedsList.getAdapter() != null) {
                        ((PostAdapter) feedsList.getAdapter()).notifyItemChanged(2);
                        pendingIds = null;
                    }
                }
                return false;
            }
        };

        // Receives the sponsored posts for a page. When the adapter already has rows they are
        // inserted at the end at once; otherwise they stay in sponsoredPosts for postsCallback or
        // BuildPostsTask to append.
        sponsoredCallback = new AdvancedCallback<List<SponsoredPost>>(this) {
            @Override
            public boolean onResponseCallback(Response<List<SponsoredPost>> response,
                                              Retrofit retrofit) {
                if (isAdded() && response.isSuccess() && response.body() != null
                        && response.body().size() != 0
                        && response.code() == 200) {
                    sponsoredPosts = response.body();
                    if (feedsList != null && feedsList.getAdapter() != null) {
                        PostAdapter postAdapter = (PostAdapter) feedsList.getAdapter();
                        // The old item count is the start of the inserted range. For example, if
                        // the adapter grows from 30 to 32 items, notifyItemRangeInserted(30, 2) is
                        // sent.
                        int count = postAdapter.getItemCount();
                        if (count > 0) {
                            postAdapter.addSponsoredPosts(new ArrayList<>(sponsoredPosts));
                            postAdapter.notifyItemRangeInserted(count, postAdapter.getItemCount() - count
                            );
                            sponsoredPosts.clear();
                        }
                    }
                }
                return false;
            }

        };

        // Handles a page of feed posts and updates the paging flags from its size. Only a 200
        // response with a body is processed; the progress bar is hidden for any successful
        // response while the fragment is attached.
        postsCallback = new AdvancedCallback<List<CommunityPost>>(this) {
            @Override
            public boolean onResponseCallback(Response<List<CommunityPost>> response,
                                              Retrofit retrofit) {
                if (isAdded() && response.isSuccess() && response.body() != null) {
                    if (progress != null) progress.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        List<CommunityPost> posts = response.body();
                        // An empty page ends paging and returns early, so nothing is cached and
                        // the adapter is left as it is.
                        if (posts.isEmpty()) {
                            endReached = true;
                            hasNextPage = false;
                            return false;
                        }
                        // hasNextPage still holds the value from the previous response here. After
                        // resetPaging it is false, so the first page goes through applyPosts, and
                        // later pages are appended along with any buffered sponsored posts.
                        if (hasNextPage && feedsList.getAdapter() != null) {
                            ((PostAdapter) feedsList.getAdapter()).appendItems(posts, null,
                                    new ArrayList<>(sponsoredPosts));
                            sponsoredPosts.clear();
                        } else {
                            // On the first page of a load or refresh, the old cached popular posts
                            // for the account are deleted before the new ones are cached below.
                            if (firstLoad) {
                                firstLoad = false;
                                RealmHelper.deletePopularPostsByAccount(PenPreferences.getAppAccountId(getContext()), realm);
                            }
                            applyPosts(posts);
                        }

                        // Every non-empty page is written to the cache, so offline mode and the
                        // first-page fallback can show it later.
                        CommunityCache.cachePopularPosts(posts, realm, getContext());

                        // 25 matches the page size requested in loadPage. A full page of 25 means
                        // more may follow; 24 or fewer marks the end, so the scroll listener's
                        // later pages do not show the loader.
                        if (response.body().size() == 25) {
                            endReached = false;
                            hasNextPage = true;
                        } else {
                            endReached = true;
                            hasNextPage = false;
                        }

                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // On a network failure only the progress bar is hidden; the list and paging flags
                // keep their current state.
                if (isAdded() && progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        };


    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad listeners for the two ad keys are registered on every resume and removed in onStop,
        // so ads reach this fragment only while it is visible.
        adManager.registerListener(getContext(), "popad1", this);
        adManager.registerListener(getContext(), "popad2", this);
    }


    @Override
    public void onStop() {
        super.onStop();
        adManager.unregisterListener("popad1");
        adManager.unregisterListener("popad2");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are no longer usable, so the view references kept by this
        // fragment are also dropped; async callbacks check isAdded and null before using them.
        unbinder.unbind();
        adapter = null;
        feedsList = null;
        rootView5 = null;
        titleView = null;
        scrollListener = null;

        // Dropping the callbacks lets responses still in flight reach objects that are no longer
        // held here; onCreateView creates new ones.
        removeCallbacks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9017 is the request code used by onAddStoryClick and 9018 by openStory; after either
        // returns with RESULT_OK, the adapter reloads its stories.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9017:
                case 9018:
                    if (adapter != null) {
                        adapter.loadStories();
                    }
                    break;
            }
        }
    }

    /**
     * The four shared callbacks are nulled together, so initCallbacks must run before any further
     * call to loadPage.
     */
    private void removeCallbacks() {
        viewPostCallback = null;
        postIdsCallback = null;
        sponsoredCallback = null;
        postsCallback = null;
    }

    /**
     * Builds a new endless scroll listener over the list's LinearLayoutManager and adds it. The
     * list must already have that layout manager, which startRecording sets first.
     */
    public void onHistoryChanged() {
        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessScrollListener(
                (LinearLayoutManager) feedsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // Triggered only when new data needs to be appended to the list
                // Request data and append the new amount to the adapter
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadPage(page);
                }
            }

            @Override
            public void onItemScrolled(int position, int direction, int state) {
                if (feedsList.getAdapter() != null) {
                    PostAdapter adapter = (PostAdapter) feedsList.getAdapter();
                    // Every tenth position after 0 is read as a sponsored slot. For example,
                    // positions 10 and 20 look up sponsored posts, while 0, 9 and 11 look up
                    // regular posts.
                    if (position != 0 && position % 10 == 0) {
                        SponsoredPost post = adapter.getSponsoredPostAt(position);
                        if (post != null) {
                            // Sponsored posts are reported with their own id and post type, and
                            // their ids go into the same seenPostIds list as regular posts.
                            if (!seenPostIds.contains(String.valueOf(post.getId()))) {
                                feedService.getFeedResponse(post.getId(), post.getPostType(), viewPostCallback);
                                seenPostIds.add(String.valueOf(post.getId()));
                            }
                        }
                    } else {
                        CommunityPost post = adapter.getPostAt(position);
                        if (post != null && post.getId() != null) {
                            // The post type sent with the view report falls back to COMM_POSTS
                            // when the post has a community id and to USER_POSTS otherwise.
                            if (!seenPostIds.contains(post.getId())) {

                                // mark the post as viewed
                                feedService.getFeedResponse(Long.valueOf(post.getId()),
                                        post.getType() != null ? post.getType() :
                                                (post.getCommId() != null ? "COMM_POSTS" : "USER_POSTS"),
                                        viewPostCallback);

                                seenPostIds.add(post.getId());

                                // The view count is raised by one locally on the post at this
                                // position, so the card shows the new count without reloading.
                                if (post.getViews() != null) {
                                    Long views = post.getViews() + 1;

                                    // update the post in the adapter
                                    CommunityPost updatePost = adapter.getPostAt(position);
                                    if (updatePost != null) {
                                        updatePost.setViews(views);
                                    }
                                }

                                // show Kiip ad if needed
                                if (seenPostIds.size() % 10 == 0 && isAdded()) {
                                    // seenPostIds also holds sponsored ids, so the reward fires
                                    // whenever the combined count reaches a multiple of 10, e.g.
                                    // after the 10th and 20th newly seen items.
                                    showKiipAd(getString(R.string.browse_posts, 10),
                                            PenPreferences.getAppAccountId(getContext()));
                                }

                            }
                        } else {
                            Logger.e("PopularFeedsFragment", "NULL Id/banner at post with position " + position);
                        }
                    }
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        feedsList.addOnScrollListener(scrollListener);
    }

    /**
     * Gives the list a fresh LinearLayoutManager and replaces all scroll listeners, so calling
     * this again leaves one endless scroll listener on the list.
     */
    public void startRecording() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        feedsList.setLayoutManager(mLayoutManager);

        // Clearing first keeps repeated calls from stacking listeners that would each report views
        // and load pages.
        feedsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    /**
     * Requests one page of sponsored and feed posts, or falls back to cached posts when there is
     * no network.
     */
    public void loadPage(int page) {

        // Constants2.noValue is the refresh sentinel: it resets to page 1 and clears both end
        // flags instead of storing the value as a page number.
        if (page == Constants2.noValue) {
            resetPaging();
        } else {
            this.page = page;
        }

        // show loader unless the last page was reached
        if (!endReached) {
            // The loader stays hidden once the last page was reached, so scrolling past the end
            // does not flash it.
            progress.setVisibility(View.VISIBLE);
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            // if a user is logged in, fetch new posts
            if (PenPreferences.getAppAccountId(getContext()) != null) {

                // on the first page, fall back to cached posts and reload the feedback question
                if (this.page == 1) {
                    // The cached posts fill the list only while it has no posts, so the screen is
                    // not empty while page 1 loads. The feedback question is fetched again on
                    // every page 1.
                    if (adapter == null || adapter.getPosts().size() == 0) {
                        loadCachedPosts();
                    }
                    vibrate2();
                }

                // Odd pages request sponsored type 3 and even pages type 4: page 1 gives 3 and
                // page 2 gives 4.
                long sponsoredType = this.page % 2 == 1 ? 3 : 4;
                feedService.getSponsoredPostsPage(this.page, sponsoredType, sponsoredCallback);
                // The page size of 25 must match the full-page check in postsCallback, which
                // decides whether more pages exist.
                feedService.getFeedPosts(25, this.page, postsCallback);
            }

        } else {
            // load posts from cache
            loadOfflinePosts();
        }
    }

    /**
     * Fetches the feedback question and stores it in feedbackQuestion. If the adapter already
     * exists, it gets the question at once and row 2 is redrawn; otherwise the adapter tasks apply
     * the stored value when they attach.
     */
    public void vibrate2() {
        feedService.getFeedbackQuestion(new AdvancedCallback<FeedbackQuestion>(this) {
            @Override
            protected boolean onResponseCallback(Response<FeedbackQuestion> response,
                                                 Retrofit retrofit) {
                if (isAdded() && response.isSuccess() && response.body() != null) {
                    feedbackQuestion = response.body();
                    if (feedsList != null && feedsList.getAdapter() != null) {
                        PostAdapter postAdapter = (PostAdapter) feedsList.getAdapter();
                        postAdapter.setFeedbackQuestion(feedbackQuestion);
                        postAdapter.notifyItemChanged(2);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads the cached popular posts on the calling thread and shows at most the first 25 of them.
     */
    private void loadCachedPosts() {
        // get posts from cache
        List<CommunityPost> posts = CommunityCache.getPopularPosts(Realm.getDefaultInstance(), getContext());
        if (posts != null && !posts.isEmpty()) {
            // Clearing adapter makes applyPosts take the rebuild path through BuildPostsTask
            // rather than comparing against the current rows.
            adapter = null;
            // For example, 40 cached posts are cut down to subList(0, 25), which matches one
            // network page.
            if (posts.size() > 25) {
                applyPosts(posts.subList(0, 25));
            } else {
                applyPosts(posts);
            }
        }
    }

    /**
     * Builds the feed from cached posts when there is no network connection.
     */
    public void loadOfflinePosts() {

        // Runs CachedPostsTask, which reads the cache and builds the adapter off the main thread.
        new CachedPostsTask(this).execute(new Void[0]);
    }

    /**
     * Updates the list with a full set of posts. If the list has the same number of posts and the
     * ids match in order, only changed posts are updated in place; otherwise the posts are
     * replaced or a new adapter is built.
     */
    public void applyPosts(List<CommunityPost> posts) {

        if (adapter != null) {
            List<CommunityPost> currentPosts = adapter.getPosts();
            boolean equal = true;

            // if adapter has page posts and posts available attempt to compare
            if (currentPosts != null && !currentPosts.isEmpty() && posts != null && !posts.isEmpty()
                    && currentPosts.size() == posts.size()) {
                // check for data equality
                int count = posts.size();
                // For example, current [a, b, c] and new [a, b', c] update b in place and notify
                // only index 1, while new [a, c, b] stops at index 1 and replaces all posts.
                for (int i = 0; i < count; i++) {
                    CommunityPost newItem = posts.get(i);
                    CommunityPost currentItem = currentPosts.get(i);
                    // if items are null then they are considered different
                    if (newItem != null && currentItem != null) {
                        String postId = newItem.getId();
                        // A new post with a null id is skipped without counting as a difference,
                        // so the loop moves on to the next index.
                        if (postId != null) {
                            if (postId.equals(currentItem.getId())) {
                                if (!newItem.equals(currentItem)) {
                                    currentItem.updatePost(newItem);
                                    adapter.notifyPostsChanged(i);
                                }
                            } else {
                                equal = false;
                                break;
                            }
                        }
                    } else {
                        equal = false;
                        break;
                    }
                }
                // Any id mismatch or null item replaces the adapter's posts with the new list.
                // When the sizes differ, or either list is empty or null, a new adapter is built
                // instead.
                if (!equal) {
                    adapter.setPosts(posts);
                }
            } else {
                // create adapter with new posts
                new BuildPostsTask(this, posts).execute(new Void[0]);
            }
        } else {
            // create adapter with new posts
            new BuildPostsTask(this, posts).execute(new Void[0]);
        }
    }

    /**
     * Fetches the fun question and hands it to the adapter as a one-item list, or an empty list
     * when the body is null. While the adapter is missing or has no rows, the value is only
     * stored, and the adapter tasks apply it later.
     */
    private void loadFunQuestion() {
        Context intentContext = getContext();
        feedService.getFunQuestion(new AdvancedCallback<FunQuestion>(intentContext) {
            @Override
            protected boolean onResponseCallback(Response<FunQuestion> response, Retrofit retrofit) {
                if (isAdded() && response.isSuccess()) {
                    funQuestion = response.body();
                    if (feedsList != null && feedsList.getAdapter() != null) {
                        PostAdapter postAdapter = (PostAdapter) feedsList.getAdapter();
                        if (postAdapter.getItemCount() > 0) {
                            postAdapter.setFunQuestions(funQuestion != null ?
                                    Collections.singletonList(funQuestion) : new ArrayList<FunQuestion>());
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets up the keyboard check on layout changes and the pull-to-refresh handler, so rootView5
     * and swipeRefreshLayout must already be bound.
     */
    private void setupListeners() {
        rootView5.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isAdded()) {
                            // Runs on every global layout pass while attached; the boolean result
                            // is not used.
                            AppUtils.isKeyboardShown(rootView5.getRootView());
                        }
                    }
                });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh spinner is stopped right away and the cached posts are
                // shown instead.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshPosts();
                } else {
                    AppUtils.showNoInternetToast(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                    // load posts from cache
                    loadOfflinePosts();
                }
            }

            private void refreshPosts() {
                // The refresh work is posted to the main thread's queue rather than run inside the
                // refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // firstLoad is set back to true so that the first page of the refresh
                        // replaces the cached popular posts for the account.
                        feedOffset = 0;
                        firstLoad = true;
                        // reload fun question API Request
                        loadFunQuestion();

                        // reload the first page
                        loadPage(Constants2.noValue);

                        if (adapter != null) {
                            // make the friends request call
                            adapter.loadSuggestedFriends();
                            // load stories in adapter
                            adapter.loadStories();
                        }

                        // stop the refreshing
                        swipeRefreshLayout.setRefreshing(false);
                        // reset the pagination trigger
                        if (scrollListener != null) {
                            // Resetting the endless listener lets it ask for page 2 and later
                            // pages again after the refresh.
                            scrollListener.resetState();
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by Kiip when reward content is redeemed; it logs the quantity and records an
     * analytics event when the tracker exists.
     */
    @Override
    public void onContent(Kiip kiip, String content, int quantity, String transactionId, String signature) {
        Logger.e("PopularFeedsFragment", "Add " + quantity + " PENNEys");
        if (analyticsTracker != null) {
            analyticsTracker.logEvent("Advertisement", "Redeem", "Kiip Ad Popular");
        }
    }

    @Override
    public void onRecordFinished(String fileName) {

    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback view, String btn) {

    }

    @Override
    public void onAdViewReady(AdView ad) {
        // A ready ad view is passed on only while the fragment is attached, its activity is not
        // finishing and an adapter exists; otherwise it is dropped.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && adapter != null) {
            adapter.onAdReceived(ad);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first leaves only the menu_popular items, whatever was added before
        // this call.
        menu.clear();
        inflater.inflate(R.menu.menu_popular, menu);

        MenuItem item = menu.findItem(R.id.action_notification);
        // Both the badge view and the notifications view of the action item open notifications
        // through the same listener; titleView is set to null again in onDestroyView.
        titleView =
                (TextView) item.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener);
        item.getActionView()
                .findViewById(R.id.notifications)
                .setOnClickListener(notificationClickListener);

        item = menu.findItem(R.id.action_bot);
        final CircleButton botView =
                (CircleButton) item.getActionView().findViewById(R.id.peneloppaBot);
        botView.setOnClickListener(botClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The title, logo and subtitle are set only when the host is a BotActivity that has a
        // support action bar.
        if (getActivity() instanceof BotActivity) {
            ActionBar toolbarActionBar = ((BotActivity) getActivity()).getSupportActionBar();

            if (toolbarActionBar != null) {
                toolbarActionBar.setTitle(getString(R.string.feeds));
                toolbarActionBar.setLogo(R.drawable.timeline);
                toolbarActionBar.setSubtitle(null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The three handled items do their work only while repository is not busy, but they still
        // return true so the selection counts as consumed; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_bot: {
                if (!repository.isBusy()) {
                    int[] coordinates = new int[2];
                    FloatingButtonHelper buttonHelper = new FloatingButtonHelper();
                    GeneralFeedsActivity activity = (GeneralFeedsActivity) getActivity();
                    buttonHelper.toggleButton(activity, activity.botButton,
                            AppUtils.getStatusBarHeight(getContext()), coordinates);
                }
                result = true;
                break;
            }
            case R.id.action_notification: {
                if (!repository.isBusy()) {
                    ((GeneralFeedsActivity) getActivity()).openNotifications();
                }
                result = true;
                break;
            }
            case R.id.action_share_post: {
                if (!repository.isBusy()) {
                    ((GeneralFeedsActivity) getActivity()).sharePost(this);
                }
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }

        }
        return result;
    }

    private void resetPaging() {
        page = 1;
        hasNextPage = false;
        endReached = false;
    }

    /**
     * Delegates the refresh to the host, which must be a GeneralFeedsActivity.
     */
    @Override
    public void refresh() {
        ((GeneralFeedsActivity) getActivity()).refreshFeeds();
    }

    @Override
    public void onAddStoryClick() {
        // Started from the activity with code 9017, so the result comes back to onActivityResult
        // here and reloads the stories.
        if (getActivity() != null && isAdded()) {
            Intent storyIntent = new Intent(getActivity(), StoryActivity.class);
            getActivity().startActivityForResult(storyIntent, 9017);
        }
    }

    @Override
    public void onAuthorClick(String penId, String icon, String userName, View sharedView) {
        if (getActivity() != null && isAdded()) {
            String userAccountId = PenPreferences.getAppAccountId(getContext());
            // A null id, or the signed-in account's own id, opens nothing.
            if (penId != null && !penId.equals(userAccountId)) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("penID", penId);
                intent.putExtra("icon", icon);
                intent.putExtra("username", userName);
                // With a shared view, the profile opens with a scene transition on the
                // "friendImage" transition name; without one, it opens plainly.
                if (sharedView != null) {
                    ActivityOptionsCompat optionsCompat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    sharedView, "friendImage");

                    getActivity().startActivity(intent, optionsCompat.toBundle());
                } else {
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void openStory(ArrayList<StoryPack> storyPacks, int clickPosition, boolean playAll) {
        // Request code 9018 makes onActivityResult reload the stories when the viewer returns
        // RESULT_OK.
        Intent intent = new Intent(getActivity(), StoryShowActivity.class);
        intent.putParcelableArrayListExtra("story", storyPacks);
        intent.putExtra("storyPosition", clickPosition);
        intent.putExtra("PLAY_ALL_STORIES", playAll);
        getActivity().startActivityForResult(intent, 9018);
    }

    @Override
    public void reloadFeedbackQuestion() {
        // reload feedbackQuestionDTO
        if (isAdded()) {
            // Fetches the question again only while attached, since the callback writes into this
            // fragment's list.
            vibrate2();
        }
    }

    @Override
    public void onPostSelected(Long postId) {
        if (isAdded()) {
            ((GeneralFeedsActivity) getActivity()).openPost(postId);
        }
    }

    @Override
    public void onFunQuestionSelected(FunQuestion funQuestionDTO) {
        // The fun question is wrapped in an otherwise empty CommunityPost so the card activity can
        // open it like any post.
        CommunityPost post = new CommunityPost();
        post.setFunQuestionDTO(funQuestionDTO);
        Bundle bundle = CardUtils.createPostArgs(3, null);
        CardUtils.startCardActivity(getActivity(), post, bundle, 9015);
    }

    @Override
    public void onStoryPrivacyChanged(Long ownerId, Long storyId, String privacy) {
        // Sends the new privacy value and ignores the response, so the adapter is not updated
        // here.
        feedService.setStoryVisibility(ownerId, storyId, privacy,
                new AdvancedCallback<RestStatusResponse>(getContext()) {
                    @Override
                    protected boolean onResponseCallback(Response<RestStatusResponse> response,
                                                         Retrofit retrofit) {
                        return false;
                    }
                });
    }

    /**
     * Builds a PostAdapter for a given list of posts off the main thread and attaches it to the
     * fragment's list. The fragment is held through a WeakReference so the task does not keep it
     * alive.
     */
    private static class BuildPostsTask extends AsyncTask {
        private final WeakReference<PopularFeedsFragment> fragmentRef;
        private List<CommunityPost> posts;

        BuildPostsTask(PopularFeedsFragment fragment, List<CommunityPost> posts) {
            fragmentRef = new WeakReference<>(fragment);
            this.posts = posts;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask parameters are passed through to buildPosts; onPostExecute sends
            // the result on to applyResult.
            return buildPosts((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((PostAdapter) result);
        }

        /**
         * Creates the adapter for the given posts on a background thread.
         *
         * @return the new adapter, or null if the fragment is no longer attached
         */
        protected PostAdapter buildPosts(Void... params) {
            // The new adapter is stored on the fragment here as well as returned, so later calls
            // to applyPosts compare against it.
            PopularFeedsFragment fragment = fragmentRef.get();
            PostAdapter adapter = null;
            FragmentActivity context = fragment.getActivity();
            if (fragment.isAdded() && context != null) {
                fragment.adapter = new PostAdapter(context, fragment.feedListener,
                        true, PenPreferences.getAppAccountId(context), posts, 1, "popular");
                fragment.adapter.setShowSuggestions(true);
                fragment.adapter.setShowStories(true);
                fragment.adapter.setStoryCallback(fragment);
                fragment.adapter.setFunQuestionCallback(fragment);
                fragment.adapter.setBannerVisible(true);
                fragment.adapter.setFeedbackCallback(fragment);
                adapter = fragment.adapter;
            }
            return adapter;
        }

        /**
         * Shows the adapter built by {@link #buildPosts} in the feed list.
         */
        protected void applyResult(PostAdapter adapter) {
            final PopularFeedsFragment fragment = fragmentRef.get();
            FragmentActivity context = fragment.getActivity();
            // A null adapter means the fragment was detached while building, and nothing is shown.
            if (fragment.isAdded() && context != null && adapter != null) {
                super.onPostExecute(adapter);
                final PostAdapter finalAdapter = adapter;
                // An adapter with no items is not attached; the no-content text is shown instead.
                // A stored fun question or feedback question is applied before the adapter is set
                // on the list.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.progress.setVisibility(View.GONE);
                        if (finalAdapter.getItemCount() > 0) {
                            fragment.noContent.setVisibility(View.GONE);
                            if (fragment.funQuestion != null) {
                                finalAdapter.setFunQuestions(
                                        Collections.singletonList(fragment.funQuestion));
                            }
                            if (fragment.feedbackQuestion != null) {
                                finalAdapter.setFeedbackQuestion(fragment.feedbackQuestion);
                            }
                            // set adapter to recycler view
                            fragment.feedsList.setAdapter(finalAdapter);
                        } else {
                            fragment.noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // add sponsored posts
                finalAdapter.appendItems(null, null,
                        new ArrayList<>(fragment.sponsoredPosts));
                // The buffered sponsored posts are appended as a copy and then cleared, so a later
                // append cannot add the same batch twice.
                fragment.sponsoredPosts.clear();
            }
        }
    }

    /**
     * Offline counterpart of BuildPostsTask: it reads the cached popular posts, builds the same
     * adapter setup from them, and shows a notice when the cache is empty.
     */
    private static class CachedPostsTask extends AsyncTask {
        private final WeakReference<PopularFeedsFragment> fragmentRef;

        CachedPostsTask(PopularFeedsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadPosts((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((PostAdapter) result);
        }

        /**
         * Creates an adapter from the cached popular posts on a background thread.
         *
         * @return the new adapter, or null if there are no cached posts or the fragment is detached
         */
        protected PostAdapter loadPosts(Void... params) {
            PopularFeedsFragment fragment = fragmentRef.get();
            PostAdapter adapter = null;
            FragmentActivity context = fragment.getActivity();
            if (fragment.isAdded() && context != null) {
                // A separate default Realm instance is opened here, not the fragment's realm
                // field.
                List<CommunityPost> posts = CommunityCache.getPopularPosts(Realm.getDefaultInstance(), fragment.getContext());
                if (posts != null && !posts.isEmpty()) {
                    fragment.adapter = new PostAdapter(context, fragment.feedListener,
                            true, PenPreferences.getAppAccountId(context), posts, 1, "popular");
                    fragment.adapter.setShowSuggestions(true);
                    fragment.adapter.setShowStories(true);
                    fragment.adapter.setStoryCallback(fragment);
                    fragment.adapter.setFunQuestionCallback(fragment);
                    fragment.adapter.setBannerVisible(true);
                    fragment.adapter.setFeedbackCallback(fragment);
                    adapter = fragment.adapter;
                }
            }
            return adapter;
        }

        /**
         * Shows the adapter built by {@link #loadPosts}, or a notice when nothing is cached.
         */
        protected void applyResult(PostAdapter adapter) {
            final PopularFeedsFragment fragment = fragmentRef.get();
            final FragmentActivity context = fragment.getActivity();
            // Unlike BuildPostsTask, a null adapter still reaches the UI step, because it means
            // nothing was cached.
            if (fragment.isAdded() && context != null) {
                super.onPostExecute(adapter);
                final PostAdapter finalAdapter = adapter;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.progress.setVisibility(View.GONE);
                        // Any cached posts replace the list's adapter, with the stored fun and
                        // feedback questions applied first.
                        if (finalAdapter != null) {
                            if (fragment.funQuestion != null) {
                                finalAdapter.setFunQuestions(
                                        Collections.singletonList(fragment.funQuestion));
                            }
                            if (fragment.feedbackQuestion != null) {
                                finalAdapter.setFeedbackQuestion(fragment.feedbackQuestion);
                            }
                            // set adapter to recycler view
                            fragment.feedsList.setAdapter(finalAdapter);
                            fragment.noContent.setVisibility(View.GONE);
                        } else {
                            // With nothing cached, a long toast and the no-content text tell the
                            // user that no feeds are available.
                            Toast.makeText(context,
                                    fragment.getString(R.string.no_feeds_available),
                                    Toast.LENGTH_LONG).show();
                            fragment.noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
