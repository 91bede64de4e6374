// Stand-in for Twilio Voice's Call. With a route (Bridge) it rings the callee through the back end's
// replacement and connects when the callee answers; either side's hang-up ends it for both. Without
// one it connects as soon as it is placed and disconnects when asked.
package com.twilio.voice;

import org.json.JSONObject;

import java.util.Map;

public class Call {

    public interface Listener {
        void onConnectFailure(Call call, CallException error);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException error);
    }

    private final String sid;
    private final Listener listener;
    private final Bridge bridge;
    private volatile CallState state = CallState.CONNECTING;

    Call(String sid, Listener listener, Bridge bridge) {
        this.sid = sid;
        this.listener = listener;
        this.bridge = bridge;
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

    /** Places the call through the route (params: To, From) or, with none, connects at once. */
    void place(final Map<String, String> params) {
        if (bridge == null) {
            connect();
            return;
        }
        follow(new JSONObject(params), "/calls");
    }

    /** Answers an invitation through the route or, with none, connects at once. */
    void answer() {
        if (bridge == null) {
            connect();
            return;
        }
        follow(null, "/calls/" + sid + "/accept");
    }

    // Sends the request, then follows the call's states until it ends.
    private void follow(final JSONObject params, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String remote;
                try {
                    JSONObject body = new JSONObject();
                    if (params != null) {
                        body.put("sid", sid).put("params", params);
                    }
                    remote = bridge.post(path, body).getString("state");
                    while ("ringing".equals(remote) || "in-progress".equals(remote)) {
                        if ("in-progress".equals(remote)) {
                            connect();
                        }
                        if (state == CallState.DISCONNECTED) {
                            return;
                        }
                        remote = bridge.get("/calls/" + sid + "?state=" + remote).getString("state");
                    }
                } catch (Exception e) {
                    remote = "failed: " + e.getMessage();
                }
                end(remote);
            }
        }, "twilio-call-" + sid).start();
    }

    private void end(final String remote) {
        Voice.post(new Runnable() {
            @Override
            public void run() {
                if (state == CallState.DISCONNECTED) {
                    return;
                }
                state = CallState.DISCONNECTED;
                // Any failure, even after connecting, goes to onConnectFailure with 31005 here.
                // Twilio reports a drop after connecting through onDisconnected, with a code for
                // its cause.
                if (remote.startsWith("failed")) {
                    listener.onConnectFailure(Call.this, new CallException(31005, "Connection error", remote));
                } else {
                    listener.onDisconnected(Call.this, null);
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
            if (bridge != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bridge.post("/calls/" + sid + "/end", new JSONObject());
                        } catch (Exception e) {
                            // the other side's wait ends by itself
                        }
                    }
                }, "twilio-hangup-" + sid).start();
            }
        }
    }
}
