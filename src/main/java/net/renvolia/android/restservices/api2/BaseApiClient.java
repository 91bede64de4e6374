/*
 * Builds and holds the Retrofit instance that subclasses use, and can rebuild it against either of
 * two base addresses read from string resources. Each build creates a fresh OkHttpClient with
 * 60-second read and connect timeouts, a TokenAuthenticator bound to that address, and an
 * interceptor that adds app version, platform and access token headers. switchEndpoint compares
 * the current base URL with the requested address and rebuilds only when they differ. After a
 * switch, subclasses must recreate their API proxies.
 */
package net.renvolia.android.restservices.api2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.renvolia.android.R;
import net.renvolia.android.managers.SessionManager;
import net.renvolia.android.restservices.TokenAuthenticator;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class BaseApiClient {

    private Context context;
    protected Retrofit retrofit;
    private String serverAddress;
    private String storageAddress;
    /**
     * Taken from the SessionManager singleton when the client is constructed, and it supplies the
     * fallback token in the interceptor.
     */
    private SessionManager session = SessionManager.getInstance();

    BaseApiClient(Context ctx) {
        // The application context is kept instead of the passed one, so a long-lived client does
        // not keep an Activity alive.
        this.context = ctx.getApplicationContext();
        this.serverAddress = ctx.getString(R.string.server_address);
        this.storageAddress = ctx.getString(R.string.storage_server_address);
        buildRetrofit(serverAddress);
    }

    /**
     * Synchronized on this client, so concurrent rebuilds run one after another. Each run replaces
     * the retrofit field.
     */
    synchronized void buildRetrofit(String endpoint) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setAuthenticator(new TokenAuthenticator(context, endpoint));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (AppUtils.isReleaseBuild()) {
            okHttpClient.interceptors().add(logging);
        }

        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Looked up on every request, and it stays null if the package lookup fails; in
                // that case the non-api branch adds no headers.
                String version = null;
                try {
                    if (context != null) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        version = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                Request original = chain.request();
                Headers headers = original.headers();
                Set<String> names = headers.names();
                // api requests without an access_token header get one
                if (context != null && original.urlString().contains("api/v1.0.0")
                        && (names.isEmpty() || !names.contains("access_token"))) {
                    // Tokens are tried in order: first the account's cached access_token from
                    // AccountManager, with an empty value treated as absent; then the
                    // SessionManager session id, if non-empty; otherwise the literal placeholder
                    // token. For example, with no stored account and an empty session id, the
                    // header sent is access_token: token.
                    AccountManager manager = AccountManager.get(context);
                    Account account = AppUtils.findAccount(manager, context);
                    String sessionId = null;
                    if (account != null) {
                        sessionId = manager.peekAuthToken(account, "access_token");
                        if (TextUtils.isEmpty(sessionId)) {
                            sessionId = null;
                        }
                    }
                    if (sessionId == null) {
                        if (session != null && !TextUtils.isEmpty(session.getSessionId())) {
                            sessionId = session.getSessionId();
                        } else {
                            sessionId = "token";
                        }
                    }
                    Logger.info("ApiManager", "req: " + original.urlString()
                            + ", appVersion: " + version);
                    Headers newHeaders = headers.newBuilder()
                            .add("access_token", sessionId)
                            .add("appVersion", version)
                            .add("platform", "android")
                            .build();
                    original = original.newBuilder()
                            .headers(newHeaders)
                            .addHeader("access_token", sessionId)
                            .build();
                } else if (context != null && version != null) {
                    Headers newHeaders = headers.newBuilder()
                            .add("appVersion", version)
                            .add("platform", "android")
                            .build();
                    original = original.newBuilder().headers(newHeaders).build();
                }

                return chain.proceed(original);
            }

        });

        retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Passes each newly built instance to ServiceFactory.setRetrofit, including every rebuild
        // that switchEndpoint triggers.
        ServiceFactory.setRetrofit(retrofit);
    }

    /**
     * Compares the string form of the current base URL with the configured address. Only a
     * mismatch triggers a rebuild, so repeated calls for the same address reuse the existing
     * client.
     */
    void switchEndpoint(boolean useStorage) {
        String currentEndpoint = retrofit.baseUrl().url().toString();
        if (useStorage) {
            if (!currentEndpoint.equals(storageAddress)) {
                buildRetrofit(storageAddress);
            }
        } else {
            if (!currentEndpoint.equals(serverAddress)) {
                buildRetrofit(serverAddress);
            }
        }
    }

}
