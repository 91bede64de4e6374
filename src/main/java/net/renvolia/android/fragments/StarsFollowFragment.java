/*
 * Shows a paged list of accounts fetched from the account service, 25 per request, with
 * swipe-to-refresh and endless scrolling. onCreateView binds the views, resets paging and loads
 * page 1. loadPage requests a page, then either builds a fresh adapter through showAccounts or
 * appends to the current one. The hasMore and reachedEnd flags carry paging state from one
 * response to the next: a full page allows the next request, and a short page stops further loads
 * until a refresh calls loadPage with Constants2.noValue, which resets paging. Scrolling reaches
 * loadPage through the listener installed by onHistoryChanged.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.ContactListAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class StarsFollowFragment extends BaseFragment {
    /**
     * True after a full page, so the next successful response appends to the existing adapter
     * instead of replacing it.
     */
    private boolean hasMore;
    private AccountService api;
    private int page = 1;
    /**
     * Set when a page returned fewer than 25 accounts; while it is true, loadPage sends no
     * request.
     */
    private boolean reachedEnd;
    @BindView(R.id.reports_list)
    RecyclerView list;
    @BindView(R.id.noContentTxt)
    TextView noContent;
    private EndlessScrollListener scrollListener;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // The adapter is cleared before unbind, while list still refers to the bound view.
        // Unbinding nulls the view fields, and the network callbacks check progress for null to
        // notice this.
        super.onDestroyView();
        AppUtils.clearAdapter(this.list);
        this.unbinder.unbind();
        this.scrollListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reports, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.api = ServiceFactory2.createAccountService(getContext());
        resetPaging();
        setupRefresh();
        // Keeps the progress bar drawn above its sibling views while pages load.
        this.progress.bringToFront();
        loadPage(this.page);
        return view;
    }

    private void setupRefresh() {
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Context context = StarsFollowFragment.this.getContext();
                // Without a network, the refresh spinner is stopped at once and nothing is
                // reloaded; otherwise the reload is posted to a Handler on the calling thread's
                // looper.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    refreshData();
                    return;
                }
                AppUtils.showNoInternetToast(context);
                StarsFollowFragment.this.refreshLayout.setRefreshing(false);
            }

            private void refreshData() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing Constants2.noValue makes loadPage reset to page 1 and clear both
                        // flags, so the response replaces the adapter. The scroll listener is
                        // reset as well, so its page count starts over.
                        StarsFollowFragment.this.loadPage(Constants2.noValue);
                        StarsFollowFragment.this.refreshLayout.setRefreshing(false);
                        if (StarsFollowFragment.this.scrollListener != null) {
                            StarsFollowFragment.this.scrollListener.reset();
                        }
                    }
                });
            }
        });
    }

    public void loadPage(int pageId) {
        // Constants2.noValue means a refresh and resets paging; any other value is taken as the
        // page number, such as the page the scroll listener asks for.
        if (pageId == Constants2.noValue) {
            resetPaging();
        } else {
            this.page = pageId;
        }
        if (!this.reachedEnd) {
            Context context = getContext();
            // No request is sent when offline or when no app account id is stored; the progress
            // bar is then left as it was.
            if (NetworkUtils.isNetworkAvailable(context) && PenPreferences.getAppAccountId(context) != null) {
                // 0 is View.VISIBLE; the callbacks below set 8, which is View.GONE.
                this.progress.setVisibility(0);
                this.api.listAccountsByPage(this.page, 25, new AdvancedCallback<List<AppAccount>>(context) {
                    @Override
                    public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                        // A null progress means the view was unbound after the request was sent,
                        // so the response is dropped.
                        if (StarsFollowFragment.this.progress == null) {
                            return false;
                        }
                        StarsFollowFragment.this.progress.setVisibility(8);
                        if (response.isSuccess()) {
                            List<AppAccount> accounts = response.body();
                            // A null or empty list leaves the adapter and both flags unchanged, so
                            // reachedEnd stays false and a later scroll may request again.
                            if (StarsFollowFragment.this.isAdded() && response.isSuccess() && accounts != null && !accounts.isEmpty() && response.code() == 200) {
                                // Appends only when the previous page was full and an adapter
                                // exists; the first page after a reset always goes through
                                // showAccounts.
                                if (StarsFollowFragment.this.hasMore && StarsFollowFragment.this.list.getAdapter() != null) {
                                    ((ContactListAdapter) StarsFollowFragment.this.list.getAdapter()).addAccounts(accounts);
                                } else {
                                    StarsFollowFragment.this.showAccounts(accounts);
                                }
                                // Example: 25 accounts on page 2 keep paging open, so page 3 is
                                // appended later. 12 accounts set reachedEnd, and every later
                                // loadPage returns without a request until a refresh.
                                if (response.body().size() == 25) {
                                    StarsFollowFragment.this.reachedEnd = false;
                                    StarsFollowFragment.this.hasMore = true;
                                } else {
                                    StarsFollowFragment.this.reachedEnd = true;
                                    StarsFollowFragment.this.hasMore = false;
                                }
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        if (StarsFollowFragment.this.progress == null) {
                            return;
                        }
                        StarsFollowFragment.this.progress.setVisibility(8);
                    }
                });
            }
        }
    }

    public void showAccounts(final List<AppAccount> accounts) {
        // Rebuilds the layout manager and scroll listener first, so each replaced adapter starts
        // with a fresh scroll page count. The adapter is then built on an AsyncTask worker and
        // attached when the task completes.
        onHistoryChanged();
        new AsyncTask<Void, Void, ContactListAdapter>() {
            @Override
            protected ContactListAdapter doInBackground(Void... param) {
                return buildAdapter(param);
            }

            @Override
            protected void onPostExecute(ContactListAdapter adapter) {
                showAdapter(adapter);
            }

            protected ContactListAdapter buildAdapter(Void... param) {
                // Returns null when the fragment is detached or has no activity, which showAdapter
                // treats as nothing to show.
                if (StarsFollowFragment.this.isAdded() && StarsFollowFragment.this.getActivity() != null) {
                    return new ContactListAdapter(StarsFollowFragment.this.getContext(), accounts);
                }
                return null;
            }

            protected void showAdapter(final ContactListAdapter adapter) {
                if (StarsFollowFragment.this.isAdded() && StarsFollowFragment.this.getActivity() != null && adapter != null) {
                    super.onPostExecute(adapter);
                    StarsFollowFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StarsFollowFragment.this.progress.setVisibility(8);
                            // An empty adapter is not attached: the list keeps its current adapter
                            // and the no-content text is shown.
                            if (adapter.getItemCount() > 0) {
                                StarsFollowFragment.this.noContent.setVisibility(8);
                                StarsFollowFragment.this.list.setAdapter(adapter);
                                return;
                            }
                            StarsFollowFragment.this.noContent.setVisibility(0);
                        }
                    });
                }
            }
        }.execute(new Void[0]);
    }

    public void onHistoryChanged() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.list.setLayoutManager(layoutManager);
        // Removes every scroll listener on the list before the new one is added, so only the new
        // listener drives loading.
        if (this.scrollListener != null) {
            this.list.clearOnScrollListeners();
        }
        setupScrollListener();
    }

    private void setupScrollListener() {
        // Built on the layout manager just set by onHistoryChanged; onLoadMore forwards its page
        // number to loadPage.
        this.scrollListener = new EndlessScrollListener((LinearLayoutManager) this.list.getLayoutManager()) {
            @Override
            public void onLoadMore(int curPage) {
                StarsFollowFragment.this.loadPage(curPage);
            }

            @Override
            public void onScroll(int first, int visible, int total) {
            }
        };
        this.list.addOnScrollListener(this.scrollListener);
    }

    private void resetPaging() {
        this.page = 1;
        this.hasMore = false;
        this.reachedEnd = false;
    }
}
