/*
 * Shows the comments of one community post as a paged list. When the network is up it fetches
 * pages of 25 from the post service; when it is down it shows comments cached in Realm.
 * onCreateView binds the views, reads the post, account id and list type from the arguments,
 * installs an empty adapter with an endless-scroll listener, registers with the event bus and
 * requests the first page. loadPage keeps the paging state (currentPage, hasMorePages,
 * endReached), which decides whether a response is appended to the current adapter or replaces it.
 * Each fetched page is written to the cache that matches listType.
 */
package net.renvolia.android.fragments.feeds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.adapters.community.CommentsAdapter;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.RealmHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * contentView, titleText, attachmentType and onClick come from ChatInputFragment. AdViewListener
 * lets AdsManager hand ad views to this fragment while it is registered.
 */
public class UserPostCommentsFragment extends ChatInputFragment implements AdViewListener {

    /**
     * Assigned by UserPostCommentsFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(net.renvolia.android.R.id.commentsList)
    public RecyclerView commentsList;

    @BindView(net.renvolia.android.R.id.loadComments)
    ProgressBar loadComments;

    @BindView(net.renvolia.android.R.id.btn_add_post)
    FloatingActionButton btnAddComment;

    private CommunityPostService commentService;

    /**
     * Shared instance from AdsManager.getInstance, to which this fragment registers under the
     * "comments" and "video" keys between onResume and onStop.
     */
    private AdsManager realtimeManager;

    /**
     * Set from the "post" argument through setPost and read through showRecordTip. It stays null
     * when the fragment has no arguments.
     */
    private CommunityPost post;

    private String appAccountId;
    /**
     * Chooses the cache: "my_clique" and "popular" are written and read, and any other value skips
     * both caching and offline reading.
     */
    private String listType;

    /**
     * True after a full page of 25 arrives; while it is true, the next response is appended to the
     * current adapter instead of replacing it.
     */
    private boolean hasMorePages;
    private int currentPage = 1;
    /**
     * Set when a page returns fewer than 25 comments, after which loadPage ignores requests until
     * a call with -1 resets it.
     */
    private boolean endReached = false;
    /**
     * Cleared on the first replacing response, so this post's cached comments are deleted once per
     * fragment instance, before the first page is stored.
     */
    private boolean firstLoad = true;

    /**
     * Opened on the main thread in initState, only when arguments exist, and used for the cache
     * writes.
     */
    private Realm realm;

    private CommentListener commentListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in onCreateView, so onMessage only runs while commentsList
        // is bound.
        EventBus.getDefault().unregister(this);
        AppUtils.clearAdapter(commentsList);
    }

    /**
     * Runs on the main thread for each MessageUpdatePost and tells the current adapter that the
     * comment count grew by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdatePost msg) {
        CommentsAdapter adapter = (CommentsAdapter) commentsList.getAdapter();
        adapter.onCommentCountChanged(1);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // contentView is the inherited field, so the superclass works with the same inflated
        // layout.
        contentView = inflater.inflate(
                net.renvolia.android.R.layout.fragment_post_comments,
                container, false);
        ButterKnife.bind(this, contentView);

        btnAddComment.setVisibility(View.VISIBLE);

        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Without a post the button does nothing; otherwise a comment card for this post
                // and author opens with request code 9016, which onActivityResult handles.
                if (post != null) {
                    Bundle args = CardUtils.createCommentArgs(1, post.getId(), post.getAuthorId());
                    CardUtils.startCardActivity(getActivity(), new PostComment(), args, 9016);
                }
            }
        });

        setHasOptionsMenu(true);
        // initState must run first, because setupAdapter reads post and listType, and loadPage
        // uses commentService and realtimeManager's context setup from it.
        initState();
        setupAdapter();
        registerEventBus();

        loadPage(currentPage);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keys must match the ones unregistered in onStop.
        realtimeManager.registerListener(getContext(), "comments", this);

        realtimeManager.registerListener(getContext(), "video", this);

    }

    @Override
    public void onStop() {
        super.onStop();

        realtimeManager.unregisterListener("comments");

        realtimeManager.unregisterListener("video");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears the menu before the superclass call, so any items that remain come from that
        // call.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initState() {
        titleText = "User Post Comments";
        attachmentType = "comment";

        Context context = getContext();
        commentService = ServiceFactory2.createCommunityPostService(context);
        realtimeManager = AdsManager.getInstance(context);
        // Keeps the progress bar drawn above the list while pages load.
        loadComments.bringToFront();

        Bundle extras = getArguments();
        // With no arguments, appAccountId, listType, realm and post all stay null.
        if (extras != null) {
            if (extras.containsKey("appAccId"))
                appAccountId = extras.getString("appAccId");

            if (extras.containsKey("type"))
                listType = extras.getString("type");

            realm = Realm.getDefaultInstance();
            setPost((CommunityPost) extras.getParcelable("post"));
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled comment card triggers no reload.
        if (resultCode == -1) {
            switch (requestCode) {
                case 9016:
                    loadPage(Constants2.noValue);
                    break;
            }
        }
    }

    /**
     * Forwards each page number from the endless-scroll listener to loadPage only when the network
     * is up, so scrolling offline loads nothing more. It reads the layout manager, so one must
     * already be set.
     */
    public void onHistoryChanged() {
        commentsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) commentsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (NetworkUtils.isNetworkAvailable(getActivity()))
                    loadPage(page);
            }

            @Override
            public void onScrolled(int dx, int dy, int totalItemCount) {

            }
        });
    }

    /**
     * Returns early when detached. Offline, it shows the cache through startRecording whatever the
     * page index. Example: page 1 returns 25 comments, so the adapter is replaced and hasMorePages
     * becomes true. Page 2 then returns 10, which are appended and set endReached, so a later
     * request for page 3 returns at once.
     */
    public void loadPage(int PageIndex) {
        if (!isAdded())
            return;

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // -1 restarts paging from the first page
            if (PageIndex == -1) {

                currentPage = 1;
                hasMorePages = false;
                endReached = false;
            } else
                currentPage = PageIndex;

            // The check comes after the reset, so a -1 request always gets through.
            if (endReached)
                return;

            loadComments.setVisibility(View.VISIBLE);
            // The page size of 25 sent here must match the full-page check below.
            commentService.getPostComments(showRecordTip().getAuthorId(), showRecordTip().getId(), currentPage,
                    25, new AdvancedCallback<List<PostComment>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<PostComment>> response, Retrofit retrofit) {

                            // A failed, null or empty response only hides the spinner and leaves
                            // the paging state unchanged.
                            if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {

                                List<PostComment> comments = response.body();

                                // hasMorePages is false on the first load, so the empty adapter
                                // from setupAdapter is replaced rather than appended to.
                                if (hasMorePages && commentsList.getAdapter() != null) {
                                    CommentsAdapter adapter = (CommentsAdapter) commentsList.getAdapter();
                                    adapter.addComments(comments);
                                    loadComments.setVisibility(View.GONE);

                                } else {

                                    // Drop the cached comments before the first page is stored
                                    if (firstLoad) {
                                        firstLoad = false;
                                        markFirstLoad();
                                    }

                                    loadComments.setVisibility(View.GONE);
                                    // A new adapter discards anything shown before, including
                                    // comments read from the cache.
                                    CommentsAdapter adapter = new CommentsAdapter(getActivity(),
                                            UserPostCommentsFragment.this,
                                            showRecordTip().getAuthorId(), comments, 1,
                                            showRecordTip(), listType, commentListener);
                                    commentsList.setAdapter(adapter);
                                }

                                // Runs after markFirstLoad, so the old cache for this post is
                                // deleted before the first new page is written.
                                saveComments(comments);

                                // A full page means more pages may follow
                                if (response.body().size() == 25) {
                                    hasMorePages = true;
                                    endReached = false;
                                } else {
                                    hasMorePages = false;
                                    endReached = true;
                                }

                            } else {
                                loadComments.setVisibility(View.GONE);
                            }

                            return false;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            // A network failure only hides the spinner, so the same page can be
                            // requested again.
                            loadComments.setVisibility(View.GONE);
                        }
                    });

        } else {
            startRecording();
        }
    }

    /**
     * Reads the cache on a background thread through a raw AsyncTask and shows it in
     * onPostExecute. Because setupAdapter installs an adapter, cached comments are normally
     * appended to it instead of creating a new one.
     */
    public void startRecording() {
        // Offline: show the comments cached in the local database
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // execute passes a Void[0] array, so the cast to Void[] succeeds.
                return loadCommentsFromDb((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showComments((List<PostComment>) result);
            }

            protected List<PostComment> loadCommentsFromDb(Void... params) {

                // Checked on the background thread so that no cache is read once the fragment is
                // detached.
                if (!isAdded() || getActivity() == null)
                    return null;

                return readLocalComments();
            }

            protected void showComments(final List<PostComment> comments) {
                if (!isAdded() || getActivity() == null)
                    return;

                super.onPostExecute(comments);
                // onPostExecute already runs on the main thread, so runOnUiThread runs the block
                // at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (comments != null) {
                            if (commentsList.getAdapter() != null) {
                                CommentsAdapter adapter = (CommentsAdapter) commentsList.getAdapter();
                                adapter.addComments(comments);
                            } else {
                                CommentsAdapter adapter = new CommentsAdapter(getActivity(),
                                        UserPostCommentsFragment.this,
                                        showRecordTip().getAuthorId(), comments, 1,
                                        showRecordTip(), listType, commentListener);
                                commentsList.setAdapter(adapter);
                            }
                        }
                    }
                });
            }
        }.execute(new Void[0]);

    }

    /**
     * Uses the main-thread realm from initState; other list types cache nothing.
     */
    private void saveComments(List<PostComment> comments) {
        if ("my_clique".equals(listType)) {
            CommunityCache.cacheMyCliqueComments(comments, post.getId(), realm);
        } else if ("popular".equals(listType)) {
            CommunityCache.cachePopularComments(comments, post.getId(), realm);
        }
    }

    /**
     * Deletes this post's cached comments in the store that matches listType.
     */
    private void markFirstLoad() {
        if ("my_clique".equals(listType)) {
            RealmHelper.deleteMyCliqueCommentsTx(post.getId(), realm);
        } else if ("popular".equals(listType)) {
            RealmHelper.deletePopularCommentsTx(post.getId(), realm);
        }
    }

    /**
     * Runs on the AsyncTask thread, so it opens its own Realm instead of using the main-thread
     * field, and the finally block closes it on every path, including the null return.
     */
    private List<PostComment> readLocalComments() {
        Realm _realm = Realm.getDefaultInstance();
        try {
            if ("my_clique".equals(listType)) {
                return CommunityCache.getMyCliqueComments(post.getId(), _realm);
            } else if ("popular".equals(listType)) {
                return CommunityCache.getPopularComments(post.getId(), _realm);
            }

            return null;
        } finally {
            _realm.close();
        }
    }

    /**
     * Installs a new LinearLayoutManager and replaces all scroll listeners with one endless-scroll
     * listener; clearing first keeps repeated calls from stacking listeners. The layout manager
     * has to be set before onHistoryChanged reads it.
     */
    public void vibrate2() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(linearLayoutManager);

        commentsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    /**
     * Starts the list with an empty adapter, so onMessage and onAdViewReady have an adapter before
     * the first page arrives.
     */
    private void setupAdapter() {
        vibrate2();
        commentsList.setVisibility(View.VISIBLE);
        commentsList.setAdapter(new CommentsAdapter(getActivity(), this,
                showRecordTip().getAuthorId(), new ArrayList<PostComment>(), 1, showRecordTip(),
                listType, commentListener));
    }

    public void setPost(CommunityPost post) {
        this.post = post;
    }

    public CommunityPost showRecordTip() {
        return post;
    }

    /**
     * The superclass handles the click first; only views tagged with a VideoSource then open the
     * YouTube player.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Object tag = v.getTag();
        if (tag instanceof YouTubePlayerFragment.VideoSource) {
            YouTubePlayerFragment.VideoSource videoSource = (YouTubePlayerFragment.VideoSource) tag;
            AppUtils.showYoutubePlayer(videoSource, getActivity());
        }
    }

    @Override
    public void onAdViewReady(AdView adView) {
        // Ads that arrive after the fragment is detached or while the activity finishes are
        // dropped.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing())
            return;

        RecyclerView.Adapter adapter = commentsList.getAdapter();
        if (adapter == null || !(adapter instanceof CommentsAdapter))
            return;

        ((CommentsAdapter) adapter).onAdViewReady(adView);
    }

    /**
     * Each adapter receives the listener when it is constructed, so the listener must be set
     * before onCreateView to reach the first adapter.
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

}
