/*
 * Runs a community search screen where the user finds communities by name and scrolls through the
 * results page by page. Each search is a two-step chain: getCommunityByName first returns the
 * total match count into resultCount, then searchCommunities fetches page 1 through the shared
 * searchCallback, which replaces the list and adapter. A search starts when the view is created,
 * 2000 ms after the user stops typing, when the field's left drawable is tapped, on
 * pull-to-refresh, and on resume after an EventBus message reported a role change. Scrolling to
 * the last row appends the next page while page times pageSize is below resultCount and
 * canLoadMore is set. The request paths share query, page, resultCount, canLoadMore and the
 * communities list.
 */
package net.renvolia.android.fragments.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.paging.listview.PagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.adapters.community.CommunityGroupAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateCommunities;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunitySearchFragment extends Fragment implements View.OnClickListener {

    /**
     * The view fields are not private so that CommunitySearchFragment_ViewBinding can assign them
     * during ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.communities)
    PagingListView communitiesLV;
    @BindView(R.id.searchEdText)
    protected EditText search;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.noContentTxt)
    TextView noContent;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CommunityService communityApi;
    /**
     * Paging limit example: with resultCount 40, page 2 gives 30 < 40, so page 3 may load; at page
     * 3, 45 is not below 40, so loading stops.
     */
    private final int pageSize = 15; // Number of elements per page
    private CommunityGroupAdapter adapter;
    /**
     * One-based page number, sent as-is with every searchCommunities request.
     */
    private int page = 1;
    /**
     * Row to scroll back to after a page is appended, because the adapter is replaced and the list
     * would otherwise jump back to the top.
     */
    int selectionPosition;
    /**
     * A cancelled java.util.Timer cannot schedule again, so the text watcher creates a new one
     * after each cancel.
     */
    private Timer debounceTimer;
    /**
     * Total match count from the last successful count request; the scroll listener compares page
     * * pageSize against it.
     */
    private Long resultCount = 0L;
    /**
     * Latest text of the search field; it starts empty, so the first search in onCreateView runs
     * with an empty query.
     */
    private String query = "";
    /**
     * Gate against overlapping page loads: it opens after a non-empty first page, closes while a
     * next-page request is running, and opens again when that request ends.
     */
    private boolean canLoadMore = false;
    /**
     * Results gathered across pages; a first-page response replaces it, and next-page responses
     * append to it.
     */
    private List<Community> communities;
    private CommunitySearchFragment parentFragment;

    /**
     * One callback reused by every first-page search, so each one replaces the list in the same
     * way.
     */
    private AdvancedCallback<List<Community>> searchCallback;
    /**
     * Set by onEvent and cleared by onResume once the search has been reloaded.
     */
    private boolean roleChanged = false;


    public CommunitySearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The callback is built here, before any view exists, and its methods check isAdded before
        // touching views.
        super.onCreate(savedInstanceState);
        initSearchCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_community_search, container, false);

        ButterKnife.bind(this, view);
        // Registration here is paired with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);

        communityApi = ServiceFactory2.createCommunityService(getContext());

        Logger.e("SearchFragment", "inside onCreateView");

        setParentFragment(this);
        resetPage();
        debounceTimer = new Timer();
        setCommunities(new ArrayList<>());
        // Turns off the list's own more-items state; further pages are loaded by the scroll
        // observer added in setupListeners.
        communitiesLV.setHasMoreItems(false);

        setupListeners();
        // Starts the first count-then-search chain, using the empty query.
        requestSearchCount();

        return view;
    }

    /**
     * Builds the first-page callback. Its boolean result is true only when the response was
     * unsuccessful or had a null body, and false when the fragment is detached or the body was
     * handled.
     */
    private void initSearchCallback() {
        searchCallback = new AdvancedCallback<List<Community>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<Community>> response, Retrofit retrofit) {
                boolean refresh = true;
                if (!isAdded())
                    return false;

                hideProgress();
                if (response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                    // The response list becomes the shared communities list itself, so later page
                    // loads append to this same object.
                    ArrayList<Community> communities = (ArrayList<Community>) response.body();
                    setCommunities(communities);
                    setAdapter(new CommunityGroupAdapter(getContext(), communities, false));
                    communitiesLV.setAdapter(getAdapter());
                    Logger.e("CommunitySearchFragment", "Search communities response: " + response.body().size());
                    refresh = false;
                    // Next-page loading is enabled only after a non-empty first page.
                    canLoadMore = true;
                } else if (response.isSuccess() && response.body() != null && response.body().isEmpty()) {
                    refresh = false;
                    setAdapter(new CommunityGroupAdapter(getContext(), new ArrayList<Community>(), false));
                    communitiesLV.setAdapter(getAdapter());
                }
                return refresh;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (!isAdded())
                    return;

                // A failed request also clears what the list shows.
                setAdapter(new CommunityGroupAdapter(getContext(), new ArrayList<Community>(), false));
                communitiesLV.setAdapter(getAdapter());
                hideProgress();
            }
        };
    }

    /**
     * Only records the flag; the reload waits for onResume so that it runs while the screen is
     * visible.
     */
    @Subscribe
    public void onEvent(MessageUpdateCommunities messageUpdateCommunities) {
        Logger.e("CommunitySearchFragment", "Event message: " + messageUpdateCommunities.isRoleChanged());
        roleChanged = messageUpdateCommunities.isRoleChanged();
    }

    private void hideProgress() {
        // Hides the spinner only if it is showing, so repeated calls do nothing.
        if (progress.getVisibility() == View.VISIBLE)
            progress.setVisibility(View.GONE);
    }

    private void showProgress() {
        // bringToFront runs only when the spinner was gone, but setVisibility below runs on every
        // call.
        if (progress.getVisibility() == View.GONE)
            progress.bringToFront();
        progress.setVisibility(View.VISIBLE);
    }


    private void setupListeners() {
        // Runs on every scroll change in the view tree. It loads more only when the last row is
        // visible, more results remain, and no page load is running.
        communitiesLV.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                if (isAdded() && communitiesLV.getAdapter() != null && communitiesLV.getLastVisiblePosition() == communitiesLV.getAdapter().getCount() - 1
                        && page * pageSize < resultCount && canLoadMore) {
                    // The page number is advanced before the request, so the request asks for the
                    // following page.
                    nextPage();
                    showProgress();
                    selectionPosition = communitiesLV.getFirstVisiblePosition() + 1;
                    // Closes the gate first so further scroll events cannot start a second request
                    // for the same page.
                    canLoadMore = false;

                    communityApi.searchCommunities(query, getString(R.string.appName), page, pageSize, new AdvancedCallback<List<Community>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<Community>> response, Retrofit retrofit) {
                            if (isAdded() && response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                                ArrayList<Community> communities = (ArrayList<Community>) response.body();
                                // Appends to the shared list and rebuilds the adapter over all
                                // rows, then setSelection restores the remembered position.
                                getCommunities().addAll(communities);
                                setAdapter(new CommunityGroupAdapter(getContext(), getCommunities(), false));
                                communitiesLV.setAdapter(getAdapter());
                                communitiesLV.setSelection(selectionPosition);
                                hideProgress();
                                Logger.e("CommunitySearchFragment", "Search communities response: " + response.body().size());
                            } else if (isAdded()) {
                                hideProgress();
                                return true;
                            }
                            canLoadMore = true;
                            return false;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            // Reopened before the isAdded check, so a failed page can be retried
                            // by scrolling again.
                            canLoadMore = true;
                            if (!isAdded())
                                return;

                            hideProgress();
                        }
                    });
                }
            }
        });

        // pull down to refresh search query
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Context context = getContext();
                // With no network the spinner is stopped at once, because no request will finish
                // it.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // This method performs the actual data-refresh operation.
                    // The method calls setRefreshing(false) when it's finished.
                    refreshCommunities();
                } else {
                    Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            private void refreshCommunities() {
                // postDelayed with zero delay queues the work on the current thread's looper, so
                // it runs after onRefresh returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPage();
                        // Cancels any pending typed search so that it does not run a second time
                        // after the refresh.
                        debounceTimer.cancel();
                        communityApi.getCommunityByName(query, getString(R.string.appName), new AdvancedCallback<Long>(getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                                if (isAdded()) {
                                    if (response.isSuccess()) {
                                        resultCount = response.body();
                                        // The count request must succeed before page 1 is fetched,
                                        // so resultCount is set before the scroll listener reads
                                        // it.
                                        communityApi.searchCommunities(query, getString(R.string.appName), page, pageSize, searchCallback);
                                        Logger.e("CommunitySearchFragment", "getSearchCommunitiesCount request succeed, count: " + resultCount.toString());
                                        hideProgress();
                                    } else {
                                        hideProgress();
                                        return true;
                                    }
                                }
                                return false;
                            }

                            @Override
                            public void onFailureCallback(Throwable t) {
                                if (!isAdded())
                                    return;

                                hideProgress();
                            }
                        });
                        // The refresh indicator stops as soon as the count request is sent, not
                        // when the results arrive.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 0);
            }
        });

        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 0 of getCompoundDrawables is the left drawable; the array order is left,
                // top, right, bottom.
                final int DRAWABLE_LEFT = 0;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test on touch release. With getLeft() at 16 and a drawable 48 pixels
                    // wide, a release at raw X 64 or less counts as a tap on the icon.
                    if (event.getRawX() <= search.getLeft() + search.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width()) {

                        debounceTimer.cancel();
                        Context context = getContext();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // Unlike the other paths, a failure or an unsuccessful response here
                            // does not hide the spinner.
                            showProgress();

                            communityApi.getCommunityByName(query, getString(R.string.appName), new AdvancedCallback<Long>(context) {
                                @Override
                                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                                    // Returned as true unless the count request succeeded,
                                    // matching the other count callbacks.
                                    boolean error = true;
                                    if (!isAdded())
                                        return false;
                                    if (response.isSuccess()) {
                                        error = false;
                                        resultCount = response.body();
                                        // The page is reset only after the count arrives, just
                                        // before page 1 is requested.
                                        resetPage();
                                        communityApi.searchCommunities(query, getString(R.string.appName), page, pageSize, searchCallback);
                                        Logger.e("CommunitySearchFragment", "getSearchCommunitiesCount request succeed, count: " + resultCount.toString());
                                    }
                                    return error;
                                }
                            });
                        } else {
                            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
                        }
                        // Consumes the release on the icon so the EditText does not also handle it
                        // as a tap on the text.
                        return true;
                    }
                }
                return false;
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for IME actions, so only a hardware Enter key hides the
                // keyboard; returning false lets the default action run.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { // If the event is triggered from Enter
                    KeyboardUtils.hideKeyboard(getActivity(), search); // We hide the keyboard
                }
                return false;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored at once so that the delayed task and the other search paths use the
                // latest text.
                query = s.toString();
                // Each keystroke cancels the pending search. Typing "abc" quickly schedules three
                // tasks, but only the last runs, 2000 ms after the final key.
                debounceTimer.cancel();
                if (isAdded()) {
                    // A new Timer is created only while the fragment is attached, because the old
                    // one was cancelled.
                    debounceTimer = new Timer();
                    debounceTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer's own thread and checks again that the fragment is
                            // still attached before starting the request.
                            if (isAdded()) {
                                resetPage();
                                communityApi.getCommunityByName(query, getString(R.string.appName), new AdvancedCallback<Long>(getContext()) {
                                    @Override
                                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                                        if (isAdded()) {
                                            if (response.isSuccess()) {
                                                resultCount = response.body();
                                                communityApi.searchCommunities(query, getString(R.string.appName), page, pageSize, searchCallback);
                                                Logger.e("CommunitySearchFragment", "getSearchCommunitiesCount request succeed, count: " + resultCount.toString());
                                                hideProgress();
                                            } else {
                                                hideProgress();
                                                return true;
                                            }
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onFailureCallback(Throwable t) {
                                        if (!isAdded())
                                            return;

                                        hideProgress();
                                    }
                                });
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is hidden while the field is empty and shown once it has text.
                if (search.getText().toString().isEmpty())
                    search.setCursorVisible(false);
                else
                    search.setCursorVisible(true);
            }

        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the field loses focus.
                if (!hasFocus)
                    KeyboardUtils.hideKeyboard(getActivity(), v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden on every resume, including a return from the timeline screen.
        KeyboardUtils.hideKeyboard(getActivity(), search);
        Logger.e("CommunitySearchFragment", "Is changed: " + roleChanged);

        Context context = getContext();
        // [ANALYTICS SCREEN]: Community - Search
        AnalyticsTracker.getInstance(context).trackScreen("Community - Search");

        if (!NetworkUtils.isNetworkAvailable(context))
            Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();

        // Set on each resume, so it replaces any earlier item click listener.
        communitiesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on a result do nothing while the bot session is busy.
                if (!BotSessionManager.getInstance().getSession().isBusy()) {
                    Community community = (Community) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), CommunityTimelineActivity.class);

                    // The tapped row's categoryImg view is shared with the timeline screen under
                    // the transition name "image".
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            view.findViewById(R.id.categoryImg), "image");

                    intent.putExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.", community);
                    startActivity(intent, options.toBundle());
                }
            }
        });

        // if user changed the role of logged user into any community, reload the search communities count
        if (roleChanged) {
            // Reloads from page 1 with the current query, because the user's roles in the listed
            // communities may have changed.
            page = 1;
            setupListeners();
            requestSearchCount();
            roleChanged = false;
        }
    }

    /**
     * Starts the count-then-search chain with the current query and page. With no network it shows
     * a toast and leaves the list unchanged.
     */
    private void requestSearchCount() {
        Context context = getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgress();
            communityApi.getCommunityByName(query, getString(R.string.appName), new AdvancedCallback<Long>(context) {
                @Override
                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                    boolean error = true;
                    // A detached fragment returns true here, whereas the tap path returns false in
                    // the same case.
                    if (!isAdded())
                        return error;
                    if (response.isSuccess()) {
                        error = false;
                        resultCount = response.body();
                        // page is not reset here, so callers must set it first, as onResume does.
                        communityApi.searchCommunities(query, getString(R.string.appName), page, pageSize, searchCallback);
                        Logger.e("CommunitySearchFragment", "getSearchCommunitiesCount request succeed, count: " + resultCount.toString());
                    }

                    return error;
                }
            });
        } else {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public List<Community> getCommunities() {
        return communities;
    }

    public void setCommunities(List<Community> communities) {
        this.communities = communities;
    }

    public CommunityGroupAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommunityGroupAdapter adapter) {
        this.adapter = adapter;
    }

    public void setParentFragment(CommunitySearchFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Moves to the next one-based page; only the scroll listener calls it.
     */
    private void nextPage() {
        page += 1;
    }

    /**
     * Returns to the first page before a new search.
     */
    private void resetPage() {
        page = 1;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView before the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
