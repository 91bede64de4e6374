/*
 * Fetches one page of 25 transactions off the main thread and merges it into the fragment's
 * history tab. The first non-empty page creates the list adapter and later pages are appended to
 * it. The content area is shown only once an adapter exists.
 */
package net.renvolia.android.utils;

import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import net.renvolia.android.adapters.P2PHistoryTransactionsAdapter;
import net.renvolia.android.fragments.peer2peer.Peer2PeerTabFragment;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Peer2Peer.Transaction;

/**
 * Loads a page of the outgoing PeNNeYgrams (AccountService.fetchTransactions) into the history tab
 */
public class LoadPageTask extends AsyncTask<Void, Void, List<Transaction>> {

    /**
     * A weak reference, so a finished task does not keep a destroyed fragment alive.
     */
    private final WeakReference<Peer2PeerTabFragment> fragmentRef;
    private final int page;
    private final AccountService service;

    public LoadPageTask(Peer2PeerTabFragment fragment, int page) {
        this.fragmentRef = new WeakReference<Peer2PeerTabFragment>(fragment);
        this.page = page;
        // Reads the fragment's context here, so the fragment must be non-null and attached when
        // the task is built.
        this.service = ServiceFactory2.createAccountService(fragment.getContext());
    }

    @Override
    protected List<Transaction> doInBackground(Void... params) {
        return service.fetchTransactions(page, 25L);
    }

    @Override
    protected void onPostExecute(List<Transaction> result) {
        Peer2PeerTabFragment fragment = fragmentRef.get();
        // Skips all UI work if the fragment was collected or detached while loading.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.progress.setVisibility(View.GONE);
        // A null or empty page adds nothing; if no adapter exists yet, the content stays hidden.
        if (result != null && !result.isEmpty()) {
            if (fragment.getAdapter() == null) {
                fragment.setAdapter(new P2PHistoryTransactionsAdapter(fragment.getActivity(), result, 1));
                fragment.transactionsList.setAdapter(fragment.getAdapter());
            } else {
                fragment.getAdapter().addTransactions(result);
            }
        }
        fragment.setContentVisible(fragment.getAdapter() != null);
    }
}
