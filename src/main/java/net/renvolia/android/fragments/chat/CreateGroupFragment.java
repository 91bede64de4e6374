/*
 * Lets the user name a group and pick members from the contacts that ContactRealmUtils.getPenUsers
 * returns, then creates the group room over XMPP, records it in Realm and opens it. The selection
 * lives in selectedIds, a list the contact adapter shares by reference. onSelectionChanged
 * rebuilds the members list from that selection, and onContactRemoved edits it when a member is
 * removed. The done action runs createGroup, which needs a non-empty name and at least one
 * selected id.
 */
package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.activities.GroupChatActivity;
import net.renvolia.android.adapters.ContactSelectionAdapter;
import net.renvolia.android.adapters.DeletedRosterAdapter;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.listeners.ContactRemovalListener;
import net.renvolia.android.listeners.ContactSelectionListener;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.FragmentLauncher;

/**
 * Names a new group, picks its members among the contacts who use the app (the chosen ones listed
 * above with a remove button), and opens the new group chat
 */
public class CreateGroupFragment extends BaseFragment implements ContactSelectionListener, ContactRemovalListener {

    /**
     * The group name; it is trimmed before use, so a name of spaces alone counts as empty.
     */
    @BindView(R.id.edtName)
    EditText subjectField;
    @BindView(R.id.select_list)
    RecyclerView memberList;
    @BindView(R.id.list)
    RecyclerView contactList;

    /**
     * Filled once in onCreateView, so the set of contacts offered is fixed for the life of the
     * view.
     */
    private List<Contact> contacts;
    /**
     * Passed by reference to ContactSelectionAdapter, so this fragment and the adapter read and
     * change the same list.
     */
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * The contacts whose ids are selected, in the order they appear in contacts, shown by
     * memberAdapter.
     */
    private final ArrayList<Contact> members = new ArrayList<>();
    private ContactSelectionAdapter contactAdapter;
    private DeletedRosterAdapter memberAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        ButterKnife.bind(this, view);
        Context context = getContext();
        contacts = new ArrayList<>(ContactRealmUtils.getPenUsers(Realm.getDefaultInstance()));
        contactAdapter = new ContactSelectionAdapter(this, contacts, selectedIds);
        memberAdapter = new DeletedRosterAdapter(this, members);
        contactList.setLayoutManager(new LinearLayoutManager(context));
        contactList.setAdapter(contactAdapter);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.setAdapter(memberAdapter);
        return view;
    }

    @Override
    public void onSelectionChanged(List<String> selectedIds) {
        members.clear();
        for (Contact contact : contacts) {
            if (selectedIds.contains(contact.getContactUserId())) {
                members.add(contact);
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the id from the shared selection and redraws the contact list so it can show the
     * change; an id not in the list changes nothing.
     */
    @Override
    public void onContactRemoved(String contactUserId) {
        selectedIds.remove(contactUserId);
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_preview_images, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            createGroup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createGroup() {
        Context context = getContext();
        final String subject = subjectField.getText().toString().trim();
        // An empty name or an empty selection stops here with the same toast.
        if (subject.isEmpty() || selectedIds.isEmpty()) {
            Toast.makeText(context, R.string.enter_text, Toast.LENGTH_SHORT).show();
            return;
        }
        XmppManager xmpp = XmppManager.getInstance();
        // Passes the connected user's JID, the selected ids and a message listener; a null room
        // JID is reported as a connection problem, and nothing is stored.
        final String roomJid = xmpp.createGroupChat(context, subject,
                xmpp.getConnection().getUser(), selectedIds, xmpp.createMessageListener(context));
        if (roomJid == null) {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The room is stored locally only after the XMPP room exists, with type set to 10000.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RoomChat chat = realm.createObject(RoomChat.class);
                chat.setJid(roomJid);
                chat.setName(subject);
                chat.setType(10000);
            }
        });
        // The new room's JID goes under "param_chat_id" to the group chat screen, and finishing
        // this activity means back does not return to the creation form.
        Bundle args = new Bundle();
        args.putString("param_chat_id", roomJid);
        FragmentLauncher.launch(getActivity(), GroupChatActivity.class, GroupChatFragment.class, args);
        getActivity().finish();
    }
}
