/*
 * Handles incoming FCM data messages of two kinds. A message whose notifType is "trivia" opens
 * TriviaNotificationActivity with its notifText, but only while the app is in the foreground.
 * Anything else is treated as a Twilio call push. A call push whose twi_call_sid matches
 * CallingActivity.activeCallSid is dropped. Otherwise the data is parsed into IncomingCallData,
 * and CallingActivity is launched when the push carries a call sid, caller id, caller number and a
 * recipient number equal to the stored phone number.
 */
package net.renvolia.android.pushNotifications;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.TriviaNotificationActivity;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.IncomingCallData;
import net.renvolia.android.utils.Logger;

public class PenFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            Logger.error("PenFirebaseMessagingService", "onMessageReceived: null data map");
            return;
        }
        // An empty map is ignored without logging, unlike a null one.
        if (data.size() > 0) {
            // Any other or missing notifType falls through to call handling.
            if (data.containsKey("notifType") && "trivia".equals(data.get("notifType"))) {
                // Check if need to be presented only if app is running in the foreground
                if (AppUtils.isAppInForeground(getApplicationContext()) && data.containsKey("notifText")) {
                    Intent i = new Intent(getApplicationContext(), TriviaNotificationActivity.class);
                    i.putExtra("notification_text", data.get("notifText"));
                    // NEW_TASK is needed to start an activity from a service context.
                    // EXCLUDE_FROM_RECENTS keeps the trivia screen out of the recent-apps list.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(i);
                }
            } else {
                String messageCallSid = (String) data.get("twi_call_sid");
                // A missing twi_call_sid, or no active call, fails this test, so such pushes go on
                // to parsing.
                if (!TextUtils.isEmpty(CallingActivity.activeCallSid)
                        && CallingActivity.activeCallSid.equals(messageCallSid)) {
                    // This call was already answered, so its Cancel push is ignored.
                    Logger.debug("PenFirebaseMessagingService",
                            "onMessageReceived: ignoring Cancel push for answered call, callSid: " + messageCallSid);
                    return;
                }
                Logger.debug("PenFirebaseMessagingService", "incomingMessage: " + remoteMessage.toString() +
                        "; data: " + data.toString());

                IncomingCallData incomingCallData = new IncomingCallData().parse(data);
                if (isCallForThisUser(incomingCallData)) {
                    // The long time is narrowed to its low 32 bits, which gives a per-call id that
                    // may be negative.
                    int mNotificationId = (int) System.currentTimeMillis();
                    showIncomingCall(incomingCallData, mNotificationId);
                }
            }
        }
    }

    /**
     * Every field must be non-empty, and the recipient number must equal the stored one. If no
     * phone number is stored, equals fails and the call is ignored.
     */
    private boolean isCallForThisUser(IncomingCallData incomingCallData) {
        String myPhoneNumber = incomingCallData.getToPhoneNumber();
        return !TextUtils.isEmpty(incomingCallData.getCallSid())
                && !TextUtils.isEmpty(incomingCallData.getFromUserId())
                && !TextUtils.isEmpty(incomingCallData.getFromNumber())
                && !TextUtils.isEmpty(myPhoneNumber)
                // ensure that this call is for myNumber
                && myPhoneNumber.equals(PenPreferences.getPhoneNumber(this.getApplicationContext()));
    }

    /**
     * Launches the CallingActivity to accept the call.
     *
     * @param incomingCallData Details of the incoming call
     */
    private void showIncomingCall(IncomingCallData incomingCallData, int mNotificationId) {
        Intent intent = new Intent(getApplicationContext(), CallingActivity.class);
        intent.setAction("incomingCall");
        intent.putExtra("incomingCall", true);
        // The caller id is normalized by AppUtils before it is passed as a separate extra, while
        // the full parsed data travels in INCOMING_CALL_DATA.
        intent.putExtra("FROM_USER_ID", AppUtils.normalizeClientId(incomingCallData.getFromUserId()));
        intent.putExtra("INCOMING_CALL_DATA", incomingCallData);
        intent.putExtra("NOTIFID", mNotificationId);

        // SINGLE_TOP routes the intent to an existing CallingActivity on top of the stack through
        // onNewIntent, instead of creating a second one. NEW_TASK is required from a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
