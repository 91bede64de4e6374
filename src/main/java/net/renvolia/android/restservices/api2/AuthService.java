/*
 * Thin wrapper that builds the AppApi Retrofit interface from the inherited retrofit instance and
 * enqueues its calls, delivering results asynchronously to the caller's AdvancedCallback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.AppApi;
import net.renvolia.android.restservices.models.response.LoginResponse;

public class AuthService extends BaseApiClient {
    private AppApi api = retrofit.create(AppApi.class);

    AuthService(Context context) {
        super(context);
    }

    public void login(String appName, String accountId, AdvancedCallback<LoginResponse> callback) {
        api.logoutUser(appName, accountId).enqueue(callback);
    }
}
