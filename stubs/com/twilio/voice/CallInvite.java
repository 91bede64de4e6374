// Stand-in for Twilio Voice's CallInvite: an incoming call that can be accepted or rejected, through
// the route its push's twi_bridge_token names (see Bridge).
package com.twilio.voice;

import android.content.Context;

public class CallInvite {

    public enum State {
        PENDING,
        ACCEPTED,
        REJECTED,
        CANCELED
    }

    private final String callSid;
    private final String from;
    private final Bridge bridge;
    private State state;

    CallInvite(String callSid, String from, State state, Bridge bridge) {
        this.callSid = callSid;
        this.from = from;
        this.state = state;
        this.bridge = bridge;
    }

    public String getCallSid() {
        return callSid;
    }

    public String getFrom() {
        return from;
    }

    public State getState() {
        return state;
    }

    public Call accept(Context context, Call.Listener listener) {
        state = State.ACCEPTED;
        Call call = new Call(callSid, listener, bridge);
        call.answer();
        return call;
    }

    public void reject(Context context) {
        state = State.REJECTED;
        if (bridge != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bridge.post("/calls/" + callSid + "/reject", new org.json.JSONObject());
                    } catch (Exception e) {
                        // the caller's wait ends when the call stops ringing
                    }
                }
            }, "twilio-reject-" + callSid).start();
        }
    }
}
