// Stand-in for Twilio Voice's Voice entry point: registration always succeeds, calls go through the
// route the access token names (see Bridge), and push messages of type "twilio.voice.call" /
// "twilio.voice.cancel" become call invites.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class Voice {

    public enum RegistrationChannel {
        FCM
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Unlike Twilio Voice, which registers with its servers and may report onError, this stub
     * always posts onRegistered, without checking either token.
     */
    public static void register(Context context, final String accessToken, RegistrationChannel channel,
                                final String registrationToken, final RegistrationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistered(accessToken, registrationToken);
            }
        });
    }

    /**
     * Likewise unregistering always succeeds here.
     */
    public static void unregister(Context context, final String accessToken, RegistrationChannel channel,
                                  final String registrationToken, final UnregistrationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnregistered(accessToken, registrationToken);
            }
        });
    }

    public static Call call(Context context, String accessToken, Map<String, String> params, Call.Listener listener) {
        Call call = new Call("CA" + UUID.randomUUID().toString().replace("-", ""), listener, Bridge.of(accessToken));
        call.place(params);
        return call;
    }

    public static boolean handleMessage(Context context, Map<String, String> data, final MessageListener listener) {
        String type = data == null ? null : data.get("twi_message_type");
        if (!"twilio.voice.call".equals(type) && !"twilio.voice.cancel".equals(type)) {
            return false;
        }
        CallInvite.State state = "twilio.voice.call".equals(type) ? CallInvite.State.PENDING : CallInvite.State.CANCELED;
        final CallInvite invite = new CallInvite(data.get("twi_call_sid"), data.get("twi_from"), state,
                Bridge.of(data.get("twi_bridge_token")));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallInvite(invite);
            }
        });
        return true;
    }
}
