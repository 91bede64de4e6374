/*
 * Runs as a sticky Android service that owns the XMPP connection and turns incoming traffic into
 * stored messages, local broadcasts, EventBus events and notifications. Start commands drive the
 * shared XmppManager, and INIT attaches a ConnectionHandler, a catch-all synchronous stanza
 * listener and a room invitation listener to the connection. In one-to-one chat messages, call
 * signals either open a calling screen or show a missed-call notice, and ordinary text is saved as
 * an offline or live message; both then reach the notification path, which group messages reach
 * directly. Delivery receipts and server acknowledgements update message status in both DbHandler
 * and Realm. Room invitations, room creation, participant changes and subject changes rewrite the
 * Realm RoomChat records and post MessageUpdateRooms so screens refresh.
 */
package net.renvolia.android.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import net.renvolia.android.R;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.OpenChatActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.Chat;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.MessageNewRoomCreated;
import net.renvolia.android.models.MessageReceivedVideoInvite;
import net.renvolia.android.models.MessageUpdateChat;
import net.renvolia.android.models.MessageUpdateRooms;
import net.renvolia.android.models.MessageVideoCall;
import net.renvolia.android.models.Participant;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.JidUtils;
import net.renvolia.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * Service that keeps the XMPP connection and handles incoming messages, receipts and room events.
 */
public class ChatService extends Service implements StanzaListener, ChatManagerListener, ChatMessageListener,
        ParticipantStatusListener, SubjectUpdatedListener, ReceiptReceivedListener {

    private static final String TAG = "ChatService";
    /**
     * Returned from onBind, so clients that bind get this running instance through
     * LocalBinder.getService rather than a new object.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Set in initialize from the process-wide singleton; almost every handler dereferences it, and
     * onCreate sets it before any start command, broadcast or listener can arrive.
     */
    private XmppManager xmppManager;
    private NotificationManager notificationManager;
    private SharedPreferences preferences;
    /**
     * Read once in initialize, so a later change to the stored email is not seen until the service
     * is recreated; it becomes the chat owner for offline messages and is written into the vCard
     * after authentication.
     */
    private String userEmail = "";
    /**
     * Reacts to the local profile-changed broadcast, which carries a connectivity flag: true
     * reconnects when the user is logged in and not yet connected, false shuts the connection down
     * at once.
     */
    private BroadcastReceiver profileChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net.renvolia.android.PROFILE_CHANGED_ACTION".equals(intent.getAction()) && xmppManager != null) {
                XMPPTCPConnection connection = xmppManager.getConnection();
                if (connection != null) {
                    // A broadcast without the connectivity extra reads as false, so it takes the
                    // shutdown branch.
                    boolean isConnected = intent.getBooleanExtra("connectivity", false);
                    if (isConnected) {
                        boolean loggedIn = PenPreferences.isUserLoggedIn(context);
                        // Both checks are needed: a connection that was never logged in is not
                        // reopened just because the network came back.
                        if (loggedIn && !xmppManager.isConnected()) {
                            xmppManager.connect(getBaseContext());
                        }
                    } else {
                        // instantShutdown drops the stream immediately instead of closing it
                        // gracefully, matching a network that has already gone away.
                        connection.instantShutdown();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so the MessageNewRoomCreated subscriber is live for the whole lifetime
        // of the service; onDestroy undoes this.
        EventBus.getDefault().register(this);
        Logger.error(TAG, "Service created");
        // Must run before the receiver is registered, since the receiver reads xmppManager and the
        // helpers read notificationManager and preferences.
        initialize();
        // Registering broadcast receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(profileChangedReceiver, new IntentFilter("net.renvolia.android.PROFILE_CHANGED_ACTION"));
        // Every Realm.getDefaultInstance call in the listeners depends on this configuration;
        // listeners are only registered from onStartCommand, which runs after onCreate, so this is
        // in time.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfig(this));
        // Server pings scheduled with AlarmManager
        ServerPingWithAlarmManager.onCreate(this);
    }

    /**
     * Initialize default values for the service.
     */
    private void initialize() {
        // Also fetched again inside the notification methods, so those do not depend on this
        // assignment having run.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same preferences file supplies the stored user id, display name and avatar path read
        // later in onTaskRemoved and after authentication.
        preferences = getSharedPreferences("PenPrefsFile", Context.MODE_PRIVATE);
        userEmail = preferences.getString("USER_EMAIL", "");
        xmppManager = XmppManager.getInstance();
    }

    /**
     * Each action is handled synchronously on the thread that delivers start commands; the
     * XmppManager calls decide whether network work is done elsewhere.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // There is a chance that service will be restarted with null intent
        if (intent != null && intent.getAction() != null) {
            Logger.error(TAG, "Start command " + intent);
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (action != null) {
                // Actions other than the four listed are logged and otherwise ignored.
                switch (action) {
                    case "net.renvolia.android.INIT":
                        // INIT with no extras, or with extras that lack USERNAME, does nothing;
                        // this is the case when onTaskRemoved had no stored credentials to put in
                        // the restart intent.
                        if (extras != null) {
                            // Connect only if extras have username
                            if (extras.getString("USERNAME") != null) {
                                connectFromExtras(extras);
                            }
                        }
                        break;
                    case "net.renvolia.android.LOGIN":
                        login();
                        break;
                    case "net.renvolia.android.CONNECT":
                        connect();
                        break;
                    case "net.renvolia.android.DISCONNECT":
                        disconnect();
                        break;
                }
            }
        } else {
            Logger.error(TAG, "Start command with null intent");
        }
        // START_STICKY: the service is restarted with a null intent
        // (and that's why there is a null intent check above)
        return START_STICKY;
    }

    /**
     * Builds or rebuilds the connection from the INIT extras and wires everything onto it; the
     * order matters because listeners added before connect see every stanza of the new session.
     */
    private void connectFromExtras(Bundle extras) {
        String host = extras.getString("HOST");
        ConnectionHandler connectionHandler = new ConnectionHandler();
        if (xmppManager != null) {
            Context context = getApplicationContext();
            // The same service instance is passed twice alongside the ConnectionHandler, so it
            // serves as one of the listener types it implements on the new connection.
            xmppManager.initConnection(context, host,
                    extras.getString("USERNAME"),
                    extras.getString("PASSWORD"),
                    connectionHandler, this, this);
            // Read back after initConnection because that call is what creates the connection
            // object the following steps configure.
            XMPPTCPConnection connection = xmppManager.getConnection();
            // Automatic reconnection and server pings
            ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
            ServerPingWithAlarmManager.getInstanceFor(connection).setEnabled(true);
            // Registered before connecting so that stored messages pushed right after login are
            // not missed.
            registerStanzaListeners(connection);
            // A repeated INIT on a connection that is already up only re-adds listeners and does
            // not reconnect.
            if (!connection.isConnected()) {
                xmppManager.connect(context);
            }
            // Added after the connect call; MultiUserChatManager is per connection, so this
            // attaches to the connection just built.
            registerInvitationListener(connection);
        }
    }

    /**
     * A synchronous listener with an accept-everything filter, so every stanza passes through this
     * one handler in arrival order and the handler does its own filtering by class, body and type.
     */
    private void registerStanzaListeners(XMPPTCPConnection connection) {
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
                if (stanza instanceof Message) {
                    Message message = (Message) stanza;
                    String msg = message.getBody();
                    // Do not handle messages that do not have body
                    if (msg != null) {
                        Message.Type type = message.getType();
                        if (Message.Type.chat.equals(type)) {
                            // The delay element marks a message the server stored and delivered
                            // late, usually while the user was offline.
                            DelayInformation delay = (DelayInformation) stanza.getExtension("urn:xmpp:delay");
                            if (delay != null) {
                                if (msg.contains("[SINGLEVIDEOCALL:") || msg.contains("[CONFERENCECALL")) {
                                    // Delayed call invitations older than 10 seconds are ignored
                                    Long msgStamp = delay.getStamp().getTime();
                                    Long difference = System.currentTimeMillis() - msgStamp;
                                    if (difference > 10000L) {
                                        return;
                                    }
                                }
                            }
                            String from = message.getFrom();
                            String to = message.getTo();
                            String subject = message.getSubject();
                            String threadId = message.getThread();
                            // Without a sender there is no user id, name or thread, so the stanza
                            // is dropped before any parsing of from.
                            if (from == null) {
                                Logger.error(TAG, "Packet from is null");
                                return;
                            }
                            // Build the thread id from both user ids when it is missing
                            if (threadId == null) {
                                // Example: from "alice@host/phone" and to "bob@host" give the
                                // parts "alice" and "bob", which ChatManager2.joinIds combines
                                // into the thread id.
                                threadId = ChatManager2.joinIds(Arrays.asList(from.split("@")[0], to.split("@")[0]));
                            }
                            // Thread ids with more than two parts are rebuilt from both user ids
                            if (threadId.split("-").length > 2) {
                                // Example: a thread id "a-b-c" splits into 3 parts and is replaced
                                // by the id built from the two user ids; ids with one or two parts
                                // are kept as sent.
                                threadId = ChatManager2.joinIds(Arrays.asList(from.split("@")[0], to.split("@")[0]));
                            }
                            // The local part of the sender JID is the key for contact lookup and
                            // for storing the message.
                            String userId = from.split("@")[0];
                            Realm contactRealm = Realm.getDefaultInstance();
                            String senderName;
                            try {
                                senderName = AppUtils.getContactName(userId, contactRealm);
                            } finally {
                                // Closing in finally releases this Realm instance even if the name
                                // lookup throws.
                                contactRealm.close();
                            }
                            // Name fallback order: stored contact name, then the message subject,
                            // then the bare user id.
                            if (senderName == null) {
                                if (!TextUtils.isEmpty(subject)) {
                                    senderName = subject;
                                } else {
                                    senderName = userId;
                                }
                            }
                            // A call-end signal only notifies subscribers; returning here means it
                            // is never stored, notified or passed to processStanza.
                            if (msg.contains("[SINGLEVIDEOCALL_END:")) {
                                EventBus.getDefault().post(new MessageVideoCall(senderName));
                                return;
                            }
                            if (msg.contains("[SINGLEVIDEOCALL:") || msg.contains("[CONFERENCECALL")) {
                                ExtensionElement pushed = stanza.getExtension("p1:pushed");
                                // Only delayed invitations without the p1:pushed element count as
                                // missed; after the 10-second filter above these are at most 10
                                // seconds old. Live or pushed invitations ring the calling screen.
                                if (delay != null && pushed == null) {
                                    showNotification(senderName, getString(R.string.missed_call), MainActivity.class);
                                } else {
                                    startCallActivity(message, senderName, 0);
                                }
                            }

                            // Call signals are never stored as text; everything else is stored
                            // once, either as an offline message keyed by its original stamp or as
                            // a live message stamped with the current time in milliseconds.
                            if (!msg.contains("[SINGLEVIDEOCALL:") && !msg.contains("[CONFERENCECALL")) {
                                if (delay != null) {
                                    String stamp = Long.toString(delay.getStamp().getTime());
                                    Logger.error(TAG, "Received offline message: " + msg + " from " + senderName + " with date " + stamp + " and stanza " + stanza.getStanzaId());
                                    // Offline messages get a chat id built from sender and
                                    // recipient in saveOfflineMessage, not the threadId computed
                                    // above.
                                    saveOfflineMessage(userEmail, stanza.getStanzaId(), senderName, userId, msg, to, stamp);
                                } else {
                                    String stamp = Long.toString(new Date().getTime());
                                    saveMessage(stanza.getStanzaId(), senderName, msg, userId, threadId, stamp);
                                }
                            }
                            // Runs for call invitations as well as text, so the notification path
                            // and the rooms refresh see both.
                            processStanza(stanza, message, false);
                        }
                        // Group messages skip local storage entirely; they only go through
                        // notification and the rooms refresh.
                        if (Message.Type.groupchat.equals(type)) {
                            processStanza(stanza, message, true);
                        }
                    }
                }
            }
        }, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return true;
            }
        });
    }

    /**
     * When an invitation arrives the room is written to Realm first, with the invitation reason as
     * the fallback name, then this service is attached as participant and subject listener so
     * later changes resync rooms, and only then is the user notified.
     */
    private void registerInvitationListener(XMPPTCPConnection connection) {
        MultiUserChatManager.getInstanceFor(connection).addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter, String reason, String password, Message message) {
                updateRoom(room, reason);
                // The room object is fetched again from the manager by JID, so the listeners are
                // attached to the instance the manager keeps for that room.
                MultiUserChat multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room.getRoom());
                multiUserChat.addParticipantStatusListener(ChatService.this);
                multiUserChat.addSubjectUpdatedListener(ChatService.this);
                notifyRoomInvitation(inviter, reason, room, message);
            }
        });
    }

    /**
     * Notifies unless the chat currently open is this sender's. Example: with current id
     * "room@conf" a group message from "room@conf/ann" has that bare JID and is not notified; with
     * current id "history" nothing is notified; with no current id everything is.
     */
    private void processStanza(Stanza stanza, Message message, boolean group) {
        String currentChatId = xmppManager.getResource();
        String fromStripped = stanza.getFrom();
        // When the sender is null and a chat is open the condition is false, so no notification is
        // shown.
        if (currentChatId == null || (fromStripped != null && !currentChatId.equals(toBareJid(fromStripped)) && !currentChatId.equals("history"))) {
            notifyNewMessage(message, group);
        }

        // Posted on every call, whether or not a notification was shown, so room and chat lists
        // refresh for each message.
        EventBus.getDefault().post(new MessageUpdateRooms());
    }

    private void login() {
        XMPPTCPConnection connection = xmppManager.getConnection();
        // Logs in only on an existing, unauthenticated connection that already has a user set;
        // otherwise LOGIN is ignored.
        if (connection != null && !connection.isAuthenticated()) {
            if (connection.getUser() != null) {
                xmppManager.login(getBaseContext());
            }
        }
    }

    private void connect() {
        XMPPTCPConnection connection = xmppManager.getConnection();
        // Ignored when no connection was built yet, which happens until an INIT with credentials
        // has run.
        if (connection != null && !connection.isConnected()) {
            xmppManager.connect(getBaseContext());
        }
    }

    private void disconnect() {
        // Disconnects asynchronously, so the start command returns before the connection is
        // closed.
        if (xmppManager.isConnected()) {
            xmppManager.disconnectAsync();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * No extra work; the default result means onRebind is not requested.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void logServiceStopped() {
        Logger.error(TAG, "Service was stopped");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // A null root intent only skips the log; the restart is scheduled in either case.
        if (rootIntent != null) {
            Logger.error(TAG, "onTaskRemoved: " + rootIntent);
        }
        // Schedule a restart of the service with the stored credentials
        Context context = getApplicationContext();
        Intent restartServiceIntent = new Intent(context, this.getClass());
        restartServiceIntent.setAction("net.renvolia.android.INIT");

        // Credentials come from preferences; if either is missing the restart intent has no
        // USERNAME and the INIT it triggers does nothing.
        String userName = preferences.getString("PEN_USER_ID", null);
        String password = PenPreferences.getPassword(this);
        String host = getString(R.string.xmpp_host);

        restartServiceIntent.putExtra("HOST", host);
        if (userName != null && password != null) {
            restartServiceIntent.putExtra("USERNAME", userName);
            restartServiceIntent.putExtra("PASSWORD", password);
        }
        // Restricting the intent to this package keeps the alarm from starting a component of
        // another app.
        restartServiceIntent.setPackage(getPackageName());
        // Request code 1 with FLAG_ONE_SHOT gives a pending intent usable once, so the alarm can
        // start the service only one time.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(context, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        // The service is restarted one second after the task is removed
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so if it is asleep the restart happens at the
        // next wake after the one-second delay.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000L,
                restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Start activity to notify user about the call.
     *
     * @param message    - message received.
     * @param senderName - name of sender.
     * @param notifId    - notification id.
     */
    private void startCallActivity(Message message, String senderName, int notifId) {
        // The calling screen learns who is calling, the thread id and the notification id through
        // extras; a null thread is passed through as null.
        Intent callingIntent = new Intent(this, CallingActivity.class);
        callingIntent.setAction("incomingCall");
        callingIntent.putExtra("incomingCall", true);
        String fromId = message.getFrom();
        if (senderName == null) {
            // With no resolved name the full sender JID is shown instead.
            senderName = fromId;
        }
        callingIntent.putExtra("FROM_USER_ID", senderName);
        callingIntent.putExtra("videoCall", true);
        callingIntent.putExtra("chat_id", message.getThread());
        callingIntent.putExtra("NOTIFID", notifId);
        // NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses the
        // calling screen if it is already on top.
        callingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callingIntent);
    }

    @Override
    public void onDestroy() {
        // Tears down only what onCreate set up; the XMPP connection itself is not closed here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the scheduled server pings
        ServerPingWithAlarmManager.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileChangedReceiver);
        logServiceStopped();
    }

    /**
     * Sends an action-only local broadcast; the connection handler uses it for the CONNECTED and
     * CONNECTION_CLOSED states.
     */
    private void broadcastAction(String actionCode) {
        Intent broadcastIntent = new Intent(actionCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcast a received message locally.
     */
    public void broadcastMessage(String chatId, String from, String to, String msg, String nickname) {
        // Receivers of RCV_MSG read the five extras set here; every value is passed as given,
        // including an empty nickname.
        Intent incomingMsgIntent = new Intent("RCV_MSG");
        incomingMsgIntent.putExtra("FROM", from);
        incomingMsgIntent.putExtra("TO", to);
        incomingMsgIntent.putExtra("MSG", msg);
        incomingMsgIntent.putExtra("CHAT_ID", chatId);
        incomingMsgIntent.putExtra("NICKNAME", nickname);
        LocalBroadcastManager.getInstance(this).sendBroadcast(incomingMsgIntent);
    }

    /**
     * Save a message to a local database unless a message with this stanza id is already stored.
     */
    private void saveMessage(final String stanzaId, final String senderName, final String msg, final String userId, final String threadId, final String stamp) {
        // Messages are deduplicated by stanza id, so a redelivered stanza is stored only once; a
        // lookup that returns non-null skips all work below.
        Contact contact = null;
        final Context context = getApplicationContext();
        DbHandler handler = DbHandler.getInstance(context);
        if (handler.getMessageByStanzaId(stanzaId) == null) {
            if (!TextUtils.isEmpty(userId)) {
                // Trying to search contact in Realm
                contact = ContactRealmUtils.findContactById(userId, Realm.getDefaultInstance());
                if (contact == null) {
                    contact = new Contact(senderName, "", userId);
                    contact.setContactUserId(userId);
                    ContactRealmUtils.saveContact(contact);
                }
                // Applied to found contacts as well as new ones, so the object handed on always
                // carries the user id.
                contact.setContactUserId(userId);
            }
            // The chat is saved under the logged-in user id from preferences, unlike offline
            // messages, which use the stored email.
            String currentUserId = PenPreferences.getUserId(context);
            Chat chat = handler.getChat(threadId);
            ArrayList<Contact> participants = new ArrayList<>();
            if (contact != null) {
                addContactToChat(currentUserId, contact, handler, threadId, chat, participants);
                TextMessage newMessage = new TextMessage(stanzaId, threadId, true, false, msg, contact.getName());
                // The insert returns a row id; only a positive id leads to deletion scheduling.
                long msgId = handler.insertMessage(threadId, newMessage);
                // The live path always passes the current time, so the stamp check matters only
                // for other callers; an empty or "0" stamp schedules nothing.
                if (!TextUtils.isEmpty(stamp) && !stamp.equals("0") && msgId > 0) {
                    AppUtils.scheduleChatDeletion(msgId, stamp, context, null);
                }
            } else {
                // Reached only when the user id is empty; the message is not inserted.
                Logger.error(TAG, "Message not saved in database " + msg + " from " + senderName);
                chat = new Chat(participants, currentUserId);
                chat.setChatId(threadId);
            }
        }
    }

    /**
     * Stores a message delivered late by the server, keyed by a chat id combined from both user
     * ids instead of the thread id; no stanza-id lookup precedes the insert.
     */
    private void saveOfflineMessage(String username, String stanzaId, String senderName, String userId, String msg, String to, String stamp) {
        Contact contact = null;
        final Context context = getApplicationContext();
        DbHandler handler = DbHandler.getInstance(context);
        if (!TextUtils.isEmpty(userId)) {
            // Trying to search contact in Realm
            contact = ContactRealmUtils.findContactById(userId, Realm.getDefaultInstance());
            if (contact == null) {
                contact = new Contact(senderName, "", userId);
                contact.setContactUserId(userId);
                ContactRealmUtils.saveContact(contact);
            }
            contact.setContactUserId(userId);
        }
        String participant = userId;
        // With no recipient the logged-in username stands in for the recipient id. Example: user
        // id "bob" and to "alice@host/r" give the pair "bob" and "alice" for combineIdsSorted.
        String threadId = to == null ? xmppManager.username : to.split("@")[0];
        String chatId = AppUtils.combineIdsSorted(participant, threadId);
        Chat chat = handler.getChat(chatId);
        ArrayList<Contact> participants = new ArrayList<>();
        if (contact != null) {
            addContactToChat(username, contact, handler, chatId, chat, participants);
            // The original server stamp is stored with the message, so it sorts by send time
            // rather than arrival time.
            TextMessage newMessage = new TextMessage(chatId, true, false, contact.getName(), stamp, msg, false, false);
            newMessage.setStanzaId(stanzaId);
            long msgId = handler.insertMessage(chatId, newMessage);
            // A negative insert id only logs; offline messages never schedule deletion.
            if (msgId < 0) {
                Logger.error(TAG, "Did not save message in database " + msg + " from " + senderName);
            }
        } else {
            Logger.error(TAG, "Did not save message in database " + msg + " from " + senderName);
        }
    }

    /**
     * The participants list is set rather than merged, so an existing chat ends up with this one
     * contact as its participant list before being saved under username.
     */
    private void addContactToChat(String username, Contact contact, DbHandler handler, String chatId, Chat chat, ArrayList<Contact> participants) {
        participants.add(contact);
        if (chat == null) {
            // Reassigns only the local variable; the caller's chat reference is unchanged, and the
            // saved object is the one built or updated here.
            chat = new Chat(participants, username);
        } else {
            chat.setParticipants(participants);
        }
        chat.setChatId(chatId);
        handler.saveChat(chat, username);
    }

    /**
     * Attaches this service as message listener to each new chat once, for chats started locally
     * or remotely; the contains check avoids adding it twice when the same chat is reported again.
     */
    @Override
    public void chatCreated(org.jivesoftware.smack.chat.Chat chat, boolean createdLocally) {
        Set listeners = chat.getListeners();
        if (!createdLocally) {
            if (!listeners.isEmpty() && listeners.contains(this)) {
                Logger.error(TAG, "No Chat message listener added " + this);
            } else {
                chat.addMessageListener(this);
                Logger.error(TAG, "Added Chat Listener in " + this + " to chat " + chat.getThreadID() + ", total: " + listeners.size());
            }
        } else {
            if (!listeners.isEmpty() && listeners.contains(this)) {
                Logger.error(TAG, "No Chat local message listener added " + this);
            } else {
                chat.addMessageListener(this);
            }
        }
    }

    @Override
    public void processMessage(org.jivesoftware.smack.chat.Chat chat, Message message) {
        // Only body-bearing one-to-one chat messages are broadcast; group messages reach the app
        // through the stanza listener instead.
        String msg = message.getBody();
        Message.Type type = message.getType();
        if (msg != null && Message.Type.chat.equals(type)) {
            String from = message.getFrom();
            // Fetching the vCard may need a server round trip; when no vCard comes back nothing is
            // broadcast.
            VCard vCard = xmppManager.fetchVCard(from);
            if (vCard != null) {
                // Nickname fallback order: vCard first name, then the message subject, then an
                // empty string.
                String nickname = vCard.getFirstName();
                if (TextUtils.isEmpty(nickname)) {
                    nickname = message.getSubject();
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "";
                    }
                }
                broadcastMessage(chat.getThreadID(), from, message.getTo(), msg, nickname);
            }
        }
    }

    // Delivery receipt for a sent message
    @Override
    public void onReceiptReceived(final String fromBareJID, final String toJID, final String receiptID, final Stanza receipt) {
        // The receipt id is the stanza id of the message being confirmed, which is how
        // markDelivered finds it in both stores.
        Logger.error(TAG, "onReceiptReceived: from: " + fromBareJID + " to: " + toJID + " deliveryReceiptId: " + receiptID + " stanza: " + receipt + " messageid " + receipt.getStanzaId());
        markDelivered(receiptID);
    }

    // Server acknowledgement for sent stanzas
    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
        // Body-bearing chat and groupchat messages handed to this listener have their stanza id
        // passed to markRead, which marks them 3 unless they are already delivered.
        if (stanza instanceof Message) {
            Message message = (Message) stanza;
            String msg = message.getBody();
            Message.Type type = message.getType();
            if (msg != null && (Message.Type.chat.equals(type) || Message.Type.groupchat.equals(type))) {
                Logger.debug(TAG, "ACK for message " + msg + " was received from server");
                markRead(stanza.getStanzaId());
            }
        }
    }

    private void showNotification(String title, String message, Class<?> cls) {
        // Fetched again here so the method works even before initialize has run.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Request code 0 with no flags lets notifications for the same activity class reuse one
        // pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, cls), 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle((CharSequence) title)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(-1)
                .setContentIntent(contentIntent)
                .setContentText(message);
        if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(icon);
        }
        // The notification id is the hash of the text, so repeated notices with the same text,
        // such as several missed calls, replace each other instead of stacking.
        notificationManager.notify(message.hashCode(), builder.build());
    }

    /**
     * Shows a notification for a chat or group message that was not seen yet.
     */
    public void notifyNewMessage(Message message, boolean isGroup) {

        // Skip messages that are already marked as seen
        Realm seenRealm = Realm.getDefaultInstance();
        // A message already stored in Realm as seen is not notified again; the count is taken and
        // the instance closed before any further work.
        long seenCount = seenRealm.where(RoomMessage.class).equalTo("id", message.getStanzaId()).equalTo("isSeen", Boolean.valueOf(true)).count();
        seenRealm.close();
        if (seenCount > 0L) {
            return;
        }
        String from = message.getFrom();
        String to = message.getTo();
        String nick = message.getSubject();
        String chatId = message.getThread();
        String body = message.getBody();
        // A non-empty preview replaces the raw body, so the notification shows the preview text.
        String msg = AppUtils.getMessagePreview(this, body);
        if (!TextUtils.isEmpty(msg)) {
            body = msg;
        }
        XMPPTCPConnection myConnection = xmppManager.getConnection();
        if (myConnection != null) {
            String myJID = myConnection.getUser();
            // Skips messages whose sender contains the user's own JID, such as echoes of the
            // user's own group messages; with no own JID or no sender the notice goes ahead.
            if (myJID == null || from == null || !from.contains(myJID)) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Context context = getApplicationContext();
                Intent intent;
                if (isGroup) {
                    // Group notices open the room screen with the bare room JID.
                    intent = new Intent(this, OpenChatActivity.class);
                    intent.putExtra("JID", toBareJid(from));
                } else {
                    // The body prefix decides between the calling screen and the chat screen for
                    // one-to-one notices.
                    boolean isVideoCall = body.contains("[SINGLEVIDEOCALL:");
                    intent = new Intent(context, isVideoCall ? CallingActivity.class : SingleChatActivity.class);
                    intent.putExtra("contactName", from);
                    // From here on "from" holds the contact name found for the sender, if any
                    String sender;
                    if (isVideoCall) {
                        intent.putExtra("incomingCall", true);
                        if (from != null) {
                            // For calls the sender becomes the bare local part, then is replaced
                            // by the stored contact name or, failing that, the subject nickname.
                            sender = from.split("@")[0];
                            Realm nameRealm = Realm.getDefaultInstance();
                            from = AppUtils.getContactName(sender, nameRealm);
                            nameRealm.close();
                            if (from != null) {
                                sender = from;
                            } else if (!TextUtils.isEmpty(nick)) {
                                sender = nick;
                            }
                            intent.putExtra("FROM_USER_ID", sender);
                        } else {
                            sender = null;
                        }
                        intent.putExtra("videoCall", true);
                    } else {
                        // For text, sender keeps the full JID and from is cleared, so the name
                        // choice below falls to the nickname or the user id.
                        sender = from;
                        from = null;
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Same rule as in the stanza listener. Example: chat id "a-b-c", sender
                    // "bob@host" and to "alice@host" give joinIds of "bob" and "alice"; a two-part
                    // id is kept.
                    String finalChatId = sender != null && chatId != null && chatId.split("-").length > 2 ?
                            ChatManager2.joinIds(Arrays.asList(sender.split("@")[0], to.split("@")[0]))
                            : chatId;
                    intent.putExtra("chat_id", finalChatId);
                    intent.putExtra("msg", body);

                    // The user id is the local part of the sender; for a text from
                    // "bob@host/phone" it is "bob".
                    String userId = sender != null ? sender.split("@")[0] : null;
                    boolean hasContactName;
                    if (!TextUtils.isEmpty(userId)) {
                        // Only the call branch can leave a contact name in from, so hasContactName
                        // is true only for calls from stored contacts.
                        if (!TextUtils.isEmpty(from)) {
                            intent.putExtra("contactName", from);
                            hasContactName = true;
                        } else if (!TextUtils.isEmpty(nick)) {
                            intent.putExtra("contactName", nick);
                            hasContactName = false;
                            // from now holds the name that will title the notification and key its
                            // id.
                            from = nick;
                        } else {
                            intent.putExtra("contactName", userId);
                            hasContactName = false;
                            from = userId;
                        }
                        intent.putExtra("user_id", userId);
                    } else {
                        // With no sender, from stays null, which later means no notification is
                        // posted.
                        from = sender;
                        hasContactName = false;
                    }
                    // The nickname extra is added only when the title does not come from a stored
                    // contact.
                    if (!TextUtils.isEmpty(nick) && !hasContactName) {
                        Logger.error(TAG, "Nickname notification " + nick);
                        intent.putExtra("nickname", nick);
                    } else {
                        Logger.error(TAG, "Nickname is empty");
                    }
                }
                // Looked up by the bare JID of from; the result is used only for the group title.
                MultiUserChat chat = xmppManager.getMultiUserChatManager().getMultiUserChat(toBareJid(from));
                // A Random seeded by the JID hash makes the request code stable per sender, so
                // each sender or room gets its own pending intent; with no sender the code is 0.
                int requestCode = from != null ?
                        Math.abs(new Random(toBareJid(from).hashCode()).nextInt())
                        : 0;
                // FLAG_ONE_SHOT lets the pending intent fire only once, so a second tap on the
                // same notice does nothing.
                PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
                String jid;
                if (isGroup) {
                    // For groups from is the room JID with the occupant nickname as resource; the
                    // resource is taken and reduced to a local part to find the author.
                    jid = JidUtils.getResource(from);
                    jid = JidUtils.getLocalpart(toBareJid(jid));
                } else {
                    jid = JidUtils.getLocalpart(toBareJid(from));
                }
                // Try to show contact name
                Contact contact = null;
                if (jid != null) {
                    // A stored contact name for the author or sender replaces the nickname; with
                    // no contact and no nickname the bare id is used.
                    contact = ContactRealmUtils.findContactById(jid, Realm.getDefaultInstance());
                }
                if (contact != null) {
                    nick = contact.getName();
                } else if (TextUtils.isEmpty(nick)) {
                    nick = jid;
                }
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // Removes the call prefix so a call notice shows the remaining text.
                body = body.replace("[SINGLEVIDEOCALL:", "");
                String text = String.valueOf(EmoticonsManager.buildGcmSpannable(body, getString(R.string.emoticon)));
                if (isGroup) {
                    // Group text is prefixed with the author name, since the title will be the
                    // room subject.
                    text = nick + ": " + text;
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(AppUtils.getNotificationIcon());
                if (isGroup) {
                    // Group titles come from the room subject; one-to-one titles come from from,
                    // which holds the resolved name.
                    nick = chat.getSubject();
                } else if (from != null) {
                    nick = from;
                }
                builder = builder
                        .setContentTitle((CharSequence) nick)
                        .setAutoCancel(true)
                        .setGroup(from)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setColor(-1)
                        .setContentIntent(contentIntent)
                        .setContentText(text);
                if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setLargeIcon(icon);
                }
                boolean isGroupNotification = PenPreferences.isGroupNotificationEnabled(context);
                boolean isChatNotification = PenPreferences.isChatNotificationEnabled(context);
                // Each kind of message has its own user setting, and the defaults value differs
                // depending on whether that setting is on.
                if ((isGroup && isGroupNotification) || (!isGroup && isChatNotification)) {
                    builder.setDefaults(23);
                } else {
                    builder.setDefaults(20);
                }
                if (from != null) {
                    // The id is the hash of from, so a new message from the same sender or room
                    // replaces its previous notice.
                    notificationManager.notify(from.hashCode(), builder.build());
                }
            }
        }
    }

    /**
     * Notify user about being added to a group chat.
     */
    void notifyRoomInvitation(String inviter, String reason, MultiUserChat room, Message message) {
        // The inviter name fallback order is stored contact name, then the invitation subject,
        // then a generic string.
        String inviterJid = JidUtils.getLocalpart(JidUtils.getLocalpart(inviter));
        Contact contact = null;
        if (inviterJid != null) {
            contact = ContactRealmUtils.findContactById(inviterJid, Realm.getDefaultInstance());
        }
        if (contact != null) {
            inviter = contact.getName();
        } else if (message != null && message.getSubject() != null) {
            inviter = message.getSubject();
        } else {
            inviter = getString(R.string.someone);
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Get the jid of the conference room.
        Intent intent = new Intent(this, OpenChatActivity.class);
        String chat = room.getRoom();
        // The room screen is opened with the bare room JID, as for group message notices.
        intent.putExtra("JID", toBareJid(chat));
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String text = getString(R.string.added_to_group, inviter);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle((CharSequence) reason)
                .setAutoCancel(true)
                .setGroup(chat)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setColor(-1)
                .setContentText(text);
        // Derived from the room JID, so it is stable per room; it is both the pending intent
        // request code and the notification id.
        int requestCode = Math.abs(new Random(toBareJid(chat).hashCode()).nextInt());
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same room, and the
        // shared id makes a new invitation replace the old notice.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(icon);
        }
        // Invitations follow the group notification setting only.
        if (PenPreferences.isGroupNotificationEnabled(getApplicationContext())) {
            builder.setDefaults(23);
        } else {
            builder.setDefaults(20);
        }
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * If there is a delivered receipt for some message, we set its status to 1.
     *
     * @param messageId stanza id of the message
     */
    private void markDelivered(final String messageId) {
        // Updates both stores: the DbHandler text message and the Realm room message with the same
        // id; either may be absent.
        if (!TextUtils.isEmpty(messageId)) {
            DbHandler dbHandler = DbHandler.getInstance(getApplicationContext());
            TextMessage message = dbHandler.getMessageByStanzaId(messageId);
            if (message != null) {
                message.setStatus(1);
                dbHandler.updateMessage(message);
            }
            Realm realm = Realm.getDefaultInstance();
            // executeTransaction runs the block synchronously on the calling thread before
            // markDelivered returns.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RoomMessage message = realm.where(RoomMessage.class).equalTo("id", messageId).findFirst();
                    if (message != null) {
                        // Stored call invitations are not marked delivered; subscribers get
                        // MessageReceivedVideoInvite instead, and the same event is posted when no
                        // room message has this id.
                        if (!message.getBody().contains("[SINGLEVIDEOCALL:")) {
                            message.setStatus(1);
                            EventBus.getDefault().post(new MessageUpdateChat());
                        } else {
                            EventBus.getDefault().post(new MessageReceivedVideoInvite(messageId));
                        }
                    } else {
                        EventBus.getDefault().post(new MessageReceivedVideoInvite(messageId));
                    }
                }
            });
        }
    }

    /**
     * If the server acknowledged some message, we set its status to 3 unless it is already 1.
     *
     * @param messageId stanza id of the message
     */
    private void markRead(final String messageId) {
        // Status 3 never overwrites 1, so the delivered state wins in either order: an
        // acknowledgement after a receipt leaves 1, and a receipt after an acknowledgement turns 3
        // into 1.
        if (!TextUtils.isEmpty(messageId)) {
            DbHandler dbHandler = DbHandler.getInstance(getApplicationContext());
            TextMessage message = dbHandler.getMessageByStanzaId(messageId);
            if (message != null && message.getStatus() != 1) {
                message.setStatus(3);
                dbHandler.updateMessage(message);
            }
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RoomMessage message = realm.where(RoomMessage.class).equalTo("id", messageId).findFirst();
                    // Chat screens are refreshed only when the status changes to 3.
                    if (message != null && message.getStatus() != 1) {
                        message.setStatus(3);
                        EventBus.getDefault().post(new MessageUpdateChat());
                    }
                }
            });
        }
    }

    /**
     * Creates or refreshes one room record in a synchronous Realm transaction; fields other than
     * the JID are written only when the room vCard can be fetched.
     */
    void updateRoom(final MultiUserChat multiUserChat, final String fallbackName) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                String jid = multiUserChat.getRoom();
                RoomChat room = realm.where(RoomChat.class).equalTo("jid", jid).findFirst();
                if (room == null) {
                    room = realm.createObject(RoomChat.class);
                    room.setJid(jid);
                }
                // The vCard lookup runs inside the transaction, so the Realm write stays open
                // while it completes.
                VCard vCard = xmppManager.getVCard(jid);
                if (vCard != null) {
                    String imageURIString = vCard.getField("IMAGE");
                    if (imageURIString != null) {
                        String previous = room.getImageURL();
                        // Together with the next branch the image is set whenever it is new or
                        // changed, and an equal URL is left alone.
                        if (previous != null && !previous.equals(imageURIString)) {
                            room.setImageURL(imageURIString);
                        } else if (previous == null) {
                            room.setImageURL(imageURIString);
                        }
                    }
                    room.setType(10000);
                    String chatName = multiUserChat.getSubject(); // from server
                    // Name order: server subject, then the fallback name; with neither, the empty
                    // or null subject is stored.
                    if (!TextUtils.isEmpty(chatName)) {
                        room.setName(chatName);
                    } else {
                        if (!TextUtils.isEmpty(fallbackName)) {
                            room.setName(fallbackName);
                        } else {
                            room.setName(chatName);
                        }
                    }
                    // Old participant objects are deleted from Realm, not just unlinked, before
                    // the fresh list is attached, so stale participants do not linger.
                    room.getParticipants().deleteAllFromRealm();
                    RealmList<Participant> loadedParticipants = loadParticipants(realm, multiUserChat);
                    room.setParticipants(loadedParticipants);
                    // Posted from inside the transaction, so subscribers may run before the
                    // transaction commits.
                    EventBus.getDefault().post(new MessageUpdateRooms());
                }
            }
        });
    }

    /**
     * Creates Participant objects in the given Realm, so callers must hold an open write
     * transaction; owners come first, then members.
     */
    RealmList<Participant> loadParticipants(Realm realm, MultiUserChat multiUserChat) {
        RealmList<Participant> xparticipants = new RealmList<>();
        XMPPTCPConnection connection = xmppManager.getConnection();
        // With no live connection an empty list is returned, which leaves the room with no
        // participants after the caller clears the old ones.
        if (connection != null && connection.isConnected()) {
            try {
                for (Affiliate occupant : multiUserChat.getOwners()) {
                    Participant participant = realm.createObject(Participant.class);
                    participant.setId(occupant.getJid());
                    participant.setNick(occupant.getNick());
                    xparticipants.add(participant);
                }
                for (Affiliate occupant : multiUserChat.getMembers()) {
                    Participant participant = realm.createObject(Participant.class);
                    participant.setId(occupant.getJid());
                    participant.setNick(occupant.getNick());
                    xparticipants.add(participant);
                }
            } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return xparticipants;
    }

    /**
     * syncRooms - get list of joined rooms, compare with ones saved in Realm,
     * and if user is not in some room delete it
     */
    private void syncRooms() {
        // The joined-room list is copied into a concurrent set before the hop to the main thread,
        // so the async transaction iterates a fixed snapshot.
        final Set<String> joinedRooms = new ConcurrentSkipListSet<>(xmppManager.getJoinedRooms2());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Async Realm transactions need a Looper thread to deliver the success callback, so the
        // work is started from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (String jid : joinedRooms) {
                            RoomChat room = realm.where(RoomChat.class).equalTo("jid", jid).findFirst();
                            XMPPTCPConnection connection = xmppManager.getConnection();
                            if (connection == null) {
                                // A connection lost mid-sync ends the transaction body here, so
                                // rooms already updated are kept but the pruning pass below is
                                // skipped.
                                return;
                            }
                            MultiUserChat multiUserChat = MultiUserChatManager
                                    .getInstanceFor(connection)
                                    .getMultiUserChat(jid);
                            if (room == null) {
                                room = realm.createObject(RoomChat.class);
                                room.setJid(multiUserChat.getRoom());
                            }
                            room.setType(10000);
                            room.setName(multiUserChat.getSubject());
                            // Participants are rebuilt as in updateRoom, deleting the old objects
                            // first.
                            room.getParticipants().deleteAllFromRealm();
                            RealmList<Participant> participants = loadParticipants(realm, multiUserChat);
                            room.setParticipants(participants);
                        }
                        for (RoomChat chat : realm.where(RoomChat.class).findAll()) {
                            if (!joinedRooms.contains(chat.getJid())) {
                                // Room no longer joined, delete it from Realm if it's a group room
                                if (chat.getType() == 10000) {
                                    chat.deleteFromRealm();
                                }
                            }
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Posted only after the async transaction commits, so subscribers read the
                        // updated rooms.
                        EventBus.getDefault().post(new MessageUpdateRooms());
                    }
                });
            }
        });
    }

    private String toBareJid(String jid) {
        // Strips the resource part; notification ids, request codes and room lookups all key on
        // this bare form.
        return JidUtils.getBareJid(jid);
    }

    /**
     * Called when a new room is created, to update the rooms list and save the room.
     */
    @Subscribe
    public void onEvent(MessageNewRoomCreated message) {
        // Runs for rooms created inside the app; it attaches listeners and resyncs all joined
        // rooms like syncRooms, and also stores the image URL the event carries.
        XMPPTCPConnection connection = xmppManager.getConnection();
        if (connection != null) {
            MultiUserChat multiUserChat = MultiUserChatManager
                    .getInstanceFor(connection)
                    .getMultiUserChat(message.getJID());
            multiUserChat.addParticipantStatusListener(this);
            multiUserChat.addSubjectUpdatedListener(this);
            // Snapshotted before the hop to the main thread, as in syncRooms.
            final Set<String> joinedRooms = new ConcurrentSkipListSet<>(xmppManager.getJoinedRooms2());
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (String jid : joinedRooms) {
                                RoomChat room = realm.where(RoomChat.class).equalTo("jid", jid).findFirst();
                                MultiUserChat multiUserChat = MultiUserChatManager
                                        .getInstanceFor(connection)
                                        .getMultiUserChat(jid);
                                if (room == null) {
                                    room = realm.createObject(RoomChat.class);
                                    room.setJid(multiUserChat.getRoom());
                                }
                                String imageURI = message.getImageURL();
                                // The image URL is applied only to the room named in the event and
                                // only when it is non-empty; other rooms keep their stored images.
                                if (jid.equals(message.getJID()) && !TextUtils.isEmpty(imageURI)) {
                                    room.setImageURL(imageURI);
                                }
                                room.setType(10000);
                                room.setName(multiUserChat.getSubject());
                                room.getParticipants().deleteAllFromRealm();
                                RealmList<Participant> participants = loadParticipants(realm, multiUserChat);
                                room.setParticipants(participants);
                            }
                            boolean contains;
                            for (RoomChat chat : realm.where(RoomChat.class).findAll()) {
                                contains = joinedRooms.contains(chat.getJid());
                                if (!contains) {
                                    // Room no longer joined, delete it from Realm if it's a group room
                                    if (chat.getType() == 10000) {
                                        chat.deleteFromRealm();
                                    }
                                }
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new MessageUpdateRooms());
                        }
                    });
                }
            });
        }
    }

    @Override
    public void joined(String participant) {
        if (participant != null) {
            Logger.error(TAG, participant + " joined");
            // Any participant joining triggers a full room resync, including a participant reload
            // for every joined room.
            syncRooms();
        }
    }

    @Override
    public void left(String occupant) {
        if (occupant != null) {
            // Leaving also triggers a full resync, which removes the room record if the user is no
            // longer joined.
            syncRooms();
            Logger.error(TAG, occupant + " left");
        }
    }

    @Override
    public void kicked(String occupant, String informer, String reason) {
        if (occupant != null) {
            // Kicks are only logged; the room list changes when a later join, leave or subject
            // event triggers a resync.
            Logger.info(TAG, "user kicked " + occupant);
        }
    }

    @Override
    public void voiceGranted(String s) {
        // Like the other role and affiliation callbacks here, this only logs or does nothing; none
        // of them touch Realm.
        Logger.info(TAG, "voice granted");
    }

    @Override
    public void voiceRevoked(String s) {

    }

    @Override
    public void banned(String occupant, String informer, String reason) {
    }

    @Override
    public void membershipGranted(String s) {
    }

    @Override
    public void membershipRevoked(String occupant) {
        if (occupant != null) {
            Logger.info(TAG, "membership revoked " + occupant);
        }
    }

    @Override
    public void moderatorGranted(String occupant) {
        if (occupant != null) {
            Logger.error(TAG, "moderator granted to " + occupant);
        }
    }

    @Override
    public void moderatorRevoked(String s) {

    }

    @Override
    public void ownershipGranted(String occupant) {
        if (occupant != null) {
            Logger.error(TAG, "ownership granted to " + occupant);
        }
    }

    @Override
    public void ownershipRevoked(String s) {

    }

    @Override
    public void adminGranted(String occupant) {
        if (occupant != null) {
            Logger.error(TAG, "admin granted to " + occupant);
        }
    }

    @Override
    public void adminRevoked(String occupant) {
        if (occupant != null) {
            Logger.error(TAG, "ownership revoked to " + occupant);
        }
    }

    @Override
    public void nicknameChanged(String participant, String newNickname) {
        Logger.info(TAG, participant + "changed nick to " + newNickname);
    }

    @Override
    public void subjectUpdated(String subject, String from) {
        Logger.error(TAG, "Subject updated to " + subject + " from " + from);
        // A subject change resyncs all rooms so the stored room name follows the new subject.
        syncRooms();
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so bound clients call its public methods directly in
         * the same process.
         */
        public ChatService getService() {
            return ChatService.this;
        }
    }

    /**
     * Turns connection lifecycle callbacks into local broadcasts and follow-up work: login after
     * connect, room and vCard setup after authentication.
     */
    private class ConnectionHandler implements ConnectionListener {

        @Override
        public void connected(XMPPConnection connection) {
            Logger.info(TAG, "Connected");
            // Broadcast before login is attempted, so receivers learn of the connection even if
            // login then fails.
            broadcastAction("CONNECTED");
            if (!connection.isAuthenticated()) {
                // Connected and not authenticated, login automatically
                boolean loggedIn = PenPreferences.isUserLoggedIn(ChatService.this);
                // Auto-login relies on the stored logged-in flag; after an explicit logout the
                // connection stays unauthenticated.
                if (loggedIn) {
                    xmppManager.login(getBaseContext());
                }
            }
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            // vCard upload, presence and listener registration run on a new thread; room setup
            // below runs on the callback thread at the same time, with no ordering between the
            // two.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.error(TAG, "Authenticated resumed :" + resumed);
                    // Publishes the stored display name, email and avatar path under the logged-in
                    // username.
                    xmppManager.updateVCard(xmppManager.username, preferences.getString("USER_NAME", ""),
                            userEmail, preferences.getString("PREFS_USER_AVATAR_PATH", null));

                    if (resumed) {
                        // Presence is sent only if the stream was resumed
                        xmppManager.sendPresence(Presence.Type.available);
                    }

                    Logger.info(TAG, "Adding Service chatmanager Listener");
                    // Registering here is what makes chatCreated, and through it processMessage,
                    // fire for new chats.
                    xmppManager.addChatManagerListener((ChatManagerListener) ChatService.this);
                }
            }).start();

            // Bookmarked rooms are joined before the room list is read, so they can appear in it.
            xmppManager.joinBookmarkedRooms(getBaseContext());
            // Rooms
            List<RoomInfo> roomInfos = xmppManager.getRoomInfos();
            // Unlike syncRooms, the keep-list here comes from the server room infos, not the
            // joined-room list.
            final List<String> joinedRooms = new ArrayList<>();
            for (RoomInfo roomInfo : roomInfos) {
                MultiUserChat multiUserChat = MultiUserChatManager
                        .getInstanceFor(xmppManager.getConnection())
                        .getMultiUserChat(roomInfo.getRoom());
                // An empty fallback name means a room without a server subject gets an empty or
                // null name.
                updateRoom(multiUserChat, "");
                // Listeners are attached on every authentication, so a room seen again after
                // reconnecting gets them attached again.
                multiUserChat.addParticipantStatusListener(ChatService.this);
                multiUserChat.addSubjectUpdatedListener(ChatService.this);
                joinedRooms.add(roomInfo.getRoom());
            }
            // Remove rooms that don't exist on server
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // Records typed 10000 that are missing from the server list are
                            // deleted; other chat types are kept.
                            for (RoomChat chat : realm.where(RoomChat.class).findAll()) {
                                if (!joinedRooms.contains(chat.getJid())) {
                                    // Room no longer exists, delete it from Realm if it's a group room
                                    if (chat.getType() == 10000) {
                                        chat.deleteFromRealm();
                                    }
                                }
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // Posted after the pruning commits, so room lists show the final
                            // state.
                            EventBus.getDefault().post(new MessageUpdateRooms());
                        }
                    });
                }
            });
        }

        @Override
        public void connectionClosed() {
            // Closing on purpose and closing on error send the same broadcast, so receivers cannot
            // tell them apart.
            broadcastAction("CONNECTION_CLOSED");
            Logger.info(TAG, "Connection closed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Logger.error(TAG, "Connection closed on error: " + e.toString());
            broadcastAction("CONNECTION_CLOSED");
        }

        @Override
        public void reconnectingIn(int seconds) {
            // Only logged; ReconnectionManager, enabled in connectFromExtras, does the actual
            // reconnecting.
            Logger.error(TAG, "Reconnecting in " + seconds);
        }

        @Override
        public void reconnectionFailed(Exception e) {

        }

        @Override
        public void reconnectionSuccessful() {
            // Sends the same action as connected; login after a successful reconnection is left to
            // the connected callback.
            broadcastAction("CONNECTED");
            Logger.error(TAG, "Reconnection Successful");
        }
    }
}
