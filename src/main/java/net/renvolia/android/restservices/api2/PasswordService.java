/*
 * Sends password reset and change requests. Each is one enqueued Retrofit call, answered with a
 * ResetPasswordResponse through the caller's AdvancedCallback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.ResetPasswordResponse;

public class PasswordService extends BaseApiClient {
    private net.renvolia.android.restservices.api.PasswordService api = retrofit.create(net.renvolia.android.restservices.api.PasswordService.class);

    PasswordService(Context context) {
        super(context);
    }

    /**
     * Parameters arrive as login then appName, while the endpoint takes appName first; reordering
     * either side swaps the values sent.
     */
    public void requestPasswordReset(String login, String appName, AdvancedCallback<ResetPasswordResponse> callback) {
        api.resetPassword(appName, login).enqueue(callback);
    }

    public void changePassword(String appName, String login, String oldPassword, String newPassword,
                               AdvancedCallback<ResetPasswordResponse> callback) {
        api.changePassword(appName, login, oldPassword, newPassword).enqueue(callback);
    }
}
