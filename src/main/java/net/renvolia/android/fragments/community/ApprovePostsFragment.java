/*
 * Lists a community's posts in approval mode, lets the user tick posts, and sends the ticked ones
 * to the server as approved. onCreate reads the community id and role from the arguments, and
 * onCreateView binds the views, wires swipe-to-refresh and endless scrolling, then loads page 1.
 * loadPosts fetches pages of 25: a first page or a refresh builds a fresh PostAdapter through
 * showPosts, while later pages are appended to it. The adapter reports ticks to
 * onPostSelectionChanged, which fills selectedPosts, and the approve menu action turns that set
 * into one request. On success the screen notifies refreshCallback and pops itself off the back
 * stack, so setRefreshCallback has to be called before an approval can succeed.
 */
package net.renvolia.android.fragments.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.listeners.PostSelectionListener;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ApprovePost;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ApprovePostsFragment extends SoundFragment implements PostSelectionListener, SoundFragment.RecordCallback {

    private PostAdapter adapter;

    private View rootView4;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noContentTxt)
    TextView noContent;

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.feedList)
    RecyclerView feedsList;

    @BindView(R.id.lnlSendMessage)
    LinearLayout lnlSendMessage;

    /**
     * Both flags are set together from the size of each loaded page and cleared by resetPaging;
     * hasMorePages decides whether the next response is appended or replaces the list, and
     * isLastPage decides whether the spinner is shown.
     */
    private boolean hasMorePages, isLastPage;
    private int currentPage = 1;
    private String communityRole, commId;
    private EndlessScrollListener scrollListener;
    private CommunityService communityService;
    private SoundFragment hostFragment;
    private Refreshable refreshCallback;
    /**
     * Filled only by onPostSelectionChanged and read by the approve action; nothing in this class
     * clears it.
     */
    private Set<CommunityPost> selectedPosts = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Either value is null if the caller left it out, and commId is passed unchecked to
            // every service call.
            commId = bundle.getString("commId");
            communityRole = bundle.getString("communityRole");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView4 = inflater.inflate(R.layout.fragment_feed_timeline, container, false);
        ButterKnife.bind(this, rootView4);
        setHasOptionsMenu(true);
        // This screen reuses the timeline layout but has no message bar, so that bar is hidden.
        lnlSendMessage.setVisibility(View.GONE);

        communityService = ServiceFactory2.createCommunityService(getContext());

        // Held so that each adapter built in showPosts gets this fragment as its host.
        hostFragment = this;
        startRecording();
        // onHistoryChanged installs the layout manager and scroll listener before the first load,
        // so a first page that fills the screen can already trigger paging.
        onHistoryChanged();
        progress.bringToFront();
        resetPaging();
        loadPosts(currentPage);

        return rootView4;
    }

    public void onHistoryChanged() {
        // The layout manager must be set before setupScrollListener, which casts it to
        // LinearLayoutManager; clearing the old listeners keeps repeated calls from stacking up
        // duplicate page loads.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        feedsList.setLayoutManager(mLayoutManager);
        feedsList.clearOnScrollListeners();
        setupScrollListener();
    }

    public void loadPosts(int page) {

        // Constants2.noValue marks a refresh, which restarts paging at page 1; any other value
        // becomes currentPage.
        if (page == Constants2.noValue) {
            resetPaging();
        } else {
            currentPage = page;
        }

        // No spinner is shown once a short page has marked the end of the list.
        if (!isLastPage) {
            progress.setVisibility(View.VISIBLE);
        }
        // Nothing is requested while offline or when no account id is stored.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (PenPreferences.getAppAccountId(getContext()) != null) {
                communityService.listPostsInRange(commId, currentPage, 25L, new AdvancedCallback<List<CommunityPost>>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                        progress.setVisibility(View.GONE);
                        if (response.isSuccess()) {
                            if (isAdded()) {
                                // For example, page 1 returning 25 posts goes to showPosts and
                                // sets hasMorePages; page 2 returning 10 posts is appended and
                                // sets isLastPage. An empty page 1 clears the list and shows the
                                // no-content text, while an empty later page leaves the list as it
                                // is.
                                if (response.isSuccess() && response.body() != null && response.body().size() != 0 && response.code() == 200) {
                                    List<CommunityPost> posts = response.body();
                                    if (hasMorePages && feedsList.getAdapter() != null) {
                                        ((PostAdapter) feedsList.getAdapter()).appendItems(posts, null, null);
                                    } else {
                                        showPosts(posts);
                                    }
                                    // A full page means further pages may follow
                                    if (response.body().size() == 25) {
                                        isLastPage = false;
                                        hasMorePages = true;
                                    } else {
                                        isLastPage = true;
                                        hasMorePages = false;
                                    }
                                } else if (currentPage == 1) {
                                    showPosts(new ArrayList<CommunityPost>());
                                    noContent.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        // A failed request only hides the spinner; the list and paging flags are
                        // left unchanged.
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void showPosts(List<CommunityPost> posts) {

        if (isAdded() && getActivity() != null) {
            // Every call builds a new adapter in approve mode, which replaces whatever list was
            // shown before.
            adapter = new PostAdapter(getActivity(), hostFragment, true, PenPreferences.getAppAccountId(getActivity()), commId, communityRole, posts, null, 1);
            adapter.setApproveMode(true);
            adapter.setPostCallback(this);
            progress.setVisibility(View.GONE);
            noContent.setVisibility(View.GONE);
            feedsList.setAdapter(adapter);
        }
    }

    private void resetPaging() {
        currentPage = 1;
        hasMorePages = false;
        isLastPage = false;
    }

    public void setupScrollListener() {
        scrollListener = new EndlessScrollListener((LinearLayoutManager) feedsList.getLayoutManager()) {
            @Override
            public void onScrolled(int dx, int dy, int firstVisibleItem) {
            }

            @Override
            public void onLoadMore(int page) {
                // The page number comes from EndlessScrollListener's own count, and loadPosts
                // adopts it as currentPage.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadPosts(page);
                }
            }
        };
        feedsList.addOnScrollListener(scrollListener);
    }

    private void startRecording() {
        // Runs on every global layout pass, and the isAdded check keeps it from touching the view
        // after the fragment is detached.
        rootView4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    AppUtils.isKeyboardShown(rootView4.getRootView());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshPosts();
                } else {
                    AppUtils.showNoInternetToast(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            private void refreshPosts() {
                // The reload is posted to this thread's looper, so it runs after onRefresh
                // returns. The refresh indicator is stopped right away rather than when the
                // response arrives, and the scroll listener is reset so its page count restarts
                // along with currentPage.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPosts(Constants2.noValue);
                        swipeRefreshLayout.setRefreshing(false);
                        if (scrollListener != null) {
                            scrollListener.reset();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onRecordFinished(String filePath) {
    }

    @Override
    public void onPostSelectionChanged(boolean isSelected, CommunityPost post) {
        // A null post is ignored, and adding or removing the same post twice leaves the set
        // unchanged.
        if (post != null) {
            if (isSelected) {
                selectedPosts.add(post);
            } else {
                selectedPosts.remove(post);
            }
        }
    }

    private void submitApprovals(List<ApprovePost> postsToSubmit) {
        communityService.approvePosts(commId, postsToSubmit, new AdvancedCallback<RestStatusResponse>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        Toast.makeText(ApprovePostsFragment.this.getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                        // A successful approval notifies the caller so its list can update, then
                        // closes this screen.
                        refreshCallback.refresh();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(ApprovePostsFragment.this.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    public void setRefreshCallback(Refreshable refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_approve, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The approve action always reports the event as handled, even when nothing is selected
        // and no request is sent.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_approve:
                if (!selectedPosts.isEmpty()) {
                    List<ApprovePost> postsToApprove = new ArrayList<>();
                    for (CommunityPost post : selectedPosts) {
                        // Every selected post is wrapped with the action string "approve", and all
                        // of them go to the server in a single request.
                        postsToApprove.add(new ApprovePost(post, "approve"));
                    }
                    submitApprovals(postsToApprove);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


}
