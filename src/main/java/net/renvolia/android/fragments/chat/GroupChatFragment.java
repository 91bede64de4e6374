/*
 * Shows the messages of one XMPP multi-user chat room, read from Realm, and sends new ones through
 * the XMPP manager. onCreateView binds the views, reads the room id and registers with EventBus.
 * onResume rebuilds the whole list from Realm. Each MessageUpdateRooms event appends, half a
 * second later, only the room messages beyond the count held in shownMessages. A message this user
 * sends is added to the adapter straight after a successful send. onDestroyView unregisters and
 * unbinds, in that order.
 */
package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.realm.Realm;
import io.realm.Sort;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.ChatMessageAdapter;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.MessageUpdateRooms;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;

/**
 * Group chat in the XMPP room given by the argument param_chat_id; the room's messages are kept in Realm
 */
public class GroupChatFragment extends ChatInputFragment {

    /**
     * Made visible when new incoming messages are appended without scrolling, and hidden again by
     * scrollDown.
     */
    TextView lastMessageText;
    ImageView imageBackground;

    private Unbinder unbinder;
    private ListView listView;
    private String chatId;
    /**
     * Number of Realm room messages already turned into rows. showNewMessages starts reading at
     * this index, so it must match the size of the sorted query at the last load.
     */
    private int shownMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_group_chat, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Points the inherited input field at this layout's edit box, so the base class helpers
        // act on it.
        messageInput = (EditText) contentView.findViewById(R.id.edtMessage);
        listView = (ListView) contentView.findViewById(R.id.chatList);
        contentView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Starts hidden; only showNewMessages turns it on.
        lastMessageText.setVisibility(View.GONE);
        imageBackground.setImageResource(PenPreferences.getChatResource(getContext()));
        // Without arguments chatId stays null, and the Realm queries and the send then use a null
        // room id.
        chatId = getArguments() != null ? getArguments().getString("param_chat_id") : null;
        // This registration is paired with the unregister in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, which picks up messages stored while the fragment was
        // paused and resets shownMessages.
        loadMessages();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items other fragments added, leaving whatever the base class adds.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageUpdateRooms roomsEvent) {
        // Hops to the main thread first, so the Handler created inside is bound to the main
        // looper. The delayed runnable then checks the activity again, because the fragment may
        // have been detached during the 500 ms wait.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            showNewMessages();
                        }
                    }
                }, 500L);
            }
        });
    }

    /**
     * Sets the activity title from the room's name as a side effect, when the room exists. Returns
     * all stored messages for this room.
     */
    private List<RoomMessage> loadRoom() {
        RoomChat room = Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", chatId).findFirst();
        if (room != null) {
            ((BotActivity) getActivity()).setTitles(room.getName(), null);
        }
        // Ascending timestamp order keeps older messages at lower indexes. This lets shownMessages
        // act as the start index for the messages not yet shown.
        return Realm.getDefaultInstance().where(RoomMessage.class).equalTo("JID", chatId)
                .findAllSorted("timestamp", Sort.ASCENDING);
    }

    private TextMessage textMessage(RoomMessage message) {
        // The second argument is true when the sender's phone number differs from this user's
        // stored id. showNewMessages and the adapter's getView read that back through isLeft().
        return new TextMessage(chatId, !TextUtils.equals(PenPreferences.getPenUserId(getContext()), message.getPhoneNumber()), true,
                message.getPhoneNumber(), String.valueOf(message.getTimestamp()), message.getBody(), false, false);
    }

    private void loadMessages() {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        List<RoomMessage> roomMessages = loadRoom();
        for (RoomMessage message : roomMessages) {
            messages.add(textMessage(message));
        }
        // Remembers how many stored messages the adapter now holds, for showNewMessages.
        shownMessages = roomMessages.size();
        // The subclass adds the sender's name to rows of messages from other people, since a group
        // room has several senders.
        listView.setAdapter(new ChatMessageAdapter(getContext(), R.layout.fragment_chat_singlemessage, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ChatMessage message = (ChatMessage) getItem(position);
                // Own messages, and messages with an empty sender, keep whatever txtUsername state
                // the base row has.
                if (message.isLeft() && !TextUtils.isEmpty(message.getFrom())) {
                    TextView sender = (TextView) row.findViewById(R.id.txtUsername);
                    sender.setText(message.getFrom());
                    sender.setVisibility(View.VISIBLE);
                }
                return row;
            }
        });
        scrollDown();
    }

    private void showNewMessages() {
        List<RoomMessage> roomMessages = loadRoom();
        // Example: with 10 messages shown and 13 now stored, indexes 10, 11 and 12 are converted.
        for (int i = shownMessages; i < roomMessages.size(); i++) {
            TextMessage message = textMessage(roomMessages.get(i));
            // This user's own messages are skipped because sendMessage already added them to the
            // adapter when they were sent.
            if (message.isLeft()) {
                ((ChatMessageAdapter) listView.getAdapter()).addMessage(message);
                // The list is not scrolled here; the indicator is shown instead.
                lastMessageText.setVisibility(View.VISIBLE);
            }
        }
        // Advances past every new message, including skipped own ones, so none is considered
        // twice.
        shownMessages = roomMessages.size();
    }

    private void sendMessage() {
        Context context = getContext();
        // Trimming means input made only of whitespace is not sent.
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // On NotConnectedException the input text is kept and only a toast is shown.
            XmppManager.getInstance().getMultiUserChatManager().getMultiUserChat(chatId).sendMessage(text);
            // The box is cleared only after the send call returned without an exception.
            messageInput.setText("");
            ((ChatMessageAdapter) listView.getAdapter()).addMessage(new TextMessage(chatId, false, true,
                    PenPreferences.getPenUserId(context), String.valueOf(System.currentTimeMillis()), text, false, false));
            scrollDown();
        } catch (SmackException.NotConnectedException e) {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    public void scrollDown() {
        // Selects the last row, which moves the list to the newest message, and hides the
        // new-message indicator.
        listView.setSelection(listView.getCount() - 1);
        lastMessageText.setVisibility(View.GONE);
    }

    public void onEmotionBtnClick() {
        showEmojiDialog(this, false, true);
    }
}
