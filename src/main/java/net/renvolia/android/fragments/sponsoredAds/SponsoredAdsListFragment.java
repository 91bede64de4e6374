/*
 * Shows a paged list of sponsored posts for either a community or a personal account, fetched 25
 * at a time from the community post service. onCreateView reads which owner to use from the
 * arguments and loads page 1. showPosts then installs a fresh layout manager, endless-scroll
 * listener and adapter, and later pages asked for by the scroll listener are appended to both the
 * shared sponsoredPosts list and the adapter. The fields currentPage, hasMorePages and endReached
 * carry the paging state between loadPage calls, and swipe-to-refresh resets them to start again
 * from page 1. Tapping a post or the create button stacks a preview or creation fragment over the
 * list.
 */
package net.renvolia.android.fragments.sponsoredAds;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.SponsoredPostAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.RecyclerItemClickListener;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Expects the host layout to have R.id.container, where the create and preview fragments are
 * added.
 */
public class SponsoredAdsListFragment extends BaseFragment {

    @BindView(R.id.rvSponsoredAds)
    RecyclerView rvSponsoredAds;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private CommunityPostService adsService;
    /**
     * Page last requested. Pages are 1-based, and a reload sets this back to 1.
     */
    private int currentPage = 1;
    /**
     * Set once a response returns fewer than 25 posts; while it is true, loadPage ignores scroll
     * requests until a refresh clears it.
     */
    private boolean endReached;
    /**
     * True after a full page of 25; it decides whether the next successful response is appended to
     * the current list or replaces it.
     */
    private boolean hasMorePages;
    private EndlessScrollListener scrollListener;
    /**
     * Mirrors the adapter's posts so a tapped row can be mapped back to its post; null until the
     * first page arrives.
     */
    private List<SponsoredPost> sponsoredPosts;
    /**
     * At most one of community and accountId is taken from the arguments, and community wins when
     * both are given.
     */
    private Community community;
    private String accountId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_sponsores_ads, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        adsService = ServiceFactory2.createCommunityPostService(getContext());
        rvSponsoredAds.setHasFixedSize(true);
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.getParcelable("community") != null) {
                community = extras.getParcelable("community");
            } else if (extras.getString("acc_id") != null) {
                // The account id is read under "acc_id" but passed on to the create screen under
                // "str_id".
                accountId = extras.getString("acc_id");
            }
        }
        // Loading starts before the listeners are set, and the RecyclerView gets its layout
        // manager only when showPosts runs, which setupScrollListener relies on.
        loadPage(currentPage);
        setupListeners();
        return view;
    }

    @OnClick(R.id.btnCreateAd)
    public void gotoCreateAd() {
        // With neither a community nor an account id, the button does nothing.
        if (community != null) {
            openCreateAd("community");
        } else if (accountId != null) {
            openCreateAd("str_id");
        }
    }

    private void openCreateAd(String id) {
        Bundle args = new Bundle();
        // Only the two keys used by gotoCreateAd fill the bundle; any other id leaves it empty.
        switch (id) {
            case "community":
                args.putParcelable("community", community);
                break;
            case "str_id":
                args.putString("str_id", accountId);
                break;
        }
        CreateAdFragment createAdFragment = new CreateAdFragment();
        createAdFragment.setArguments(args);
        // Using add rather than replace keeps this list alive underneath, and the back stack entry
        // lets Back pop the create screen and return to it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .add(R.id.container, createAdFragment)
                .addToBackStack(null)
                .commit();
    }

    private void loadPage(int page) {
        // A refresh clears hasMorePages so the first response replaces the list instead of
        // appending to it, and clears endReached so the request goes out again.
        if (page == Constants2.noValue) { // reload
            currentPage = 1;
            hasMorePages = false;
            endReached = false;
        } else {
            currentPage = page;
        }
        if (!endReached) {
            // load page here
            final Context context = getContext();
            // Without network or a stored app account id no request is made and the progress bar
            // stays hidden.
            if (NetworkUtils.isNetworkAvailable(context)
                    && PenPreferences.getAppAccountId(context) != null) {
                progress.setVisibility(View.VISIBLE);
                Long communityId = null;
                // communityId stays null when the list belongs to a personal account.
                if (community != null) communityId = Long.valueOf(community.getId());
                // Requests currentPage with a page size of 25, the same number used below to
                // detect the last page.
                adsService.getSponsoredPosts(currentPage, 25L, communityId,
                        new AdvancedCallback<List<SponsoredPost>>(context) {

                    @Override
                    public boolean onResponseCallback(Response<List<SponsoredPost>> response, Retrofit retrofit) {
                        // Hidden before any check, so it also clears on unsuccessful responses or
                        // when the fragment has been detached.
                        progress.setVisibility(View.GONE);
                        if (response.isSuccess() && isAdded()) {
                            // An empty body or any code other than 200 leaves the list and the
                            // paging flags as they were.
                            if (response.isSuccess() && response.body() != null && response.body().size() != 0 && response.code() == 200) {
                                List<SponsoredPost> pagePosts = response.body();
                                // Appends only when an earlier full page set hasMorePages and both
                                // the adapter and the list already exist; otherwise this page
                                // becomes the whole list and showPosts rebuilds the adapter.
                                if (hasMorePages && rvSponsoredAds.getAdapter() != null && sponsoredPosts != null) {
                                    SponsoredPostAdapter adapter = (SponsoredPostAdapter) rvSponsoredAds.getAdapter();
                                    sponsoredPosts.addAll(pagePosts);
                                    adapter.addPosts(pagePosts);
                                } else {
                                    sponsoredPosts = new ArrayList<>(pagePosts);
                                    showPosts(pagePosts);
                                }
                                // Example: page 1 returns 25 posts, so hasMorePages becomes true
                                // and page 2 is appended; if page 2 returns 10, endReached becomes
                                // true and later onLoadMore calls are skipped until a refresh.
                                if (response.body().size() == 25) {
                                    endReached = false;
                                    hasMorePages = true;
                                } else {
                                    endReached = true;
                                    hasMorePages = false;
                                }
                            }
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the list from scratch. onHistoryChanged resets the layout and scroll listener
     * first, then the adapter is built off the main thread and attached on it.
     */
    public void showPosts(final List<SponsoredPost> posts) {
        onHistoryChanged();
        new AsyncTask<Void, Void, SponsoredPostAdapter>() {
            @Override
            protected SponsoredPostAdapter doInBackground(Void... voids) {
                // The fragment may have been detached while the task waited; returning null makes
                // onPostExecute skip the update.
                if (isAdded() && getActivity() != null) {
                    String icon = null;
                    String title = null;
                    // The icon and title handed to the adapter come from the community, or from
                    // the stored user picture and name when there is no community.
                    if (community != null) {
                        icon = community.getIcon();
                        title = community.getTitle();
                    } else {
                        // The account is personal
                        icon = PenPreferences.getUserPicturePath(getContext());
                        title = PenPreferences.getUserName(getContext());
                    }
                    return new SponsoredPostAdapter(posts, icon, title);
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final SponsoredPostAdapter adapter) {
                if (isAdded() && getActivity() != null && adapter != null) {
                    super.onPostExecute(adapter);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            // The adapter is attached only when it reports more than one item;
                            // otherwise any previous adapter stays in place.
                            if (adapter.getItemCount() > 1) {
                                rvSponsoredAds.setAdapter(adapter);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    public void onHistoryChanged() {
        // A new LinearLayoutManager is set on every rebuild, and setupScrollListener below depends
        // on it being there.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvSponsoredAds.setLayoutManager(llm);
        if (scrollListener != null) {
            // clearOnScrollListeners removes every scroll listener on the RecyclerView, so the old
            // endless listener cannot keep calling loadPage alongside the new one.
            rvSponsoredAds.clearOnScrollListeners();
        }
        setupScrollListener();
    }

    public void setupScrollListener() {
        // The cast needs a LinearLayoutManager to be set already, which onHistoryChanged does just
        // before this call.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) rvSponsoredAds.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // The page number chosen by the listener goes straight to loadPage, which ignores
                // it once endReached is set.
                loadPage(page);
            }

            @Override
            public void onScrolled(int dx, int dy, int totalItemCount) {
            }
        };
        rvSponsoredAds.addOnScrollListener(scrollListener);
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Context context = getContext();
                if (NetworkUtils.isNetworkAvailable(context)) {
                    reloadFirstPage();
                } else {
                    AppUtils.showNoInternetToast(context);
                    // Without network no reload runs, so the spinner is stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            private void reloadFirstPage() {
                // Posting defers the reload until after the refresh callback returns. The spinner
                // is stopped as soon as the request is sent, not when it completes; the progress
                // bar covers the wait.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(Constants2.noValue);
                        swipeRefreshLayout.setRefreshing(false);
                        // The scroll listener is reset together with the page counters that
                        // loadPage just cleared.
                        if (scrollListener != null)
                            scrollListener.reset();
                    }
                });
            }
        });
        rvSponsoredAds.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rvSponsoredAds, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 is never treated as a post, and row p maps to sponsoredPosts index p - 1;
                // taps before any posts have loaded are ignored.
                if (sponsoredPosts != null && sponsoredPosts.size() != 0 && position != 0) {
                    openPostPreview(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //do nothing
            }
        }));
    }

    private void openPostPreview(int position) {
        Bundle args = new Bundle();
        // The post is passed under "sponsored_post", the key SponsoredPostPreviewFragment reads
        // back.
        args.putParcelable("sponsored_post", sponsoredPosts.get(position - 1));
        SponsoredPostPreviewFragment fragment = new SponsoredPostPreviewFragment();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Runs because onCreateView called setHasOptionsMenu(true); the subtitle changes only when the
     * host is a BotActivity with an action bar.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setSubtitle(R.string.view_ads);
        }
    }
}
