/*
 * Wraps one shared Smack XMPP TCP connection for the app: building and opening it, logging in,
 * one-to-one chats, multi-user rooms with bookmarks, delivery receipts, presence, vCards and
 * privacy-list blocking. initConnection must run first, because every other method reads the
 * connection field it fills. connect then opens the socket on an AsyncTask, and login
 * authenticates on its own thread and registers the ping, invitation and roster listeners. Chat
 * messages caught by the connection's stanza listeners, outgoing chat messages and messages from
 * joined rooms all go through handleIncomingMessage, which writes them to Realm as RoomChat and
 * RoomMessage rows in an async transaction.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import io.realm.Realm;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;

import net.renvolia.android.R;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.JidUtils;
import net.renvolia.android.utils.Logger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * Used as a process-wide singleton through getInstance, so the credentials, connection, retry
 * count and callback stored here are shared by every caller.
 */
public class XmppManager {

    private final static String TAG = "MyXMPP";

    /**
     * Reports the outcome of joinBookmarkedRooms to the registered listener, which is set through
     * setCallback.
     */
    public interface ConnectionCallback {

        /**
         * Called after the bookmark join loop ends, even if some rooms or the bookmark fetch
         * failed.
         */
        void onRoomsJoined();

        /**
         * Called instead of onRoomsJoined when the connection is null or not yet authenticated.
         */
        void onNotAuthenticated();
    }

    /**
     * Set by initConnection and reused by login and by the ping-failure relogin; login does
     * nothing while this or password is empty.
     */
    public String username = "";
    private String password = "";
    /**
     * Counts retries scheduled by connect's onPostExecute across all connect calls. Nothing in
     * this class resets it, so the limit of three applies to the manager's whole lifetime.
     */
    private int reconnectAttempts = 0;
    /**
     * Only stored and returned for callers; initConnection does not pass it into the connection
     * configuration.
     */
    private String resource;

    /**
     * Filled lazily by getInstance; the field is public, so other code can also read or replace it
     * directly.
     */
    public static XmppManager instance = null;

    /**
     * Stays null until initConnection runs. Each call replaces it with a new object, so listeners
     * added to an earlier connection stay on that old object.
     */
    private XMPPTCPConnection connection;

    /**
     * Set only inside the login thread after login succeeds, so getLastActivityManager returns
     * null before then.
     */
    private LastActivityManager lastActivityManager;

    /**
     * Read only by joinBookmarkedRooms; a null value means nobody is told about the join result.
     */
    private ConnectionCallback callback;


    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call. There is no locking around the null check.
     */
    public static XmppManager getInstance() {
        if (instance == null) {
            instance = new XmppManager();
        }

        return instance;
    }

    public String getPassword() {
        return password;
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public boolean isAuthenticated() {
        return connection != null && connection.isAuthenticated();
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Builds a new connection from the given server and credentials and attaches every
     * connection-wide listener, but does not open the socket; call connect and then login
     * afterwards. The context is captured by the stanza listeners and used later to store
     * messages.
     */
    public void initConnection(final Context context, String serverAddress, final String username, String password, ConnectionListener connectionListener, ReceiptReceivedListener receiptReceivedListener, StanzaListener stanzaListener) {
        Logger.info(TAG, "Initializing xmpp!");
        this.username = username;
        this.password = password;

        XMPPTCPConnectionConfiguration.Builder conf = XMPPTCPConnectionConfiguration.builder();
        conf.setUsernameAndPassword(this.username, this.password);
        // TLS is required, so a server that cannot negotiate it fails in connect. Stream
        // compression is requested as well.
        conf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        conf.setCompressionEnabled(true);

        conf.setServiceName(serverAddress);
        // Uses the standard XMPP client port rather than discovering a port for the service name.
        conf.setPort(5222);
        conf.setDebuggerEnabled(true);

        // Either branch leaves connection holding a fresh connection built from the same
        // configuration, so an existing connection object is never reused here.
        XMPPTCPConnection tempConn = new XMPPTCPConnection(conf.build());
        if (connection == null) {
            connection = new XMPPTCPConnection(conf.build());
        } else {
            connection = tempConn;
        }

        // Enables stream management and resumption both as the class-wide default and on this
        // connection, so a dropped stream can be resumed and the acknowledged-stanza listener
        // below gets callbacks.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
        connection.setUseStreamManagementResumption(true);
        connection.setUseStreamManagement(true);
        // A reply timeout of 3000 milliseconds applies to every synchronous request made on this
        // connection, including room joins and vCard and privacy-list calls.
        connection.setPacketReplyTimeout(3000);
        Logger.error(TAG, "Adding xmpp connectionlistener " + connectionListener);
        connection.addConnectionListener(connectionListener);
        // Adds a receipt request to outgoing messages and always answers receipt requests from
        // others. Receipts for our own messages arrive at the listener passed in.
        DeliveryReceiptManager.getInstanceFor(connection).autoAddDeliveryReceiptRequests();
        DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        DeliveryReceiptManager.getInstanceFor(connection)
                .addReceiptReceivedListener(receiptReceivedListener);
        // Creates the chat state manager for this connection up front, so setChatState can use it
        // later through getChatStateManager.
        ChatStateManager.getInstance(connection);
        // Clears any acknowledged-stanza listeners first, so only the listener passed in is
        // installed.
        connection.removeAllStanzaAcknowledgedListeners();
        connection.addStanzaAcknowledgedListener(stanzaListener);

        // Receives every incoming stanza and stores chat-type messages that have a body. Group
        // messages are not stored here; they come in through the room message listeners.
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza packet)
                    throws SmackException.NotConnectedException {
                if (packet instanceof Message) {
                    Message message = (Message) packet;
                    if (message.getBody() != null && Message.Type.chat.equals(message.getType())) {
                        handleIncomingMessage(context, message);
                    }
                }
            }
        }, new StanzaFilter() {
            // This filter also stores the same messages and then accepts every stanza. The
            // listener above therefore handles each one again, and the stanza-id check in
            // handleIncomingMessage skips a message that is already saved.
            @Override
            public boolean accept(Stanza stanza) {
                if (stanza instanceof Message) {
                    Message message = (Message) stanza;
                    if (message.getBody() != null && Message.Type.chat.equals(message.getType())) {
                        handleIncomingMessage(context, message);
                    }
                }
                return true;
            }
        });

        // Routes outgoing chat messages with a body into the same storage path, so sent messages
        // are saved as RoomMessage rows too. Again, both the filter and the listener make the
        // call.
        connection.addPacketSendingListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza packet)
                    throws SmackException.NotConnectedException {
                if (packet instanceof Message) {
                    Message message = (Message) packet;
                    if (message.getBody() != null && Message.Type.chat.equals(message.getType())) {
                        handleIncomingMessage(context, message);
                    }
                }
            }
        }, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                if (stanza instanceof Message) {
                    Message message = (Message) stanza;
                    if (message.getBody() != null && Message.Type.chat.equals(message.getType())) {
                        handleIncomingMessage(context, message);
                    }
                }
                return true;
            }
        });
    }


    /**
     * Looks up the room by JID through the MultiUserChatManager of the current connection and adds
     * the listener. It does not join the room.
     */
    private void addGroupMessageListener(final String groupJID, final MessageListener messageListener) {
        MultiUserChatManager mucManager = MultiUserChatManager.getInstanceFor(getConnection());
        MultiUserChat muc = mucManager.getMultiUserChat(groupJID);

        muc.addMessageListener(messageListener);
    }



    /**
     * Disconnects on a background thread so the caller is not blocked.
     */
    public void disconnectAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Automatic reconnection is turned off before the disconnect, so
                // ReconnectionManager does not reopen a connection that was closed on purpose.
                ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
                if(reconnectionManager != null)
                reconnectionManager.disableAutomaticReconnection();
                connection.disconnect();
            }
        }).start();
    }

    /**
     * Opens the socket of the connection built by initConnection on an AsyncTask and retries a few
     * times while the device is online. It does not log in; login must be called after the
     * connection is open.
     */
    public void connect(final Context context){

            AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... arg0) {

                    Logger.error(TAG, "Establishing XMPP connection");
                    // Returns false without trying when connection is null or already connected,
                    // so onPostExecute takes the failure branch in both cases.
                    if (connection != null && !connection.isConnected()) {
                        try {

                            connection.connect();

                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmackException e) {
                            e.printStackTrace();
                            return false;
                        } catch (XMPPException e) {
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        Logger.info(TAG, "Connected");
                    } else {
                        Logger.error(TAG, "Not connected");
                        // Retries only while online and while fewer than three retries have been
                        // scheduled. For example, with the count at 0, 1 and 2 a new attempt is
                        // scheduled each time; once it reaches 3, failures only log.
                        if (NetworkUtils.isOnline(context)
                                && reconnectAttempts < 3) {

                            connect(context);
                            reconnectAttempts++;
                        }
                    }
                }

            };
            connectionThread.execute();

    }

    /**
     * Registers a chat listener on the current connection's ChatManager and skips one that is
     * already registered, so the same listener is never added twice. Does nothing when connection
     * is null.
     */
    public void addChatManagerListener(ChatManagerListener chatManagerListener) {
        if (connection != null) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            Set<ChatManagerListener> chatListenerList = chatManager.getChatListeners();
            if (!chatListenerList.isEmpty() && chatListenerList.contains(chatManagerListener)) {
                Logger.error(TAG, "Didn't add manager likesChangeListener " + chatManagerListener);
                return;
            }
            chatManager.addChatListener(chatManagerListener);
            Logger.info(TAG, "added XMPP has " + chatListenerList.size() + " manager listeners");
        }
    }

    /**
     * Removes the listener from the current connection's ChatManager; does nothing when connection
     * is null.
     */
    public void removeChatManagerListener(ChatManagerListener chatManagerListener) {
        if (connection != null) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            Set<ChatManagerListener> chatListenerList = chatManager.getChatListeners();
            if (chatListenerList.isEmpty() && !chatListenerList.contains(chatManagerListener))
                return;
            chatManager.removeChatListener(chatManagerListener);
            Logger.info(TAG, "removed, XMPP has " + chatListenerList.size() + " manager listeners ");
        }
    }

    /**
     * Creates a chat with the thread id chatId only when no chat with that thread exists yet. It
     * returns null both when one already exists and when connection is null, so an existing chat
     * is not handed back.
     */
    public Chat createChat(String userJid, String chatId, ChatMessageListener messageListener) {
        Chat chat = null;
        if (connection != null) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            Chat currentChat = chatManager.getThreadChat(chatId);
            if(currentChat == null) {
                chat = chatManager.createChat(userJid, chatId, messageListener);
            }
        }
        return chat;
    }

    /**
     * Creates a new persistent, members-only room with a random name, sets its subject, invites
     * each participant and makes each one an owner. It then bookmarks the room and attaches the
     * listener. Returns the room JID, or null if creation or a no-response or not-connected error
     * stops it.
     */
    public String createGroupChat(Context context, String groupSubject, String nickname, List<String> participants, MessageListener messageListener) {
        String createdRoomJid = null;
        XMPPTCPConnection connection = getConnection();
        // The room name is a random UUID under the conference subdomain of the connected host, for
        // example "<uuid>@conference.host".
        createdRoomJid = UUID.randomUUID().toString() + "@conference."+connection.getHost();
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        MultiUserChat roomChat = multiUserChatManager.getMultiUserChat(createdRoomJid);
        // Zero max stanzas asks the room to send no earlier history when joining.
        DiscussionHistory discussionHistory = new DiscussionHistory();
        discussionHistory.setMaxStanzas(0);
        boolean roomCreated = false;
        try {
            // createOrJoin returns true only when this call created the room, and that decides
            // whether a bookmark is added below.
            roomCreated = roomChat.createOrJoin(nickname, null, discussionHistory,
                    SmackConfiguration.getDefaultPacketReplyTimeout());
        } catch (XMPPException.XMPPErrorException | SmackException e) {
            e.printStackTrace();
            return null;
        }

        Logger.error(TAG, "Group chat created " + roomCreated);

        try {
            roomChat.changeSubject(groupSubject);
            // Fetches the room's configuration form and builds an answer form from it. The answer
            // form starts from default answers and is then given the specific settings below.
            Form configurationForm = roomChat.getConfigurationForm();
            Form newForm = configurationForm.createAnswerForm();

            FormField field = new FormField("muc#roomconfig_getmemberlist");
            field.setType(FormField.Type.list_multi);
            List<String> values = new ArrayList<>();
            values.add("moderator");
            values.add("participant");
            values.add("visitor");
            field.setLabel("Roles and Affiliations that May Retrieve Member List");
            field.addValues(values);
            field.addOption(new FormField.Option("Moderator", "moderator"));
            field.addOption(new FormField.Option("Participant", "participant"));
            field.addOption(new FormField.Option("Visitor", "visitor"));
            // Every non-hidden field that has a variable name gets its default value written into
            // the answer form before the three explicit answers override specific fields.
            for (FormField f : configurationForm.getFields()) {
                String variable = f.getVariable();
                if (!FormField.Type.hidden.name().equals(f.getType().name())) {
                    if (variable == null) {
                        continue;
                    }
                    newForm.setDefaultAnswer(variable);
                }
            }

            // Keeps the room after everyone leaves, stops occupants from changing the subject, and
            // limits entry to members, which is why participants are invited and granted ownership
            // next.
            newForm.setAnswer("muc#roomconfig_persistentroom", true);
            newForm.setAnswer("muc#roomconfig_changesubject", false);
            newForm.setAnswer("muc#roomconfig_membersonly", true);

            roomChat.sendConfigurationForm(newForm);

            // Each participant is a local name turned into a bare JID on the connected host, for
            // example "alice" becomes "alice@host". The invitation's subject carries the creator's
            // user name from preferences.
            for (String username : participants) {
                Message invitationMessage = new Message();
                invitationMessage.setSubject(PenPreferences.getUserName(context));
                roomChat.invite(invitationMessage, username + "@" + connection.getHost(), groupSubject);
                roomChat.grantOwnership(username + "@" + connection.getHost());
            }
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
            return null;
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return null;
        }
        // The bookmark is written asynchronously, with autojoin on, so joinBookmarkedRooms can
        // rejoin the room later.
        if (roomCreated) {
            addBookmark(createdRoomJid, nickname);
        }
        if (messageListener != null) {
            addGroupMessageListener(createdRoomJid, messageListener);
        }
        return createdRoomJid;
    }

    /**
     * Joins a room this user was invited to, using the connection's user string as the nickname
     * and asking for no history. It bookmarks the room and stores its messages through
     * createMessageListener. Failures are only logged.
     */
    private void joinInvitedRoom(Context context, MultiUserChat multiUserChat) {
        try {
            DiscussionHistory discussionHistory = new DiscussionHistory();
            discussionHistory.setMaxStanzas(0);
            XMPPTCPConnection connection = getConnection();
            multiUserChat.join(connection.getUser(), null, discussionHistory,
                    SmackConfiguration.getDefaultPacketReplyTimeout());
            addBookmark(multiUserChat.getRoom(), connection.getUser());
            multiUserChat.addMessageListener(createMessageListener(context));
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a listener that passes every received message to handleIncomingMessage with the
     * given context, which stores it in Realm.
     */
    public MessageListener createMessageListener(final Context context) {
        return new MessageListener() {
            @Override
            public void processMessage(Message message) {
                handleIncomingMessage(context, message);
            }
        };
    }

    /**
     * Saves the room as a bookmarked conference, with its JID as its name and autojoin on, on a
     * new thread because the bookmark call waits for the server. Errors are only logged.
     */
    private void addBookmark(final String jid, final String nickname) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BookmarkManager.getBookmarkManager(connection).addBookmarkedConference(jid,
                            jid, true, nickname, null);
                } catch (XMPPException | SmackException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Joins the room with the connection's user string as the nickname and no history, then adds
     * the listener. Join errors are thrown to the caller before the listener is added.
     */
    private void joinRoomWithListener(String jid, MessageListener messageListener) throws XMPPException.XMPPErrorException, SmackException {
        XMPPTCPConnection connection = getConnection();
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        MultiUserChat chat = multiUserChatManager.getMultiUserChat(jid);
        DiscussionHistory discussionHistory = new DiscussionHistory();
        discussionHistory.setMaxStanzas(0);
        chat.join(connection.getUser(), null, discussionHistory, SmackConfiguration.getDefaultPacketReplyTimeout());
        chat.addMessageListener(messageListener);
    }

    /**
     * Sends a chat state for the chat whose thread id is chatId. Nothing is sent when connection
     * is null or no such chat exists.
     */
    public void setChatState(ChatState newState, String chatId){
        if(connection != null)
        {
            Chat chat = ChatManager.getInstanceFor(connection).getThreadChat(chatId);
            if (chat != null) {
                try {
                    getChatStateManager().setCurrentState(newState, chat);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends text in the existing chat with thread id chatId and returns the delivery-receipt id.
     * The result is null when not connected, when no chat has that thread id, or when sending
     * fails.
     */
    public String sendMessage(final Context context, String chatId, String text, String nick){
        String deliveryReceiptId = null;
        if (connection != null && connection.isConnected()) {
            ChatManager manager = ChatManager.getInstanceFor(getConnection());
            Chat chat = manager.getThreadChat(chatId);
            if (chat != null) {
                try {
                    Message message = new Message();
                    message.setBody(text);
                    // The sender's nick goes in the subject, which handleIncomingMessage on the
                    // receiving side reads as the contact or room nick.
                    if(!TextUtils.isEmpty(nick))
                    message.setSubject(nick);
                    chat.sendMessage(message);
                    // The returned id is the one DeliveryReceiptRequest.addTo reports for this
                    // message object, and callers can match it against incoming receipts.
                    deliveryReceiptId = DeliveryReceiptRequest.addTo(message);
                    Logger.error(TAG, "sendMsg: deliveryReceiptId for " + text + " is: " +
                            deliveryReceiptId);
                } catch (SmackException.NotConnectedException e) {
                    // new Handler() binds to the calling thread's Looper, so this path needs a
                    // thread that has one, such as the main thread, to show the offline toast.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.user_offline, Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }
        return deliveryReceiptId;
    }

    /**
     * Sends an undirected presence of the given type. Nothing happens unless the connection is
     * authenticated, and send failures are only logged.
     */
    public void sendPresence(Presence.Type type) {
        if (connection != null && connection.isAuthenticated()) {
            final Presence directedPresence = new Presence(type);
            try {
                connection.sendStanza(directedPresence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Logs in on a new thread when a connection exists, credentials are set and it is not yet
     * authenticated. The calling thread does not wait and goes on to the roster and presence steps
     * below. The connection must already be open from connect.
     */
    public void login(final Context context)
    {
        if (connection != null && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !connection.isAuthenticated())
        {
            Thread loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.info(TAG, "XMPP Login with " + username);
                        // Everything after this line in the thread runs only if login succeeds;
                        // any exception skips the ping, last-activity and invitation setup.
                        connection.login(username, password);
                        ServiceDiscoveryManager.getInstanceFor(connection);
                        Logger.info(TAG, "Yey! We're connected to the XMPP server!");
                        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);

                        PingManager mPingManager = PingManager.getInstanceFor(connection);
                        // The server is pinged every 240 seconds. When a ping fails while the
                        // device is online, the listener logs in again if the socket is still up,
                        // or otherwise calls connect.
                        mPingManager.setPingInterval(240);
                        mPingManager.registerPingFailedListener(new PingFailedListener() {
                            @Override
                            public void pingFailed() {
                                Logger.error(TAG, "Ping failed");
                                if(NetworkUtils.isOnline(context)) {
                                    try {
                                        if (connection.isConnected())
                                            connection.login(username, password);
                                        else
                                            connect(context);
                                    } catch (XMPPException | SmackException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        lastActivityManager = LastActivityManager.getInstanceFor(connection);

                        // Accepts every room invitation automatically by joining, bookmarking and
                        // listening to the room.
                        multiUserChatManager.addInvitationListener(new InvitationListener() {
                            @Override
                            public void invitationReceived(XMPPConnection xmppConnection, MultiUserChat multiUserChat, String s, String s1, String s2, Message message) {
                                joinInvitedRoom(context, multiUserChat);
                            }
                        });

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            loginThread.start();

            // Runs right after starting the login thread without waiting for it. The roster is
            // reloaded only if authentication has already finished by then; otherwise the listener
            // is just registered.
            Roster roster = Roster.getInstanceFor(connection);
            if(connection.isAuthenticated() && roster != null && !roster.isLoaded())
            {
                try {
                    roster.reloadAndWait();
                } catch (SmackException.NotLoggedInException | SmackException.NotConnectedException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Collection<RosterEntry> rosterEntries = null;

            if(roster != null)
            rosterEntries = roster.getEntries();


            if(roster != null)
            roster.addRosterListener(new RosterListener() {
                @Override
                public void entriesAdded(Collection<String> addresses) {
                    Logger.info(TAG, "Friends added in "+addresses);
                }

                @Override
                public void entriesUpdated(Collection<String> addresses) {
                    Logger.info(TAG, "Friends updated in "+addresses);
                }

                @Override
                public void entriesDeleted(Collection<String> addresses) {
                    Logger.info(TAG, "Friends deleted in "+addresses);
                }

                @Override
                public void presenceChanged(Presence presence) {
                    Logger.info(TAG, "Presence changed to "+presence);
                }
            });

            if (rosterEntries != null) {
                for (RosterEntry entry : rosterEntries) {
                    Logger.info(getClass().getSimpleName(), "Roster Friend: " + entry);
                }
            }

            // Sent at once on the calling thread, so it is sent only if the login thread has
            // already authenticated the connection.
            sendPresence(Presence.Type.available);
        }
    }

    /**
     * Returns the chat state manager that initConnection created for the current connection.
     */
    private ChatStateManager getChatStateManager() {
        return ChatStateManager.getInstance(connection);
    }


    public MultiUserChatManager getMultiUserChatManager(){
        return MultiUserChatManager.getInstanceFor(connection);
    }

    public LastActivityManager getLastActivityManager(){
        return lastActivityManager;
    }

    /**
     * Returns null rather than a manager when no connection has been built.
     */
    public ChatManager getChatManager(){
        return connection == null ? null : ChatManager.getInstanceFor(connection);
    }

    public Roster getRoster(){
        return Roster.getInstanceFor(connection);
    }

    /**
     * Joins every bookmarked room with a listener that stores its messages and then reports the
     * result through callback. A room that fails to join is logged and skipped.
     */
    public void joinBookmarkedRooms(final Context context){

        try {
            // The bookmark manager is obtained before the authentication check. An exception here
            // or while listing bookmarks skips the loop but still reaches onRoomsJoined.
            BookmarkManager bookmarkManager = BookmarkManager.getBookmarkManager(connection);

            if(connection != null && connection.isAuthenticated()) {
                Logger.info(TAG, "Joining rooms, authenticated");
                for (BookmarkedConference room : bookmarkManager.getBookmarkedConferences()) {
                    try {
                        joinRoomWithListener(room.getJid(), new MessageListener() {
                            @Override
                            public void processMessage(Message message) {
                                handleIncomingMessage(context, message);
                            }
                        });
                    } catch (IllegalArgumentException | SmackException | XMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                Logger.error(TAG, "ERROR Joining rooms, not authenticated");
                // Returns early, so onRoomsJoined is not called when the connection is not
                // authenticated.
                if(callback != null) callback.onNotAuthenticated();
                return;
            }
        } catch (IllegalArgumentException| SmackException | XMPPException e) {
            e.printStackTrace();
        }

        if(callback != null) callback.onRoomsJoined();
    }

    /**
     * Stores one chat or group message in Realm, keyed by stanza id so the same message is written
     * once. It finds or creates the RoomChat and appends a RoomMessage whose display name comes
     * from contacts, the subject or the sender id. Other message types are ignored.
     */
    private void handleIncomingMessage(final Context context, final Message incoming) {
        if (incoming.getType() == Message.Type.groupchat || incoming.getType() == Message.Type.chat) {
            final String msg = incoming.getBody();
            // call signalling messages are not stored
            if(msg != null
                    && !msg.contains("[SINGLEVIDEOCALL:") && !msg.contains("[CONFERENCECALL") && !msg.contains("[SINGLEVIDEOCALL_END:")) {

                final String body = msg;

                // Sets the default Realm configuration on every call before opening the default
                // instance. The transaction runs asynchronously, so this method returns before the
                // message is written.
                Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfig(context));
                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Checked inside the transaction, so a message handled twice, such as by
                        // both the stanza filter and the listener, is written only once.
                        long savedCount = realm.where(RoomMessage.class).equalTo("id", incoming.getStanzaId()).count();
                        if (savedCount > 0) {
                            //already saved this message
                            return;
                        }
                        String sender = incoming.getThread(); //thread id, used as the jid of a single chat
                        String from = incoming.getFrom();
                        String roomJid = JidUtils.getBareJid(from);

                        RoomChat roomChat;
                        // One-to-one chats are keyed by the message's thread id and group chats by
                        // the bare sender JID, which is the room. Each case gets its own fixed
                        // type code.
                        if (incoming.getType() == Message.Type.chat) {
                            roomChat = realm.where(RoomChat.class).equalTo("jid", sender).findFirst();
                            if (roomChat == null) {
                                roomChat = realm.createObject(RoomChat.class);
                                roomChat.setJid(sender);
                            }
                            roomChat.setType(10001);
                        } else {
                            roomChat = realm.where(RoomChat.class).equalTo("jid", roomJid).findFirst();
                            if (roomChat == null) {
                                roomChat = realm.createObject(RoomChat.class);
                                roomChat.setJid(roomJid);
                            }
                            roomChat.setType(10000);
                        }
                        String subject = incoming.getSubject(); //room nick or contact id
                        // This rule applies only while the chat has no name yet; later
                        // subject-only messages fall through and are stored as messages.
                        if(incoming.getBodies().isEmpty() && subject != null && !subject.isEmpty() && roomChat.getName() == null)//a subject without body only names the chat
                        {
                            Logger.error(TAG, "Subject:"+subject);
                            roomChat.setName(subject);
                        }
                        else {

                            // Uses the current device time as the timestamp rather than any time
                            // carried in the stanza.
                            RoomMessage message = realm.createObject(RoomMessage.class);

                            message.setId(incoming.getStanzaId());
                            message.setBody(body);
                            message.setTimestamp(new Date().getTime());

                            if (incoming.getType() == Message.Type.chat) {
                                message.setPhoneNumber(roomJid);
                                message.setGroup(false);
                                message.setJID(sender);
                                // A null sender here means the message came from the outgoing
                                // listener. The display name is then the contact name of the
                                // recipient's local part, for example "1234@host/res" looks up
                                // "1234", and it also names the chat.
                                if (from == null && incoming.getTo() != null) {
                                    String userId = incoming.getTo().split("@")[0];
                                    Contact contact = ContactRealmUtils.findContactByUserId(userId, realm);
                                    String name = contact != null ? contact.getName() : null;
                                    if (!TextUtils.isEmpty(name)) {
                                        message.setPhoneNumber(name);
                                        roomChat.setName(name);
                                        Logger.error(TAG, "saved " + body + " with ph " + name);
                                    }
                                } else if (!TextUtils.isEmpty(subject)) {
                                    message.setPhoneNumber(subject);
                                    roomChat.setName(subject);
                                    Logger.error(TAG, "saved " + body + " with ph " + subject);
                                }
                            } else {
                                String nick = null;
                                if (!TextUtils.isEmpty(subject)) {
                                    nick = subject;
                                    Logger.error(TAG, "group message from nick " + nick);
                                }
                                // The sender is taken from the resource part of the room JID,
                                // which is the occupant nickname. It is then reduced to its bare
                                // form and local part to get a user id.
                                String sentJidFromGroup = JidUtils.getResource(from);
                                sentJidFromGroup = JidUtils.getBareJid(sentJidFromGroup);
                                String phoneNumberSent = JidUtils.getLocalPart(sentJidFromGroup);
                                // For messages from others, the saved display name is, in order,
                                // the contact's name, then the user id when there is no nick, then
                                // the nick. For this user's own messages, the user id is saved.
                                if(!phoneNumberSent.equals(PenPreferences.getPenUserId(context))) {

                                    Contact contact = ContactRealmUtils.findContactByUserId(phoneNumberSent, realm);
                                    String name = contact != null ? contact.getName() : null;
                                    if (!TextUtils.isEmpty(name)) {
                                        message.setPhoneNumber(name);
                                    } else if (PenPreferences.getPenUserId(context).equals(phoneNumberSent) || TextUtils.isEmpty(nick)) {
                                        message.setPhoneNumber(phoneNumberSent);
                                    } else {
                                        message.setPhoneNumber(nick);
                                    }
                                }
                                else
                                {
                                    message.setPhoneNumber(phoneNumberSent);
                                }

                                message.setGroup(true);
                                message.setJID(roomJid);
                                // Group messages get a fixed status code of 3 and, like chat
                                // messages, start as unseen.
                                message.setStatus(3);
                            }
                            message.setSeen(false);

                            // The message row is created in the same transaction and linked into
                            // the chat's message list, which is how it appears in that chat.
                            roomChat.getMessages().add(message);
                        }
                    }
                });
            }
        }
    }

/**
 * Returns the room JIDs that MultiUserChatManager reports as joined on the current connection.
 */
public Set<String> getJoinedRooms2(){
    MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(connection);
    Set<String> joinedRooms = manager.getJoinedRooms();
    return joinedRooms;
}
    public List<RoomInfo> getRoomInfos()
    {
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(connection);
        List<RoomInfo> infos = new ArrayList<>();
        // Iterates over a sorted concurrent copy of the joined rooms, so changes to the manager's
        // set during the slow per-room queries do not affect the loop.
        Set<String> joinedRooms = new ConcurrentSkipListSet<>(getJoinedRooms2());
        for (String roomJid : joinedRooms) {
            try {
                // Each room costs one request to the server. A room whose query fails is logged
                // and left out, so the list can be shorter than the set of joined rooms.
                infos.add(manager.getRoomInfo(roomJid));
            } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Builds a new vCard from the given first name, email, JID and avatar URL plus fixed
     * last-name, organization, address and phone values, and saves it as this user's vCard. It
     * does nothing unless connected, and it saves only when authenticated.
     */
    public void updateVCard(String jid, String firstname, String email, String imagePath)
    {
        if(connection != null && connection.isConnected()) {

            VCardManager vCardManager = VCardManager.getInstanceFor(connection);

            VCard myVCard = new VCard();

            if(!TextUtils.isEmpty(firstname)) {
                myVCard.setFirstName(firstname);
            }
            myVCard.setLastName("Doe");

            if(!TextUtils.isEmpty(email)) {
                myVCard.setEmailHome(email);
            }

            if(!TextUtils.isEmpty(jid)) {
                myVCard.setJabberId(jid);
            }
            myVCard.setOrganization("ExampleCo");
            URL avatarURL;
            try {
                // An empty imagePath leaves the avatar unset. A malformed URL is logged and the
                // vCard is still saved without an avatar.
                if(!TextUtils.isEmpty(imagePath)) {
                    avatarURL = new URL(imagePath);

                    myVCard.setAvatar(avatarURL);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The nickname is always the login user name, whatever JID is passed in.
            myVCard.setNickName(username);

            myVCard.setField("IMAGE", "Mr");

            myVCard.setAddressFieldHome("STREET", "Example street");
            myVCard.setAddressFieldWork("CTRY", "US");

            myVCard.setPhoneWork("FAX", "5550100");

            if(connection.isAuthenticated()) {
                try {
                    vCardManager.saveVCard(myVCard);
                } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the vCard of a JID through VCardManager2, dropping any resource first. Returns null
     * when the JID has no vCard support or the request fails.
     */
    public VCard getVCard(String jid){

        VCard vcard = null;
        VCardManager2 vCardManager = VCardManager2.getInstance(connection);
        try {
            // Keeps only the text before the first slash, for example "user@host/phone" becomes
            // "user@host".
            if(!TextUtils.isEmpty(jid) && jid.contains("/"))
                jid = jid.split("/")[0];
            if(vCardManager.hasVCardSupport(jid))
                vcard = vCardManager.getVCard(jid);
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | IllegalArgumentException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return vcard;
    }

    /**
     * Builds a vCard like updateVCard, but stores imagePath as a text field instead of an avatar
     * URL, then writes it for the given JID through VCardManager2. It does nothing unless
     * connected, and it writes only when authenticated.
     */
    public void saveVCard(String jid, String firstname, String email, String imagePath)
    {
        if(connection != null && connection.isConnected()) {

            VCardManager2 vCardManager = VCardManager2.getInstance(connection);

            VCard myVCard = new VCard();

            if(!TextUtils.isEmpty(firstname)) {
                myVCard.setFirstName(firstname);
            }
            myVCard.setLastName("Doe");

            if(!TextUtils.isEmpty(email)) {
                myVCard.setEmailHome(email);
            }

            if(!TextUtils.isEmpty(jid)) {
                myVCard.setJabberId(jid);
            }
            myVCard.setOrganization("ExampleCo");

            myVCard.setNickName(username);

            if(!TextUtils.isEmpty(imagePath)) {
                myVCard.setField("IMAGE", imagePath);
            }

            myVCard.setAddressFieldHome("STREET", "Example street");
            myVCard.setAddressFieldWork("CTRY", "US");

            myVCard.setPhoneWork("FAX", "5550100");

            if(connection.isAuthenticated()) {
                try {
                    vCardManager.setVCard(myVCard, jid);
                } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as getVCard but uses the Smack VCardManager, checking isSupported before loadVCard.
     * Returns null when the JID has no support or the request fails.
     */
    public VCard fetchVCard(String jid){

        VCard vcard = null;
        VCardManager vCardManager = VCardManager.getInstanceFor(connection);
        try {
            if(!TextUtils.isEmpty(jid) && jid.contains("/"))
                jid = jid.split("/")[0];
            if(vCardManager.isSupported(jid))
                vcard = vCardManager.loadVCard(jid);
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return vcard;
    }

    /**
     * Rewrites the privacy list named "NEWLIST" from the current default list, without any earlier
     * item for this JID, plus one new item that allows or denies the JID. It then makes that list
     * active and default. Returns true only if the update and both activations succeed.
     */
    public boolean setJidBlocked(String jid, boolean isBlocked){
        boolean success = false;
        final PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(connection);
        final List<PrivacyItem> items = new ArrayList<>();
        // The new item's order is one more than the highest kept order, and never below 7. For
        // example, kept orders 7 and 9 give 10, and an empty or missing default list gives 7.
        long order = 7;
        try {
            PrivacyList defaultList = privacyManager.getDefaultList();
            if (defaultList != null) {
                for (PrivacyItem item : defaultList.getItems()) {
                    if (!jid.equals(item.getValue())) {
                        items.add(item);
                        order = Math.max(order, item.getOrder() + 1);
                    }
                }
            }
            PrivacyItem rosterItem = new PrivacyItem(PrivacyItem.Type.jid, jid, !isBlocked, order);
            items.add(rosterItem);
            // If the default list fetch fails, nothing is written and false is returned; any
            // earlier blocking state stays as it was.
            privacyManager.updatePrivacyList("NEWLIST", items);
            privacyManager.setActiveListName("NEWLIST");
            privacyManager.setDefaultListName("NEWLIST");
            success = true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Reports whether the default privacy list has a deny item for exactly this JID value. A
     * missing list or a failed request gives false.
     */
    public boolean isJidBlocked(String jid){
        boolean blocked = false;
        // The item is built only to hold the JID for the comparison below; its allow flag and
        // order are not used.
        PrivacyItem rosterItem = new PrivacyItem(PrivacyItem.Type.jid, jid, false, 7);

        PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(connection);
        try {
            PrivacyList defaultList = privacyManager.getDefaultList();
            if(defaultList != null)
            for (PrivacyItem item: defaultList.getItems()){
                // Only a deny item counts, so an allow item written by setJidBlocked with false
                // makes this return false.
                if(item.getValue().equals(rosterItem.getValue()) && !item.isAllow()) {
                    blocked = true;
                    break;
                }
            }
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return blocked;
    }

    /**
     * Stores the listener that joinBookmarkedRooms reports to; passing null stops the reports.
     */
    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }
}
