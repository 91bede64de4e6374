/*
 * Sends an SMS body to the given number through the SMS API asynchronously and reports the status
 * response through the callback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SMSBody;

public class SmsService extends BaseApiClient {
    private net.renvolia.android.restservices.api.SmsService api = retrofit.create(net.renvolia.android.restservices.api.SmsService.class);

    SmsService(Context context) {
        super(context);
    }

    /**
     * The number goes in as its own argument, separate from the body, and the call does not block.
     */
    public void sendSms(String userNumber, SMSBody smsBody, AdvancedCallback<RestStatusResponse> callback){
        api.sendSms(userNumber, smsBody).enqueue(callback);
    }
}
