/*
 * Shows the call history in a tab that passes CallLocalStatus.INCOMING to its adapter, with text
 * search, long-press deletion, a clear action and permission-gated calling. onCreateView reads the
 * user id, gets the shared DbHandler, builds the filter, schedules a first reload and installs the
 * long-click handler. onResume and adapter change callbacks schedule further reloads. Each reload
 * reads the history again after half a second and installs a fresh adapter. Call requests keep
 * their target in the pending fields until onRequestPermissionsResult either resumes the call or
 * shows a denial dialog.
 */
package net.renvolia.android.fragments.calls;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.listeners.CallsPage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;

public class IncomingCallsHistoryFragment extends BaseFragment implements CallsHistoryAdapter.OnHistoryChangedListener, CallsPage, BaseFragment.SelectionCallback {

    DbHandler database;
    /**
     * Last history loaded from the database, used by the filter and clearHistory; null until the
     * first delayed reload runs.
     */
    List<CallsHistory> callsHistory;
    CallsHistoryAdapter adapter;
    public IncomingCallsHistoryFilter filter;
    private String currentUserId;

    @BindView(R.id.contactlist)
    ListView listview;
    private Contact pendingContact;
    private Boolean pendingVideoCall;
    private String pendingCallerName;
    private String pendingPhoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(IncomingCallsHistoryFragment.this, v);
        Context context = getContext();
        currentUserId = PenPreferences.getPenUserId(context);
        database = DbHandler.getInstance(context.getApplicationContext());
        filter = new IncomingCallsHistoryFilter();
        // Both onCreateView and the onResume that follows schedule a reload, so two delayed reads
        // normally run when the tab first appears; each one replaces the adapter.
        reloadHistory();
        // The listener is set once on the list view itself, so it stays in place across the
        // adapter swaps made by later reloads.
        registerDeleteOnLongClick();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHistory();
    }

    public void reloadHistory() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                // The runnable may run after the fragment detaches, so it checks isAdded and the
                // context before touching the database or the list.
                if (isAdded() && context != null) {
                    callsHistory = database.getCallsHistory(currentUserId, context);
                    adapter = new CallsHistoryAdapter(context, 0, callsHistory, new IncomingCallsHistoryFilter(), CallLocalStatus.INCOMING, IncomingCallsHistoryFragment.this);
                    listview.setAdapter(adapter);
                }
            }
        }, 500);
    }

    private void registerDeleteOnLongClick() {
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press at a position equal to the adapter count is ignored; any other
                // position fetches its row and asks for confirmation.
                if (position != adapter.getCount()) {
                    final CallsHistory history = adapter.getHistory(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.delete_call));
                    builder.setMessage(getString(R.string.delete_call_message));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes just that row from the database and reloads
                            // everything, rather than editing the in-memory list.
                            database.deleteCall(history);
                            reloadHistory();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void clearHistory() {
        if (callsHistory != null && !callsHistory.isEmpty()) {
            for (CallsHistory history : callsHistory) {
                // Only rows whose local status is INCOMING are deleted from the database; the
                // in-memory list is then emptied as a whole. Each row needs a non-null local
                // status, or equals throws.
                if (history.getLocalStatus().equals(CallLocalStatus.INCOMING)) {
                    database.deleteCall(history);
                }
            }
            callsHistory.clear();
            final Context context = getContext();
            // A fresh adapter over the now empty list is installed only while the fragment is
            // attached.
            if (isAdded() && context != null) {
                adapter = new CallsHistoryAdapter(context, 0, callsHistory, new IncomingCallsHistoryFilter(), CallLocalStatus.INCOMING, IncomingCallsHistoryFragment.this);
                listview.setAdapter(adapter);
            }
        }
    }

    @Override
    public void search(String newText) {
        if (callsHistory == null) {
            return;
        }
        // Filtering and publishing run synchronously on the caller's thread rather than through
        // Filter.filter's background work; searches before the first reload are ignored.
        filter.publishResults(newText, filter.performFiltering(newText));
    }

    @Override
    public void openFirstItem() {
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
        // Stored before the request because the grant arrives later under code 117.
        pendingPhoneNumber = phoneNumber;
        // permission check callback onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        return requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}, 117, getString(R.string.calls_permssion));
    }

    @Override
    public boolean onContactSelected(Contact selectedId, boolean video, String callerName) {
        // The target is stored even when the fragment is detached; the permission result later
        // checks isAdded before calling.
        pendingContact = selectedId;
        pendingVideoCall = video;
        pendingCallerName = callerName;
        // permission check callback onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        return requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}, 113, getString(R.string.calls_permssion));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 113: // in-app call
                // Android reports each granted permission as 0. When isAllZero rejects the result,
                // an attached fragment shows the shared denial dialog instead of calling.
                if (AppUtils.isAllZero(grantResults)) {
                    if (isAdded() && adapter != null) {
                        adapter.startPenCall(pendingContact, pendingVideoCall, pendingCallerName);
                    }
                } else {
                    if (isAdded()) {
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                    }
                }
                break;
            case 117: // phone call
                if (AppUtils.isAllZero(grantResults)) {
                    if (isAdded() && adapter != null) {
                        adapter.startNativeCall(pendingPhoneNumber);
                    }
                } else {
                    if (isAdded()) {
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                    }
                }
                break;
        }
    }

    public class IncomingCallsHistoryFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Trimming first means "  ann " and "ann" select the same rows, and a blank query
            // falls into the full-list branch.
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
                    // Case-insensitive substring match on the remote name: "an" keeps "Anna" and
                    // "Dan" but drops "Bob".
                    if (item.getRemoteUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filteredItems.add(item);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                synchronized (this) {
                    result.count = callsHistory.size();
                    // An empty query hands back the loaded list itself rather than a copy.
                    result.values = callsHistory;
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CallsHistory> filteredItems = (ArrayList<CallsHistory>) results.values;
            final FragmentActivity activity = getActivity();
            final Context context = getContext();
            // A new adapter over the results is built only when the host is MainActivity or
            // ContactActivity and a context exists; otherwise the earlier adapter is set on the
            // list again.
            if ((activity instanceof MainActivity || activity instanceof ContactActivity) && context != null) {
                adapter = new CallsHistoryAdapter(context, 0, filteredItems, new IncomingCallsHistoryFilter(), CallLocalStatus.INCOMING, IncomingCallsHistoryFragment.this);
            }
            listview.setAdapter(adapter);
        }
    }
}
