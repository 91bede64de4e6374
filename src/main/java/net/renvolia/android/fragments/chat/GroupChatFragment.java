package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.realm.Realm;
import io.realm.Sort;

import net.renvolia.android.R;
import net.renvolia.android.adapters.ChatMessageAdapter;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;

/**
 * Group chat in the XMPP room given by the argument param_chat_id; the room's messages are kept in Realm
 */
public class GroupChatFragment extends ChatInputFragment {

    TextView lastMessageText;
    ImageView imageBackground;

    private Unbinder unbinder;
    private ListView listView;
    private String chatId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_group_chat, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        messageInput = (EditText) contentView.findViewById(R.id.edtMessage);
        listView = (ListView) contentView.findViewById(R.id.chatList);
        contentView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        lastMessageText.setVisibility(View.GONE);
        chatId = getArguments() != null ? getArguments().getString("param_chat_id") : null;
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void loadMessages() {
        String myId = PenPreferences.getPenUserId(getContext());
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (RoomMessage message : Realm.getDefaultInstance().where(RoomMessage.class).equalTo("JID", chatId)
                .findAllSorted("timestamp", Sort.ASCENDING)) {
            messages.add(new TextMessage(chatId, !TextUtils.equals(myId, message.getPhoneNumber()), true,
                    message.getPhoneNumber(), String.valueOf(message.getTimestamp()), message.getBody(), false, false));
        }
        listView.setAdapter(new ChatMessageAdapter(getContext(), R.layout.fragment_chat_singlemessage, messages));
        scrollDown();
    }

    private void sendMessage() {
        Context context = getContext();
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            XmppManager.getInstance().getMultiUserChatManager().getMultiUserChat(chatId).sendMessage(text);
            messageInput.setText("");
            ((ChatMessageAdapter) listView.getAdapter()).addMessage(new TextMessage(chatId, false, true,
                    PenPreferences.getPenUserId(context), String.valueOf(System.currentTimeMillis()), text, false, false));
            scrollDown();
        } catch (SmackException.NotConnectedException e) {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    public void scrollDown() {
        listView.setSelection(listView.getCount() - 1);
        lastMessageText.setVisibility(View.GONE);
    }

    public void onEmotionBtnClick() {
        showEmojiDialog(this, false, true);
    }
}
