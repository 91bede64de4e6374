/*
 * Wraps the Twilio Voice SDK: fetches a voice access token from the backend, registers the
 * device's push token with Voice, places outgoing calls, holds the current call and pending
 * invite, and posts the incoming-call notification. An outgoing call runs makeCall, then
 * placeCall, then fetchAccessToken. On HTTP 200 the token is stored and Voice registration is
 * tried if the static registered flag is false. The TokenCallback then builds the From and To
 * parameters and calls Voice.call. Registration and unregistration do nothing until both the
 * access token and the push token are non-empty, so a token fetch must succeed first.
 */
package net.renvolia.android.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Locale;

import net.renvolia.android.R;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.IncomingCallData;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CallManager implements RegistrationListener {

    /**
     * Last token from the backend; cleared by unregister and required by canRegister.
     */
    private String accessToken;
    /**
     * Reused for every call; From and To are overwritten each time.
     */
    private HashMap<String, String> params = new HashMap<>();
    private Call activeCall;
    private Call outgoingCall;
    private FcmApiClient apiService;
    private Ringtone ringtone;
    /**
     * Static, so every instance shares it. onRegistered sets it true and onError sets it false,
     * and fetchAccessToken skips registration while it is true. unregister leaves it unchanged.
     */
    public static boolean registered = false;
    private CallInvite pendingInvite;

    /**
     * Resolves the default ringtone through the application context; getRingtone can yield null,
     * which stopRingtone allows for.
     */
    public CallManager(Context ctx) {
        apiService = ServiceFactory2.createFcmApiClient(ctx);
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(ctx.getApplicationContext(),
                RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(ctx.getApplicationContext(), ringtoneUri);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public interface TokenCallback {
        void onTokenReceived(String token);
        void onTokenError(String message);
    }

    public void register(final Context ctx, final RegistrationListener listener) {
        registerWithVoice(ctx, listener);
    }

    /**
     * Fails at once with a message when the context is null or the device is offline; otherwise
     * the result arrives asynchronously through the AdvancedCallback below.
     */
    public void fetchAccessToken(final Context ctx, final TokenCallback callback) {
        if (ctx == null) {
            callback.onTokenError("context is null");
        } else if (NetworkUtils.isOnline(ctx)) {
            AdvancedCallback<String> advancedCallback = new AdvancedCallback<String>(ctx) {

                @Override
                public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                    // Returned to AdvancedCallback; it is true only for status codes other than
                    // 200 and 404.
                    boolean continueWithFail = false;
                    int responseCode = response.code();
                    switch (responseCode) {
                        case 200:
                            // store the token and register with Voice if not registered yet
                            accessToken = response.body();
                            if (!TextUtils.isEmpty(accessToken)) {
                                setAccessToken(accessToken);
                                if (!registered) {
                                    // This instance is the listener, so onRegistered or onError
                                    // updates the registered flag.
                                    registerWithVoice(ctx, CallManager.this);
                                }
                                callback.onTokenReceived(accessToken);
                            } else {
                                callback.onTokenError("null or empty token received");
                            }
                            // Logs whether a token arrived, never its value.
                            Logger.e("CallManagerTwilio", "TlVp TOKEN: "
                                    + (TextUtils.isEmpty(accessToken) ? "empty" : "received"));
                            break;
                        case 404:
                            callback.onTokenError("server internal error retrieving voip token");
                            Logger.e("CallManagerTwilio", "404 Error retrieving voip token");
                            break;
                        default:
                            callback.onTokenError("http error retrieving token: " + responseCode);
                            continueWithFail = true;
                    }

                    return continueWithFail;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    Logger.e("CallManagerTwilio", "Error retrieving VOIP token: " + t.toString());
                    callback.onTokenError("error retrieving token: " + t.toString());

                    // The toast is shown only when the device is still online.
                    if (NetworkUtils.isOnline(ctx))
                        Toast.makeText(ctx, "Error retrieving VOIP token", Toast.LENGTH_SHORT).show();
                }
            };

            apiService.getFcmToken(advancedCallback);
        } else {
            callback.onTokenError("no internet connection");
        }
    }

    /**
     * Reads the push token from AppUtils; the outcome reaches the given listener.
     */
    public void registerWithVoice(final Context ctx, final RegistrationListener listener) {
        String fcmToken = AppUtils.getPushToken(ctx);
        if (canRegister(ctx, fcmToken)) {
            Voice.register(ctx, accessToken, Voice.RegistrationChannel.FCM, fcmToken,
                    listener);
        }
    }

    public void unregister(Context ctx, UnregistrationListener listener) {
        String fcmToken = AppUtils.getPushToken(ctx);

        if (canRegister(ctx, fcmToken)) {
            Voice.unregister(ctx, accessToken, Voice.RegistrationChannel.FCM, fcmToken,
                    listener);
        }
        // Cleared even when no unregister request was sent, so the next registration needs a new
        // fetch.
        accessToken = null;
    }

    private boolean canRegister(Context ctx, String fcmToken) {
        // The context is not consulted; both tokens must be non-empty.
        return !TextUtils.isEmpty(fcmToken) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * The Boolean is unboxed into placeCall's isPhoneNumber: true sends To as given, false
     * prefixes it with client:.
     */
    public void makeCall(Context ctx, String from, String to, Boolean hasContact,
                         Call.Listener callListener) {
        placeCall(ctx, from, to, hasContact, callListener);
    }

    /**
     * Every call fetches a new token first, so placing a call always costs one backend request
     * before Voice.call.
     */
    private void placeCall(final Context ctx, final String from, final String to,
                           final boolean isPhoneNumber, final Call.Listener listener) {
        TokenCallback callback = new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                String client;

                // drop the first character (the "+" sign) when the number contains one
                if (to.contains("+")) {
                    // Any + in the number drops the first character, e.g. "+44 20" becomes "44
                    // 20"; only To is trimmed.
                    client = to.substring(1, to.length()).trim();
                } else {
                    client = to;
                }
                String client2;
                if (from.contains("+")) {
                    client2 = from.substring(1, from.length());
                } else {
                    client2 = from;
                }

                params.put("From", client2);
                if (!isPhoneNumber) {
                    // For example, to "bob" with isPhoneNumber false gives To = client:bob.
                    client = "client:" + client;
                }

                params.put("To", client);

                // Uses the token handed to the callback, and activeCall is replaced by the new
                // Call.
                activeCall = Voice.call(ctx, token, params, listener);
            }

            @Override
            public void onTokenError(String msg) {
                // A token failure reaches the call listener as a disconnect with a null Call and
                // error code 123, so listeners must accept a null Call.
                listener.onDisconnected(null, new CallException(123, "null token", "failed to connect"));
            }
        };
        fetchAccessToken(ctx, callback);
    }

    @Override
    public void onRegistered(String accessToken, String fcmToken) {
        Logger.e("CallManagerTwilio", "Successfully registered with token " + fcmToken);

        registered = true;
    }

    @Override
    public void onError(RegistrationException error, String accessToken,
                        String fcmToken) {
        // Locale.US keeps the %d formatting fixed regardless of device locale.
        String message = String.format(Locale.US, "Error: %d, %s", error.getErrorCode(),
                error.getMessage() + "; token: " + fcmToken);
        Logger.e("CallManagerTwilio", message);
        // Cleared so the next successful token fetch tries registration again.
        registered = false;
    }

    public Call getActiveCall() {
        return activeCall;
    }

    public void setActiveCall(Call activeCall) {
        this.activeCall = activeCall;
    }

    public Call getOutgoingCall() {
        return outgoingCall;
    }

    public void setOutgoingCall(Call outgoingCall) {
        this.outgoingCall = outgoingCall;
    }

    /**
     * Builds an intent for CallingActivity that carries the action incomingCall, the call data and
     * the notification ID. Resolves the caller to a contact name when the Realm lookup finds one.
     * Posts a notification under notifId that a tap does not dismiss.
     */
    public static void showIncomingCallNotification(IncomingCallData incomingCallData,
                                                    int notifId, Realm realm, Context appContext) {

        String id = incomingCallData.getSid();
        NotificationManager notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;

        intent = new Intent(appContext, CallingActivity.class);
        intent.setAction("incomingCall");
        intent.putExtra("INCOMING_CALL_DATA", incomingCallData);
        intent.putExtra("NOTIFID", notifId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle extras = new Bundle();
        extras.putInt("KEY", notifId);
        extras.putString("SID", id);

        String callerId = incomingCallData.getCallerId();
        // The lookup uses the normalized caller ID; when no contact matches, that normalized ID is
        // shown instead of a name.
        String fromUserId = AppUtils.normalizeClientId(callerId);
        Contact fromContact = ContactRealmUtils.findContactByPhoneNumber(fromUserId, appContext, realm);
        if (fromContact != null) {
            fromUserId = fromContact.getName();
        }
        intent.putExtra("FROM_USER_ID", fromUserId);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels and replaces a matching pending intent,
        // so a tap delivers the latest extras; extras are not part of the match.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        int color = Color.rgb(214, 10, 37);
        Notification notification = new android.support.v4.app.NotificationCompat.Builder(appContext)
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle((CharSequence) appContext.getString(R.string.appName))
                .setContentText((TextUtils.isEmpty(fromUserId) ? appContext.getString(R.string.unknown) : fromUserId)
                        + " " + appContext.getString(R.string.is_calling))
                .setAutoCancel(false)
                .setExtras(extras)
                .setContentIntent(pendingIntent)
                .setColor(color)
                .build();

        notificationManager.notify(notifId, notification);
    }

    public static void cancelNotification(int notifId, Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifId);
    }

    public void setPendingInvite(CallInvite callInvite) {
        pendingInvite = callInvite;
    }

    public CallInvite getPendingInvite() {
        return pendingInvite;
    }

    public void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    /**
     * Drops the stored invite without acting on it.
     */
    public void clearPendingInvite() {
        if (pendingInvite != null) {
            pendingInvite = null;
        }
    }
}
