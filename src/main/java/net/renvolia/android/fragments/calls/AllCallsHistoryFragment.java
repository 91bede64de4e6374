/*
 * Shows the current user's whole call history in a list, with text search, a clear action and
 * permission-gated calling. onCreateView reads the user id, gets the shared DbHandler and builds
 * the filter. onResume and each adapter change callback schedule reloadHistory, which after half a
 * second reloads the rows, installs a fresh CallsHistoryAdapter and marks unread rows as read.
 * Calling from a row stores the target in the pending fields and requests permissions;
 * onRequestPermissionsResult then starts the call through the adapter.
 */
package net.renvolia.android.fragments.calls;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.CallsHistoryAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.listeners.CallsPage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;

public class AllCallsHistoryFragment extends BaseFragment implements CallsHistoryAdapter.OnHistoryChangedListener, CallsPage, BaseFragment.SelectionCallback {

    private DbHandler database;
    /**
     * Rows last loaded from the database, shared by the filter, clearHistory and markUnreadAsRead;
     * null until the first delayed reload runs.
     */
    List<CallsHistory> callsHistory;
    public AllCallsHistoryFilter filter;
    private String currentUserId;

    @BindView(R.id.contactlist)
    ListView listview;
    private CallsHistoryAdapter adapter;
    /**
     * The pending fields keep the call target between the permission request and
     * onRequestPermissionsResult, which reads them back.
     */
    private Contact pendingContact;
    private Boolean pendingVideoCall;
    private String pendingCallerName;
    private String pendingPhoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(AllCallsHistoryFragment.this, v);
        currentUserId = PenPreferences.getPenUserId(getContext());
        database = DbHandler.getInstance(getContext().getApplicationContext());
        filter = new AllCallsHistoryFilter();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHistory();
    }

    public void reloadHistory() {
        // The delay posts to the calling thread's looper. By then the fragment may have detached,
        // so the runnable checks isAdded and the context first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (isAdded() && context != null) {
                    callsHistory = database.getCallsHistory(currentUserId, getContext());
                    // The null in the status position is where the incoming tab passes
                    // CallLocalStatus.INCOMING.
                    adapter = new CallsHistoryAdapter(context, 0, callsHistory, new AllCallsHistoryFilter(), null, AllCallsHistoryFragment.this);
                    listview.setAdapter(adapter);
                    markUnreadAsRead();
                }
            }
        }, 500);
    }

    private void markUnreadAsRead() {
        // Clears each unread flag in memory and writes that row back one at a time; rows already
        // read cause no database write.
        for (CallsHistory history : callsHistory) {
            if (history.isUnRead()) {
                history.setUnRead(false);
                database.updateCallUnread(history);
            }
        }
    }

    @Override
    public void clearHistory() {
        // Runs only once a reload has filled callsHistory, which also created the adapter. Rows
        // are deleted one at a time with null entries skipped, then the list is emptied in place
        // and the adapter told to redraw.
        if (callsHistory != null && !callsHistory.isEmpty()) {
            for (CallsHistory history : callsHistory) {
                if (history != null) {
                    database.deleteCall(history);
                }
            }
            callsHistory.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void search(String newText) {
        // Searches before the first reload are ignored. Filtering and publishing run synchronously
        // on the caller's thread rather than through Filter.filter.
        if (callsHistory == null) {
            return;
        }
        filter.publishResults(newText, filter.performFiltering(newText));
    }

    @Override
    public void openFirstItem() {
        // Simulates a tap on the first row only when the current adapter holds at least one item.
        if (listview.getAdapter() != null && listview.getAdapter().getCount() > 0) {
            listview.performItemClick(listview.getChildAt(0), 0, listview.getItemIdAtPosition(0));
        }
    }

    @Override
    public void onHistoryChanged() {
        reloadHistory();
    }

    @Override
    public boolean onNameSelected(String phoneNumber) {
        // The number is saved before the request because the grant arrives later in
        // onRequestPermissionsResult under code 117.
        pendingPhoneNumber = phoneNumber;
        // permission check callback onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        return requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}, 117, getString(R.string.calls_permssion));
    }

    @Override
    public boolean onContactSelected(Contact selectedId, boolean video, String callerName) {
        if (isAdded()) {
            pendingContact = selectedId;
            pendingVideoCall = video;
            pendingCallerName = callerName;
            // permission check callback onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            return requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}, 113, getString(R.string.calls_permssion));
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 113: // in-app call
                // Android reports each granted permission as 0, so the call starts only when
                // isAllZero accepts the result; a denial does nothing in this tab.
                if (AppUtils.isAllZero(grantResults) && isAdded() && adapter != null) {
                    adapter.startPenCall(pendingContact, pendingVideoCall, pendingCallerName);
                }
                break;
            case 117: // phone call
                if (AppUtils.isAllZero(grantResults) && isAdded() && adapter != null) {
                    adapter.startNativeCall(pendingPhoneNumber);
                }
                break;
        }
    }

    public class AllCallsHistoryFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Trimming first means "  ann " and "ann" match the same rows, and whitespace-only
            // input falls into the unfiltered branch.
            constraint = constraint.toString().trim();
            FilterResults result = new FilterResults();
            if (!constraint.toString().isEmpty()) {
                ArrayList<CallsHistory> filteredItems = new ArrayList();

                ArrayList<CallsHistory> original;
                synchronized (this) {
                    original = (ArrayList<CallsHistory>) callsHistory;
                }

                for (int i = 0, l = original.size(); i < l; i++) {
                    CallsHistory item = original.get(i);

                    // Case-insensitive substring match on the remote user name: constraint "an"
                    // keeps "Anna" and "Dan" but not "Bob".
                    if (item.getRemoteUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filteredItems.add(item);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else {
                synchronized (this) {
                    result.count = callsHistory.size();
                    result.values = callsHistory;
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CallsHistory> filteredItems = (ArrayList<CallsHistory>) results.values;
            Context context = getContext();
            final FragmentActivity fragmentActivity = getActivity();
            // A new adapter over the results is built only while the host is MainActivity or
            // ContactActivity and a context exists; otherwise the previous adapter is set again.
            if ((fragmentActivity instanceof MainActivity || fragmentActivity instanceof ContactActivity) && context != null) {
                adapter = new CallsHistoryAdapter(context, 0, filteredItems, new AllCallsHistoryFilter(), null, AllCallsHistoryFragment.this);
            }
            listview.setAdapter(adapter);
        }
    }
}
