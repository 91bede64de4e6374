/*
 * Shows one community post, taken from the hosting MainActivity, in a RecyclerView, and reports
 * posts to the server as they scroll into view. onCreateView binds the views, creates the post
 * service, wires the refresh and layout listeners, installs a linear layout manager with its
 * scroll listener, then calls reloadFeed. reloadFeed either appends to the current PostAdapter or
 * hands the post to loadPosts. loadPosts builds the adapter on a background task and shows it on
 * the UI thread. Each post id is reported once per fragment instance, and every tenth visible
 * position triggers a Kiip ad.
 */
package net.renvolia.android.fragments.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.fragments.feeds.FeedFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class PostFragment extends FeedFragment implements SoundFragment.RecordCallback {


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    @BindView(R.id.feedList)
    RecyclerView feedsList;



    @BindView(R.id.noContentTxt)
    TextView noContent;

    /**
     * Set to this fragment in onCreateView and passed as the listener to every PostAdapter that
     * loadPosts builds.
     */
    private SoundFragment feedListener;



    private boolean feedLoaded;


    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Created by onHistoryChanged and reset after a pull-to-refresh; null until setupLayoutManager
     * has run.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Root of the inflated layout, kept so the global layout listener can reach the view tree
     * after onCreateView returns.
     */
    private View rootView7;

    @BindView(R.id.lnlSendMessage)
    LinearLayout lnlSendMessage;

    private CommunityPostService postService;

    /**
     * Ids of posts already reported as viewed. The list belongs to the fragment instance, so it
     * outlives a recreated view and keeps blocking repeat reports.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        AppUtils.clearAdapter(feedsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView7 = inflater.inflate(R.layout.fragment_feed_timeline, container, false);
        // Must come before any use of the annotated view fields, which are null until bound.
        ButterKnife.bind(this, rootView7);
        postService = ServiceFactory2.createCommunityPostService(getContext());
        lnlSendMessage.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        AnalyticsTracker.getInstance(this.getContext()).trackScreen("Popular");
        feedListener = this;
        // The refresh handler and scroll listener are set up before reloadFeed, so both exist by
        // the time the first adapter is shown.
        startRecording();
        setupLayoutManager();
        progress.bringToFront();
        reloadFeed();
        return rootView7;
    }

    public void onHistoryChanged() {
        // Casts the list's current layout manager, so setupLayoutManager must have installed a
        // LinearLayoutManager first.
        scrollListener = new EndlessScrollListener((LinearLayoutManager)feedsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // Reaching the end of the list re-enters the same append-or-load path as the first
                // load.
                reloadFeed();
            }

            @Override
            public void onItemVisible(int position, int visibleItemCount, int totalItemCount) {
                if(feedsList.getAdapter() != null) {
                    CommunityPost post = ((PostAdapter) feedsList.getAdapter()).getPostAt(position);
                    if(post != null && post.getId() != null) {
                        // Only the first sighting of an id in this fragment goes further; later
                        // sightings do nothing.
                        if (!viewedPostIds.contains(post.getId())) {
                            final Context context = PostFragment.this.getContext();

                            // The feed type is the post's own type when set, else COMM_POSTS when
                            // it has a community id, else USER_POSTS. For example, a null type
                            // with a community id gives COMM_POSTS. The id string must parse as a
                            // long, or Long.valueOf throws.
                            postService.getFeedResponse(Long.valueOf(post.getId()),post.getType() != null ? post.getType() : post.getCommId() != null ? "COMM_POSTS" : "USER_POSTS", new AdvancedCallback<FeedResponse>(context) {

                                @Override
                                public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                                    // A 500 is logged and returns false, any other failure returns
                                    // true, and a success is logged and returns false.
                                    if(response.code() == 500){
                                        Logger.error("PopularFeedsFragment", "500 returned in setPostAsViewed");
                                        return false;
                                    }
                                    if (!response.isSuccess()) {
                                        return true;
                                    }
                                    Logger.info("PopularFeedsFragment", "view post request success");
                                    return false;
                                }
                            });
                            // The id is recorded as soon as the request is sent, whatever its
                            // outcome, so each id is requested at most once.
                            viewedPostIds.add(post.getId());
                            if(post.getViews() != null) {
                                // Only the local copy changes: a post showing 41 views now shows
                                // 42. A null count is left untouched.
                                Long views = post.getViews() + 1;
                                CommunityPost updateTargetPost = ((PostAdapter) feedsList.getAdapter()).getPostAt(position);
                                if(updateTargetPost != null){
                                    updateTargetPost.setViews(views);
                                }
                            }

                            // Fires at positions 10, 20, 30 and so on; position 0 passes the
                            // modulo test but is excluded. isAdded guards getString, which needs
                            // an attached fragment.
                            if(position > 0 && position%10 == 0){
                                if(isAdded()){
                                    showKiipAd(getString(R.string.browse_posts, 10), PenPreferences.getAppAccountId(context));
                                }

                            }
                        }
                    } else {
                        // Reached when the adapter has no post at this position or the post has no
                        // id.
                        Logger.error("PopularFeedsFragment", "NULL Id/banner at post with position " + position);
                    }
                }
            }
        };
        feedsList.addOnScrollListener(scrollListener);
    }


    public void setupLayoutManager() {

        //linear manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        feedsList.setLayoutManager(layoutManager);
        // Clearing first keeps repeated calls from stacking several scroll listeners on the list.
        feedsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    public void reloadFeed() {
        ArrayList<CommunityPost> posts = new ArrayList<>();
        // The list holds only the single post the host activity provides; the cast fails if the
        // host is not a MainActivity.
        posts.add(((MainActivity)getActivity()).getCommunityPost());
        // Appends only when feedLoaded is set and an adapter is already showing; otherwise a fresh
        // adapter is built.
        if(feedLoaded && feedsList.getAdapter() != null){
            ((PostAdapter) feedsList.getAdapter()).appendItems(posts, null, null);
        } else {
            loadPosts(posts);
        }
    }

    public void loadPosts(final List<CommunityPost> posts) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread; createAdapter returns null when the fragment is
                // detached or has no activity.
                return createAdapter((Void[])params);
            }

            @Override
            protected void onPostExecute(Object adapter1) {
                PostAdapter adapter = (PostAdapter) adapter1;
                showAdapter(adapter);
            }

            protected PostAdapter createAdapter(Void... voids) {
                FragmentActivity activity = getActivity();
                if (isAdded() && activity != null) {
                    return new PostAdapter(activity, feedListener, true, PenPreferences.getAppAccountId(getContext()), posts, 1);
                }
                return null;
            }

            protected void showAdapter(final PostAdapter adapter) {
                // Checked again because the fragment may have detached while the adapter was being
                // built. A null adapter stops here.
                if (isAdded() && getActivity() != null) {
                    if (adapter == null) {
                        return;
                    }
                    super.onPostExecute(adapter);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            // The spinner is hidden either way. An empty adapter is not installed,
                            // so any previous adapter stays and the empty-state text is shown
                            // instead.
                            if (adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                feedsList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }
        }.execute(new Void[0]);
    }

    private void startRecording() {
        // Called on every layout pass of the root's view tree; the isAdded check skips passes made
        // after the fragment is detached.
        rootView7.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    AppUtils.isKeyboardShown(rootView7.getRootView());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, a toast is shown and the spinner is stopped at once.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    refreshFeed();
                } else {
                    AppUtils.showNoInternetToast(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            private void refreshFeed() {
                Handler handler = new Handler();
                // A zero delay defers the reload to a later turn of the current thread's message
                // queue instead of running it inside the refresh callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFeed();
                        swipeRefreshLayout.setRefreshing(false);
                        if(scrollListener != null){
                            // Skipped when no scroll listener has been created yet.
                            scrollListener.reset();
                        }
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onRecordFinished(String path) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by earlier menu contributors before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        // Only BotActivity hosts get the up arrow and the Post title. MainActivity uses its own
        // title-and-logo setter; other hosts call setTitlesWithIcon with a null second argument.
        if(activity instanceof BotActivity){
            BotActivity botActivity = (BotActivity)activity;
            ActionBar supportActionBar = botActivity.getSupportActionBar();
            if(supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            if(botActivity instanceof  MainActivity) {
                ((MainActivity) botActivity).setTitleAndLogo((CharSequence) getString(R.string.Post), R.color.backBlue);
            } else {
                botActivity.setTitlesWithIcon(getString(R.string.Post), null, R.color.backBlue);
            }
        }
    }
}
