/*
 * Shows the stored contacts in a list, marks friends from a network request, and turns a tap into
 * either a result for the calling activity or a new chat screen. onCreateView binds the views,
 * builds the ContactManager and FriendService, starts the friend request when a network is
 * available, and builds the adapter from getStoredContacts. onResume then chooses between the
 * list, a loading message and an invite message. The contacts list is shared by setupAdapter,
 * onResume and ContactFilter, and each filter publish replaces contactAdapter with a new adapter.
 * Call and video requests from the adapter arrive through SelectionCallback, wait in the pending
 * fields, and continue in onRequestPermissionsResult.
 */
package net.renvolia.android.fragments.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.adapters.ContactsAdapter;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Pen Contacts Fragment
 */
@Deprecated
public class PenContactListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, BaseFragment.SelectionCallback {
    /**
     * Assigned by ButterKnife.bind in onCreateView, so these views are null before that call and
     * again after the binding is undone.
     */
    @BindView(R.id.progressBar)
    ProgressBar progress;
    @BindView(R.id.contactlist)
    ListView listview;
    @BindView(R.id.noContacts)
    TextView noContactsTxt;

    /**
     * Assigned by setupAdapter and ContactFilter.publishResults only when the host is MainActivity
     * or ContactActivity; for any other host it keeps its previous value, which is null before the
     * first assignment.
     */
    protected ContactsAdapter contactAdapter;
    private ContactManager contactRepository;
    private FriendService friendService;
    /**
     * ContactFilter searches this full list rather than the adapter's list, so contacts that
     * setupAdapter leaves out can still appear in filtered results.
     */
    private List<Contact> contacts;
    private ContactFilter filter;
    /**
     * The pending fields hold the arguments of the last SelectionCallback call until the
     * permission result arrives; a second selection before then overwrites them.
     */
    private String pendingPhone;
    private Boolean pendingVideo;
    private String pendingExtra;
    private Contact pendingContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(this, view);

        getString(R.string.server_address);
        contactRepository = ContactManager.getInstance(getActivity(), PenPreferences.getPenUserId(getActivity())
                , PenPreferences.getUserPhoneCountryCode(getActivity()), getResources().getStringArray(R.array.country_codes));
        friendService = ServiceFactory2.createFriendService(getContext());
        // The flag is cleared here and set again only when offline; onResume reads it to choose
        // the invite text over the loading text.
        PenPreferences.setLoadPenContacts(getContext(), false);

        // A 1 dp strip in tab_margin_color becomes the list header; it shifts list positions by
        // one, and a click on it yields a null item, which onItemClick ignores.
        View placeholder = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , (int) AppUtils.dpToPx(1.0F, getActivity()));
        placeholder.setLayoutParams(params);
        placeholder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tab_margin_color));
        listview.addHeaderView(placeholder);

        // The friend request runs asynchronously, so its callback refreshes whatever adapter is
        // current when the response arrives.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            checkServerAddress();
            loadFriends();
        } else {
            PenPreferences.setLoadPenContacts(getContext(), true);
        }

        setupListeners();
        filter = new ContactFilter();
        // Rows may hold focusable child views while the list itself takes no focus.
        listview.setItemsCanFocus(true);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setClickable(false);

        // Contacts are read after the listeners and the filter exist, so setupAdapter can apply a
        // search argument through the filter straight away.
        contacts = contactRepository.getStoredContacts();
        setupAdapter();
        getActivity().setTitle(getString(R.string.Contacts));
        return view;
    }

    private void checkServerAddress() {
        if (isAdded() && getContext() != null) {
            getString(R.string.server_address);
        }
    }

    /**
     * Keeps only contacts whose two ids are both set and differ; a contact whose id and contact
     * user id are both 42 is dropped.
     */
    private void setupAdapter() {
        ArrayList<Contact> incls = new ArrayList<>();
        for (Contact item : contacts) {
            if (item.getId() != null && item.getContactUserId() != null &&
                    !item.getId().equals(item.getContactUserId()))
                incls.add(item);
        }

        // The two host checks run independently; the flags passed differ only in the first
        // boolean, which is true for MainActivity and false for ContactActivity.
        if (getActivity() instanceof MainActivity)
            contactAdapter = new ContactsAdapter(getActivity(), incls, true, true, false, this);
        if (getActivity() instanceof ContactActivity)
            contactAdapter = new ContactsAdapter(getActivity(), incls, false, true, false, this);
        listview.setAdapter(contactAdapter);
        // Apply a search query passed in through the arguments
        if (getArguments() != null && getArguments().getString("search") != null) {
            String query = getArguments().getString("search");
            // performFiltering and publishResults are called directly on this thread, so the
            // adapter set just above is replaced at once by one holding only the matches.
            onHistoryChanged().publishResults(query, onHistoryChanged().performFiltering(query));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list and an empty list are both replaced by a new empty list, so both take the
        // empty-state branch below.
        if (contacts == null || contacts.size() == 0) contacts = new ArrayList<>();
        if (contacts != null && contacts.isEmpty()) {
            // If the screen was offline at creation (flag set), the invite text shows with the
            // spinner hidden; otherwise the spinner shows next to the loading text.
            if (PenPreferences.isLoadPenContacts(getContext())) {
                listview.setVisibility(View.GONE);
                progress.setVisibility(View.INVISIBLE);
                noContactsTxt.setVisibility(View.VISIBLE);
                String appName = getString(R.string.appName);
                noContactsTxt.setText(getString(R.string.noContactsInviteFriends, appName));
            } else {
                listview.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                noContactsTxt.setVisibility(View.VISIBLE);
                String appName = getString(R.string.appName);
                noContactsTxt.setText(getString(R.string.loadPenContacts, appName));
            }
        } else {
            listview.setVisibility(View.VISIBLE);
            noContactsTxt.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        if (listview.getAdapter() != null && contactAdapter.getCount() > 0) {
            Contact contact = (Contact) contactAdapter.getItem(0);
        }
        return false;
    }


    /**
     * Returns the single ContactFilter created in onCreateView; it is null before that.
     */
    public ContactFilter onHistoryChanged() {
        return filter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i includes the header view, so the item is read through the AdapterView rather
        // than from contactAdapter by index.
        Contact contact = (Contact) adapterView.getItemAtPosition(i);
        if (contact != null) {
            // Normalises the number to international form: spaces are removed; a number of at most
            // 9 characters that starts with neither 00 nor + gets the user's country code in
            // front; a leading 00 becomes +; any other number gets a leading +. For example 0044
            // 20 7946 becomes +44207946, and 612345 with a stored code of 31 becomes +31612345.
            String phone = contact.getPhoneNumber().replace(" ", "");
            if (phone.length() <= 9 && !phone.startsWith("00") && !phone.startsWith("+"))
                phone = PenPreferences.getUserPhoneCountryCode(getActivity()) + phone;
            if (phone.startsWith("00")) {
                phone = phone.replaceFirst("00", "+");
            } else if (!phone.startsWith("+")) {
                phone = "+" + phone;
            }
            // The normalised number is written back into the shared Contact object, so later reads
            // of this contact return it.
            contact.setPhoneNumber(phone);
            // At most one branch runs: a ChatFragment extra takes precedence over DialFragment,
            // and an extra that is present but false makes the tap do nothing.
            if (getActivity().getIntent().hasExtra("ChatFragment")) {
                if (getActivity().getIntent().getBooleanExtra("ChatFragment", false)) {
                    Intent i2 = new Intent();
                    i2.putExtra("contactName", contact.getName());
                    i2.putExtra("contactPhone", contact.getPhoneNumber());
                    i2.putExtra("contactID", contact.getId());
                    i2.putExtra("contactPenID", contact.getContactUserId());
                    // The cast below means this path needs a ContactActivity host; selectContact
                    // runs before finish.
                    getActivity().setResult(Activity.RESULT_OK, i2);
                    ((ContactActivity) getActivity()).selectContact(contact);
                    getActivity().finish();
                }
            } else if (getActivity().getIntent().hasExtra("DialFragment")) {
                if (getActivity().getIntent().getBooleanExtra("DialFragment", false)) {
                    Intent i2 = new Intent();
                    i2.putExtra("contactName", contact.getName());
                    i2.putExtra("contactPhone", contact.getPhoneNumber());
                    i2.putExtra("contactID", contact.getId());
                    i2.putExtra("contactPenID", contact.getContactUserId());
                    getActivity().setResult(Activity.RESULT_OK, i2);
                    getActivity().finish();
                }
            } else {
                // With neither extra set, a chat screen opens; a MainActivity host stays open and
                // verifies the contact, and any other host finishes.
                Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                intent.putExtra("contactName", contact.getName());
                intent.putExtra("contactPhone", contact.getPhoneNumber());
                intent.putExtra("contactID", contact.getId());
                intent.putExtra("contactPenID", contact.getContactUserId());
                getActivity().startActivity(intent);
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).verifyContact(contact);
                else
                    getActivity().finish();
            }
        }
    }

    private void loadFriends() {
        final Context context = getContext();
        // Only a successful, non-null and non-empty friend list reaches markFriends, after which
        // the adapter is redrawn; any other response leaves the list unchanged.
        friendService.getFriends(PenPreferences.getAppAccountId(context),
                new AdvancedCallback<List<Friend>>(context) {
                    @Override
                    public boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null) {
                            List<Friend> friends = response.body();
                            if (friends != null && !friends.isEmpty()) {
                                contactRepository.markFriends(friends);
                                contactAdapter.notifyDataSetChanged();
                            }
                        }
                        return false;
                    }
                });
    }

    @Override
    public boolean onNameSelected(String number) {
        // The number is stored before the permission request, so the request-code 117 branch of
        // onRequestPermissionsResult can place the native call after the user answers.
        pendingPhone = number;
        return requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE},
                117, getString(R.string.calls_permssion));
    }

    @Override
    public boolean onContactSelected(Contact contact, boolean isVideo, String source) {
        // When detached, this returns false and leaves the pending fields unchanged; code 113 asks
        // for phone state and audio recording together.
        if (!isAdded()) return false;
        pendingContact = contact;
        pendingVideo = isVideo;
        pendingExtra = source;
        return requestPermissionsIfNeeded(
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                113, getString(R.string.calls_permssion));
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Codes 113 and 117 match the requests made in onContactSelected and onNameSelected, and
        // other codes are ignored; a call starts only when AppUtils.isAllZero accepts the grant
        // array, and otherwise the denied dialog is shown.
        switch (code) {
            case 113: {
                if (AppUtils.isAllZero(grantResults)) {
                    if (contactAdapter != null)
                        contactAdapter.startPenCall(pendingContact, pendingVideo, pendingExtra);
                } else {
                    showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
            }
            break;
            case 117: {
                if (AppUtils.isAllZero(grantResults)) {
                    if (contactAdapter != null) contactAdapter.startNativeCall(pendingPhone);
                } else {
                    if (!isAdded()) return;
                    showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
            }
            break;
        }
    }

    public class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The variable named prefix holds the whole trimmed query, and a contact matches when
            // its lowercased name contains it anywhere; an empty or blank query returns the whole
            // contacts list.
            String prefix = constraint.toString().trim();
            FilterResults results = new FilterResults();

            if (!TextUtils.isEmpty(prefix)) {
                final ArrayList<Contact> list = new ArrayList<>();
                List<Contact> values = null;
                // The lock is on this filter object and covers only reading the field reference;
                // the loop below then walks that list.
                synchronized (this) {
                    values = contacts;
                }

                String prefixString = prefix.toString().toLowerCase();
                if (prefixString != null)
                    for (int i = 0; i < values.size(); i++) {
                        Contact value = values.get(i);
                        // For example, the query " AN " trims to AN, lowercases to an, and matches
                        // both Anna and Joan.
                        if (value.getName().toLowerCase().contains(prefixString))
                            list.add(value);
                    }
                results.count = list.size();
                results.values = list;
            } else
                synchronized (this) {
                    results.count = contacts.size();
                    results.values = contacts;
                }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast requires results.values to be an ArrayList; a fresh adapter is built for
            // the same hosts as in setupAdapter instead of updating the current one.
            ArrayList<Contact> contactList = (ArrayList<Contact>) results.values;
            if (getActivity() instanceof MainActivity)
                contactAdapter = new ContactsAdapter(getActivity(), contactList, true, true, false, PenContactListFragment.this);
            if (getActivity() instanceof ContactActivity)
                contactAdapter = new ContactsAdapter(getActivity(), contactList, false, true, false, PenContactListFragment.this);
            listview.setAdapter(contactAdapter);
        }
    }
}
