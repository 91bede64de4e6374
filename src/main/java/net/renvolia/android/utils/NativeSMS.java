/*
 * Sends a request's message as native SMS to a contact's phone number, attaching to each part a
 * broadcast that carries the chat id, user id and text. SMSReceiver maps a broadcast's result code
 * to a toast. The request is fixed at construction, and sendNativeSms does nothing for a null
 * contact.
 */
package net.renvolia.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.NativeSMSRequest;

/**
 * Helper for sending native phone sms messages.
 */
public class NativeSMS {

    private NativeSMSRequest request;

    public NativeSMS(NativeSMSRequest request) {
        this.request = request;
    }

    public void sendNativeSms(Context context, Contact contact) {
        if (contact != null) {
            Intent sentSmsIntent = new Intent("net.renvolia.android.nativ.SMS_SENT_ACTION");
            sentSmsIntent.setAction("net.renvolia.android.nativ.SMS_SENT_ACTION");
            if (this.request != null) {
                Bundle extras = new Bundle();
                if (this.request.getChatId() != null) {
                    extras.putString("chatId", this.request.getChatId());
                }
                if (this.request.getPenId() != null) {
                    extras.putString("userPenId", this.request.getPenId());
                }
                if (this.request.getMessage() != null) {
                    extras.putString("chatText", this.request.getMessage());
                }
                sentSmsIntent.putExtras(extras);
            }
            // Checked after the intent is built; a missing request or message logs and sends
            // nothing, whatever the phone number.
            if (this.request == null || this.request.getMessage() == null) {
                Logger.e("NativeSMS", "null message or phone number");
                return;
            }
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts; each part is sent as a
            // separate message with the same sent broadcast.
            List<String> smsDestinations = smsManager.divideMessage(this.request.getMessage());
            try {
                for (String message : smsDestinations) {
                    // Re-checked for every part; an empty number or empty part logs and skips that
                    // part without stopping the loop.
                    if (contact.getPhoneNumber() != null && !contact.getPhoneNumber().isEmpty() && !TextUtils.isEmpty(message)) {
                        // Request code 0 and no flags are used for every part and every call, and
                        // no delivery-report intent is passed.
                        smsManager.sendTextMessage(contact.getPhoneNumber(), null, message, PendingIntent.getBroadcast(context, 0, sentSmsIntent, 0), null);
                    } else {
                        Logger.e("NativeSMS", "null message or phone number");
                    }
                }
            } catch (IllegalArgumentException e) {
                // sendTextMessage throws IllegalArgumentException for an empty address or text;
                // once it is thrown, the remaining parts are abandoned.
                e.printStackTrace();
                Logger.e("sendNativeSMS", e.getMessage()); 
            }
        }
    }

    public static class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                Logger.e(this.getClass().getSimpleName(), "send native SMS: " + intent.getAction());
            }
            // Any code other than the five listed shows no toast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(context, R.string.Native_sms_sent, Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Toast.makeText(context, R.string.Native_sms_error, Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(context, R.string.Native_sms_error_no_service, Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Toast.makeText(context, R.string.Native_sms_error_null_pdu, Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Toast.makeText(context, R.string.Native_sms_error_radio_off, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
