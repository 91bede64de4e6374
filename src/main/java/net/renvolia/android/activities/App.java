/*
 * Sets up fonts, the Facebook SDK and Realm when the process starts, and holds the logged-in token
 * response and the encoded password in memory for the session.
 */
package net.renvolia.android.activities;

import android.app.Application;

import com.facebook.FacebookSdk;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.response.TokenResponse;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    private TokenResponse loginResponse;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Realm.init must run before setDefaultConfiguration and before any default Realm instance
        // is requested, or Realm throws.
        Realm.init(this);
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(this));
    }

    public TokenResponse getLoginResponse() {
        return loginResponse;
    }

    public void saveTokens(TokenResponse tokenResponse) {
        loginResponse = tokenResponse;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Keeps the password in memory and also hands it to PenPreferences, whereas saveTokens keeps
     * the token response in memory only.
     */
    public void saveEncodedPassword(String encodedPassword) {
        password = encodedPassword;
        PenPreferences.setUserPassword(this, encodedPassword);
    }
}
