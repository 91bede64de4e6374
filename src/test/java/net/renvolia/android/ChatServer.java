package net.renvolia.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.ChatService;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat server that R.string.xmpp_host names: Apache Vysper on 127.0.0.1:5222, with STARTTLS
 * (a certificate made for 127.0.0.1 that this JVM trusts), accounts, multi-user chat on
 * conference.127.0.0.1 (no private storage, so no bookmarks, and no vCards). Test classes that use
 * it run with @ConscryptMode(OFF): the JDK's TLS then trusts that certificate, as the app's
 * required STARTTLS needs.
 */
public final class ChatServer {

    public static final String DOMAIN = "127.0.0.1";
    public static final String PASSWORD = "secret";

    private static File keyStore;

    private final XMPPServer server;
    private final AccountManagement accounts;
    private final List<XMPPTCPConnection> peers = new ArrayList<XMPPTCPConnection>();

    private ChatServer(XMPPServer server, AccountManagement accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    public static ChatServer start(String... users) throws Exception {
        MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        XMPPServer server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo(keyStore(), PASSWORD);
        server.addEndpoint(new LoopbackEndpoint());
        server.start();
        server.addModule(new MUCModule("conference"));
        server.addModule(new XmppPingModule());
        ChatServer chatServer = new ChatServer(server, accounts);
        for (String user : users) {
            chatServer.addUser(user);
        }
        return chatServer;
    }

    public void addUser(String user) throws Exception {
        accounts.addUser(EntityImpl.parse(user + "@" + DOMAIN), PASSWORD);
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
     */
    public static void signInApp(Intent init) {
        ChatService service = Robolectric.buildService(ChatService.class, init).create().get();
        Shadows.shadowOf(TestSupport.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestSupport.app(), ChatService.class), service.onBind(init));
        service.onStartCommand(init, 0, 1);
        long end = System.currentTimeMillis() + 30000;
        while (!XmppManager.getInstance().isAuthenticated()) {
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

    public static Intent initIntent(String user) {
        Intent init = new Intent(TestSupport.app(), ChatService.class);
        init.setAction("net.renvolia.android.INIT");
        init.putExtra("HOST", DOMAIN);
        init.putExtra("USERNAME", user);
        init.putExtra("PASSWORD", PASSWORD);
        return init;
    }

    /** The device loses its network, which the app hears as a connectivity change and shuts its chat connection on. */
    public static void loseNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Another user of the chat, signed in with a plain Smack client (a second try if the first goes unanswered). */
    public XMPPTCPConnection peer(String user) throws Exception {
        try {
            return signInPeer(user);
        } catch (SmackException.NoResponseException e) {
            return signInPeer(user);
        }
    }

    private XMPPTCPConnection signInPeer(String user) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(DOMAIN).setHost(DOMAIN).setPort(5222)
                .setUsernameAndPassword(user, PASSWORD).setResource("peer").build());
        connection.setPacketReplyTimeout(15000);
        peers.add(connection);
        try {
            connection.connect();
            connection.login();
        } catch (SmackException.NoResponseException e) {
            connection.disconnect();
            throw e;
        }
        return connection;
    }

    /** Closes the app's connection, then the peers', then the server. */
    public void stop() {
        XMPPTCPConnection app = XmppManager.getInstance().getConnection();
        if (app != null) {
            ReconnectionManager.getInstanceFor(app).disableAutomaticReconnection();
            app.disconnect();
        }
        for (XMPPTCPConnection peer : peers) {
            peer.disconnect();
        }
        server.stop();
    }

    private static synchronized File keyStore() throws IOException, InterruptedException {
        // The JDK reads this once, when its first TLS context is made: without it, about one run
        // in three the server's TLS handling hangs.
        System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
        if (keyStore == null) {
            File file = File.createTempFile("xmpp", ".jks");
            file.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                    "-dname", "CN=" + DOMAIN, "-ext", "SAN=ip:" + DOMAIN, "-storetype", "JKS",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            file.deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            keyStore = file;
        }
        return keyStore;
    }

    private static final class LoopbackEndpoint implements Endpoint {

        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws IOException {
            NioSocketAcceptor socketAcceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
            filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            filters.addLast("loggingFilter", new StanzaLoggingFilter());
            socketAcceptor.setFilterChainBuilder(filters);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            socketAcceptor.setHandler(handler);
            socketAcceptor.setReuseAddress(true);
            socketAcceptor.bind(new InetSocketAddress(DOMAIN, 5222));
            acceptor = socketAcceptor;
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
