package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.activities.GroupChatActivity;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.FragmentLauncher;

/**
 * Names a new group, picks its members among the contacts who use the app, and opens the new group chat
 */
public class CreateGroupFragment extends BaseFragment {

    private EditText subjectField;
    private ListView contactList;
    private final List<Contact> contacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        subjectField = new EditText(context);
        subjectField.setHint(R.string.enter_text);
        layout.addView(subjectField);
        contactList = new ListView(context);
        contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(contactList);

        List<String> names = new ArrayList<>();
        for (Contact contact : Realm.getDefaultInstance().where(Contact.class).findAll()) {
            if (!TextUtils.isEmpty(contact.getContactUserId())) {
                contacts.add(contact);
                names.add(contact.getName());
            }
        }
        contactList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        return layout;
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
        List<String> members = new ArrayList<>();
        SparseBooleanArray checked = contactList.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                members.add(contacts.get(i).getContactUserId());
            }
        }
        if (subject.isEmpty() || members.isEmpty()) {
            Toast.makeText(context, R.string.enter_text, Toast.LENGTH_SHORT).show();
            return;
        }
        final String roomJid = XmppManager.getInstance().createGroupChat(context, subject,
                PenPreferences.getUserName(context), members, null);
        if (roomJid == null) {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
            return;
        }
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RoomChat chat = realm.createObject(RoomChat.class);
                chat.setJid(roomJid);
                chat.setName(subject);
                chat.setType(10000);
            }
        });
        Bundle args = new Bundle();
        args.putString("param_chat_id", roomJid);
        FragmentLauncher.showFragment((GroupChatActivity) getActivity(), GroupChatFragment.class, args);
    }
}
