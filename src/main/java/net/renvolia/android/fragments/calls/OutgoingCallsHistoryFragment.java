/*
 * Shows the call history stored for the saved user id in a list whose adapter is given the
 * OUTGOING status, with search by remote name, single-entry delete by long press and clearing of
 * outgoing entries. loadCalls waits 500 ms, reads the history from the database and installs a new
 * adapter; creation, resume, a confirmed delete and adapter change notices all trigger it. The
 * calls field is the list shared by the filter, clearHistory and the loader. Call requests keep
 * their arguments in fields until the matching 113 or 117 permission result lets the adapter start
 * the call.
 */
package net.renvolia.android.fragments.calls;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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

public class OutgoingCallsHistoryFragment extends BaseFragment implements CallsHistoryAdapter.OnHistoryChangedListener, CallsPage, BaseFragment.SelectionCallback {

    /**
     * Kept for the 117 permission result, which arrives after onNameSelected has returned.
     */
    private String phoneNumber;

    /**
     * Matches calls by remote user name; search() runs both methods directly on its own thread,
     * bypassing Filter.filter().
     */
    public class OutgoingCallsFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence originalText) {
            //--- get the search term
            CharSequence filterText = originalText.toString().trim();
            Filter.FilterResults results = new Filter.FilterResults();

            // Whitespace-only input counts as empty and returns every call; " Jo " becomes "jo"
            // and matches "John" or "MAJOR" case-insensitively.
            if (!filterText.toString().isEmpty()) {
                ArrayList<CallsHistory> rows = new ArrayList<>();
                ArrayList<CallsHistory> list;
                //--- synchronize access to the calls list
                synchronized (this)
                {
                    // The cast requires calls to be an ArrayList, which holds for the initial
                    // value and depends on what getCallsHistory returns after a load. The loop
                    // reads the list after the lock is released.
                    list = (ArrayList<CallsHistory>) calls;
                }
                //--- keep the calls whose remote user name contains the search term; ignore case
                for (int i = 0; i < list.size(); i++)
                {
                    CallsHistory data = list.get(i);
                    if (data.getRemoteUserName().toLowerCase().contains(filterText.toString().toLowerCase())) rows.add(data);
                }
                results.count = rows.size();
                results.values = rows;
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                synchronized (this)
                {
                    results.count = calls.size();
                    // The result holds calls itself, not a copy, so the adapter built from it
                    // shares that list.
                    results.values = calls;
                }

            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // A new adapter is built only for a MainActivity or ContactActivity host with a live
            // context; in every other case setAdapter reattaches the adapter already in the field.
            List<CallsHistory> values = (ArrayList<CallsHistory>) results.values;
            Object activ = getActivity();
            Context context = getContext();
            if (activ instanceof MainActivity || activ instanceof ContactActivity) {
                if (context != null) {

                    // This fragment becomes the adapter's history listener, so changes the adapter
                    // reports come back through onHistoryChanged to loadCalls.
                    adapter = new CallsHistoryAdapter(context, 0, values, new OutgoingCallsFilter(), CallLocalStatus.OUTGOING, OutgoingCallsHistoryFragment.this);
                }
            }
            listview.setAdapter(adapter);
        }
    }

    private String userId;
    /**
     * Reassigned wholesale by loadCalls, publishResults and clearHistory; long presses and
     * permission results act on whichever adapter is current.
     */
    CallsHistoryAdapter adapter;
    @BindView(R.id.contactlist)
    ListView listview;
    DbHandler database;
    /**
     * Starts as an empty ArrayList so search and clearHistory have a list to work on before the
     * first delayed load.
     */
    List<CallsHistory> calls = new ArrayList<>();
    public OutgoingCallsFilter filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(this, view);
        Context context = getContext();
        userId = PenPreferences.getPenUserId(context);
        database = DbHandler.getInstance(context.getApplicationContext());
        // The filter exists before any load is posted, so search can run immediately, working on
        // the empty initial list until data arrives.
        filter = new OutgoingCallsFilter();
        loadCalls();
        setupLongClickListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First display posts two loads, this one and the one from onCreateView; each replaces
        // calls and the adapter.
        loadCalls();
    }

    public void loadCalls(){
        // The Handler posts to the calling thread's looper, normally the main thread, after 500
        // ms; the isAdded and context checks skip the update if the fragment detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (isAdded() && context != null) {
                    calls = database.getCallsHistory(userId, context);
                    adapter = new CallsHistoryAdapter(context, 0, calls, new OutgoingCallsFilter(), CallLocalStatus.OUTGOING, OutgoingCallsHistoryFragment.this);
                    listview.setAdapter(adapter);
                }
            }
        }, 500);
    }

    private void setupLongClickListener(){
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // A position equal to getCount() has no row in the adapter, so it opens no dialog.
                if (position != adapter.getCount()) {
                    final CallsHistory history = adapter.getHistory(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.delete_call));
                    builder.setMessage(getString(R.string.delete_call_message));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The delete reaches the database before the delayed reload, so the
                            // reloaded list no longer contains the row.
                            database.deleteCall(history);
                            loadCalls();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // False leaves the long press unconsumed whether or not a dialog opened.
                return false;
            }
        });
    }

    @Override
    public void clearHistory() {
        // Nothing happens for a null or empty list. Null entries are skipped and only OUTGOING
        // entries are deleted, but the whole in-memory list is cleared; e.g. 4 outgoing and 1
        // missed entry delete 4 rows while all 5 leave calls until the next load.
        if (calls != null && !calls.isEmpty()) {
            for (CallsHistory history : calls) {
                if (history != null && history.getLocalStatus().equals(CallLocalStatus.OUTGOING)) {
                    database.deleteCall(history);
                }
            }
            calls.clear();
            Context context = getContext();
            if (isAdded() && context != null) {
                adapter = new CallsHistoryAdapter(context, 0, calls, new OutgoingCallsFilter(), CallLocalStatus.OUTGOING, OutgoingCallsHistoryFragment.this);
                listview.setAdapter(adapter);
            }
        }
    }

    @Override
    public void search(String query) {
        // Filters synchronously; trimming of the query happens inside performFiltering.
        filter.publishResults(query, filter.performFiltering(query));
    }

    @Override
    public void openFirstItem() {
        // Needs at least one row; then simulates a click at position 0 using the first child view
        // and that row's id.
        if (listview.getAdapter() != null && listview.getAdapter().getCount() > 0) {
            listview.performItemClick(listview.getChildAt(0), 0, listview.getItemIdAtPosition(0));
        }
    }

    @Override
    public boolean onNameSelected(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // While detached this returns true without requesting anything; otherwise code 117 asks
        // for CALL_PHONE and the number waits in the field.
        return !isAdded() || requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}, 117, getString(R.string.calls_permssion));
    }

    private Contact contact;
    private Boolean recordEnabled;
    private String contactName;

    @Override
    public boolean onContactSelected(Contact contact, boolean recordEnabled, String contactName) {
        this.contact = contact;
        this.recordEnabled = recordEnabled;
        this.contactName = contactName;
        // Same detached short-circuit as onNameSelected; code 113 asks for both phone-state and
        // audio permissions at once.
        return !isAdded() || requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECORD_AUDIO}, 113, getString(R.string.calls_permssion));
    }

    @Override
    public void onHistoryChanged() {
        // Invoked by the adapter this fragment listens to, refreshing from the database after the
        // usual delay.
        loadCalls();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 113:{
                // Grant results of all zeros mean every permission was granted, since
                // PERMISSION_GRANTED is 0; the call still needs an attached fragment and an
                // adapter from a finished load.
                if (AppUtils.isAllZero(grantResults)) {
                    if (isAdded() && adapter != null) {
                        adapter.startPenCall(contact, recordEnabled, contactName);
                    }
                } else {
                    // The denial dialog appears only while the fragment is attached.
                    if (isAdded())
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
                break;
            }
            case 117:{
                if (AppUtils.isAllZero(grantResults)) {
                    if (isAdded() && adapter != null) {
                        // Dials the number from the most recent onNameSelected.
                        adapter.startNativeCall(phoneNumber);
                    }
                } else {
                    if (isAdded())
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
                break;
            }
        }
    }


}
