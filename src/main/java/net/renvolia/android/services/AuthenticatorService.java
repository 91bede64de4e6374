package net.renvolia.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.renvolia.android.auth.AccountAuthenticator;

/**
 * Service to handle Account authentications. It instantiates the
 * authenticator and returns its IBinder.
 */
public class AuthenticatorService extends Service {

    /**
     * A new AccountAuthenticator is built on every bind; callers reach it only through the
     * returned binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        //get authenticator
        AccountAuthenticator authenticator = new AccountAuthenticator(this);

        //return the authenticator's IBinder
        return authenticator.getIBinder();
    }
}
