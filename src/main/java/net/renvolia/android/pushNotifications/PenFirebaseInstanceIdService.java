/*
 * Keeps the server's copy of the FCM token and the Twilio Voice registration in step with this
 * device. onTokenRefresh caches the new token in the static fcmToken and, for a logged-in account,
 * calls registerDevice and reinitialises Parse. registerDevice compares the current token with the
 * one in preferences, saving and uploading it only when it differs, then registers with
 * CallManager unless CallManager.registered is already true. sendTokenToServer posts the user id
 * and token through the push service and passes the server's answer to an optional PushCallback.
 */
package net.renvolia.android.pushNotifications;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;

import java.util.Locale;

import net.renvolia.android.managers.CallManager;
import net.renvolia.android.managers.ParseManager;
import net.renvolia.android.callbacks.PushCallback;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class PenFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Last token read. Both onTokenRefresh and registerDevice overwrite it.
     */
    public static String fcmToken;

    @Override
    public void onTokenRefresh() {
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        Logger.info("PenFirebaseInstanceIdService", "onTokenRefresh: " + fcmToken);
        // Without a logged-in account the token is only cached. A later registerDevice call reads
        // it again and uploads it.
        if (PenPreferences.isAccountLogged(getApplicationContext())) {
            registerDevice(getApplicationContext(), null);
            ParseManager.initializeParse(getApplicationContext());
        }
    }

    public static void registerDevice(final Context context, final PushCallback callback) {
        // Without network or login nothing happens, and the callback is never called.
        if (NetworkUtils.isNetworkAvailable(context) && PenPreferences.isAccountLogged(context)) {
            fcmToken = FirebaseInstanceId.getInstance().getToken();
            String previousFcmToken = PenPreferences.getFcmRegistrationId(context);
            // The callback is only reached through an upload, so an unchanged token never produces
            // a callback result.
            if (isTokenChanged(fcmToken, previousFcmToken)) {
                PenPreferences.setFcmRegistrationId(context, fcmToken);
                sendTokenToServer(fcmToken, context, callback);
            }
            // Init and register Twilio token
            CallManager callManager = new CallManager(context);
            // A static flag shared by all CallManager instances. onRegistered sets it and onError
            // clears it, so after an error the next registerDevice call tries again.
            if (!CallManager.registered) {
                callManager.register(context, new RegistrationListener() {
                    @Override
                    public void onRegistered(String identity, String token) {
                        Logger.error("PenFirebaseInstanceIdService", "Successfully registered with token " + token);
                        CallManager.registered = true;
                    }

                    @Override
                    public void onError(RegistrationException e, String s, String s1) {
                        Logger.error("PenFirebaseInstanceIdService", String.format(Locale.US, "Error: %d, %s",
                                e.getErrorCode(), e.getMessage() + "; token: " + s1));
                        CallManager.registered = false;
                    }
                });
            }
        }
    }

    private static void sendTokenToServer(String fcmToken, Context context, final PushCallback callback) {
        ServiceFactory2.getPushService(context).registerToken(PenPreferences.getPenUserId(context), fcmToken, new AdvancedCallback<Boolean>(context) {
            @Override
            protected boolean onResponseCallback(Response<Boolean> response, Retrofit retrofit) {
                // A failed response or a null body leaves the callback uncalled.
                if (response.isSuccess()) {
                    Boolean isChanged = response.body();
                    if (callback != null && isChanged != null) {
                        // The callback gets the inverse of the body: a server answer of true gives
                        // onResult(false), and false gives onResult(true).
                        callback.onResult(!isChanged);
                    }
                }
                return false;
            }
        });
    }

    /**
     * A null current token counts as unchanged. A non-null token against a null or different saved
     * token counts as changed, for example "a" against null gives true.
     */
    static boolean isTokenChanged(String fcmToken, String previousFcmToken) {
        return fcmToken != null && !fcmToken.equals(previousFcmToken);
    }
}
