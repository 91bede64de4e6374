/*
 * Shows a dialog that lists the current account's friends and narrows the list as the user types.
 * On creation it binds the views and fetches the friend list for the stored account through the
 * friend service. When a successful reply arrives while the dialog is still showing, the list is
 * stored in friends and an adapter is installed on the list view. Each text change runs the inner
 * filter over friends on the spot and swaps in a new adapter built from the matches, and clearing
 * the text restores the full list. Back press and dismissal notify the fragment passed at
 * construction, if there is one.
 */
package net.renvolia.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.attachments.SosFriendAdapter;
import net.renvolia.android.fragments.sos.MySOSFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class EditSosTeamDialog extends Dialog {


    @BindView(R.id.friendList)
    ListView friendList;
    @BindView(R.id.addEditText)
    EditText addEditText;

    private SosFriendAdapter friendsAdapter;
    private FriendService friendService;
    /**
     * Null until the fetch answers. A successful reply stores the response body here, and a failed
     * one leaves an empty list only if nothing was loaded before.
     */
    private List<Friend> friends;
    private FriendFilter filter;
    private String searchQuery;
    /**
     * Null when the one-argument constructor is used, so every use below checks for null first.
     */
    private MySOSFragment sosFragment;

    public EditSosTeamDialog(Context context) {
        super(context, R.style.EditSosTeamDialog);
    }

    public EditSosTeamDialog(Context context, MySOSFragment sosFragment) {
        super(context, R.style.EditSosTeamDialog);
        this.sosFragment = sosFragment;
    }

    public SosFriendAdapter getFriendsAdapter() {
        return friendsAdapter;
    }

    public void setFriendsAdapter(SosFriendAdapter friendsAdapter) {
        this.friendsAdapter = friendsAdapter;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The default back handling runs first, then the fragment's onResume is invoked directly.
        if (sosFragment != null) {
            sosFragment.onResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.sos_dialog_management);

        // Binding needs the layout inflated above. Until it runs, friendList and addEditText are
        // null, and setupListeners depends on addEditText.
        ButterKnife.bind(this);

        setSearchQuery(PenPreferences.getAppAccountId(getContext()));
        // The service has to exist before loadFriends calls it.
        friendService = ServiceFactory2.createFriendService(getContext());
        loadFriends();
        setFilter(new FriendFilter());

        setupListeners();
    }


    private void loadFriends() {
        friendService.getFriends(PenPreferences.getAppAccountId(getContext()),
                new AdvancedCallback<List<Friend>>(getContext()) {

                    @Override
                    public boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit1) {

                        // All view work is skipped if the reply arrives after the dialog has been
                        // closed.
                        if (isShowing()) {
                            if (response.isSuccess() && response.body() != null) {
                                setFriends(response.body());
                                Logger.debug( "EditSosTeamDialog", "onResponse: friends retrieved, response" + response
                                        .raw().toString());

                                // Each successful reply replaces the adapter with a fresh one over
                                // the new list, and stacking from the bottom pins the items to the
                                // list's lower edge.
                                setFriendsAdapter
                                        (new SosFriendAdapter(EditSosTeamDialog.this.getContext(), getFriends()));


                                if (getFriendsAdapter() != null &&
                                        friendList !=
                                                null) {
                                    Logger.error( "EditSosTeamDialog", "onResponse: settings adapter...");

                                    friendList.setAdapter
                                            (getFriendsAdapter
                                                    ());
                                    friendList.setStackFromBottom(true);
                                }
                            } else {
                                // An unsuccessful reply keeps any list already loaded and only
                                // turns null into an empty list.
                                if (getFriends() == null) {
                                    Logger.error( "EditSosTeamDialog",
                                            "onResponse: friends not retrieved, response" +
                                                    "" + response.raw().toString());
                                    setFriends(new ArrayList<>());//empty group when failed to fetch
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable throwable) {
                        // A network failure follows the same null-to-empty rule as an unsuccessful
                        // reply.
                        if (getFriends() == null) setFriends(new ArrayList<>());
                    }
                });
    }

    private void setupListeners() {
        addEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing is filtered until a non-empty list has loaded. performFiltering and
                // publishResults are called directly on the current thread rather than through
                // Filter.filter, so results appear immediately.
                if (friends != null && !friends.isEmpty()) {
                    getFilter().publishResults(addEditText.getText().toString(),
                            getFilter().performFiltering(addEditText.getText()
                                    .toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings back a fresh adapter over the full list and restores
                // visibility and bottom stacking; the filter path alone does not set stacking.
                if (s.toString().isEmpty()) {
                    friendList.setVisibility(View.VISIBLE);
                    setFriendsAdapter
                            (new SosFriendAdapter(getContext(), getFriends()));

                    if (getFriendsAdapter() != null && friendList != null) {
                        friendList.setAdapter(getFriendsAdapter());
                        friendList.setStackFromBottom(true);
                    }
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The fragment is notified only while it is attached to its activity.
                if (sosFragment != null && sosFragment.isAdded()) {
                    sosFragment.onHistoryChanged();
                }
            }
        });
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public FriendFilter getFilter() {
        return filter;
    }

    public void setFilter(FriendFilter filter) {
        this.filter = filter;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }


    /**
     * Matches friends whose name contains the typed text, ignoring case. For example, input " An "
     * is trimmed and lowercased to "an", which matches "Anna" and "Joan" but not "Bob".
     */
    private class FriendFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().trim();
            FilterResults results = new FilterResults();
            // Blank or whitespace-only input returns the friends list object itself, with its full
            // size as the count.
            if (!constraint.toString().isEmpty()) {

                ArrayList<Friend> filterList = new ArrayList<>();

                List<Friend> originalList;
                synchronized (this) {

                    originalList = getFriends();
                }

                constraint = constraint.toString().toLowerCase();
                int count = originalList.size();
                for (int i = 0; i < count; i++) {
                    Friend friend = originalList.get(i);

                    // Both the name and the constraint are lowercased, so the comparison ignores
                    // case.
                    if (friend.getFriend().getName().toLowerCase()
                            .contains(constraint)) {
                        filterList.add(friend);

                    }
                }
                results.count = filterList.size();
                results.values = filterList;

            } else {
                synchronized (this) {
                    results.count = getFriends().size();
                    results.values = getFriends();
                }
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Friend> filteredFriends;

            filteredFriends = (ArrayList<Friend>) results.values;

            // A new adapter is built for every result set. The list is made visible when there is
            // at least one match, but it is not hidden when there are none.
            setFriendsAdapter
                    (new SosFriendAdapter(getContext(), filteredFriends));
            if (filteredFriends.size() > 0) {

                friendList.setVisibility(View.VISIBLE);

            }

            friendList.setAdapter(getFriendsAdapter());

        }
    }
}
