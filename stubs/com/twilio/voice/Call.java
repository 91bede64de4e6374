// Stand-in for Twilio Voice's Call: connects as soon as it is placed and disconnects when asked.
package com.twilio.voice;

public class Call {

    public interface Listener {
        void onConnectFailure(Call call, CallException error);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException error);
    }

    private final String sid;
    private final Listener listener;
    private CallState state = CallState.CONNECTING;

    Call(String sid, Listener listener) {
        this.sid = sid;
        this.listener = listener;
    }

    void connect() {
        Voice.post(new Runnable() {
            @Override
            public void run() {
                if (state == CallState.CONNECTING) {
                    state = CallState.CONNECTED;
                    listener.onConnected(Call.this);
                }
            }
        });
    }

    public String getSid() {
        return sid;
    }

    public CallState getState() {
        return state;
    }

    public void disconnect() {
        if (state != CallState.DISCONNECTED) {
            state = CallState.DISCONNECTED;
            Voice.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(Call.this, null);
                }
            });
        }
    }
}
