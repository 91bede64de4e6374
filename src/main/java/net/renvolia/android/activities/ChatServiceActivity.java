/*
 * Keeps a bound connection to ChatService for its subclasses and starts or stops the XMPP session
 * by sending action intents to that service. It binds in onCreate on a fresh start, and again in
 * onStart and onResume whenever the bound flag is false. The service object only becomes available
 * once onServiceConnected runs, so getChatService can return null right after a bind request. A
 * local broadcast receiver for the connection actions is registered in onCreate on a fresh start,
 * and onDestroy unbinds and unregisters it.
 */
package net.renvolia.android.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import net.renvolia.android.R;
import net.renvolia.android.services.ChatService;
import net.renvolia.android.utils.Logger;

/**
 * Base class for activities bound to the XMPP chat service
 */
public abstract class ChatServiceActivity extends BotActivity {

    private ChatService chatService;
    /**
     * Set from bindService's return value and cleared on disconnect or unbind; unbindChatService
     * calls unbindService only while it is true.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            // The binder is cast to the service's local binder type, which holds only for a
            // service running in this process.
            ChatService.LocalBinder binder = (ChatService.LocalBinder) serviceBinder;
            chatService = binder.getService();
            Logger.error("ChatServiceActivity",
                    "on chat set, service null - " + (chatService == null));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.error(getClass().getSimpleName(), "onServiceDisconnected");
            // After an unexpected disconnect the flag is cleared so the next onStart or onResume
            // binds again.
            serviceBound = false;
            chatService = null;
        }
    };
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                if (intent.getAction().equals("CONNECTION_CLOSED")) {
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(getClass().getSimpleName(), "onCreate");
        if (savedInstanceState != null) {
            Logger.info(getClass().getSimpleName(), savedInstanceState.toString());
        } else {
            //setup a listener for connection issues
            IntentFilter intentFilter = new IntentFilter("CONNECTION_CLOSED");
            intentFilter.addAction("CONNECTED");
            intentFilter.addAction("LOADING");
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(connectionReceiver, intentFilter);
            bindChatService();
        }
    }

    public ChatService getChatService() {
        // When the service is not yet connected, this starts a bind but still returns the current,
        // possibly null, value, because the connection is delivered asynchronously.
        if (null == chatService) {
            bindChatService();
        }
        return chatService;
    }

    public void bindChatService() {
        Intent serviceIntent = new Intent(this, ChatService.class);
        // With BIND_AUTO_CREATE the service is created if it is not running; bindService returns
        // false when the bind cannot be made.
        serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    void unbindChatService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!serviceBound) {
            bindChatService();
        }
    }

    @Override
    protected void onDestroy() {
        unbindChatService();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(connectionReceiver);

        super.onDestroy();
    }

    /**
     * Asks the chat service to open the XMPP connection with the given credentials
     */
    protected boolean startXmppConnection(String username, String password) {
        // Both credentials must be non-empty, or the method logs and returns false without
        // contacting the service. The INIT intent carries the host from resources plus the
        // username and password as extras.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Intent intent = new Intent(this, ChatService.class);
            intent.setAction("net.renvolia.android.INIT");
            intent.putExtra("HOST", getString(R.string.xmpp_host));
            intent.putExtra("USERNAME", username);
            intent.putExtra("PASSWORD", password);
            startService(intent);
            return true;

        } else {
            Logger.error(getClass().getSimpleName(), "NULL USERNAME OR PASSWORD IN XMPP");
            return false;
        }
    }

    protected void disconnectXmpp() {
        Intent intent = new Intent(ChatServiceActivity.this, ChatService.class);
        // DISCONNECT is sent through startService, so it reaches the service whether or not this
        // activity is currently bound.
        intent.setAction("net.renvolia.android.DISCONNECT");
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!serviceBound) {
            bindChatService();
        }
    }


}
