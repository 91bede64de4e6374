/*
 * Manages this device's registration with a Parse server: it configures the SDK, saves an Account
 * record that ties the app account id to the push token, and subscribes to a push channel named
 * after that account id. Three static flags record which steps have been done, so initializeParse
 * can be called repeatedly and redoes only the missing ones. clearParse undoes the registration
 * and resets the flags. Both entry points lock on the same string literal, which Java interns, so
 * they never run at the same time.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.text.TextUtils;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import net.renvolia.android.R;
import net.renvolia.android.listeners.ParseObjectCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AccountLookup;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

public class ParseManager {

    /**
     * Set by the asynchronous push callbacks, so it may change after the calling method has
     * returned.
     */
    private static boolean subscribed = false;

    /**
     * Set before configuration runs, so a failure inside configureParse is not retried.
     */
    private static boolean initialized = false;

    private static boolean accountRegistered = false;

    /**
     * Configuration does not need a connection; account saving and subscription do, and they are
     * retried on a later call when the connection is missing.
     */
    public static synchronized void initializeParse(Context context) {

        synchronized ("ParseManager") {
            if (!initialized) {
                configureParse(context);
            }

            if (NetworkUtils.hasInternetConnection(context)) {
                if (!accountRegistered) {
                    saveParseAccount(context);
                }
                if (!subscribed) {
                    subscribeToPush(context);
                }
            }
        }
    }

    public static void clearParse(Context context) {
        synchronized ("ParseManager") {
            if (context != null) {
                // The SDK must be configured before unsubscribing or deleting, even when clearing
                // is the first call.
                if (!initialized) {
                    configureParse(context);
                }
                if (NetworkUtils.hasInternetConnection(context)) {
                    unsubscribeFromPush(context);
                    deleteParseAccount(context);
                }
                // The flags are reset even offline, so the next initializeParse saves and
                // subscribes again; the unsubscribe callback may still set subscribed later.
                resetFlags();
            }
        }
    }

    private static void configureParse(Context context) {
        initialized = true;
        Parse.Configuration.Builder options = parseConfigBuilder(context);
        Parse.Configuration build = options.build();
        Logger.e("ParseManager", build.toString());

        Parse.initialize(build);
        ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
        // Stores the sender id on the installation record and saves it in the background.
        currentInstallation.put("GCMSenderId", context.getString(R.string.gcm_sender_id));
        currentInstallation.saveInBackground();
    }

    private static void saveParseAccount(final Context context) {

        // Needs a non-empty push token and app account id; without them an error is logged and the
        // flag stays false.
        String tokenPush = AppUtils.getPushToken(context);

        final String appAccountId = PenPreferences.getAppAccountId(context);

        if(!NetworkUtils.hasInternetConnection(context))
            Logger.e("ParseManager", "No internet connection");
        else if (TextUtils.isEmpty(tokenPush))
            Logger.e("ParseManager", "saveParseObject: null or empty token when trying to save parse object");
        else if (TextUtils.isEmpty(appAccountId))
            Logger.e("ParseManager", "saveParseObject: null or empty appAccountId when trying to save parse object. User might not yet logged in.");
        else {
            final String token = tokenPush;

            AccountLookup.findParseObject(context, token, new ParseObjectCallback() {
                // An existing record for this token means nothing needs to be saved.
                @Override
                public void onParseObjectFound(ParseObject parseObject) {
                    Logger.i("ParseManager", "onParseObjectFound: " + parseObject);
                    accountRegistered = true;
                }

                // Any lookup failure is treated as having no existing record, so a new Account is
                // created from the account id and the token.
                @Override
                public void onParseError(ParseException e) {
                    if (e != null && AppUtils.isReleaseBuild()) {
                        e.printStackTrace();
                    }
                    ParseObject parseObject = new ParseObject("Account");
                    parseObject.put("accountId", appAccountId);
                    parseObject.put("deviceToken", token);
                    parseObject.saveInBackground();
                    accountRegistered = true;
                }
            });
        }
    }

    private static void subscribeToPush(Context context) {
        final String penAppId = PenPreferences.getAppAccountId(context);
        if (!TextUtils.isEmpty(penAppId)) {
            ParsePush.subscribeInBackground(penAppId, new SaveCallback(){
                @Override
                public void done(ParseException e) {
                    onSaveResult(e);
                }

                public void onSaveResult(ParseException e) {
                    // The flag is true only when the subscription succeeded.
                    subscribed = (e == null);
                }
            });
        }
    }

    private synchronized static void unsubscribeFromPush(Context context) {
        final String penAppId = PenPreferences.getAppAccountId(context);
        if (!TextUtils.isEmpty(penAppId)) {
            ParsePush.unsubscribeInBackground(penAppId, new SaveCallback(){
                @Override
                public void done(ParseException e) {
                    onSaveResult(e);
                }

                public void onSaveResult(ParseException e) {
                    // The flag stays true if unsubscribing failed and becomes false on success.
                    subscribed = (e != null);
                }
            });
        }
    }

    private static Parse.Configuration.Builder parseConfigBuilder(Context context)
    {
        Logger.i("ParseManager", "parseConfigOptions");
        return new Parse.Configuration.Builder(context)
                .server(context.getString(R.string.parse_server_address))
                .applicationId(context.getString(R.string.parse_app_id))
                .clientKey(context.getString(R.string.parse_app_key));
    }

    private static void resetFlags() {
        accountRegistered = false;
        subscribed = false;
    }

    /**
     * Looks up the record by push token and deletes it. A lookup error is ignored, and nothing
     * happens when there is no token.
     */
    private static void deleteParseAccount(Context context) {
        String tokenPush = AppUtils.getPushToken(context);

        if (!TextUtils.isEmpty(tokenPush)) {
            final String token = tokenPush;
            AccountLookup.findParseObject(context, token, new ParseObjectCallback() {
                @Override
                public void onParseObjectFound(ParseObject parseObject) {
                    try {
                        parseObject.delete();
                        parseObject.saveInBackground();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onParseError(ParseException e) {
                }
            });
        }
    }

}
