// Stand-in for Twilio Voice's CallInvite: an incoming call that can be accepted or rejected.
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
    private State state;

    CallInvite(String callSid, String from, State state) {
        this.callSid = callSid;
        this.from = from;
        this.state = state;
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
        Call call = new Call(callSid, listener);
        call.connect();
        return call;
    }

    public void reject(Context context) {
        state = State.REJECTED;
    }
}
