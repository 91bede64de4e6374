/*
 * Sends in-app purchase verification, lucky-draw spin and spin-count requests through one
 * LuckyDrawApi proxy built per instance. Every result reaches the caller's callback
 * asynchronously. The account id stored in preferences is read once, at construction, and is sent
 * by spin and getSpinsLeft. getLuckyDraw and getLuckyDrawCount send the caller's token instead.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api.LuckyDrawApi;
import net.renvolia.android.restservices.models.response.InAppResponse;
import net.renvolia.android.restservices.models.response.LuckyDrawResponse;

public class InAppService extends BaseApiClient {

    private LuckyDrawApi api = ServiceFactory.create(LuckyDrawApi.class);

    private String accountId;

    InAppService(Context context) {
        super(context);
        accountId = PenPreferences.getAppAccountId(context);
    }

    public void fetchInAppResponse(String packageName, String productId, String purchaseTime,
                                   String purchaseState, String token, String signature,
                                   AdvancedCallback<InAppResponse> callback) {

        // purchaseState is sent last, after signature, even though it comes earlier among this
        // method's parameters.
        api.verifyPurchase(packageName, productId, purchaseTime, token, signature, purchaseState)
                .enqueue(callback);
    }


    public void getLuckyDraw(String token, AdvancedCallback<LuckyDrawResponse> callback) {
        api.spinLuckyDraw(token).enqueue(callback);
    }


    public void getLuckyDrawCount(String token, AdvancedCallback<Integer> callback) {
        api.getSpinCount(token).enqueue(callback);
    }

    public void verifyPurchase(String packageName, String productId, String token, String orderId,
                               String userId, String appName, AdvancedCallback<InAppResponse> callback) {
        // Arguments go out as token, userId, appName, orderId, so orderId moves from the fourth
        // parameter to the last position.
        api.verifyPurchase(packageName, productId, token, userId, appName, orderId).enqueue(callback);
    }

    public void spin(String token, AdvancedCallback<LuckyDrawResponse> callback) {
        // Sends the account id captured at construction to spinLuckyDraw.
        api.spinLuckyDraw(accountId).enqueue(callback);
    }

    public void getSpinsLeft(String token, AdvancedCallback<Integer> callback) {
        // Sends the account id captured at construction to getSpinCount, and the callback receives
        // an Integer.
        api.getSpinCount(accountId).enqueue(callback);
    }
}
