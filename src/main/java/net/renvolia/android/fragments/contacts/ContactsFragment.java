/*
 * Shows the user's contacts in an expandable list with two sections: registered contacts
 * (contactGroups) and phone contacts (allContacts). Both lists are read from ContactManager and
 * handed to ContactExpandableListAdapter as copies. onCreateView must first run onHistoryChanged,
 * which creates the manager, the two filters and a broadcast receiver; that receiver reloads both
 * lists and rebuilds the adapter whenever its broadcast arrives. Typing in the search field runs
 * both filters synchronously and pushes the matches into the adapter. Call requests from the
 * adapter store their arguments in pending fields, ask for permissions, and are resumed in
 * onRequestPermissionsResult.
 */
package net.renvolia.android.fragments.contacts;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.ContactExpandableListAdapter;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.ContactSynchronizeService;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.views.CircleButton;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback, BaseFragment.SelectionCallback {

    private static final String TAG = "ContactsFragment";

    @BindView(R.id.contactList)
    ExpandableListView contactList;

    @BindView(R.id.progressBar)
    ProgressBar progress;

    @BindView(R.id.search)
    protected EditText searchEdt;

    private ContactExpandableListAdapter contactsAdapter;

    /**
     * Registered contacts, which the group filter searches and which reach the adapter through
     * setPenPals. Replaced as a whole on view creation and on each sync broadcast.
     */
    private List<Contact> contactGroups;
    /**
     * Phone-book contacts, which the name filter searches and which reach the adapter through
     * setPhoneContacts.
     */
    private List<Contact> allContacts;

    private ContactGroupFilter groupFilter;
    private ContactNameFilter nameFilter;

    private GoogleApiClient googleApiClient;
    private ContactManager contactRepository;
    private BroadcastReceiver syncReceiver;

    /**
     * Arguments of the latest call request, kept until onRequestPermissionsResult can resume the
     * call. A newer request overwrites them before an earlier one is answered.
     */
    private Contact pendingContact;
    private String pendingDisplayName;
    private String pendingCallNumber;
    private Boolean pendingCallFlag;

    /**
     * Starts with empty lists so the filters have something to read before onCreateView loads real
     * data.
     */
    public ContactsFragment() {
        contactGroups = new ArrayList<>();
        allContacts = new ArrayList<>();
    }

    @Override
    public void onResult(Result result) {
        // The only result this fragment registers for is the People API load in onConnected, so
        // the cast to LoadPeopleResult matches that path.
        handlePeopleResult((People.LoadPeopleResult) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, view);

        // Must run before the repository reads below, because it creates contactRepository, both
        // filters and the sync receiver.
        onHistoryChanged();
        // The cursor stays hidden until text is typed; afterTextChanged toggles it from then on.
        searchEdt.setCursorVisible(false);

        Context context = getContext();

        PenPreferences.setContactsShown(context, true);

        setupListeners();

        FragmentActivity activity = getActivity();

        activity.setTitle(getString(R.string.Contacts));

        // Both lists are reloaded on every view creation, and initAdapter then builds a fresh
        // adapter from copies of them.
        contactGroups = contactRepository.getRegisteredContacts();
        allContacts = contactRepository.getPhoneContacts();

        initAdapter();

        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        }

        // Under MainActivity, flag 3 makes the bot button appear only on the first creation while
        // the flag is unset: that pass shows the button and sets the flag, and later passes hide
        // it. Under ContactActivity the flag makes no difference, since both branches follow
        // repository.isFinished().
        if (!FloatingButtonHelper.isFlagSet(context, 3)) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showBotButton();

                FloatingButtonHelper.setFlag(context, 3);

            } else if (activity instanceof ContactActivity) {
                if (repository.isFinished()) {
                    ((ContactActivity) activity).hideBotButton();
                } else {
                    ((ContactActivity) activity).showBotButton();
                }
            }
        } else {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).hideBotButton();

            } else if (activity instanceof ContactActivity) {
                if (repository.isFinished()) {
                    ((ContactActivity) activity).hideBotButton();
                } else {
                    ((ContactActivity) activity).showBotButton();
                }
            }
        }

        return view;
    }

    /**
     * Builds a new adapter from copies of both lists, so filtering through setPenPals and
     * setPhoneContacts never alters the fragment's own lists. The boolean argument is true only
     * under MainActivity.
     */
    private void initAdapter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            contactsAdapter = new ContactExpandableListAdapter(activity, new ArrayList<>(contactGroups), new ArrayList<>(allContacts), true, this);
        } else if (activity instanceof ContactActivity) {
            contactsAdapter = new ContactExpandableListAdapter(activity, new ArrayList<>(contactGroups), new ArrayList<>(allContacts), false, this);
        }

        contactList.setAdapter(contactsAdapter);

        //expand all groups
        for (int i = 0; i < contactsAdapter.getGroupCount(); i++) {
            contactList.expandGroup(i);
        }
    }

    /**
     * Runs on every view creation. The receiver's null guard keeps a single registration, while
     * the manager is fetched and both filters are rebuilt each time.
     */
    public void onHistoryChanged() {
        registerSyncReceiver();

        Context context = getContext();

        contactRepository = ContactManager.getInstance(context,
                PenPreferences.getUserId(context),
                PenPreferences.getCountryCode(context),
                getResources().getStringArray(R.array.country_codes));

        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);

        groupFilter = new ContactGroupFilter();
        nameFilter = new ContactNameFilter();
    }

    public ContactGroupFilter getGroupFilter() {
        return groupFilter;
    }

    public ContactNameFilter getNameFilter() {
        return nameFilter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard each time the fragment returns to the foreground.
        KeyboardUtils.hideKeyboard(getActivity(), searchEdt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks the Plus People API for visible people; the result returns through onResult to
        // handlePeopleResult.
        Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.error(TAG, "onConnectionFailed : " + connectionResult.toString());
    }

    public void handlePeopleResult(People.LoadPeopleResult result) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the activity or earlier fragments, so only this fragment's items
        // are shown.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() instanceof MainActivity) {
            inflater.inflate(R.menu.contacts_menu, menu);

            MenuItem notificationItem = menu.findItem(R.id.action_notification);

            // Both the badge and the icon open notifications, since either one may receive the tap
            // on the action view.
            titleView = (TextView) notificationItem.getActionView().findViewById(R.id.notificationBadge);

            titleView.setOnClickListener(notificationClickListener);

            View notificationActionView = notificationItem.getActionView().findViewById(R.id.notifications);
            notificationActionView.setOnClickListener(notificationClickListener);

            MenuItem botItem = menu.findItem(R.id.action_bot);
            CircleButton circleButton = (CircleButton) botItem.getActionView().findViewById(R.id.peneloppaBot);

            circleButton.setOnClickListener(botClickListener);
        }
    }

    /**
     * Ignores taps while repository reports busy, like the other click handlers in this fragment.
     */
    private final View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (repository.isBusy()) return;
            openNotifications();
        }
    };

    /**
     * This listener is attached only in the MainActivity branch of onCreateOptionsMenu, so the
     * cast holds. The tapped view's screen position and the status bar height let
     * FloatingButtonHelper place the bot button.
     */
    private final View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (repository.isBusy()) return;

            int[] location = new int[2];

            v.getLocationOnScreen(location);

            FloatingButtonHelper helper = new FloatingButtonHelper();
            MainActivity activity = (MainActivity) getActivity();
            helper.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), location);
        }
    };

    /**
     * Reached only from MainActivity paths. NotificationsFragment is added on top of content_frame
     * rather than replacing it, so this fragment stays underneath and Back returns to it. The
     * commit is skipped while the activity is finishing.
     */
    private void openNotifications() {
        MainActivity mainActivity = (MainActivity) getActivity();

        AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);

        // Rebuilds the options menu for the fragment being opened.
        mainActivity.invalidateOptionsMenu();

        mainActivity.currentFragment = new NotificationsFragment();

        if (!mainActivity.isFinishing()) {
            mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mainActivity.currentFragment).addToBackStack((String) null).commit();
        }

        mainActivity.hideBotButton();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Sets title and logo per host. MainActivity uses its own setTitleAndLogo and shows the up
        // arrow; ContactActivity sets them on the action bar directly and hides the arrow.
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            ActionBar actionBar = ((MainActivity) activity).getSupportActionBar();

            if (actionBar != null) {
                ((MainActivity) activity).setTitleAndLogo(getString(R.string.Contacts), R.drawable.contacts);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else if (activity instanceof ContactActivity) {
            ActionBar actionBar = ((ContactActivity) activity).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.Contacts));
                actionBar.setLogo(ContextCompat.getDrawable(getContext(), R.drawable.contacts));
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays false for any host other than MainActivity, leaving the item unhandled.
        boolean result = false;

        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            switch (item.getItemId()) {
                case R.id.action_notification:
                    if (repository.isBusy()) return true;
                    openNotifications();
                    return true;

                // Unlike the action-view listener, this path passes location without filling it,
                // so it stays {0, 0}.
                case R.id.action_bot:
                    if (repository.isBusy()) return true;

                    int[] location = new int[2];

                    FloatingButtonHelper helper = new FloatingButtonHelper();
                    helper.toggleButton(activity, ((MainActivity) activity).botButton, AppUtils.getStatusBarHeight(getContext()), location);

                    return true;

                // Only starts the service. The list is refreshed when the receiver from
                // registerSyncReceiver gets its broadcast.
                case R.id.synchronize_contact:
                    if (repository.isBusy()) return true;
                    startContactSync();
                    return true;

                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return result;
    }

    private void setupListeners() {

        // Returning false lets ExpandableListView do the expand or collapse itself. The indicator
        // follows the state before that toggle, e.g. a collapsed group turns to 180 degrees as it
        // opens. While busy it also returns false, so the group still toggles but the indicator is
        // not turned.
        contactList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (repository.isBusy()) return false;

                View groupIndicator = view.findViewById(R.id.indicator);
                if (!parent.isGroupExpanded(groupPosition)) {
                    groupIndicator.animate().rotation(180f).start();

                } else {
                    groupIndicator.animate().rotation(0f).start();

                }
                return false;
            }
        });

        // Hides the keyboard on Enter and returns false so the normal editor action still runs.
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(getActivity(), searchEdt);
                }
                return false;
            }
        });

        // Runs both filters directly on the UI thread on every change instead of through
        // Filter.filter(). The group filter's matches go to setPenPals and the name filter's to
        // setPhoneContacts. isAdded stops edits from reaching the adapter after the fragment is
        // detached.
        searchEdt.addTextChangedListener(new android.text.TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isAdded() && getGroupFilter() != null) {
                    getGroupFilter().publishResults(searchEdt.getText().toString(), getGroupFilter().performFiltering(searchEdt.getText().toString()));
                }
                if (isAdded() && getNameFilter() != null) {
                    getNameFilter().publishResults(searchEdt.getText().toString(), getNameFilter().performFiltering(searchEdt.getText().toString()));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps the cursor visible only while the field holds text.
                if (searchEdt.getText().toString().isEmpty()) {
                    searchEdt.setCursorVisible(false);
                } else {
                    searchEdt.setCursorVisible(true);
                }
            }
        });

        // Hides the keyboard whenever the search field loses focus.
        searchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(getActivity(), v);
                }
            }
        });
    }

    /**
     * Registered as a View.OnClickListener, but it only checks the busy state and takes no action.
     */
    @Override
    public void onClick(View v) {
        if (repository.isBusy()) return;
    }

    /**
     * Opens the system insert-contact screen; finishActivityOnSaveCompleted asks the contacts app
     * to return after saving. It is started from the activity, so request code 123 goes to the
     * activity's onActivityResult, not to this fragment's.
     */
    @OnClick(R.id.addBtn)
    public void addContact() {
        if (repository.isBusy()) return;
        Intent i = new Intent(Intent.ACTION_INSERT);
        Intent contactIntent = new Intent(Intent.ACTION_INSERT);
        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        contactIntent.putExtra("finishActivityOnSaveCompleted", true);
        getActivity().startActivityForResult(contactIntent, 123);
    }

    /**
     * Filters registered contacts by name. The query is trimmed and matched as a case-insensitive
     * substring: e.g. "  An " becomes "an" and matches "Anna" and "Daniel". An empty or blank
     * query returns the contactGroups list itself rather than a copy.
     */
    private class ContactGroupFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString().trim();
            FilterResults filterResults = new FilterResults();

            if (!TextUtils.isEmpty(charString)) {
                List<Contact> filteredList = new ArrayList<>();
                List<Contact> list;

                // Takes the current list reference under the filter's lock; the loop below then
                // works on that reference.
                synchronized (this) {
                    list = contactGroups;
                }

                String lowerCaseString = charString.toString().toLowerCase();

                for (int i = 0; i < list.size(); i++) {
                    Contact contact = list.get(i);

                    if (contact.getName().toLowerCase().contains(lowerCaseString)) {
                        filteredList.add(contact);
                    }
                }

                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            } else {
                synchronized (this) {
                    if (contactGroups != null) {
                        filterResults.count = contactGroups.size();
                        filterResults.values = contactGroups;
                    }
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
            // Replaces the adapter's registered-contact list with the result and redraws.
            ArrayList<Contact> contacts = (ArrayList<Contact>) filterResults.values;
            contactsAdapter.setPenPals(contacts);
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts ContactSynchronizeService only while its static running flag is clear, so repeated
     * requests do not start it again.
     */
    public void startContactSync() {
        if (!ContactSynchronizeService.running) {
            Intent intent = new Intent(getContext(), ContactSynchronizeService.class);
            getContext().startService(intent);
        } else {
            Logger.debug(TAG, "attempt to start ContactSynchronizeService: service already running, quit");
        }
    }

    /**
     * Same matching as the group filter, applied to phone contacts. For a non-blank query a null
     * allContacts is treated as an empty list.
     */
    private class ContactNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            String charString = charSequence.toString().trim();

            if (!charString.toString().isEmpty()) {
                List<Contact> filteredList = new ArrayList<>();
                List<Contact> list;

                synchronized (this) {
                    list = allContacts != null ? allContacts : new ArrayList<Contact>();

                    String lowerCaseString = charString.toString().toLowerCase();

                    for (int i = 0; i < list.size(); i++) {
                        Contact contact = list.get(i);

                        if (contact.getName().toLowerCase().contains(lowerCaseString)) {
                            filteredList.add(contact);
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                }
            } else {
                synchronized (this) {
                    if (allContacts != null) {
                        filterResults.count = allContacts.size();
                        filterResults.values = allContacts;
                    }
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
            // Replaces the adapter's phone-contact list with the result and redraws.
            ArrayList<Contact> contacts = (ArrayList<Contact>) filterResults.values;
            contactsAdapter.setPhoneContacts(contacts);
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resumes the call stored by onContactSelected (113) or onNameSelected (117) once every
     * requested permission is granted. Otherwise it shows the denied dialog if the fragment is
     * still attached. The codes must match those passed to requestPermissionsIfNeeded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // READ_PHONE_STATE and RECORD_AUDIO
            case 113:
                if (AppUtils.allGranted(grantResults)) {
                    if (contactsAdapter != null) {
                        contactsAdapter.startPenCall(pendingContact, pendingCallFlag, pendingDisplayName);
                    }
                } else {
                    if (isAdded()) {
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                    }
                }

                break;

            // CALL_PHONE
            case 117:
                if (AppUtils.allGranted(grantResults)) {
                    if (contactsAdapter != null) {
                        contactsAdapter.startNativeCall(pendingCallNumber);
                    }
                } else {
                    if (isAdded()) {
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                    }
                }
                break;

        }
    }

    @Override
    public boolean onNameSelected(String name) {
        if (isAdded()) {
            pendingCallNumber = name;
            return requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}, 117, getString(R.string.calls_permssion));
        }

        return false;
    }

    @Override
    public boolean onContactSelected(Contact contact, boolean isPenCall, String displayName) {
        if (isAdded()) {
            pendingContact = contact;
            pendingCallFlag = isPenCall;
            pendingDisplayName = displayName;
            return requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO}, 113, getString(R.string.calls_permssion));
        }
        return false;
    }

    /**
     * The null check keeps one receiver across repeated onHistoryChanged calls. Each broadcast
     * reloads both lists and builds a new adapter with every group expanded, without reapplying
     * the current search text.
     */
    private void registerSyncReceiver() {
        if (syncReceiver != null) return;

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                contactGroups = contactRepository.getRegisteredContacts();
                allContacts = contactRepository.getPhoneContacts();

                initAdapter();
            }
        };

        // Matches only broadcasts whose action is exactly this string.
        IntentFilter filter = new IntentFilter("synchronizing contact");

        getContext().registerReceiver(syncReceiver, filter);
    }

    /**
     * Undoes the registration made in registerSyncReceiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (syncReceiver != null) {
            getContext().unregisterReceiver(syncReceiver);
        }
    }
}
