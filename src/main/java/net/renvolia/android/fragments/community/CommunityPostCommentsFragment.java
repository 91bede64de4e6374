/*
 * Shows the comments of one community post, loading them from the community service in pages of 25
 * and keeping a Realm cache of them per feed type. onCreateView must run loadArguments before
 * setupAdapter and loadPage, because both read the post, community id and feed type it sets. Each
 * page that comes back either replaces the CommentsAdapter or is appended to it, and it is then
 * written to the cache. When the network is down, loadPage reads the cache on a background task
 * instead. The flags page4, hasMorePages, lastPageReached and firstLoad are shared between
 * loadPage, its callback and the endless scroll listener.
 */
package net.renvolia.android.fragments.community;

import android.app.Activity;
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
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommentsAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.response.RoleResponse;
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

public class CommunityPostCommentsFragment extends ChatInputFragment implements AdViewListener {

    private String communityId;
    private String communityRole;
    @BindView(R.id.commentsList)
    public RecyclerView commentsList;
    @BindView(R.id.loadComments)
    ProgressBar loadingComments;
    @BindView(R.id.postScrollView)
    ScrollView postScrollView;

    /**
     * Page most recently requested. It starts at 1 and is reset to 1 by
     * loadPage(Constants2.NO_VALUE).
     */
    private int page4 = 1;
    /**
     * Set when a page comes back with fewer than 25 comments. Until a NO_VALUE reset clears it,
     * every loadPage call returns early.
     */
    private boolean lastPageReached = false;
    /**
     * True after a full page of 25. The next response is then appended to the adapter instead of
     * replacing it.
     */
    private boolean hasMorePages;
    /**
     * The first non-empty response clears this post's cached comments once, before any new page is
     * cached.
     */
    private boolean firstLoad = true;
    private CommunityPost post;
    /**
     * 0 when the post type is "comm_post", ignoring case, and 1 otherwise. It is passed to every
     * CommentsAdapter.
     */
    private int postKind;
    /**
     * Registered as the source of the "comments" and "video" callbacks while the fragment is
     * resumed.
     */
    private AdsManager realtimeManager;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;
    private CommentListener commentListener;

    /**
     * Opened in loadArguments on the main thread and used there for cache writes and deletes.
     */
    private Realm realm;
    /**
     * Null means community, or "my_clique" or "popular". It picks the cache store, and any other
     * value skips caching.
     */
    private String feedType;

    /**
     * mediaService is created here, before onCreateView, so that loadArguments and loadPage can
     * call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = "Community Post Comments";
        attachmentType = "comment";
        Context context = getContext();

        mediaService = ServiceFactory2.createCommunityService(context);
        realtimeManager = AdsManager.getInstance(context);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        contentView = inflater.inflate(R.layout.fragment_post_comments, container, false);
        ButterKnife.bind(this, contentView);

        btnAddComment.setVisibility(View.VISIBLE);

        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until loadArguments has set a post.
                if (post != null) {
                    Bundle bundle = CardUtils.createCommunityCommentArgs(
                            1, "comm_post",
                            post.getId(), post.getAuthorId(), communityId, null, null, null);
                    // Request code 9016 is the one onActivityResult handles by reloading from page
                    // 1.
                    CardUtils.startCardActivity(CommunityPostCommentsFragment.this.getActivity(),
                            new PostComment(), bundle, 9016);
                }
            }
        });

        // Order matters: arguments first, then an empty adapter and scroll listener, then the
        // first network page.
        loadArguments();
        setupAdapter();
        setHasOptionsMenu(true);
        loadPage(this.page4);
        return contentView;
    }

    /**
     * Each MessageUpdatePost raises the adapter's comment count by one. The cast relies on the
     * adapter being a CommentsAdapter, as setupAdapter and loadPage set it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdatePost message) {
        ((CommentsAdapter) commentsList.getAdapter()).onCommentCountChanged(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed in onStop.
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
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        AppUtils.clearAdapter(commentsList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadArguments() {
        playerFragment = this;
        // Keeps the spinner drawn above the list.
        loadingComments.bringToFront();

        Bundle args = getArguments();
        if (args != null) {
            setPost((CommunityPost) args.getParcelable("post"));
            // The community id comes from the post, not from the arguments.
            communityId = post().getCommId();
            communityRole = args.getString("communityRole");
            feedType = args.getString("type");

            // When no role was passed, it is fetched asynchronously. Adapters built before the
            // reply arrives receive whatever role value is set at that moment.
            if (communityRole == null) {
                mediaService.getCommunityRole(communityId, PenPreferences.getAppAccountId(getActivity()), new AdvancedCallback<RoleResponse>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<RoleResponse> response, Retrofit retrofit) {
                        if (CommunityPostCommentsFragment.this.isAdded() && response.isSuccess()) {
                            if (response.body() != null)
                                communityRole = response.body().getRole();
                        }
                        return false;
                    }
                });
            }

            realm = Realm.getDefaultInstance();
            // Example: a post type of "COMM_POST" gives 0, and any other type gives 1.
            postKind = "comm_post".equalsIgnoreCase(post.getPostType()) ? 0 : 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add-comment card (9016) reloads, and that starts over from
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9016:
                    loadPage(Constants2.NO_VALUE);
                    break;
            }
        }
    }

    /**
     * Attaches the endless scroll listener that asks loadPage for further pages. While offline, a
     * load-more request is dropped and the cache is not used.
     */
    public void onHistoryChanged() {
        commentsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) commentsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) return;
                loadPage(page);
            }

            @Override
            public void onScrolled(int visibleItemCount, int firstVisibleItem, int totalItemCount) {

            }
        });
    }

    /**
     * Example: after a reset, page 1 returns 25 comments, so hasMorePages becomes true. The next
     * scroll page is appended. If it returns 10 comments, lastPageReached becomes true and later
     * calls stop at the check below until a NO_VALUE reset.
     */
    public void loadPage(int page) {
        if (!isAdded()) return;

        // Without a network, the cached comments are read instead of requesting a page.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // Offline: show the cached comments instead
            startRecording();
            return;
        }

        if (page == Constants2.NO_VALUE) {
            this.page4 = 1;
            hasMorePages = false;
            lastPageReached = false;
        } else {
            this.page4 = page;
        }

        // Checked after the reset, so that NO_VALUE can always start a new load.
        if (lastPageReached) return;

        loadingComments.setVisibility(View.VISIBLE);
        mediaService.getPostComments(communityId, this.post().getId(), this.page4, 25, new AdvancedCallback<List<PostComment>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<PostComment>> response, Retrofit retrofit) {
                loadingComments.setVisibility(View.GONE);
                // An empty or failed response leaves all paging flags unchanged.
                if (!isAdded() || !response.isSuccess() || response.body() == null
                        || response.body().size() == 0) return false;

                List<PostComment> comments = response.body();

                // Appends only when the previous page was full. After a reset or a short page, the
                // list is replaced by a new adapter holding just this page.
                if (hasMorePages && commentsList.getAdapter() != null) {
                    ((CommentsAdapter) commentsList.getAdapter()).addComments(comments);
                } else {
                    // Old cached comments for this post are deleted once, so the cache is rebuilt
                    // from fresh pages.
                    if (firstLoad) {
                        firstLoad = false;
                        subscribeToComments();
                    }
                    CommentsAdapter adapter = new CommentsAdapter(getActivity(),
                            CommunityPostCommentsFragment.this, communityId, communityRole, null,
                            null, CommunityPostCommentsFragment.this.post().getAuthorId(),
                            comments, postKind,
                            post(), feedType, commentListener);
                    commentsList.setAdapter(adapter);
                }

                cacheComments(comments);

                // 25 matches the page size requested above, so a shorter page means the server has
                // no more.
                if (response.body().size() == 25) {
                    hasMorePages = true;
                    lastPageReached = false;
                } else {
                    hasMorePages = false;
                    lastPageReached = true;
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                loadingComments.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the cached comments on an AsyncTask worker thread, then on the UI thread appends them
     * to the current adapter, or builds one if there is none.
     */
    public void startRecording() {

        new AsyncTask<Void, Void, List<PostComment>>() {
            @Override
            protected List<PostComment> doInBackground(Void... voids) {
                return runQuery(voids);
            }

            @Override
            protected void onPostExecute(List<PostComment> comments) {
                publishResult(comments);
            }

            protected List<PostComment> runQuery(Void... voids) {
                // The fragment may have been detached while the task waited, in which case nothing
                // is read.
                if (isAdded() && getActivity() != null) {
                    return queryCachedComments();
                } else return null;
            }

            protected void publishResult(final List<PostComment> comments) {
                if (isAdded() && getActivity() != null) {
                    super.onPostExecute(comments);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (comments != null) {
                                // setupAdapter sets an adapter in onCreateView, so cached results
                                // are normally appended to it.
                                if (commentsList.getAdapter() != null) {
                                    ((CommentsAdapter) commentsList.getAdapter()).addComments(comments);
                                } else {
                                    CommentsAdapter adapter = new CommentsAdapter(getActivity(),
                                            CommunityPostCommentsFragment.this, communityId, communityRole, null,
                                            null, CommunityPostCommentsFragment.this.post().getAuthorId(),
                                            comments, postKind,
                                            post(), feedType, commentListener);
                                    commentsList.setAdapter(adapter);
                                }
                            }
                        }
                    });

                }
            }
        }.execute();

    }

    /**
     * Writes one page to the store that matches feedType, using the main-thread Realm opened in
     * loadArguments.
     */
    private void cacheComments(List<PostComment> comments) {
        if (feedType == null) { // Community
            CommunityCache.cacheCommunityComments(comments, post.getId(), realm);
        } else if ("my_clique".equals(feedType)) {
            CommunityCache.cacheMyCliqueComments(comments, post.getId(), realm);
        } else if ("popular".equals(feedType)) {
            CommunityCache.cachePopularComments(comments, post.getId(), realm);
        }
    }

    /**
     * Deletes this post's cached comments from the store that matches feedType. An unknown feed
     * type deletes nothing.
     */
    private void subscribeToComments() {
        if (feedType == null) { // Community
            RealmHelper.deletePostCommentsTx(post.getId(), realm);
        } else if ("my_clique".equals(feedType)) {
            RealmHelper.deleteMyCliqueCommentsTx(post.getId(), realm);
        } else if ("popular".equals(feedType)) {
            RealmHelper.deletePopularCommentsTx(post.getId(), realm);
        }
    }

    /**
     * Runs on the worker thread, so it opens its own Realm; Realm instances are bound to the
     * thread that opened them. The finally block closes it on every path, including the null
     * return for an unknown feed type.
     */
    private List<PostComment> queryCachedComments() {
        Realm realm = Realm.getDefaultInstance();
        try {
            if (feedType == null) { // Community
                return CommunityCache.getCommunityComments(post.getId(), realm);
            } else if ("my_clique".equals(feedType)) {
                return CommunityCache.getMyCliqueComments(post.getId(), realm);
            } else if ("popular".equals(feedType)) {
                return CommunityCache.getPopularComments(post.getId(), realm);
            } else
                return null;
        } finally {
            realm.close();
        }
    }

    /**
     * Installs a fresh LinearLayoutManager, which the cast in onHistoryChanged requires. Clearing
     * the old listeners first leaves exactly one endless scroll listener.
     */
    public void vibrate2() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        commentsList.setLayoutManager(linearLayoutManager);
        commentsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    /**
     * Gives the list an empty adapter before any response, so the event, ad and offline paths find
     * a CommentsAdapter.
     */
    private void setupAdapter() {
        vibrate2();
        loadingComments.setVisibility(View.GONE);
        commentsList.setVisibility(View.VISIBLE);
        CommentsAdapter adapter = new CommentsAdapter(getActivity(),
                CommunityPostCommentsFragment.this,
                communityId,
                communityRole,
                null,
                null,
                CommunityPostCommentsFragment.this.post().getAuthorId(),
                new ArrayList<PostComment>(), postKind,
                post(), feedType, commentListener);
        commentsList.setAdapter(adapter);
    }

    public void setPost(CommunityPost post) {
        this.post = post;
    }

    public CommunityPost post() {
        return post;
    }

    /**
     * Views tagged with a VideoSource open the YouTube player in addition to the superclass
     * handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getTag() instanceof YouTubePlayerFragment.VideoSource) {
            AppUtils.showYoutubePlayer((YouTubePlayerFragment.VideoSource) view.getTag(), getActivity());
        }
    }

    @Override
    public void loadAccountsByType(int source, int accountId) {
        // Source 1 also passes the community id. Sources 2 to 4 use their own loaders, and any
        // other value ends the mention.
        switch (source) {
            case 1:
                loadAccountsSinceId(accountId, this.communityId);
                break;
            case 2:
                loadBySource1(accountId);
                break;
            case 3:
                loadBySource2(accountId);
                break;
            case 4:
                loadBySource3(accountId);
                break;
            default:
                completeMention();
                break;
        }
    }

    /**
     * The ad is handed to the adapter only while the fragment is attached and its activity is not
     * finishing.
     */
    @Override
    public void onAdViewReady(AdView adView) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            RecyclerView.Adapter adapter = commentsList.getAdapter();
            if (adapter != null && adapter instanceof CommentsAdapter) {
                ((CommentsAdapter) adapter).onAdViewReady(adView);
            }
        }

    }

    /**
     * Adapters take the listener when they are built, so it must be set before onCreateView to
     * reach the first ones.
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
