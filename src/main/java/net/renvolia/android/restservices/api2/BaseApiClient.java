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
    private SessionManager session = SessionManager.getInstance();

    BaseApiClient(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.serverAddress = ctx.getString(R.string.server_address);
        this.storageAddress = ctx.getString(R.string.storage_server_address);
        buildRetrofit(serverAddress);
    }

    synchronized void buildRetrofit(String endpoint) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.b(60, TimeUnit.SECONDS);
        okHttpClient.a(60, TimeUnit.SECONDS);
        okHttpClient.a(new TokenAuthenticator(context, endpoint));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (AppUtils.isLoggingEnabled()) {
            okHttpClient.u().add(logging);
        }

        okHttpClient.u().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String version = null;
                try {
                    if (context != null) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        version = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                Request original = chain.b();
                Headers headers = original.a();
                Set<String> names = headers.m();
                // api requests without an access_token header get one
                if (context != null && original.c().contains("api/v1.0.0")
                        && (names.isEmpty() || !names.contains("access_token"))) {
                    AccountManager manager = AccountManager.get(context);
                    Account account = AppUtils.getAccount(manager, context);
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
                    Logger.info("ApiManager", "req: " + original.c()
                            + ", appVersion: " + version);
                    Headers newHeaders = headers.o()
                            .c("access_token", sessionId)
                            .c("appVersion", version)
                            .c("platform", "android")
                            .build();
                    original = original.g()
                            .headers(newHeaders)
                            .b("access_token", sessionId)
                            .b();
                } else if (context != null && version != null) {
                    Headers newHeaders = headers.o()
                            .c("appVersion", version)
                            .c("platform", "android")
                            .build();
                    original = original.g().headers(newHeaders).b();
                }

                return chain.proceed(original);
            }

        });

        retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    void switchEndpoint(boolean useStorage) {
        String currentEndpoint = retrofit.baseUrl().url().g();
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
