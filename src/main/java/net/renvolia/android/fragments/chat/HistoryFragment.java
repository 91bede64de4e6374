/*
 * Shows the stored chat rooms in a searchable list and sends each tap to the right screen. Type
 * 10000 rooms open in GroupChatActivity, rooms with a bot name open in ChatBotActivity, and other
 * rooms open in SingleChatActivity, while the first row always opens the penelope_chat bot room.
 * The Realm opened in onCreateView is shared by the click handlers, removeChat, deleteChatRecords
 * and loadChats, and is closed in onDestroyView. loadChats refills the adapter on resume, after
 * each deletion, and half a second after each MessageUpdateRooms event from EventBus. Many click
 * handlers do nothing while repository reports busy; several still act when the tapped view is the
 * one repository reports as clicked.
 */
package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.ChatBotActivity;
import net.renvolia.android.activities.ChatsListActivity;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.GroupChatActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.adapters.ChatListAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.popups.BotPersona;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.popups.chat.RecyclerItemClickListener;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.MessageUpdateRooms;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.FragmentLauncher;
import net.renvolia.android.utils.JidUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.CircleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

/**
 * HistoryFragment
 * Shows the list of chats.
 * Embedded in ChatsListActivity
 */
public class HistoryFragment extends BaseFragment {

    /**
     * Holds the rows shown in mLstHistory. It starts empty, loadChats fills it through setChats,
     * and the search field filters it.
     */
    private ChatListAdapter chatAdapter;

    @BindView(R.id.lstHistory)
    RecyclerView mLstHistory;
    @BindView(R.id.searchField)
    EditText searchField;

    /**
     * Opened in onCreateView and closed in onDestroyView; loadChats checks isClosed, so events
     * that arrive after the view is gone do nothing.
     */
    private Realm realm;

    /**
     * Shared by the notification badge and the bell view in the options menu. The activity cast
     * requires the fragment to be hosted by ChatsListActivity.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!repository.isBusy()) {
                ((ChatsListActivity) getActivity()).openNotifications();
            }
        }
    };

    /**
     * Reads the tapped menu button's position on screen and passes it, with the status bar height,
     * to FloatingButtonHelper to toggle the activity's bot button.
     */
    private View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!repository.isBusy()) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                FloatingButtonHelper helper = new FloatingButtonHelper();
                ChatsListActivity activity = (ChatsListActivity) getActivity();
                helper.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), location);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so onEvent only receives
        // MessageUpdateRooms while the view exists.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.chats);

        //Initiate Database
        realm = Realm.getDefaultInstance();
        final Context ctx = getContext();

        // Assign adapter to RecyclerView
        ArrayList<RoomChat> chats = new ArrayList<>();

        // The adapter starts with an empty list; rows appear once onResume calls loadChats.
        chatAdapter = new ChatListAdapter(ctx, chats);
        mLstHistory.setAdapter(chatAdapter);
        mLstHistory.addOnItemTouchListener(new RecyclerItemClickListener(ctx, mLstHistory, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentActivity activity = getActivity();
                // Row 0 is never looked up in the adapter. It always opens the penelope_chat bot
                // room in the else branch below, with no busy check.
                if (position > 0) {
                    RoomChat chat = chatAdapter.getRoomChat(position);
                    // While repository is busy, a tap still goes through if the list itself is the
                    // view repository reports as clicked. A null chat from the adapter is ignored.
                    if ((!repository.isBusy() || (repository.getClickedViewId() == mLstHistory.getId()))
                            && chat != null) {
                        // Type 10000 rooms go to the group screen. For other rooms, a non-null bot
                        // name sends the user to ChatBotActivity and stops there, so the
                        // single-chat extras below are never built.
                        if (chat.getType() == 10000) {
                            openGroupChat(chat);
                        } else {
                            if (chat.getBotName() != null) {
                                Intent intent = new Intent(activity, ChatBotActivity.class);
                                intent.putExtra("bot_room_chat_id", chat.getJid());
                                activity.startActivity(intent);
                                return;
                            }
                            Intent chatActivityIntent = new Intent(activity, SingleChatActivity.class);
                            String contactName = AppUtils.getOtherUserId(getContext(), chat.getJid());
                            // The user id is the text before the first @ of the other party's id,
                            // so user42@host gives user42; a string with no @ is used whole.
                            String userId = contactName.split("@")[0];
                            chatActivityIntent.putExtra("user_id", userId);
                            // The phone number extra is only added when a matching Contact exists
                            // in the local Realm.
                            Contact contactFromChat = ContactRealmUtils.findContactByUserId(userId, realm);
                            if (contactFromChat != null) {
                                chatActivityIntent.putExtra("contactPhone", contactFromChat.getPhoneNumber());
                            }
                            // The nickname comes from the tapped row's contactName view, and only
                            // when the row layout has one.
                            if (view.findViewById(R.id.contactName) != null) {
                                TextView contactView = (TextView) view.findViewById(R.id.contactName);
                                chatActivityIntent.putExtra("nickname", contactView.getText());
                            }
                            chatActivityIntent.putExtra("contactName", contactName);
                            chatActivityIntent.putExtra("chat_id", chat.getJid());
                            activity.startActivity(chatActivityIntent);
                        }
                    }
                } else {
                    // Creates the penelope_chat room if absent and fills in a missing name or bot
                    // name, leaving existing values alone. The type is reset to 10001 every time
                    // before the room is opened.
                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RoomChat chat = realm.where(RoomChat.class).equalTo("jid", "penelope_chat").findFirst();

                            if (chat == null) {
                                chat = realm.createObject(RoomChat.class);
                                chat.setJid("penelope_chat");
                            }

                            if (chat.getName() == null) {
                                chat.setName(getString(R.string.penelope));
                            }

                            if (chat.getBotName() == null) {
                                chat.setBotName(BotPersona.PENELOPE.getName());
                            }

                            chat.setType(10001);
                        }
                    });

                    Intent intent = new Intent(activity, ChatBotActivity.class);
                    intent.putExtra("bot_room_chat_id", "penelope_chat");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Row 0 cannot be deleted; a long press there only shows the could-not-delete
                // message.
                if (position == 0) {
                    Snackbar.make(view, R.string.could_not_delete_chat,
                            Snackbar.LENGTH_SHORT)
                            .show();
                    return;
                }
                final RoomChat selected = chatAdapter.getRoomChat(position);
                final View rootView = view;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.delete_chat));
                builder.setMessage(getString(R.string.delete_chat_message));

                // Yes button
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no connection at all the dialog closes silently. With a connection
                        // that is not authenticated, the user sees the no-connection message and
                        // no removal is attempted.
                        if (XmppManager.getInstance().getConnection() == null) return;

                        //Check Is the User Connected
                        if (XmppManager.getInstance().getConnection().isAuthenticated()) {

                            if (!removeChat(selected)) {
                                Snackbar.make(rootView, R.string.could_not_delete_chat,
                                        Snackbar.LENGTH_SHORT).show();
                            }

                        } else {
                            Snackbar.make(rootView, R.string.noInternetConnection,
                                    Snackbar.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                // No button
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }));
        mLstHistory.setHasFixedSize(true);
        mLstHistory.setLayoutManager(new LinearLayoutManager(ctx));
        ImageButton writeBtn = (ImageButton) view.findViewById(R.id.writeBtn);
        writeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While busy, only a tap on the view repository reports as clicked opens contacts;
                // when not busy, any tap does.
                if (repository.isBusy()) {
                    if (repository.getClickedViewId() == v.getId()) {
                        openContacts();
                    }
                } else {
                    openContacts();
                }
            }
        });

        TextView createGroupButton = (TextView) view.findViewById(R.id.txtCreateGroup);
        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repository.isBusy()) {
                    // onHistoryChanged launches CreateGroupFragment inside GroupChatActivity. The
                    // else branch already implies busy, so the tap proceeds when not busy or when
                    // this button is the reported clicked view.
                    onHistoryChanged();
                } else if (repository.isBusy() && repository.getClickedViewId() == R.id.txtCreateGroup) {
                    onHistoryChanged();
                }
            }
        });

        EditText mEditText = (EditText) view.findViewById(R.id.searchField);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke filters the adapter's chats by the whole current text, not just
                // the changed part.
                chatAdapter.filterChats(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final ChatsListActivity activity = (ChatsListActivity) getActivity();
        // The check runs before setFlag below, so it reflects the flag as stored by earlier calls,
        // not by this one.
        if (FloatingButtonHelper.isFlagSet(getContext(), 1)) {
            activity.showBotButton();
        } else {
            activity.hideBotButton();
        }

        FloatingButtonHelper.setFlag(ctx, 1);
        return view;
    }

    /**
     * Returns true when the room was removed locally and false when the server refused or anything
     * threw. Rooms not of type 10000 are removed only locally: bot rooms first lose their
     * RoomMessage rows and DbHandler history, then every such room goes through deleteChatRecords.
     * For a type 10000 room listing exactly one owner, the room is destroyed; otherwise the user
     * revokes their own ownership and leaves. In either case the conference bookmark is removed
     * before local cleanup.
     */
    private boolean removeChat(final RoomChat roomChat) {

        try {
            final String jid = roomChat.getJid();
            if (roomChat.getType() != 10000) {
                if (roomChat.getBotName() != null) {
                    //handle bot chat delete
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(RoomMessage.class).equalTo("JID", jid).findAll().deleteAllFromRealm();
                            net.renvolia.android.database.DbHandler.getInstance(getContext().getApplicationContext()).deleteChatHistory(jid);
                        }
                    });
                }

                //Analytics
                AnalyticsTracker.getInstance(getContext()).trackEvent("Chats", "Delete chat", jid);

                deleteChatRecords(roomChat);
                return true;
            }

            MultiUserChat localMuc = MultiUserChatManager.getInstanceFor(XmppManager.getInstance().getConnection()).getMultiUserChat(jid);

            try {

                List<Affiliate> affiliates = localMuc.getOwners();
                if (affiliates.size() == 1) {
                    localMuc.destroy("", "");
                } else {
                    localMuc.revokeOwnership(JidUtils.toBareJid(XmppManager.getInstance().getConnection().getUser()));
                    localMuc.leave();
                }
                BookmarkManager bookmarkManager = BookmarkManager.getBookmarkManager(XmppManager.getInstance().getConnection());
                bookmarkManager.removeBookmarkedConference(jid);

                //Analytics
                AnalyticsTracker.getInstance(getContext()).trackEvent("Chats", "Delete chat", jid);

                deleteChatRecords(roomChat);
                return true;
            } catch (XMPPException | SmackException e) {
                e.printStackTrace();

                String errorMessage = e.getMessage();
                // An error whose message contains "item not found" is still treated as success.
                // The local RoomChat rows are deleted and the list reloaded, but the room's
                // messages are not marked seen as deleteChatRecords would do.
                if (errorMessage != null && errorMessage.contains("item not found")) {

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                realm.where(RoomChat.class).equalTo("jid", jid).findAll().deleteAllFromRealm();
                            } catch (IllegalStateException ex) {
                                Logger.error("HistoryFragment", "execute: Object is no longer valid to operate on. Was it deleted by another thread?");
                            }
                        }
                    });
                    loadChats();
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception ex) {
            // Any other exception is printed and the method returns false, so the caller shows the
            // could-not-delete message.
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * The room's messages are marked seen rather than deleted, and the RoomChat row is removed,
     * all in one transaction on the shared Realm. The list is reloaded after the transaction
     * commits.
     */
    private void deleteChatRecords(final RoomChat roomChat) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<RoomMessage> messages = realm.where(RoomMessage.class).equalTo("JID", roomChat.getJid()).findAll();
                for (RoomMessage message : messages) {
                    message.setSeen(true);
                }
                realm.where(RoomChat.class).equalTo("jid", roomChat.getJid()).findAll().deleteAllFromRealm();
            }
        });

        loadChats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (realm != null) {
            realm.close();
        }
    }

    private void onHistoryChanged() {
        FragmentLauncher.launch(getActivity(), GroupChatActivity.class, CreateGroupFragment.class);
    }

    private void openContacts() {
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(MessageUpdateRooms roomsEvent) {

        // EventBus by default delivers on the posting thread, so the reload is moved to the UI
        // thread and delayed by 500 ms. The activity check covers the fragment leaving during that
        // gap.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) //check for null just in case the user navigates out of activity
                            loadChats();
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        XmppManager.getInstance().setResource(null);
    }

    private void loadChats() {
        // Returns without touching anything when the fragment is detached or the Realm is missing
        // or closed, as happens for events that arrive after onDestroyView.
        if (getContext() == null || !isAdded() || realm == null || realm.isClosed()) {
            return;
        }

        RealmResults<RoomChat> roomChats = realm.where(RoomChat.class).findAll();

        // Everything except the Penelope bot chat
        ArrayList<RoomChat> finalChats = new ArrayList<>();
        // The penelope_chat room is left out of the list rows; it is reached through row 0
        // instead.
        for (RoomChat chat : roomChats) {
            if (!"penelope_chat".equals(chat.getJid())) {
                finalChats.add(chat);
            }
        }

        chatAdapter.setChats(finalChats);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Any items already in the menu are dropped before this fragment's menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_bell_and_bot, menu);

        MenuItem notificationMenu = menu.findItem(R.id.action_notification);
        titleView = (TextView) notificationMenu.getActionView().findViewById(R.id.notificationBadge);

        titleView.setOnClickListener(notificationClickListener);
        notificationMenu.getActionView().findViewById(R.id.notifications)
                .setOnClickListener(notificationClickListener);

        MenuItem botMenuItem = menu.findItem(R.id.action_bot);
        CircleButton button = (CircleButton) botMenuItem.getActionView()
                .findViewById(R.id.peneloppaBot);

        button.setOnClickListener(botClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        // Only a BotActivity host gets the up button and the chats title; a ChatsListActivity host
        // uses its own title-and-logo call instead of setTitlesWithIcon.
        if (activity instanceof BotActivity) {
            BotActivity botActivity = (BotActivity) activity;
            ActionBar actionBar = botActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            if (botActivity instanceof ChatsListActivity) {
                ((ChatsListActivity) botActivity).setTitleAndLogo(getString(R.string.chats), R.drawable.chats);
            } else {
                botActivity.setTitlesWithIcon(getString(R.string.chats), null, R.drawable.chats);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Same toggle as botClickListener, and it also does nothing while repository is busy.
            case R.id.action_bot:
                if (!repository.isBusy()) {
                    int[] location = new int[2];
                    FloatingButtonHelper helper = new FloatingButtonHelper();
                    ChatsListActivity activity = (ChatsListActivity) getActivity();
                    helper.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), location);
                }
                return true;

            case R.id.action_notification:
                if (!repository.isBusy()) {
                    ((ChatsListActivity) getActivity()).openNotifications();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        repository.setInput(getString(R.string.chats));

        AnalyticsTracker.getInstance(getContext()).trackScreen("Chats Screen - Main");

        loadChats();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        // Set to history while this screen is resumed; onDestroy resets it to null.
        XmppManager.getInstance().setResource("history");
    }

    /**
     * Opens GroupChatFragment inside GroupChatActivity, with the room jid passed as param_chat_id.
     */
    void openGroupChat(RoomChat chat) {
        Bundle bundle = new Bundle();
        bundle.putString("param_chat_id", chat.getJid());
        FragmentLauncher.launch(getActivity(), GroupChatActivity.class, GroupChatFragment.class, bundle);
    }

}
