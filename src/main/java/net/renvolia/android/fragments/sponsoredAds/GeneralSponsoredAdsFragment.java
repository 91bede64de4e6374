/*
 * Lists the communities of the current account and opens the ads of the entry the user taps.
 * onCreateView creates the service, then onHistoryChanged fetches the list and installs a new
 * ManagedCommunitiesAdapter over it; pull-to-refresh repeats that fetch. A tap maps its list
 * position onto the communities list or onto the account itself, then pushes a
 * SponsoredAdsListFragment with the matching argument.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.ManagedCommunitiesAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.RecyclerItemClickListener;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class GeneralSponsoredAdsFragment extends BaseFragment {

    @BindView(R.id.rvManagedCommunities)
    RecyclerView rvManagedCommunities;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until the first successful response; the tap handler indexes into it.
     */
    private List<Community> communities;
    private CommunityService communityService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_sponsores_ads, container, false);
        ButterKnife.bind(this, rootView);

        // initialize Rest Services
        Context context = getContext();
        communityService = ServiceFactory2.createCommunityService(context);
        setHasOptionsMenu(true);
        rvManagedCommunities.setHasFixedSize(true);

        // The first load starts before the listeners are attached.
        onHistoryChanged();
        setupListeners();
        return rootView;
    }

    // Function to get list of communities of user
    private void onHistoryChanged() {
        // The bar is hidden again on a successful non-null body or in onFailureCallback.
        progress.setVisibility(View.VISIBLE);
        Context context = getContext();
        communityService.listUserCommunities(PenPreferences.getAppAccountId(context), new AdvancedCallback<List<Community>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<Community>> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess() && response.body() != null) {
                        progress.setVisibility(View.GONE);
                        communities = response.body();
                        // Each load installs a fresh adapter, replacing the earlier list.
                        ManagedCommunitiesAdapter communitiesAdapter = new ManagedCommunitiesAdapter(communities);
                        rvManagedCommunities.setAdapter(communitiesAdapter);
                        communitiesAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Context context = getContext();
                // When offline, the request is skipped and the spinner is stopped at once, with a
                // toast.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    refreshCommunities();
                } else {
                    AppUtils.showNoInternetToast(context);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            private void refreshCommunities() {
                // The Handler is bound to the calling thread's looper, so the reload runs as a
                // later message on it. setRefreshing(false) follows right after the request is
                // started, not when the response arrives.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onHistoryChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });

        rvManagedCommunities.addOnItemTouchListener(new RecyclerItemClickListener (getContext(),
                rvManagedCommunities, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is ignored, position communities.size() + 1 opens the account's own
                // ads, and any other position indexes communities at position - 1. With 3
                // communities, positions 1 to 3 open indices 0 to 2 and position 4 opens the
                // account.
                if (position != 0) {
                    if (position == communities.size() + 1){
                        // open user ads
                        openCommunityAds("acc_id", position);
                    } else {
                        // open community ads
                        openCommunityAds("community", position - 1);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        }));
    }

    /**
     * Builds the argument bundle: a Community parcelable under "community", or the stored account
     * id under "acc_id". The index is read only for "community", and any other key leaves the
     * bundle empty.
     */
    private void openCommunityAds(String str, int index){
        Bundle bundle = new Bundle();
        switch (str) {
            case "community":
                Community community = communities.get(index);
                bundle.putParcelable("community", community);
                break;
            case "acc_id":
                bundle.putString("acc_id", PenPreferences.getAppAccountId(getContext()));
                break;
        }
        SponsoredAdsListFragment nextFragment = new SponsoredAdsListFragment();
        nextFragment.setArguments(bundle);
        // The list is added on top of R.id.container instead of replacing it, and is put on the
        // back stack, so Back pops it and returns here; the same slide animations serve the pop.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out,
                        R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .add(R.id.container, nextFragment)
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        // The subtitle is set only inside BotActivity when it has a support action bar.
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(R.string.view_ads);
            }
        }
    }
}
