/*
 * Sends FCM token requests through a UserApi proxy that is created once, in the constructor, from
 * the server-address Retrofit built by the superclass; none of its methods switch endpoints.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.UserApi;

public class FcmApiClient extends BaseApiClient {

    private UserApi api;
    
    FcmApiClient(Context context) {
        super(context);
        this.api = this.retrofit.create(UserApi.class);
    }

    public void getFcmToken(AdvancedCallback<String> callback) {
        api.getVoipToken("fcm").enqueue(callback);
    }

    public void uploadFcmToken(String token, AdvancedCallback<String> callback) {
        api.getUserByPhone(token).enqueue(callback);
    }

    public void validateToken(String token, String topic, AdvancedCallback<Boolean> callback) {
        api.registerFcmToken(token, topic).enqueue(callback);
    }

    /**
     * Shares the registerFcmToken endpoint with validateToken, with the user id in the position
     * that validateToken fills with its token.
     */
    public void registerToken(String userId, String fcmToken, AdvancedCallback<Boolean> callback) {
        api.registerFcmToken(userId, fcmToken).enqueue(callback);
    }

}
