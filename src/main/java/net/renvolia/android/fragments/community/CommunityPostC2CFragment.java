/*
 * Shows the replies to one community comment as a paged list, fetched from the network 25 at a
 * time, with a Realm cache used when offline. onCreateView reads the arguments, installs an empty
 * adapter and requests page 1. When the adapter has no earlier full page, a successful response
 * clears that comment's cached rows and rebuilds the adapter; otherwise the new comments are
 * appended. Every non-empty page is written back to the cache bucket chosen by the "type"
 * argument. Each rebuild attaches a fresh endless-scroll listener that asks for later pages. A
 * successful return from the reply composer resets paging and reloads from page 1.
 */
package net.renvolia.android.fragments.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommunityCommentAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateComment;
import net.renvolia.android.models.realmModels.CommunityC2CModel;
import net.renvolia.android.models.realmModels.MyCliqueC2CModel;
import net.renvolia.android.models.realmModels.PopularC2CModel;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Comment2Comment;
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

public class CommunityPostC2CFragment extends ChatInputFragment implements AdViewListener {

    @BindView(R.id.commentsList)
    RecyclerView commentsList;
    @BindView(R.id.loadComments)
    ProgressBar loadingComments;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;
    /**
     * Opened in loadArguments only when arguments exist and used for cache writes on the main
     * thread; loadCachedComments opens its own instance because Realm instances are confined to
     * the thread that opened them.
     */
    private Realm realm;
    private String commId;
    private PostComment post;
    private String userRole;
    /**
     * Selects the cache bucket: null means community replies, "my_clique" and "popular" their own
     * models; any other value means nothing is cached or read back.
     */
    private String type;
    /**
     * Page numbers start at 1; loadComments overwrites this with the page it is asked for.
     */
    private int currentPage = 1;
    private String authorId;
    /**
     * True only when the last page had exactly 25 items; this decides whether the next response is
     * appended or rebuilds the adapter.
     */
    private boolean hasMore;
    /**
     * Once set, loadComments makes no more requests until a Constants2.noValue reset clears it.
     */
    private boolean lastPageReached;
    private CommentListener commentListener;
    private AdsManager eventRegistry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = "Community Post C2C";
        attachmentType = "comment";
        Context ctx = getContext();
        mediaService = ServiceFactory2.createCommunityService(ctx);
        eventRegistry = AdsManager.getInstance(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        contentView = inflater.inflate(R.layout.fragment_post_comments_to_comment, container, false);
        ButterKnife.bind(this, contentView);
        btnAddComment.setVisibility(View.VISIBLE);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post is null when the arguments were missing or carried no "comment" parcelable,
                // so the button then does nothing.
                if (post != null) {
                    // Request code 9016 must match the case in onActivityResult so a posted reply
                    // triggers a reload.
                    Bundle arguments = CardUtils.createCommunityC2cArgs(1, "comm_post", commId, post.getPostId(), null, null, null, post.getId());
                    CardUtils.startCardActivity(getActivity(), new Comment2Comment(), arguments, 9016);
                }
            }
        });
        setHasOptionsMenu(true);
        loadArguments();
        setupAdapter(new ArrayList<Comment2Comment>());
        // currentPage is still 1 here, so this fetches the first page.
        loadComments(currentPage);
        return contentView;
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only runs while the view
     * exists; setupAdapter in onCreateView guarantees an adapter for this cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final MessageUpdateComment message) {
        CommunityCommentAdapter adapter = (CommunityCommentAdapter) commentsList.getAdapter();
        adapter.onCommentCountChanged(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregisters in onStop, so ad callbacks for these two keys reach
        // onAdViewReady only between resume and stop.
        eventRegistry.registerListener(getContext(), "comments_to_comments", this);
        eventRegistry.registerListener(getContext(), "video", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventRegistry.unregisterListener("comments_to_comments");
        eventRegistry.unregisterListener("video");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops menu items already added by the activity or other fragments before the parent
        // class adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9016:
                    // noValue resets to page 1 and clears both paging flags, so hasMore is false
                    // and the response rebuilds the list with the new reply included.
                    loadComments(Constants2.noValue);
                    break;
            }
        }
    }

    private void loadArguments() {
        loadingComments.bringToFront();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.commId = arguments.getString("commId");
            type = arguments.getString("type");
            // The role arrives asynchronously, so the empty adapter built in onCreateView gets a
            // null role; only adapters built after this response see it.
            mediaService.getRole(commId, PenPreferences.getAppAccountId(getActivity()), new AdvancedCallback<RoleResponse>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<RoleResponse> response, Retrofit retrofit) {
                    if (isAdded() && response.isSuccess() && (response.body() != null)) {
                        userRole = response.body().getRole();
                    }
                    return false;
                }
            });
            // The adapter receives this author id each time it is rebuilt.
            this.authorId = (arguments).getString("authorId");
            setPost((PostComment) arguments.getParcelable("comment"));
            realm = Realm.getDefaultInstance();
        }
    }

    public void onHistoryChanged() {
        // The listener reports the page to load; offline scrolling fetches nothing because the
        // cache was already shown in full.
        commentsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) commentsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    loadComments(page);
                }
            }

            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //nothing to do here
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void loadComments(int nextPage) {
        if (isAdded()) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                // Constants2.noValue is a reset request rather than a page number.
                if (nextPage == Constants2.noValue) {
                    this.currentPage = 1;
                    this.hasMore = false;
                    this.lastPageReached = false;
                } else {
                    this.currentPage = nextPage;
                }

                // After a short page this skips the network call entirely, and the progress bar is
                // never shown.
                if (!this.lastPageReached) {
                    loadingComments.setVisibility(View.VISIBLE);
                    // Needs the "comment" argument, since getPost() is dereferenced here; 25 is
                    // the page size also checked below.
                    mediaService.getCommentsToComment(commId, getPost().getPostId(), getPost().getId(), currentPage, 25L, new AdvancedCallback<List<Comment2Comment>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<Comment2Comment>> response, Retrofit retrofit) {
                            loadingComments.setVisibility(View.GONE);
                            // An empty or failed response leaves the list and both paging flags
                            // unchanged.
                            if (isAdded() && response.isSuccess() && (response.body() != null) && (response.body().size() != 0)) {
                                List<Comment2Comment> responseBody = response.body();
                                // hasMore is true only after a full earlier page, so a first page
                                // or a post-reset reload takes the rebuild path.
                                if (hasMore && commentsList.getAdapter() != null) {
                                    CommunityCommentAdapter commentAdapter = (CommunityCommentAdapter) commentsList.getAdapter();
                                    commentAdapter.addComments(responseBody);
                                } else {
                                    prepareRealmModels();
                                    setupAdapter(responseBody);
                                }
                                // Runs after any clearing done in the rebuild branch, so the cache
                                // ends up holding exactly what the list shows when page 1 loaded.
                                saveComments(responseBody);

                                // For example a page of 25 keeps paging open, while a page of 12
                                // sets lastPageReached and stops further requests.
                                if (response.body().size() == 25) {
                                    hasMore = true;
                                    lastPageReached = false;
                                } else {
                                    hasMore = false;
                                    lastPageReached = true;
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            loadingComments.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                // Offline, the cached replies are loaded instead of the requested page.
                startRecording();
            }
        }
    }

    /**
     * Reads cached replies on a background thread and shows them on the main thread; each step
     * first checks that the fragment is still attached.
     */
    public void startRecording() {
        new AsyncTask<Void, Void, List<Comment2Comment>>() {

            @Override
            protected List<Comment2Comment> doInBackground(Void... params) {
                return fetchCachedComments(params);
            }

            @Override
            protected void onPostExecute(List<Comment2Comment> comments) {
                showCachedComments(comments);
            }

            protected List<Comment2Comment> fetchCachedComments(Void... params) {
                if (!isAdded() || getActivity() == null) {
                    return null;
                }

                return loadCachedComments();
            }

            protected void showCachedComments(final List<Comment2Comment> comments) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // AsyncTask's default onPostExecute does nothing.
                super.onPostExecute(comments);
                // onPostExecute already runs on the main thread, so runOnUiThread executes this
                // block immediately.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (comments != null) {
                            // The adapter built in onCreateView normally exists, so cached
                            // comments are appended to whatever is shown.
                            if (commentsList.getAdapter() != null) {
                                CommunityCommentAdapter commentAdapter = (CommunityCommentAdapter) commentsList.getAdapter();
                                commentAdapter.addComments(comments);
                            } else {
                                setupAdapter(comments);
                            }
                        }
                    }
                });
            }

        }.execute();
    }

    /**
     * Writes a page into the cache matching type, keyed by the parent comment's id.
     */
    private void saveComments(List<Comment2Comment> list) {
        if (type == null) {
            CommunityCache.cacheCommunityReplies(list, post.getId(), realm);
        } else if ("my_clique".equals(type)) {
            CommunityCache.cacheMyCliqueReplies(list, post.getId(), realm);
        } else if ("popular".equals(type)) {
            CommunityCache.cachePopularReplies(list, post.getId(), realm);
        }
    }

    /**
     * Clears the cached rows for this comment before a rebuild so stale replies from an earlier
     * visit do not remain.
     */
    private void prepareRealmModels() {
        if (type == null) {
            RealmHelper.deleteByCommentTx(CommunityC2CModel.class, post.getId(), realm);
        } else if ("my_clique".equals(type)) {
            RealmHelper.deleteByCommentTx(MyCliqueC2CModel.class, post.getId(), realm);
        } else if ("popular".equals(type)) {
            RealmHelper.deleteByCommentTx(PopularC2CModel.class, post.getId(), realm);
        }
    }

    /**
     * Returns null for an unrecognised type, which showCachedComments treats as nothing to show.
     */
    private List<Comment2Comment> loadCachedComments() {
        Realm realm2 = Realm.getDefaultInstance();
        try {
            if (type == null) {
                return CommunityCache.getCommunityReplies(post.getId(), realm2);
            } else if ("my_clique".equals(type)) {
                return CommunityCache.getMyCliqueReplies(post.getId(), realm2);
            } else if ("popular".equals(type)) {
                return CommunityCache.getPopularReplies(post.getId(), realm2);
            }
            return null;
        } finally {
            realm2.close();
        }
    }

    /**
     * A new layout manager and cleared listeners ensure only one endless-scroll listener is
     * attached, with paging that starts over for the new adapter.
     */
    public void vibrate2() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        commentsList.setLayoutManager(mLayoutManager);
        commentsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    /**
     * Replaces any existing adapter, passing userRole as it stands at this moment.
     */
    private void setupAdapter(List<Comment2Comment> comments) {
        vibrate2();
        commentsList.setVisibility(View.VISIBLE);
        loadingComments.setVisibility(View.GONE);
        CommunityCommentAdapter adapter = new CommunityCommentAdapter(getActivity(), this, commId, userRole, null, null, null, authorId, getPost(), comments, 0, commentListener);
        commentsList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getTag() instanceof YouTubePlayerFragment.VideoSource) {
            AppUtils.showYoutubePlayer(((YouTubePlayerFragment.VideoSource) v.getTag()), getActivity());
        }
    }

    /**
     * Kind 1 looks up accounts with this community's id, kinds 2 to 4 use the three source
     * loaders, and any other kind completes the mention.
     */
    @Override
    public void loadAccountsByType(int kind, int id) {
        switch (kind) {
            case 1:
                loadAccountsSinceId(id, commId);
                break;
            case 2:
                loadBySource1(id);
                break;
            case 3:
                loadBySource2(id);
                break;
            case 4:
                loadBySource3(id);
                break;
            default:
                completeMention();
        }

    }

    @Override
    public void onAdViewReady(AdView adView) {
        // Ads can arrive after the fragment detaches or the activity starts finishing, so they are
        // dropped then.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            RecyclerView.Adapter _adapter = commentsList.getAdapter();
            if (_adapter != null && _adapter instanceof CommunityCommentAdapter) {
                CommunityCommentAdapter adapter = (CommunityCommentAdapter) _adapter;
                adapter.onAdViewReady(adView);
            }
        }
    }

    public PostComment getPost() {
        return post;
    }

    public void setPost(PostComment post) {
        this.post = post;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
