/*
 * Answers each intent by broadcasting a VerificationResultIntent, with no extras, through the
 * application context.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.content.Intent;

import net.renvolia.android.utils.Logger;

public class VerificationService extends IntentService {

    /**
     * Also used as the worker thread name and the log tag.
     */
    private static String serviceName  = "VerificationService";

    public VerificationService(String name) {
        super(name);
    }

    public VerificationService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e(serviceName,"onHandleIntent");
        Intent verificationResultIntent = new Intent("VerificationResultIntent");
        getApplicationContext().sendBroadcast(verificationResultIntent);

    }
}
