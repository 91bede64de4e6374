/*
 * Shows a paged, pull-to-refresh list of peer-to-peer transactions in one of two modes, chosen by
 * the "fragmentType" argument. Mode 0 shows the sender label and asks the account service directly
 * for pages of 25, appending each result through showTransactions. Mode 1 passes the page number
 * to LoadPageTask. An endless scroll listener requests later pages, a swipe refresh reloads from
 * page 1, and reset clears the shared transaction list, page counter and adapter before each full
 * reload. Views must be bound before setupListeners runs, because it installs the layout manager
 * that the scroll listener reads.
 */
package net.renvolia.android.fragments.peer2peer;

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

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.P2PHistoryTransactionsAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Peer2Peer.Transaction;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.LoadPageTask;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class Peer2PeerTabFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.userName)
    TextView userType;

    @BindView(R.id.status_transaction)
    TextView transactionStatus;

    @BindView(R.id.transactionsList)
    public RecyclerView transactionsList;

    @BindView(R.id.noContentTxt)
    public TextView noContent;

    @BindView(R.id.progress)
    public ProgressBar progress;

    @BindView(R.id.header)
    public LinearLayout header;

    @BindView(R.id.border)
    public View border;

    private AccountService service;
    /**
     * The first adapter is built over this same list, and showTransactions appends to it. Reset
     * clears it in place rather than replacing it.
     */
    private List<Transaction> transactions = new ArrayList<>();
    private EndlessScrollListener paginationListener;
    private P2PHistoryTransactionsAdapter adapter;
    /**
     * This is a 1-based page number. It is overwritten by each explicit page request and set back
     * to 1 by reset.
     */
    private int page = 1;
    /**
     * Type 0 loads directly and shows the sender column. Type 1 loads through LoadPageTask. Any
     * other value never loads.
     */
    private int fragmentType = 0;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceFactory2.createAccountService(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_peer2peer_history, container, false);
        ButterKnife.bind(this, rootView);

        // getArguments() must be non-null here. A missing key falls back to type 0.
        fragmentType = getArguments().getInt("fragmentType", 0);

        setupListeners();
        // Reset runs before the first load, so a recreated view starts at page 1 with no stale
        // adapter attached.
        reset();
        switch(fragmentType){
            case 0:
                setupSenderLabel();
                loadPage(page);
                break;
            case 1:
                loadPageAsync(page);
                break;
        }

        return rootView;
    }

    private void setupSenderLabel() {
        userType.setText(R.string.sender);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        // With zero width, the weight gives the label a share of the row in proportion to the
        // sibling weights. The status column is then removed.
        params.weight = 55.9f;
        userType.setLayoutParams(params);
        transactionStatus.setVisibility(View.GONE);
    }

    private void setupListeners(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout can fire after the fragment has been detached, so the keyboard
                // check runs only while it is added.
                if (isAdded())
                    AppUtils.isKeyboardShown((View) rootView.getRootView());
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                switch(fragmentType){
                    case 0:
                        // Only mode 0 checks the network before refreshing. Mode 1 refreshes even
                        // when offline.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            refreshData();
                        } else {
                            AppUtils.showNoInternetToast(getContext());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                    case 1:
                        refreshData();
                        break;
                }
            }

            private void refreshData(){
                // The load is posted to run in a later turn of the current thread's message loop.
                // The spinner is cleared as soon as the load has been started, not when its data
                // arrives.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        switch (fragmentType){
                            case 0:
                                loadPage(Constants2.noValue);
                                break;
                            case 1:
                                loadPageAsync(Constants2.noValue);
                                break;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // The listener's paging state is reset to match the list that has just
                        // been cleared.
                        if (paginationListener != null) {
                            paginationListener.resetState();
                        }
                    }
                });
            }
        });
        onHistoryChanged();
    }
    /**
     * Old scroll listeners are cleared first so that repeated calls do not stack pagination
     * listeners on the list.
     */
    public void onHistoryChanged() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        transactionsList.setLayoutManager(layoutManager);
        transactionsList.clearOnScrollListeners();
        setupScrollListener();
    }

    public void setupScrollListener() {
        // The cast relies on the LinearLayoutManager installed by onHistoryChanged.
        paginationListener = new EndlessScrollListener((LinearLayoutManager) transactionsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // While offline, a scroll to the end requests nothing.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    switch (fragmentType) {
                        case 0:
                            loadPage(page);
                            break;
                        case 1:
                            loadPageAsync(page);
                            break;
                    }
                }
            }

            @Override
            public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        transactionsList.addOnScrollListener(paginationListener);
    }

    /**
     * For example, loadPage(3) sets page to 3 and asks for page 3 with 25 items.
     * loadPage(Constants2.noValue) resets and asks for page 1.
     */
    public void loadPage(int page) {
        // Constants2.noValue requests a full reload from the first page
        if (page == Constants2.noValue) {
            reset();
        } else {
            this.page = page;
        }
        progress.setVisibility(View.VISIBLE);
        noContent.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // On the first page, the header and border stay hidden until a response makes the
            // content visible.
            if (this.page == 1) {
                header.setVisibility(View.GONE);
                border.setVisibility(View.GONE);
            }

            service.listTransactions(this.page, 25L, new AdvancedCallback<List<Transaction>>(this) {
                @Override
                protected boolean onResponseCallback(retrofit.Response<List<Transaction>> response, Retrofit retrofit) {
                    progress.setVisibility(View.GONE);
                    List<Transaction> list = response.body();
                    // Only a successful response with a body is added. The empty-state message
                    // appears only if nothing at all has accumulated.
                    if(response.isSuccess()&& list!=null) {
                        showTransactions(list);
                        if(transactions.isEmpty()){
                            setContentVisible(false);
                        }
                    }
                    return false;
                }

            });
        }else{
            // Offline, the empty-state message is shown instead of the list.
            progress.setVisibility(View.GONE);
            setContentVisible(false);
        }
    }

    public void loadPageAsync(int page){
        if(page == Constants2.noValue){
            reset();
        }else{
            this.page = page;
        }
        // The task receives this fragment and the resolved page number, never noValue.
        new LoadPageTask(this,this.page).execute();
    }

    /**
     * The first batch after a reset creates the adapter over the shared list. Later batches are
     * passed to addTransactions. If the activity is gone, the adapter stays null and the list gets
     * no adapter.
     */
    private void showTransactions(List<Transaction> list) {
        transactions.addAll(list);
        setContentVisible(true);
        if (adapter == null){
            FragmentActivity activity = getActivity();
            if (activity != null){
                adapter = new P2PHistoryTransactionsAdapter(activity,transactions, 0);
            }
            transactionsList.setAdapter(adapter);
        } else {
            adapter.addTransactions(list);
        }
    }

    public void setContentVisible(boolean contentIsVisible) {
        if (contentIsVisible) {
            transactionsList.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            border.setVisibility(View.VISIBLE);
            noContent.setVisibility(View.GONE);
        } else {
            transactionsList.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            border.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulling the adapter forces the next showTransactions call to build a fresh one.
     */
    private void reset() {
        page = 1;
        transactions.clear();
        adapter = null;
        transactionsList.setAdapter(null);
    }


    /**
     * The adapter is exposed so code holding this fragment can read or replace it. A replaced
     * adapter receives later batches through addTransactions.
     */
    public P2PHistoryTransactionsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(P2PHistoryTransactionsAdapter adapter) {
        this.adapter = adapter;
    }
}
