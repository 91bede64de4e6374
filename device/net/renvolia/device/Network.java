// The phone's data network, which the person switches off and on (`network off|on`). While it is off,
// Android's connectivity state has no active network, the app's connections are cut (each socket of the
// JVM's default SocketFactory, which OkHttp and Smack make theirs with, is closed) and no new one connects.
// Android announces each change with its CONNECTIVITY_CHANGE broadcast. The phone network (SMS) stays.
package net.renvolia.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;

/**
 * Becomes the JVM's default SocketFactory, so sockets made through SocketFactory.getDefault() are
 * Lines.
 */
final class Network extends SocketFactory {

    /** The JVM's own socket factory: the phone network's line (Radio), which the data network's switch leaves alone. */
    static SocketFactory direct;
    /**
     * Volatile: the app's threads read it while connecting, without the lock.
     */
    private static volatile boolean off;
    private static final Set<Socket> open = new HashSet<Socket>();
    private static NetworkInfo active;

    /** The app's sockets from here on are the data network's (the device starts it before the app). */
    static void install() {
        // Kept before the swap, so that Radio can still reach the SMS gateway while the data
        // network is off.
        direct = SocketFactory.getDefault();
        // Sets SocketFactory's cached default, so later getDefault() calls answer this factory.
        ReflectionHelpers.setStaticField(SocketFactory.class, "theFactory", new Network());
    }

    static boolean isOff() {
        return off;
    }

    /** The person switches the data network off or on. */
    static void set(Context app, boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // on == !off means the network is already as asked. For example, on=true with off=false is
        // already on.
        if (on != off) {
            Device.note("the network is " + (on ? "on" : "off") + " already");
            return;
        }
        // Read before the switch, so onLost gets the network that was active; when switching on,
        // it is read again after the network info is restored.
        android.net.Network network = manager.getActiveNetwork();
        if (!on) {
            active = manager.getActiveNetworkInfo();
            // Set before the sweep, so a connect finishing meanwhile sees it and closes itself.
            off = true;
            // Each close removes its socket from open, so the sweep walks a copy.
            for (Socket socket : sockets()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Device.report(e);
                }
            }
            shadowOf(manager).setActiveNetworkInfo(null);
        } else {
            off = false;
            shadowOf(manager).setActiveNetworkInfo(active);
            network = manager.getActiveNetwork();
        }
        shadowOf(manager).setDefaultNetworkActive(on);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (on) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        Device.note("the network is " + (on ? "on" : "off"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    }

    private static ArrayList<Socket> sockets() {
        synchronized (open) {
            return new ArrayList<Socket>(open);
        }
    }

    /** A socket of the data network: it connects only while the network is on, and is cut when it goes off. */
    private static final class Line extends Socket {

        @Override
        public void connect(SocketAddress endpoint, int timeout) throws IOException {
            // Checked again after connecting: a socket that connects just as the network goes off,
            // too late for the sweep, closes and fails here. While the network is off, nothing
            // connects.
            if (!off) {
                super.connect(endpoint, timeout);
                synchronized (open) {
                    open.add(this);
                }
            }
            if (off) {
                close();
                throw new ConnectException("Network is unreachable");
            }
        }

        @Override
        public synchronized void close() throws IOException {
            synchronized (open) {
                open.remove(this);
            }
            super.close();
        }
    }

    @Override
    public Socket createSocket() {
        return new Line();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return createSocket(InetAddress.getByName(host), port, null, 0);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return createSocket(InetAddress.getByName(host), port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return createSocket(host, port, null, 0);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = new Line();
        // Binds only when a local address or port is asked for.
        if (localAddress != null || localPort != 0) {
            socket.bind(new InetSocketAddress(localAddress, localPort));
        }
        // Goes through Line.connect, so the off check applies here too.
        socket.connect(new InetSocketAddress(address, port));
        return socket;
    }
}
