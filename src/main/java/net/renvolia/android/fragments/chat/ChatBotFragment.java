/*
 * Runs a chat with an assistant bot. Sent messages and the bot's answers are stored by room id
 * through DbHandler and appended to a list view. onCreateView works out the bot from the launching
 * intent, takes the activity title from the matching Realm room if there is one, and loads earlier
 * messages for that room. clickBtnSend shows and stores the user's message at once, sends it with
 * the stored coordinates, and appends the answer when it arrives. roomId names the local history
 * while botId is what goes to the server.
 */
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.ChatMessageAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.popups.BotAnswer;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import io.realm.Realm;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Chat with the assistant bot: each message is answered by the chat-bot service
 */
public class ChatBotFragment extends ChatInputFragment {

    /**
     * Room id used when the intent names no bot.
     */
    private static final String DEFAULT_BOT = "penelope_chat";

    ImageButton getEmotionBtn;
    ListView listView;
    TextView lastMessageText;
    ImageView imageBackground;
    ImageButton btnSend;
    RelativeLayout rlSendMessage;
    TextView noContextTxt;

    /**
     * Held so onDestroyView can release the ButterKnife bindings.
     */
    private Unbinder unbinder;
    private ChatMessageAdapter chatAdapter;
    private AccountService botService;
    private String botId;
    private String roomId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat_bot, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // messageInput is looked up directly here instead of through the binding.
        messageInput = (EditText) contentView.findViewById(R.id.edtMessage);
        lastMessageText.setVisibility(View.GONE);
        imageBackground.setImageResource(PenPreferences.getChatResource(getContext()));
        botService = ServiceFactory2.createAccountService(getContext());
        botId = getActivity().getIntent().getStringExtra("bot_room_chat_id");
        // Worked cases: no extra gives roomId "penelope_chat" and botId null; extra
        // "penelope_chat" gives the same roomId and, after the check below, a null botId; any
        // other extra is used for both ids.
        roomId = botId == null ? DEFAULT_BOT : botId;
        // The Realm lookup runs only for a named bot; without a matching room the title falls back
        // to the penelope string.
        RoomChat room = botId == null ? null : Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", botId).findFirst();
        ((BotActivity) getActivity()).setTitles(room != null ? room.getName() : getString(R.string.penelope), null);
        // Clearing botId after the title lookup means the default bot goes to the server as null
        // while its messages still live under DEFAULT_BOT.
        if (DEFAULT_BOT.equals(botId)) {
            botId = null;
        }
        // History for roomId is loaded once here; later messages are appended through addMessage.
        chatAdapter = new ChatMessageAdapter(getContext(), R.layout.fragment_chat_singlemessage,
                DbHandler.getInstance(getContext().getApplicationContext()).getChatMessages(roomId));
        listView.setAdapter(chatAdapter);
        // With no messages, noContextTxt is shown instead of the list.
        listView.setEmptyView(noContextTxt);
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Releases the bound views before the superclass tears the view down.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void clickBtnSend() {
        final Context context = getContext();
        String text = messageInput.getText().toString().trim();
        // A message that is blank after trimming is ignored, and the input keeps its content.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Offline, the text stays in the input and nothing is saved or sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showNoInternetToast(context);
            return;
        }
        // The user's own message is shown on the right (left is false) and saved before the
        // request, so it stays in the history even if no answer comes.
        addMessage(false, text, PenPreferences.getUserName(context));
        messageInput.setText("");
        botService.sendMessage(text, botId, false, parse(PenPreferences.getLatitude(context)),
                parse(PenPreferences.getLongitude(context)), new AdvancedCallback<BotAnswer>(context) {
                    @Override
                    public boolean onResponseCallback(Response<BotAnswer> response, Retrofit retrofit) {
                        // The answer is dropped when the request failed, the body is empty, or the
                        // fragment or its list is gone; the user's message remains either way.
                        if (response.isSuccess() && response.body() != null && isAdded() && listView != null) {
                            addMessage(true, response.body().getAnswer(), getString(R.string.penelope));
                        }
                        return false;
                    }
                });
    }

    private void addMessage(boolean left, String text, String from) {
        // Saves the message before updating the adapter, then scrolls to the last row; with one
        // message, getCount() - 1 is 0.
        TextMessage message = new TextMessage(roomId, left, true, text, from);
        DbHandler.getInstance(getContext().getApplicationContext()).saveMessage(roomId, message);
        chatAdapter.addMessage(message);
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Turns a stored coordinate string into a Double: null or "" give null, "12.5" gives 12.5, and
     * "abc" gives null instead of throwing.
     */
    private static Double parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void onEmotionBtnClick() {
        showEmojiDialog(this, false, true);
    }
}
