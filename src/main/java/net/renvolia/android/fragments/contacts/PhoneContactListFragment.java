/*
 * Lists the device's phone contacts and turns a tap into either a result for the calling activity
 * or a new chat screen. onCreateView sets up the bound list with its click listener, header strip
 * and empty view, and creates the filter. onResume loads phone contacts from ContactManager while
 * none are held and builds a fresh adapter on every resume. The search button runs
 * PhoneContactFilter on searchQuery, which swaps in an adapter holding the matches. Call requests
 * from the adapter store their arguments in the pending fields and continue in
 * onRequestPermissionsResult.
 */
package net.renvolia.android.fragments.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.adapters.ContactsAdapter;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;

/**
 * User Contacts Fragment
 */
public class PhoneContactListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, BaseFragment.SelectionCallback {

    /**
     * Created in onCreateView and used by onClick; it is null before the view exists.
     */
    public PhoneContactFilter filter;
    @BindView(R.id.noContacts)
    TextView emptyView;
    @BindView(R.id.contactlist)
    ListView listview;
    @BindView(R.id.progressBar)
    ProgressBar progress;
    /**
     * Rebuilt on every onResume and every publishResults, but only when the host is MainActivity
     * or ContactActivity.
     */
    protected ContactsAdapter contactAdapter;
    /**
     * Once it holds entries, this list is reused on later resumes; an empty result is read again
     * on the next resume.
     */
    private List<Contact> contacts;
    private String searchQuery;
    private String pendingPhone;
    private Boolean pendingVideo;
    private String pendingExtra;
    private Contact pendingContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(this, view);
        // Sets the item click listener; it must run after ButterKnife.bind because it uses
        // listview.
        onHistoryChanged();
        filter = new PhoneContactFilter();
        // The spinner is hidden here, and nothing else in this class shows it.
        if (progress != null) progress.setVisibility(View.INVISIBLE);
        // Thin divider header above the list
        Context context = getContext();
        View placeholder = new View(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , (int) AppUtils.dpToPx(1.0F, context));
        placeholder.setLayoutParams(params);
        placeholder.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_margin_color));
        listview.addHeaderView(placeholder);
        listview.setItemsCanFocus(true);
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setClickable(false);
        // With the empty view set, the ListView shows the noContacts text whenever its adapter is
        // empty or absent.
        listview.setEmptyView(emptyView);
        getActivity().setTitle(getString(R.string.Contacts));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getContext()).trackScreen("Contacts - Phone");

        // Phone contacts are read only when the list is null or empty; the new ArrayList is
        // immediately replaced by the result of getPhoneContacts.
        if (contacts == null || contacts.size() == 0) {
            contacts = new ArrayList<>();
            Context context = getContext();
            contacts = ContactManager.getInstance(context
                    , PenPreferences.getPenUserId(context)
                    , PenPreferences.getUserPhoneCountryCode(context)
                    , getResources().getStringArray(R.array.country_codes))
                    .getPhoneContacts();
        }
        FragmentActivity activity = getActivity();
        // Unlike the Pen list, the second flag is false for both hosts.
        if (activity instanceof MainActivity)
            contactAdapter = new ContactsAdapter(activity, contacts, true, false, false, this);
        if (activity instanceof ContactActivity)
            contactAdapter = new ContactsAdapter(activity, contacts, false, false, false, this);
        listview.setAdapter(contactAdapter);
    }


    private void onHistoryChanged() {
        listview.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps are ignored until onResume has built an adapter, and a tap on the header strip
        // yields a null item.
        if (contactAdapter != null) {
            Contact contact = (Contact) adapterView.getItemAtPosition(i);
            if (contact != null) {
                // Uses the same normalisation as the Pen list: spaces are stripped, a number of at
                // most 9 characters without 00 or + gets the country code in front, a leading 00
                // becomes +, and any other number gets +. For example 00 31 6123 becomes +316123.
                String phone = contact.getPhoneNumber().replace(" ", "");
                FragmentActivity activity = getActivity();
                if (phone.length() <= 9 && !phone.startsWith("00") && !phone.startsWith("+"))
                    phone = PenPreferences.getUserPhoneCountryCode(activity) + phone;
                if (phone.startsWith("00")) {
                    phone = phone.replaceFirst("00", "+");
                } else if (!phone.startsWith("+")) {
                    phone = "+" + phone;
                }
                contact.setPhoneNumber(phone);
                Intent activityIntent = activity.getIntent();
                // A ChatFragment extra takes precedence, and an extra that is present but false
                // makes the tap do nothing.
                if (activityIntent.hasExtra("ChatFragment")) {
                    if (activityIntent.getBooleanExtra("ChatFragment", false)) {
                        Intent i2 = new Intent();
                        i2.putExtra("contactName", contact.getName());
                        i2.putExtra("contactPhone", contact.getPhoneNumber());
                        i2.putExtra("contactID", contact.getId());
                        i2.putExtra("contactPenID", contact.getContactUserId());
                        // The cast below means this path needs a ContactActivity host.
                        activity.setResult(Activity.RESULT_OK, i2);
                        ((ContactActivity) activity).selectContact(contact);
                        activity.finish();
                    }
                } else if (activityIntent.hasExtra("DialFragment")) {
                    if (activityIntent.getBooleanExtra("DialFragment", false)) {
                        Intent i2 = new Intent();
                        i2.putExtra("contactName", contact.getName());
                        i2.putExtra("contactPhone", contact.getPhoneNumber());
                        i2.putExtra("contactID", contact.getId());
                        i2.putExtra("contactPenID", contact.getContactUserId());
                        activity.setResult(Activity.RESULT_OK, i2);
                        activity.finish();
                    }
                } else {
                    // With neither extra set, a chat opens; a MainActivity host stays open and
                    // verifies the contact, and any other host finishes.
                    Intent intent = new Intent(activity, SingleChatActivity.class);
                    intent.putExtra("contactName", contact.getName());
                    intent.putExtra("contactPhone", contact.getPhoneNumber());
                    intent.putExtra("contactID", contact.getId());
                    intent.putExtra("contactPenID", contact.getContactUserId());
                    activity.startActivity(intent);
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).verifyContact(contact);
                    else
                        activity.finish();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.searchBtn) {
            // Filtering runs synchronously here rather than through Filter.filter, so the new
            // adapter is in place when onClick returns.
            filter.publishResults(searchQuery, filter.performFiltering(searchQuery));
        }
    }

    @Override
    public boolean onNameSelected(String number) {
        pendingPhone = number;
        // When detached, this returns true without asking; otherwise the number waits in
        // pendingPhone for request code 117.
        return isAdded() ? requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}
                , 117, getString(R.string.calls_permssion)) : true;
    }

    @Override
    public boolean onContactSelected(Contact contact, boolean isVideo, String source) {
        pendingContact = contact;
        pendingVideo = isVideo;
        pendingExtra = source;
        // Unlike the Pen list, the arguments are stored even when detached, and true is returned
        // in that case.
        return isAdded() ? requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                113, getString(R.string.calls_permssion)) : true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 113 and 117 match onContactSelected and onNameSelected; each denied branch shows
        // its dialog only while the fragment is attached.
        switch (requestCode) {
            case 113: {
                if (AppUtils.isAllZero(grantResults)) {
                    if (isAdded() && contactAdapter != null)
                        contactAdapter.startPenCall(pendingContact, pendingVideo, pendingExtra);
                } else if (isAdded()) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
            }
            break;
            case 117: {
                if (AppUtils.isAllZero(grantResults)) {
                    if (contactAdapter != null) contactAdapter.startNativeCall(pendingPhone);
                } else {
                    if (isAdded())
                        showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
            }
            break;
        }
    }

    public class PhoneContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A contact matches when its lowercased name contains the trimmed, lowercased query; a
            // null contacts list is searched as empty.
            String prefix = constraint.toString().trim();
            FilterResults results = new FilterResults();

            if (!prefix.toString().isEmpty()) {
                final ArrayList<Contact> list = new ArrayList<>();
                List<Contact> values = null;
                synchronized (this) {
                    if (contacts != null) values = contacts;
                    else values = new ArrayList<>();
                }

                String prefixString = prefix.toString().toLowerCase();
                for (int i = 0; i < values.size(); i++) {
                    Contact value = values.get(i);
                    if (value.getName().toLowerCase().contains(prefixString)) list.add(value);
                }

                results.count = list.size();
                results.values = list;
            } else {
                // An empty query returns the full list; with no list loaded, the results stay at
                // count 0 with null values, and publishResults then builds an adapter over null.
                synchronized (this) {
                    if (contacts != null) {
                        results.count = contacts.size();
                        results.values = contacts;
                    }
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast requires an ArrayList; each publish builds a new adapter instead of
            // updating the old one.
            ArrayList<Contact> contactList = (ArrayList<Contact>) results.values;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                contactAdapter = new ContactsAdapter(activity, contactList, true, false, false, PhoneContactListFragment.this);
            }
            if (activity instanceof ContactActivity) {
                contactAdapter = new ContactsAdapter(activity, contactList, false, false, false, PhoneContactListFragment.this);
            }
            listview.setAdapter(contactAdapter);
        }
    }
}
