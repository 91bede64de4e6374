/*
 * Decides what OkHttp does after a failed response: resend the request with a new access token,
 * resend it unchanged, give up, or force a logout. The refresh token is read from the Android
 * account first and from SessionManager second. With no refresh token, requestTokenPair does a
 * password grant; otherwise ServiceFactory2 refreshes the pair. New tokens are written to the
 * account (when present) and to SessionManager before the request is rebuilt. Returning null makes
 * OkHttp stop retrying and deliver the failed response.
 */
package net.renvolia.android.restservices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Calendar;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.managers.SessionManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.request.UsernameRequest;
import net.renvolia.android.restservices.models.response.TokenResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

/**
 * A class to handle 401 authorization errors
 */
public class TokenAuthenticator implements Authenticator {

    /** tag's log */
    private static final String TAG = "TokenAuthenticator";

    /** maximum allowed repeated request in case of fail authorization */
    private static final int MAX_REPEATED_REQUEST = 3;

    /** {@link Context context} object for android references */
    private Context context;

    /** {@link SessionManager session-preferences manager} to store session */
    private SessionManager tokenStore;

    /**
     * authenticate reassigns this field after stripping the api_version string, so later calls see
     * the stripped URL.
     */
    private String baseUrl;

    /**
     * Constructor using context and base URL
     *
     * @param context current context
     * @param baseUrl base URL of the token requests
     */
    public TokenAuthenticator(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;

        // Shared session store; it mirrors the tokens held on the Android account so both stay in
        // step.
        tokenStore = SessionManager.getInstance();
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
        //not needed, a() handles authentication
        return null;
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) throws IOException {
        //without a context, return the given request
        if (context == null || response.isSuccessful()) return response.request();

        String url = response.request().urlString();
        // The count includes the current response, so an original request plus two retries gives 3
        // and stops here.
        if (responseCount(response) >= MAX_REPEATED_REQUEST) {
            Logger.e(TAG, "Repeated same request 3 times. Stopping request " + url);
            return null;
        }

        AccountManager accountManager = AccountManager.get(context);
        Account account = AppUtils.findAccount(accountManager, context);

        // The refresh token is looked up on the account first, then in the session store; both
        // being null leads to a password grant.
        String sessionToken = null;
        if (account != null)
            sessionToken = accountManager.peekAuthToken(account, "refresh_token");

        if (sessionToken == null) {
            sessionToken = tokenStore.getAuthToken();
        }
        if (sessionToken == null) {
            TokenResponse tokenResponse = requestTokenPair(baseUrl, context, accountManager, account);

            if (tokenResponse == null) {
                //no token pair obtained, log out
                logout("server returned 401 after trying to refresh token. Forcing logout");
                return null;
            }
            // With no account, the new pair is kept only in the session store.
            if (account != null) {
                accountManager.setAuthToken(account, "access_token",
                        tokenResponse.getAccessToken());
                accountManager.setAuthToken(account, "refresh_token",
                        tokenResponse.getRefreshToken());
            }
            tokenStore.setSessionId(tokenResponse.getAccessToken());
            tokenStore.setAuthToken(tokenResponse.getRefreshToken());

            // If the failing call was the token endpoint itself, the new pair is stored but that
            // call is not resent.
            if (url.contains("oauth/token")) {
                return null;
            }

            // setQueryParameter replaces any earlier access_token value, so a resent request never
            // carries two tokens.
            HttpUrl httpUrl = response.request().httpUrl().newBuilder().setQueryParameter("access_token", tokenResponse.getAccessToken()).build();
            return response.request().newBuilder().url(httpUrl).header("Authorization", tokenResponse.getAccessToken()).build();

        } else if (url.contains("oauth/token")) {
            // Reached when a refresh token exists and the failed call was the token endpoint.
            Logger.e(TAG, "server returned 401 after trying to obtain/refresh token");

            // Only a failed refresh-grant call by a logged-in user falls back to a password grant.
            // Other token calls are resent unchanged at the return below, bounded by
            // MAX_REPEATED_REQUEST.
            if (url.contains("?grant_type=refresh_token") && PenPreferences.isAccountLogged(context)) {

                String userPassword = account != null ? accountManager.getPassword(account) : null;
                if (userPassword == null) {
                    logout("unable to get new pair after 401 in refresh request due to invalidated pwd. Forcing logout");
                    return null;

                } else if (!PenPreferences.isRememberPassword(context)) {
                    logout("since user did not check remember pwd option, unable to retrieve new pair of token. Forcing logout");
                    return null;
                }
                TokenResponse tokenResponse = requestTokenPair(baseUrl, context, accountManager, account);
                if (tokenResponse == null) {
                    logout("returned invalid new pair of tokens after trying get new pair after 401 in refresh request. Forcing logout");
                    return null;
                }

                // The account is non-null here, because userPassword could only come from it.
                accountManager.setAuthToken(account, "access_token",
                        tokenResponse.getAccessToken());
                accountManager.setAuthToken(account, "refresh_token",
                        tokenResponse.getRefreshToken());

                tokenStore.setSessionId(tokenResponse.getAccessToken());
                tokenStore.setAuthToken(tokenResponse.getRefreshToken());

                // Even after a successful password grant the failed refresh call is dropped; the
                // stored pair serves the next requests.
                return null;
            }

            return response.request();
        }

        // Normal case: a refresh token exists and an ordinary endpoint returned 401.
        String sessionId;
        if (account != null) {
            sessionId = accountManager.peekAuthToken(account, "access_token");
        } else {
            sessionId = tokenStore.getSessionId();
        }

        //drop the saved access token, it is no longer valid
        if (!TextUtils.isEmpty(sessionId)) {
            // Invalidating the cached access token stops peekAuthToken from returning the rejected
            // value again.
            accountManager.invalidateAuthToken("access_token", sessionId);
            tokenStore.setSessionId(null);
        }
        // replaceAll reads the api_version string as a regex; a second call finds nothing left to
        // remove.
        baseUrl = baseUrl.replaceAll(context.getString(R.string.api_version), "");
        TokenResponse tokenResponse = ServiceFactory2.getInstance(context).refreshTokenPair(context, baseUrl, sessionToken);

        if (tokenResponse != null) {
            Logger.e(TAG, "new token pair obtained");
        }
        // Without a new access token the original request is resent, so it fails again until
        // responseCount reaches the limit.
        if (tokenResponse == null || tokenResponse.getAccessToken() == null) {
            return response.request();
        }

        //replace new token to request
        if (account != null) {
            accountManager.setAuthToken(account, "access_token",
                    tokenResponse.getAccessToken());
            accountManager.setAuthToken(account, "refresh_token",
                    tokenResponse.getRefreshToken());
        }

        tokenStore.setSessionId(tokenResponse.getAccessToken());
        tokenStore.setAuthToken(tokenResponse.getRefreshToken());

        HttpUrl httpUrl = response.request().httpUrl().newBuilder().setQueryParameter("access_token", tokenResponse.getAccessToken()).build();
        return response.request().newBuilder().url(httpUrl).header("Authorization", tokenResponse.getAccessToken()).build();
    }

    /**
     * Method to log out user.
     * @param message error message to log.
     */
    private void logout(String message) {
        // The logged-in flag is cleared before MainActivity is restarted, so the app opens in a
        // logged-out state.
        PenPreferences.setAccountLogged(context, false);
        Logger.e(TAG, message);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("logout", "logout");
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK drops
        // the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Request a new token pair.
     * @param context     current context
     * @param baseUrl     URL
     * @param accountManager account manager
     * @param account     account
     * @return the token pair if success, null otherwise
     */
    public static TokenResponse requestTokenPair(String baseUrl, Context context,
                                                  AccountManager accountManager,
                                                  Account account) {

        // Password grant; userPassword stays null when there is no account.
        String grantType = "password";
        String userPassword = null;
        if (account != null) {
            userPassword = accountManager.getPassword(account);
        }

        UsernameRequest request = new UsernameRequest();
        request.setEmail(PenPreferences.getUserEmail(context));
        request.setAppname(context.getString(R.string.appName).toLowerCase());
        // The current time in milliseconds makes each encoded request body differ from the last.
        request.setTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        String authToken = new GsonBuilder().create().toJson(request);
        // The JSON is Base64-encoded with NO_WRAP, so the result has no line breaks.
        authToken = Base64.encodeToString(authToken.getBytes(), Base64.NO_WRAP);

        baseUrl = baseUrl.replaceAll(context.getString(R.string.api_version), "");
        return ServiceFactory2.getInstance(context).obtainTokenPair(context, baseUrl, grantType, authToken, userPassword);
    }

    /** counts this response and all of its prior responses */
    private int responseCount(Response response) {
        // Starts at 1 for this response; for example, two prior responses give 3.
        int result = 1;
        while ((response = response.priorResponse()) != null) result++;
        return result;
    }

}
