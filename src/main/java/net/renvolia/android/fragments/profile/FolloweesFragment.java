/*
 * Lists accounts for the signed-in account through FriendService.searchAccounts as a paged list,
 * 25 rows per request. onCreateView binds the views, builds the service and asks for page 1.
 * setupListeners adds scroll-to-end paging and pull-to-refresh, both going through loadPage. The
 * callback builds a new FollowAdapter for page 1 and appends rows for later pages, keeping the
 * page field, the accounts list and the list's has-more flag in step.
 */
package net.renvolia.android.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.paging.listview.PagingListView;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.adapters.connections.FollowAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CustomPagingListView;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class FolloweesFragment extends Fragment {

	/**
	 * Last page loaded successfully. Each page-1 response resets it to 1 and each appended page
	 * raises it by one, so the next scroll requests page + 1.
	 */
	private int page = 1;
	private FriendService profileApi;
	@BindView(R.id.list)
	CustomPagingListView list;
	@BindView(R.id.loadFriends)
	ProgressBar loadBar;
	@BindView(R.id.noContacts)
	TextView noContacts;
	@BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
	private FollowAdapter adapter;
	private List<AppAccount> accounts;
	/**
	 * Never read from arguments here; it is only passed to each FollowAdapter.
	 */
	private String listType = "followees";

	public FolloweesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_profile_tab,
				container, false);

		ButterKnife.bind(this, rootView);
		profileApi = ServiceFactory2.createFriendService(getContext());
		loadBar.setVisibility(View.GONE);
		// On first creation adapter is still null; the adapter that shows rows is set when page 1
		// arrives.
		list.setAdapter(adapter);
		loadPage(page);
		setupListeners();
		return rootView;
	}

	private void setupListeners() {
		list.setHasMoreItems(true);
		list.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				if (adapter != null) {
					// Counts every row held, not the last page. A full first page gives 25 and
					// triggers page 2; a first page of 12 makes the list stop paging.
					if (25 <= adapter.getCount()) {
						adapter.notifyDataSetChanged();
						((FollowAdapter) ((HeaderViewListAdapter) list
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
						loadPage(page + 1);

					} else {
						adapter.notifyDataSetChanged();
						((FollowAdapter) ((HeaderViewListAdapter) list
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
						list.onFinishLoading(false, null);
					}
				} else {
					// With no adapter yet, only the loading state is cleared so the list can ask
					// again.
					list.setIsLoading(false);
				}
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isOnline(getActivity()))
                	reloadFirstPage();
            	else
            	{
            		AppUtils.showNoInternetToast(getContext());
            		swipeRefreshLayout.setRefreshing(false);
            	}
            }

			private void reloadFirstPage() {
				// Posting with zero delay runs the load after onRefresh returns; the spinner is
				// cleared right after the request is issued, before its answer.
				new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                loadPage(1);
		                swipeRefreshLayout.setRefreshing(false);
		            }
		        }, 0);
			}
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.getInstance(getContext())
				.trackScreen("My Account - Following");
	}

	private void loadPage(int page) {
		final Context context = getContext();
		// Offline: the request is skipped, and clearing the loading state lets a later scroll or
		// refresh retry.
		if (!NetworkUtils.isOnline(context)) {
			AppUtils.showNoInternetToast(context);
			list.setIsLoading(false);
			return;
		}

		if (!isAdded())
			return;

		noContacts.setVisibility(View.GONE);

		// Refresh resets the has-more flag so page 1 loads even after paging had ended.
		if (page == 1)
			list.setHasMoreItems(true);

		if (!list.hasMoreItems())
			return;

		// The page size of 25 must match the 25 checks that decide whether more pages exist.
		profileApi.searchAccounts(PenPreferences.getAppAccountId(context), page,
				25, new AdvancedCallback<List<AppAccount>>(context) {

					@Override
					public boolean onResponseCallback(
							Response<List<AppAccount>> response, Retrofit retrofit) {
						
						// Drop answers that arrive once the fragment is detached.
						if (!isAdded())
							return false;
						if (response.body() != null && response.isSuccess()) {

							FragmentActivity activity = getActivity();

							if (activity == null || activity.isFinishing()) {
								return false;
							}

							// page is loadPage's parameter; the field is
							// FolloweesFragment.this.page.
							if (page == 1) {
								accounts = response.body();
								if (accounts.isEmpty()) {
									adapter = new FollowAdapter(accounts, context, listType);
									list.setAdapter(adapter);
									noContacts.setVisibility(View.VISIBLE);
									list.setHasMoreItems(false);
								} else {
									adapter = new FollowAdapter(accounts,
											context, listType);
									list.setAdapter(adapter);
									// A full page of 25 leaves paging open; any shorter page
									// closes it.
									if(accounts.size() == 25)
										list.setHasMoreItems(true);
									else
										list.setHasMoreItems(false);
									noContacts.setVisibility(View.GONE);
								}
								FolloweesFragment.this.page = 1;
							} else {
								// Appends to the page-1 list and redraws. Example: page 2 returns
								// 25 rows, so onFinishLoading(true) keeps paging and page becomes
								// 2.
								accounts.addAll(response.body());
								FolloweesFragment.this.page++;
								noContacts.setVisibility(View.GONE);
								
								if (response.body().size() < 25)
									list.onFinishLoading(false,
											response.body());	
								else
									list.onFinishLoading(true, response.body());
								adapter.notifyDataSetChanged();
							}
						} else {
							// Any unsuccessful or empty-bodied response hides the empty notice and
							// returns true; successful ones return false.
							noContacts.setVisibility(View.GONE);
							return true;
						}
						return false;
					}

					@Override
					public void onFailureCallback(Throwable throwable) {
						// A failed request shows the empty notice.
						noContacts.setVisibility(View.VISIBLE);
					}
				});
	}
}
