/*
 * Callback that receives a login, a password and a LoginType value.
 */
package net.renvolia.android.interfaces;

import enums.LoginType;

public interface LoginCallback {

    void onLogin(String login, String password, LoginType loginType);
}
