/*
 * Shows one tab of search results for the query held by GeneralSearchActivity, where the
 * fragmentType argument picks accounts (0), community posts (1) or communities (2). onCreateView
 * binds the views, installs a type-specific endless scroll listener and loads the first page;
 * later resumes reload, and pull-to-refresh resets the paging state before reloading. Each load
 * method asks SearchService for 25 items, then either builds a fresh adapter on a background
 * AsyncTask or appends to the current one, depending on whether the previous page came back full.
 * The page, lastPageFull and endReached fields are shared by all three load paths and by the
 * scroll listeners. Scrolling past every tenth position triggers a reward ad, and the post tab
 * also reports each newly seen post to the server.
 */
package net.renvolia.android.fragments.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.lorlato.sdk.Kiip;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.GeneralSearchActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.adapters.community2.CommunityAdapter;
import net.renvolia.android.adapters.community2.ContactListAdapter;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.fragments.feeds.FeedFragment;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.SearchService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.WrapperAppAcount;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Search results tab showing accounts, posts or communities depending on the fragment type
 */
public class GeneralSearchTabFragment extends FeedFragment implements Kiip.OnContentListener, AdViewListener, SoundFragment.RecordCallback {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "PopularGeneralSearchFragment";

    /**
     * The adapter type depends on fragmentType, so the casts to PostAdapter, ContactListAdapter or
     * CommunityAdapter elsewhere hold only for the matching tab.
     */
    @BindView(R.id.fragment_after_login_list)
    RecyclerView searchList;

    @BindView(R.id.fragment_security_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Hidden in onCreateView; this tab never shows it.
     */
    @BindView(R.id.llLocationlysay)
    LinearLayout lnlSendMessage;
    private View rootView6;
    @BindView(R.id.progress_bar)
    ProgressBar progress;
    private Unbinder unbinder;
    private AnalyticsTracker tracker;

    /**
     * Current endless scroll listener; replaced each time startRecording runs, and reset after a
     * pull-to-refresh so its own page count starts over.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Set once a page returns fewer than 25 items; while it is true every load method returns at
     * once, until showRecordTip clears it.
     */
    private boolean endReached;
    private SearchService accountService;
    private CommunityPostService feedService;
    /**
     * Ids of posts already reported as viewed; cleared in onResume, so each post is reported at
     * most once between resumes.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();
    /**
     * 1-based page number last requested; set from the scroll listener's page argument or reset to
     * 1 by showRecordTip.
     */
    private int page = 1;
    /**
     * True when the last page held exactly 25 items; decides whether the next response is appended
     * to the current adapter or used to build a new one.
     */
    private boolean lastPageFull;
    /**
     * Lets the first onResume skip its reload, because onCreateView has already started one.
     */
    private boolean loadedInCreateView;
    private AdsManager eventManager;
    /**
     * Holds this fragment as the SoundFragment.RecordCallback handed to each PostAdapter.
     */
    private SoundFragment listener;
    /**
     * 0 accounts, 1 posts, 2 communities; any other value makes onCreateView return no view and
     * startRecording install no listener.
     */
    int fragmentType = 0;
    /**
     * Filled by showAccounts together with statuses, index for index, and passed to
     * ContactListAdapter.
     */
    private List<AppAccount> accounts = new ArrayList<>();
    private String query;
    private List<String> statuses = new ArrayList<String>();
    @BindView(R.id.no_fragment_after_login_tv_no_post)
    TextView noContent;
    /**
     * Filled by showCommunities and passed to CommunityAdapter.
     */
    private List<Community> communities = new ArrayList<>();


    public GeneralSearchTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView6 = inflater.inflate(R.layout.fragment_feed_timeline, container, false);
        unbinder = ButterKnife.bind(this, rootView6);
        // Defaults to 0, the account tab, when the argument is absent; getArguments() must not be
        // null here or the call throws.
        fragmentType = getArguments().getInt("fragmentType", 0);
        accountService = ServiceFactory2.createSearchService(getContext());
        lnlSendMessage.setVisibility(View.GONE);
        Context context = getContext();
        feedService = ServiceFactory2.createCommunityPostService(context);
        eventManager = AdsManager.getInstance(context);
        tracker = AnalyticsTracker.getInstance(context);
        tracker.trackScreen("PostsGeneralSearch");
        listener = this;

        // Registers the layout and pull-to-refresh listeners; it must run after ButterKnife.bind
        // because it uses rootView6 and swipeRefreshLayout.
        vibrate2();

        // Installs the LinearLayoutManager and this tab's scroll listener; the listeners cast the
        // layout manager, so this has to come before any scrolling.
        startRecording();

        // The query is read once; the host activity must be a GeneralSearchActivity or the cast
        // fails, and every later load reuses this value.
        query = ((GeneralSearchActivity) getActivity()).getQuery();

        progress.bringToFront();

        // Starts paging from page 1 with both flags cleared before the first load.
        showRecordTip();

        // For an unknown type this returns null before loadedInCreateView is set and before the
        // reward listener is registered.
        switch (fragmentType) {
            case 0:
                loadAccounts( page);
                break;
            case 1:
                loadPosts( page);
                break;
            case 2:
                loadCommunities( page);
                break;
            default:
                return null;
        }

        loadedInCreateView = true;

        // The fragment registers itself for reward content only when the show_reward_ads resource
        // flag is true.
        if(getResources().getBoolean(R.bool.show_reward_ads)) {
            Kiip.getInstance().setOnContentListener(this);
        }

        return rootView6;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Events
        eventManager.registerListener(getContext(), "postGeneralSearch1", this);
        // Both keys are removed again in onStop, so onAdViewReady is called back only between
        // onResume and onStop.
        eventManager.registerListener(getContext(), "postGeneralSearch2", this);

        // Clearing the viewed ids lets posts be reported again after each resume.
        viewedPostIds.clear();

        // showAccounts refills this list whenever it builds a new adapter.
        accounts.clear();

        // The first resume after onCreateView only consumes the flag.
        if (loadedInCreateView) {
            loadedInCreateView = false;
            return;
        }

        // Later resumes reuse the current page and flags; for example, after scrolling to page 3
        // with lastPageFull true, a resume requests page 3 again and appends it to the existing
        // adapter.
        switch (fragmentType) {
            case 0:
                loadAccounts( page);
                break;
            case 1:
                loadPosts( page);
                break;
            case 2:
                loadCommunities( page);
                break;
            default:
                return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Events
        eventManager.unregisterListener("postGeneralSearch1");
        eventManager.unregisterListener("postGeneralSearch2");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields here, which is why the async callbacks check
        // progress for null and check isAdded.
        unbinder.unbind();
    }

    /**
     * Builds the endless scroll listener for the post tab; besides loading further pages it
     * reports each newly top-most post as viewed and raises its shown view count.
     */
    public void onHistoryChanged() {

        // Set up a new scroll listener
        scrollListener = new EndlessScrollListener((LinearLayoutManager) searchList.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                // The listener supplies the page number; loadPosts stores it unless it equals
                // noValue.
                loadPosts( page);
            }

            @Override
            public void onScrolled(int firstVisibleItem, int dx, int dy) {
                if (searchList.getAdapter() != null) {

                    // firstVisibleItem is the top adapter position; a null post or a post with a
                    // null id is logged and skipped.
                    CommunityPost mostVisiblePost = ((PostAdapter) searchList.getAdapter()).getPostAt(firstVisibleItem);

                    if (mostVisiblePost == null || mostVisiblePost.getId() == null) {
                        Logger.error(TAG, "NULL Id/banner at post with position " + firstVisibleItem);
                        return;
                    }

                    if (!viewedPostIds.contains(mostVisiblePost.getId())) {
                        // Set as viewed on server

                        final Context context = getContext();
                        // The post's own type wins; otherwise a post with a commId counts as
                        // COMM_POSTS and one without as USER_POSTS. The id string is parsed with
                        // Long.valueOf, so a non-numeric id throws NumberFormatException.
                        String type = mostVisiblePost.getType() != null ? mostVisiblePost.getType() : mostVisiblePost.getCommId() != null ? "COMM_POSTS" : "USER_POSTS";
                        feedService.getFeedResponse(Long.valueOf(mostVisiblePost.getId()), type, new AdvancedCallback<FeedResponse>(context) {
                            @Override
                            public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                                // The returned boolean goes back to AdvancedCallback: false for a
                                // 500 and for success, true only for other non-success codes.
                                if (response.code() == 500) {
                                    Logger.error(TAG, "500 returned in setPostAsViewed");
                                    return false;
                                }

                                if (response.isSuccess()) {
                                    Logger.info(TAG, "view post request success");
                                } else {
                                    return true;
                                }
                                return false;
                            }
                        });

                        // Marked as viewed as soon as the request is sent, not when it succeeds,
                        // so a failed report is not repeated until onResume clears the list.
                        viewedPostIds.add(mostVisiblePost.getId());

                        // Increment views count visually
                        Long totalViews;
                        // Local count only: 41 views becomes 42 on the adapter's post object, a
                        // null count is left alone, and nothing here notifies the adapter.
                        if (mostVisiblePost.getViews() != null) {
                            totalViews = mostVisiblePost.getViews() + 1;
                            CommunityPost post = ((PostAdapter) searchList.getAdapter()).getPostAt(firstVisibleItem);
                            if (post != null) {
                                post.setViews(totalViews);
                            }
                        }

                        // Show a Kiip ad every 10 items
                        if (firstVisibleItem > 0 && firstVisibleItem % 10 == 0) {
                            // Positions 10, 20, 30 and so on trigger an ad, and 0 is excluded;
                            // inside the not-yet-viewed branch this fires once per such post
                            // between resumes. isAdded is checked because getString needs an
                            // attached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            // The moment text is the browse_posts string formatted with 10.
                            String moment = getString(R.string.browse_posts, 10);
                            String userId = PenPreferences.getAppAccountId(context);
                            showKiipAd(moment, userId);
                        }
                    }
                }
            }
        };
        // Attach the scroll listener to the list
        searchList.addOnScrollListener(scrollListener);
    }

    /**
     * Account tab listener: loads further account pages and shows ads while scrolling, with no
     * view reporting.
     */
    public void initAccountScrollListener() {

        // Set up a new scroll listener
        scrollListener = new EndlessScrollListener((LinearLayoutManager)  searchList.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                loadAccounts( page);
            }

            @Override
            public void onScrolled(int firstVisibleItem, int dx, int dy) {
                if ( searchList.getAdapter() != null) {

                 // This cast holds because startRecording installs this listener only for
                 // fragmentType 0, whose adapter is a ContactListAdapter.
                 AppAccount mostVisibleAccount = ((ContactListAdapter)  searchList.getAdapter()).getAccount(firstVisibleItem);

                    if (mostVisibleAccount == null || mostVisibleAccount.getId() == null) {
                        Logger.error(TAG, "NULL Id/banner at post with position " + firstVisibleItem);
                        return;
                    }

                    // Show a Kiip ad every 10 items
                    if (firstVisibleItem > 0 && firstVisibleItem % 10 == 0) {
                        // With no viewed-set guard here, the ad call runs on each scroll callback
                        // in which position 10, 20 and so on is the first visible item.
                        if (!isAdded()) {
                            return;
                        }
                        String moment = getString(R.string.browse_posts, 10);
                        String userId = PenPreferences.getAppAccountId(getContext());
                        showKiipAd(moment, userId);
                    }
                }
            }
        };
        // Attach the scroll listener to the list
        searchList.addOnScrollListener(scrollListener);
    }

    /**
     * Community tab listener, shaped like the account one but reading items from CommunityAdapter.
     */
    public void initCommunityScrollListener() {

        // Set up a new scroll listener
        scrollListener = new EndlessScrollListener((LinearLayoutManager)  searchList.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                loadCommunities( page);
            }

            @Override
            public void onScrolled(int firstVisibleItem, int dx, int dy) {
                if ( searchList.getAdapter() != null) {

                 Community mostVisibleAccount = ((CommunityAdapter)  searchList.getAdapter()).getCommunity(firstVisibleItem);

                    if (mostVisibleAccount == null || mostVisibleAccount.getId() == null) {
                        Logger.error(TAG, "NULL Id/banner at post with position " + firstVisibleItem);
                        return;
                    }

                    // Show a Kiip ad every 10 items
                    if (firstVisibleItem > 0 && firstVisibleItem % 10 == 0) {
                        // As in the account listener, this runs on every scroll callback that
                        // lands on a multiple of 10.
                        if (!isAdded()) {
                            return;
                        }
                        String moment = getString(R.string.browse_posts, 10);
                        String userId = PenPreferences.getAppAccountId(getContext());
                        showKiipAd(moment, userId);
                    }
                }
            }
        };
        // Attach the scroll listener to the list
        searchList.addOnScrollListener(scrollListener);
    }


    /**
     * Clears all scroll listeners before adding the one for this tab, so repeated calls never
     * stack listeners.
     */
    public void startRecording() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        searchList.setLayoutManager(linearLayoutManager);
        searchList.clearOnScrollListeners();

        switch (fragmentType) {
            case 0:
                initAccountScrollListener();
                break;
            case 1:
                onHistoryChanged();
                break;
            case 2:
                initCommunityScrollListener();
                break;
            default:
                return;
        }
    }

    /**
     * Required by SoundFragment.RecordCallback; this tab takes no action on it.
     */
    @Override
    public void onRecordFinished(String audioPath) {
    }

    /**
     * Loads one page of posts matching the query. Passing noValue resets paging to page 1 first;
     * any other value becomes the current page.
     */
    public void loadPosts(int page) {

        if (page == Constants2.noValue) {
            showRecordTip();
        } else {
            this.page = page;
        }

        // A page shorter than 25 ended the results; nothing more is requested until a refresh
        // clears endReached.
        if (endReached) return;

        final Context context = getContext();
        // When offline or without a stored account id, the method returns before the progress bar
        // is shown.
        if (!NetworkUtils.isOnline(context) || PenPreferences.getAppAccountId(context) == null) {
            return;
        }

        progress.setVisibility(View.VISIBLE);
        // The page size 25 here must match the full-page test below, which sets endReached and
        // lastPageFull.
        accountService.searchCommunityPosts(PenPreferences.getAppAccountId(context), query, this.page, 25, new AdvancedCallback<List<CommunityPost>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {

                // progress is null once the view has been unbound, so a response that arrives
                // after onDestroyView is dropped here.
                if (progress == null) {
                    return false;
                }
                progress.setVisibility(View.GONE);

                if (!response.isSuccess()) {
                    return false;
                }

                // A non-empty 200 body is shown. A null or empty body, or a response while
                // detached, shows the no-content label, and a non-empty 2xx reply other than 200
                // changes neither.
                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {
                    if(response.code() == 200){
                        noContent.setVisibility(View.GONE);
                        // Get response
                        List<CommunityPost> posts = response.body();

                        // Results are appended only when the previous page was full and an adapter
                        // exists; after a refresh lastPageFull is false, so the new first page
                        // replaces the adapter.
                        if (lastPageFull && searchList.getAdapter() != null) {
                            //non first loading of pages
                            // Append posts
                            ((PostAdapter) searchList.getAdapter()).appendItems(posts,null,null);
                        } else {
                            //first loading of pages
                            // Show posts
                            showPosts(posts);
                        }

                        // Pages of 25, 25, then 12 give lastPageFull true, true, false; the
                        // 12-item page is still appended, because the flag is read before this
                        // update, and endReached then stops further loads.
                        if (response.body().size() == 25) {
                            endReached = false;
                            lastPageFull = true;
                        } else {
                            endReached = true;
                            lastPageFull = false;
                        }
                    }
                }else{
                    noContent.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // On a network failure only the progress bar is hidden; the paging flags keep
                // their values.
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a PostAdapter off the main thread and installs it when done, replacing any adapter
     * already on the list.
     */
    public void showPosts(final List<CommunityPost> posts) {

        // Build post adapter
        AsyncTask<Void, Void, PostAdapter> asyncTask;
        asyncTask = new AsyncTask<Void, Void, PostAdapter>() {
            @Override
            protected PostAdapter doInBackground(Void... postData) {
                return buildPostAdapter(postData);
            }

            @Override
            protected void onPostExecute(PostAdapter adapter) {
                // Apply adapter
                applyPostAdapter(adapter);
            }

            protected PostAdapter buildPostAdapter(Void... postData) {

                PostAdapter adapter = null;
                // isAdded and getActivity are read on the background thread; if the fragment is
                // detached, a null adapter comes back and nothing is applied.
                FragmentActivity activity = getActivity();

                // Verify that this activity is still alive to prevent NPE
                if (isAdded() && activity != null) {

                    // Build the adapter
                    adapter = new PostAdapter(
                            activity,
                            listener,
                            true,
                            PenPreferences.getAppAccountId(getContext()),
                            posts
                            , 1
                    );
                }

                return adapter;
            }

            protected void applyPostAdapter(final PostAdapter adapter) {

                // Verify that this activity is still alive to prevent NPE
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                // Apply adapter
                if (adapter != null) {
                    super.onPostExecute(adapter);

                    // Show results on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            // An adapter with no items is not installed, so the previous adapter
                            // stays and the no-content label shows.
                            if (adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                searchList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Same flow as showPosts for accounts, except that each wrapper is split into its account and
     * its status.
     */
    public void showAccounts(final List<WrapperAppAcount> accountlist) {

        // Build account adapter
        AsyncTask<Void, Void, ContactListAdapter> asyncTask;
        asyncTask = new AsyncTask<Void, Void, ContactListAdapter>() {
            @Override
            protected ContactListAdapter doInBackground(Void... postData) {
                return buildPostAdapter(postData);
            }

            @Override
            protected void onPostExecute(ContactListAdapter adapter) {
                // Apply adapter
                applyPostAdapter(adapter);
            }

            protected ContactListAdapter buildPostAdapter(Void... postData) {

                ContactListAdapter adapter = null;
                FragmentActivity activity = getActivity();

                // Verify that this activity is still alive to prevent NPE
                if (isAdded() && activity != null) {

                    // Build the adapter
                    accounts.clear();
                    statuses.clear();

                    // The two lists are parallel, so position i in accounts and statuses comes
                    // from the same wrapper; three wrappers give three accounts and three statuses
                    // in the same order. Both fields are rewritten on the background thread.
                    for(int i=0; i < accountlist.size();i++){
                        accounts.add(accountlist.get(i).getAppAccountDTO());
                        statuses.add(accountlist.get(i).getStatus());
                    }

                    // The adapter gets the field lists themselves, so later changes to these
                    // fields, such as the clear in onResume, act on the lists passed here.
                    adapter = new ContactListAdapter( activity,accounts , statuses);
                }

                return adapter;
            }

            protected void applyPostAdapter(final ContactListAdapter adapter) {

                // Verify that this activity is still alive to prevent NPE
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                // Apply adapter
                if (adapter != null) {
                    super.onPostExecute(adapter);

                    // Show results on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            if (adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                searchList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Community version of the same flow: copies the search result into the communities field and
     * builds a CommunityAdapter from it.
     */
    public void showCommunities(final List<Community> searchCommunities) {

        // Build community adapter
        AsyncTask<Void, Void, CommunityAdapter> asyncTask;
        asyncTask = new AsyncTask<Void, Void, CommunityAdapter>() {
            @Override
            protected CommunityAdapter doInBackground(Void... postData) {
                return buildPostAdapter(postData);
            }

            @Override
            protected void onPostExecute(CommunityAdapter adapter) {
                // Apply adapter
                applyPostAdapter(adapter);
            }

            protected CommunityAdapter buildPostAdapter(Void... postData) {

                CommunityAdapter adapter = null;
                FragmentActivity activity = getActivity();

                // Verify that this activity is still alive to prevent NPE
                if (isAdded() && activity != null) {

                    // Build the adapter
                    communities.clear();

                    communities.addAll(searchCommunities);

                    adapter = new CommunityAdapter( activity,communities);
                }

                return adapter;
            }

            protected void applyPostAdapter(final CommunityAdapter adapter) {

                // Verify that this activity is still alive to prevent NPE
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                // Apply adapter
                if (adapter != null) {
                    super.onPostExecute(adapter);

                    // Show results on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            if (adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                searchList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        };
        asyncTask.execute();
    }

    // Sets up the layout listener and pull-to-refresh
    private void vibrate2() {
        // Runs on every layout pass of the root view while the fragment is attached and calls
        // AppUtils.isKeyboardShown on the root.
        rootView6.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    AppUtils.isKeyboardShown(rootView6.getRootView());
                }
            }
        });
        // When offline, a toast shows and the spinner stops at once; when online, the reload goes
        // through refreshTab.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtils.isOnline(getContext())) {

                    refreshTab();

                } else {
                    AppUtils.showNoInternetToast(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            private void refreshTab() {

                // Posted with a 0 ms delay on a Handler bound to the calling thread's looper, so
                // the reload runs on a later message-loop turn rather than inside the refresh
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (fragmentType) {
                            case 0:
                                // noValue makes the load method call showRecordTip, which resets
                                // page to 1 and clears both flags, so the fresh first page
                                // replaces the current adapter.
                                loadAccounts( Constants2.noValue);
                                break;
                            case 1:
                                loadPosts( Constants2.noValue);
                                break;
                            case 2:
                                loadCommunities( Constants2.noValue);
                                break;
                            default:
                                break;
                        }

                        // Stop showing the refresh animation
                        swipeRefreshLayout.setRefreshing(false);

                        // Reset the scroll listener
                        if (null != scrollListener) {
                            // The spinner was stopped just after the request was sent, not when it
                            // returned; reset lets the scroll listener count pages from the start
                            // again.
                            scrollListener.reset();
                        }
                    }
                }, 0);

            }
        });
    }

    @Override
    public void onContent(Kiip kiipSdk, String awardName, int awardPenneys, String invocation, String callback) {
        // Logs the award amount at error level and records an analytics event; nothing else is
        // done with the award here.
        Logger.error(TAG, "Add " + awardPenneys + " PENNEys");
        if (tracker != null) {
            tracker.logEvent("Advertisement", "Redeem", "Kiip Ad Popular");
        }
    }

    /**
     * Ads go only to a PostAdapter, so the account and community tabs ignore them; the call is
     * also skipped when the activity is finishing or the fragment is detached.
     */
    @Override
    public void onAdViewReady(AdView ad) {

        // Verify this activity is still active to prevent NPE
        FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null || activity.isFinishing()) {
            return;
        }

        // Get dependencies
        RecyclerView.Adapter adapter = searchList.getAdapter();

        // Verify search list adapter is compatible
        if (adapter instanceof PostAdapter) {
            ((PostAdapter) adapter).onAdReceived(ad);
        }
        
    }

    /**
     * Resets paging to page 1 with no full previous page and the end not reached; called before
     * the first load and whenever a load receives noValue.
     */
    private void showRecordTip() {
        page = 1;
        lastPageFull = false;
        endReached = false;

    }

    /**
     * Loads one page of nearby accounts matching the query, with the same paging rules as
     * loadPosts.
     */
    public void loadAccounts(int page) {

        if (page == Constants2.noValue) {
            showRecordTip();
        } else {
            this.page = page;
        }

        if (endReached) return;

        final Context context = getContext();
        if (!NetworkUtils.isOnline(context) || PenPreferences.getAppAccountId(context) == null) {
            return;
        }

        progress.setVisibility(View.VISIBLE);

        UserLocationResolver locationResolver = new UserLocationResolver(context);
        Double uLatitude = locationResolver.getLocationHelper().getLatitude();
        Double uLongitude = locationResolver.getLocationHelper().getLongitude();
       // A missing coordinate falls back to 0.0, so the request is still sent without a known
       // location.
       if(uLatitude==null){
           uLatitude = 0.0;
       }
        if(uLongitude==null){
            uLongitude = 0.0;
        }
        // Sends the appName string, the page, a page size of 25, the coordinates and the fixed
        // 20.00 value; the 25 must match the full-page test below.
        accountService.searchNearbyAccounts(PenPreferences.getAppAccountId(context), query, getString(R.string.appName),this.page, 25, uLatitude, uLongitude, 20.00,new AdvancedCallback<List<WrapperAppAcount>>(context) {

            @Override
            public boolean onResponseCallback(Response<List<WrapperAppAcount>> response, Retrofit retrofit) {

                if (progress == null) {
                    return false;
                }
                progress.setVisibility(View.GONE);

                if (!response.isSuccess()) {
                    return false;
                }

                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {
                    if(response.code() == 200){
                        noContent.setVisibility(View.GONE);
                        // Get response
                        List<WrapperAppAcount> suggestedAccounts = response.body();

                        // Later pages are appended through addAccounts with the raw wrappers; only
                        // a first page goes through showAccounts, which refills the accounts and
                        // statuses fields.
                        if (lastPageFull && searchList.getAdapter() != null) {
                            //non first loading of pages
                            // Append accounts
                            ((ContactListAdapter) searchList.getAdapter()).addAccounts(suggestedAccounts);
                        } else {
                            //first loading of pages
                            // Show accounts
                            showAccounts(suggestedAccounts);
                        }

                        if (response.body().size() == 25) {
                            endReached = false;
                            lastPageFull = true;
                        } else {
                            endReached = true;
                            lastPageFull = false;
                        }
                    }
                }else{
                    noContent.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Community search with the same paging rules as loadPosts and no location.
     */
    public void loadCommunities(int page) {

        if (page == Constants2.noValue) {
            showRecordTip();
        } else {
            this.page = page;
        }

        if (endReached) return;

        final Context context = getContext();
        if (!NetworkUtils.isOnline(context) || PenPreferences.getAppAccountId(context) == null) {
            return;
        }

        progress.setVisibility(View.VISIBLE);

        // Sends the appName string, the page and a page size of 25, which the full-page test below
        // relies on.
        accountService.searchCommunities(PenPreferences.getAppAccountId(context), query, getString(R.string.appName), this.page, 25, new AdvancedCallback<List<Community>>(context) {

            @Override
            public boolean onResponseCallback(Response<List<Community>> response, Retrofit retrofit) {

                if (progress == null) {
                    return false;
                }
                progress.setVisibility(View.GONE);

                if (!response.isSuccess()) {
                    return false;
                }

                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {
                    if(response.code() == 200){
                        noContent.setVisibility(View.GONE);
                        // Get response
                        List<Community> suggestedCommunities = response.body();

                        // As with posts, results are appended only after a full previous page;
                        // otherwise showCommunities builds a new adapter.
                        if (lastPageFull && searchList.getAdapter() != null) {
                            //non first loading of pages
                            // Append communities
                            ((CommunityAdapter) searchList.getAdapter()).addCommunities(suggestedCommunities);
                        } else {
                            //first loading of pages
                            // Show communities
                            showCommunities(suggestedCommunities);
                        }

                        if (response.body().size() == 25) {
                            endReached = false;
                            lastPageFull = true;
                        } else {
                            endReached = true;
                            lastPageFull = false;
                        }
                    }
                }else{
                    noContent.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }
}
