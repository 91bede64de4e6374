package net.renvolia.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.ChatService;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * The chat server that R.string.xmpp_host names: ejabberd on 127.0.0.1:5222 as
 * tools/servers/chat.sh runs it (.ci/run starts it before the tests), with STARTTLS (the
 * certificate of tools/servers/certs.sh, which this JVM trusts through the trust store that
 * surefire's argLine names), multi-user chat on conference.127.0.0.1, bookmarks in private
 * storage, vCards and privacy lists. A test's users are made through ejabberd's HTTP API on
 * 127.0.0.1:5280 and removed, with all the server keeps for them, when the test stops. Test
 * classes that use it run with @ConscryptMode(OFF), so that the JDK's TLS reads that trust store.
 */
public final class ChatServer {

    public static final String DOMAIN = "127.0.0.1";
    public static final String PASSWORD = "secret";
    private static final String API = "http://127.0.0.1:5280/api/";

    /**
     * Users and peers are kept so that stop can remove and close them.
     */
    private final List<String> users = new ArrayList<String>();
    private final List<XMPPTCPConnection> peers = new ArrayList<XMPPTCPConnection>();

    private ChatServer() {
    }

    /** The running server with the given users, each new (whatever an earlier run left is removed). */
    public static ChatServer start(String... users) throws Exception {
        ChatServer server = new ChatServer();
        for (String user : users) {
            server.addUser(user);
        }
        return server;
    }

    public void addUser(String user) throws IOException {
        // Names are put into the JSON as they are, so a user name must hold no quote or backslash.
        call("unregister", "{\"user\":\"" + user + "\",\"host\":\"" + DOMAIN + "\"}");
        call("register", "{\"user\":\"" + user + "\",\"host\":\"" + DOMAIN + "\",\"password\":\"" + PASSWORD + "\"}");
        users.add(user);
    }

    private static void call(String command, String json) throws IOException {
        HttpURLConnection http;
        try {
            http = (HttpURLConnection) new URL(API + command).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            OutputStream out = http.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // This first call sends the request, so a refused connection fails here with the hint
            // below.
            http.getResponseCode();
        } catch (IOException e) {
            throw new IOException("no chat server at " + API + " (start it with tools/servers.sh chat)", e);
        }
        // Bodies of non-200 answers come from the error stream; getInputStream would throw for
        // them.
        InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream();
        // The "\A" delimiter reads the whole body as one token; an empty body gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String answer = scanner.hasNext() ? scanner.next() : "";
        in.close();
        // Any status but 200 fails, naming the command, its JSON and the server's answer.
        if (http.getResponseCode() != 200) {
            throw new IOException(command + " " + json + ": " + answer);
        }
    }

    /**
     * A signed-in account whose chat user id is the given one (user ids are joined with '-' into
     * chat ids, so they hold none) and whose password the chat server knows.
     */
    public static void signIn(String userId, String name) {
        TestSupport.signIn();
        PenPreferences.setPenUserId(TestSupport.app(), userId);
        PenPreferences.setUserPassword(TestSupport.app(), PASSWORD);
        PenPreferences.setUserName(TestSupport.app(), name);
    }

    /**
     * Signs the app in to the chat as a started ChatService does with the INIT intent that
     * ChatServiceActivity.startXmppConnection sends (host, user id, password); screens bind to it.
     * Returns when the sign-in has ended: its thread listens for invitations last, beside the
     * service's own listener.
     */
    public static void signInApp(Intent init) {
        // The service is registered for bindService before it starts, so screens binding during
        // sign-in get this same instance.
        ChatService service = Robolectric.buildService(ChatService.class, init).create().get();
        Shadows.shadowOf(TestSupport.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestSupport.app(), ChatService.class), service.onBind(init));
        // Flags 0, start id 1.
        service.onStartCommand(init, 0, 1);
        long end = System.currentTimeMillis() + 30000;
        // Authentication alone does not mean sign-in has ended. Its thread adds the second
        // invitation listener last. Waits up to 30 seconds, idling the looper and sleeping 10 ms
        // so the connection's threads can run.
        while (!XmppManager.getInstance().isAuthenticated() || invitationListeners() < 2) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not sign in to the chat");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int invitationListeners() {
        MultiUserChatManager chats = MultiUserChatManager.getInstanceFor(XmppManager.getInstance().getConnection());
        // Reads a private Smack field by name, so this breaks if the field is renamed.
        return ReflectionHelpers.<Set<?>>getField(chats, "invitationsListeners").size();
    }

    public static Intent initIntent(String user) {
        Intent init = new Intent(TestSupport.app(), ChatService.class);
        // The action and extra names have to match those ChatService reads from INIT.
        init.setAction("net.renvolia.android.INIT");
        init.putExtra("HOST", DOMAIN);
        init.putExtra("USERNAME", user);
        init.putExtra("PASSWORD", PASSWORD);
        return init;
    }

    /** The device loses its network, which the app hears as a connectivity change and shuts its chat connection on. */
    public static void loseNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The broadcast is delivered when the looper
        // idles.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Another user of the chat, signed in with a plain Smack client. */
    public XMPPTCPConnection peer(String user) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(DOMAIN).setHost(DOMAIN).setPort(5222)
                .setUsernameAndPassword(user, PASSWORD).setResource("peer").build());
        // Allows 15 seconds for the server's replies.
        connection.setPacketReplyTimeout(15000);
        // Added before connecting, so stop closes it even if connect or login throws.
        peers.add(connection);
        connection.connect();
        connection.login();
        return connection;
    }

    /**
     * Closes the app's connection and forgets it, as the app's next start would (else the app's
     * own retries open it again), closes the peers', then removes the test's users.
     */
    public void stop() {
        XMPPTCPConnection app = XmppManager.getInstance().getConnection();
        if (app != null) {
            // Automatic reconnection is turned off first, or the disconnect would be followed by a
            // new connection.
            ReconnectionManager.getInstanceFor(app).disableAutomaticReconnection();
            // The field is cleared before disconnecting, so the app finds no connection from then
            // on.
            ReflectionHelpers.setField(XmppManager.getInstance(), "connection", null);
            app.disconnect();
        }
        for (XMPPTCPConnection peer : peers) {
            peer.disconnect();
        }
        try {
            for (String user : users) {
                call("unregister", "{\"user\":\"" + user + "\",\"host\":\"" + DOMAIN + "\"}");
            }
        } catch (IOException e) {
            // A failing unregister stops the loop, so the users after it stay on the server.
            throw new IllegalStateException(e);
        }
    }
}
