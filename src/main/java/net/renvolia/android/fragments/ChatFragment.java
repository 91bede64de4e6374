package net.renvolia.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import net.renvolia.android.R;
import net.renvolia.android.adapters.ChatArrayAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.NativeSMSRequest;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.NativeSMS;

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
    private String chatId;
    private String userId;
    private String contactPhone;
    private boolean sms;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
        mAdView.setVisibility(View.GONE);
        messageInviteSent.setVisibility(View.GONE);
        lastMessageText.setVisibility(View.GONE);

        Context context = getContext();
        imageBackground.setImageResource(PenPreferences.getChatResource(context));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        userId = args.getString("user_id");
        contactPhone = args.getString("contactPhone");
        sms = args.getBoolean("sms");
        chatId = ChatManager2.joinIds(new ArrayList<>(Arrays.asList(PenPreferences.getPenUserId(context), sms ? contactPhone : userId)));
        if (!sms) {
            XmppManager.getInstance().createChat(userId + "@" + getString(R.string.xmpp_host), chatId, null);
        }

        chatAdapter = new ChatArrayAdapter(this, R.layout.fragment_chat_singlemessage,
                DbHandler.getInstance(context.getApplicationContext()).getChatMessages(chatId));
        listView.setAdapter(chatAdapter);
        scrollDown();
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, new IntentFilter("RCV_MSG"));
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        unbinder.unbind();
        super.onDestroyView();
    }

    public void clickBtnSend() {
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = getContext();
        String myId = PenPreferences.getPenUserId(context);
        String stanzaId = sms ? null : XmppManager.getInstance().sendMessage(context, chatId, text, PenPreferences.getUserName(context));
        boolean bySms = stanzaId == null && !TextUtils.isEmpty(contactPhone) && (sms || PenPreferences.isAutoSmsContactOffline(context));
        if (stanzaId == null && !bySms) {
            Toast.makeText(context, R.string.user_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        if (bySms) {
            new NativeSMS(new NativeSMSRequest(chatId, myId, text)).sendNativeSms(context, new Contact(null, contactPhone, null));
        }
        TextMessage message = bySms
                ? new TextMessage(chatId, false, true, myId, String.valueOf(System.currentTimeMillis()), text, true, false)
                : new TextMessage(stanzaId, chatId, false, true, text, myId);
        DbHandler.getInstance(context.getApplicationContext()).insertMessage(chatId, message);
        chatAdapter.addMessage(message);
        messageInput.setText("");
        scrollDown();
    }

    public void scrollDown() {
        listView.setSelection(chatAdapter.getCount() - 1);
        lastMessageText.setVisibility(View.GONE);
    }

    public void onEmotionBtnClick() {
        showEmojiDialog(this, true, true);
    }
}
