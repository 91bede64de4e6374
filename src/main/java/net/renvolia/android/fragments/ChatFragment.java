/*
 * Runs a one-to-one conversation screen. onCreateView reads the contact from the arguments,
 * decides between XMPP and SMS, builds the chat id, loads the stored messages into the adapter and
 * registers a local broadcast receiver for incoming ones. Outgoing text, stickers, images and
 * locations all go through send, which picks XMPP, server-side SMS or on-device SMS, then stores
 * the message and appends it to the list. A chat-state listener shows the peer's typing state in
 * the activity subtitle. onDestroyView undoes the receiver and listener registrations made in
 * onCreateView.
 */
package net.renvolia.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.ChatArrayAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.TextChangeListener;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.NativeSMSRequest;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SMSBody;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.NativeSMS;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * One-to-one chat over XMPP with the contact named in the arguments (contactName, user_id), or by SMS to contactPhone
 */
public class ChatFragment extends ChatInputFragment {

    ImageButton getEmotionBtn;
    ListView listView;
    TextView lastMessageText;
    LinearLayout messageLayout;
    AdView mAdView;
    TextView messageInviteSent;
    ImageView imageBackground;

    private Unbinder unbinder;
    private ChatArrayAdapter chatAdapter;
    /**
     * Set in onCreateView before the receiver is registered; both onReceive and every send rely on
     * it.
     */
    private String chatId;
    private String userId;
    private String userJid;
    private String contactPhone;
    /**
     * True when the arguments ask for SMS or no user id was given; in that mode no XMPP chat is
     * created and send never tries XMPP.
     */
    private boolean sms;
    /**
     * Sticker waiting in the preview; clickBtnSend sends it and then clears it.
     */
    private Sticker sticker;
    /**
     * Null in SMS mode or when no XMPP chat manager is available, hence the null check before
     * removing the listener.
     */
    private Chat chat;

    private final ChatStateListener typingListener = new ChatStateListener() {
        @Override
        public void stateChanged(Chat chat, final ChatState state) {
            // Smack delivers chat states on its own threads, so the subtitle update is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the post runs. composing shows the
                    // typing text, and every other state clears the subtitle.
                    if (isAdded()) {
                        ((BotActivity) getActivity()).setSubtitle(state == ChatState.composing ? getString(R.string.typing) : "");
                    }
                }
            });
        }

        @Override
        public void processMessage(Chat chat, Message message) {
        }
    };

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other chats are ignored. A match is added as incoming (left) and
            // already seen, and the new-message hint is shown until scrollDown hides it.
            if (chatId.equals(intent.getStringExtra("CHAT_ID"))) {
                chatAdapter.addMessage(new TextMessage(chatId, true, true, intent.getStringExtra("MSG"),
                        intent.getStringExtra("FROM")));
                lastMessageText.setVisibility(View.VISIBLE);
            }
        }
    };

    public interface Callback {
        void onComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        messageInput = (EditText) contentView.findViewById(R.id.edtMessage);
        stickerPreview = (ImageView) contentView.findViewById(R.id.stickerPreview);
        mAdView.setVisibility(View.GONE);
        messageInviteSent.setVisibility(View.GONE);
        lastMessageText.setVisibility(View.GONE);

        Context context = getContext();
        imageBackground.setImageResource(PenPreferences.getChatResource(context));
        // Missing arguments act as an empty bundle, so every lookup below falls back to its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // user_id wins; contactPenID is read only when user_id is absent.
        userId = args.getString("user_id", args.getString("contactPenID"));
        contactPhone = args.getString("contactPhone");
        sms = args.getBoolean("sms") || TextUtils.isEmpty(userId);
        // Joins the own user id with the peer id, with the phone number taking the peer's place in
        // SMS mode.
        chatId = ChatManager2.joinIds(new ArrayList<>(Arrays.asList(PenPreferences.getPenUserId(context), sms ? contactPhone : userId)));
        // Built in every mode; send uses it for the roster presence lookup.
        userJid = userId + "@" + getString(R.string.xmpp_host);
        if (!sms) {
            // The chat is created and then looked up by chatId so the typing listener can be
            // attached; with no chat manager, no listener is attached.
            XmppManager.getInstance().createChat(userJid, chatId, null);
            chat = XmppManager.getInstance().getChatManager() != null ? XmppManager.getInstance().getChatManager().getThreadChat(chatId) : null;
            if (chat != null) {
                chat.addMessageListener(typingListener);
            }
        }
        textListener = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                if (!sms) {
                    // Reports composing while the field holds any text and active once it is
                    // empty; nothing is sent in SMS mode.
                    XmppManager.getInstance().setChatState(text.length() > 0 ? ChatState.composing : ChatState.active, chatId);
                }
            }
        };
        linkDetectionEnabled = true;
        messageInput.addTextChangedListener(mentionWatcher);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView));
        attachmentType = "chat";
        setupAttachmentSpinner();
        attachmentSpinner.setOnItemSelectedListener(new AttachmentSelectionListener() {
            @Override
            public void onEventSelected() {
            }

            @Override
            public void onPollSelected() {
            }

            @Override
            public void onLocationSelected() {
                Location location = getCurrentLocation();
                if (location != null) {
                    // Sent as semicolon-separated text, e.g. [Location];52.1;4.3, through the same
                    // path as typed text; nothing is sent when no location is known.
                    send("[Location];" + location.getLatitude() + ";" + location.getLongitude());
                }
            }
        });

        // Starts with the messages stored under this chat id; send and the receiver append to it.
        chatAdapter = new ChatArrayAdapter(this, R.layout.fragment_chat_singlemessage,
                DbHandler.getInstance(context.getApplicationContext()).getChatMessages(chatId));
        listView.setAdapter(chatAdapter);
        scrollDown();
        // Registered last, after chatAdapter exists, because onReceive writes into the adapter.
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, new IntentFilter("RCV_MSG"));
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the host's items so this screen adds no menu entries of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        if (chat != null) {
            chat.removeMessageListener(typingListener);
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    public void clickBtnSend() {
        // A pending sticker and typed text are sent independently on one click. The sticker goes
        // as [STICKER];id and is cleared only if send returned true, and the field is emptied only
        // after a successful send, so a failed send keeps its content.
        if (sticker != null && send("[STICKER];" + sticker.getId())) {
            sticker = null;
            stickerPreview.setVisibility(View.GONE);
        }
        String text = messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && send(text)) {
            messageInput.setText("");
        }
    }

    /**
     * Returns false only when neither XMPP nor SMS applies; otherwise the message is stored,
     * shown, and true is returned.
     */
    private boolean send(String text) {
        final Context context = getContext();
        String myId = PenPreferences.getPenUserId(context);
        // Auto-SMS needs a known phone number and the preference for texting offline contacts.
        boolean autoSms = !TextUtils.isEmpty(contactPhone) && PenPreferences.isAutoSmsContactOffline(context);
        XmppManager xmpp = XmppManager.getInstance();
        // Away only if the session is authenticated and the roster reports the contact
        // unavailable; an unauthenticated session never counts as away.
        boolean away = autoSms && xmpp.isAuthenticated() && !xmpp.getRoster().getPresence(userJid).isAvailable();
        // XMPP is tried unless in SMS mode or the contact is away; a null stanza id from
        // sendMessage is treated like not sending at all.
        String stanzaId = sms || away ? null : xmpp.sendMessage(context, chatId, text, PenPreferences.getUserName(context));
        // Trace: contact online and XMPP returns an id gives bySms false. XMPP returns null with a
        // phone and auto-SMS on gives bySms true. The same with no phone gives the offline toast
        // and false.
        boolean bySms = stanzaId == null && !TextUtils.isEmpty(contactPhone) && (sms || autoSms);
        if (stanzaId == null && !bySms) {
            Toast.makeText(context, R.string.user_offline, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Server-side SMS when the preference is set, otherwise the device sends it.
        boolean byPen = bySms && PenPreferences.isSmsViaPen(context);
        if (byPen) {
            ServiceFactory2.createSmsService(context).sendSms(myId, new SMSBody(contactPhone, text), new AdvancedCallback<RestStatusResponse>(context) {
                @Override
                protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                    // The sent toast appears only on success; a failed response returns true to
                    // AdvancedCallback.
                    if (!response.isSuccess()) {
                        return true;
                    }
                    Toast.makeText(context, R.string.Native_sms_sent, Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        } else if (bySms) {
            new NativeSMS(new NativeSMSRequest(chatId, myId, text)).sendNativeSms(context, new Contact(null, contactPhone, null));
        }
        // SMS messages get a fresh timestamp and route flags: the first flag marks a device send,
        // the second a server send. XMPP messages keep the stanza id. Both kinds are outgoing
        // (left false) and seen.
        TextMessage message = bySms
                ? new TextMessage(chatId, false, true, myId, String.valueOf(System.currentTimeMillis()), text, !byPen, byPen)
                : new TextMessage(stanzaId, chatId, false, true, text, myId);
        // Stored and shown at once; for server SMS this happens before the reply arrives, and a
        // failed reply does not remove it.
        DbHandler.getInstance(context.getApplicationContext()).insertMessage(chatId, message);
        chatAdapter.addMessage(message);
        scrollDown();
        return true;
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback callback, String name) {
        // Uploaded images go out as [IMAGE];link through send.
        send("[IMAGE];" + callback.getLink());
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        super.onStickerSelected(sticker);
        // Kept after the superclass shows the preview so that clickBtnSend can send it.
        this.sticker = sticker;
    }

    @Override
    public void onStickerPreviewDismissed(Long stickerId) {
        super.onStickerPreviewDismissed(stickerId);
        sticker = null;
    }

    public void scrollDown() {
        // Jumps to the last row and hides the new-message hint, since the newest message is now in
        // view.
        listView.setSelection(chatAdapter.getCount() - 1);
        lastMessageText.setVisibility(View.GONE);
    }

    public void onEmotionBtnClick() {
        showEmojiDialog(this, true, true);
    }
}
