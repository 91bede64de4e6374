package net.renvolia.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.telephony.TelephonyManager;

import butterknife.internal.DebouncingOnClickListener;

import com.android.internal.telephony.ISms;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.database.DbHandler;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * What the app's tests share: a device with a SIM, its SMS service and the app's permissions
 * (and the app's process state as at start: no bot session, no chat manager, ButterKnife's
 * clicks enabled), a signed-in account, the chat service that screens bind, and the back end
 * at the address that R.string.server_address names (this machine, port 8080).
 */
public final class TestSupport {

    public static final String ACCOUNT_ID = "acc-1";
    public static final String USER_ID = "user-1";

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void device() {
        ReflectionHelpers.setStaticField(BotSessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DbHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(XmppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // the SMS service, which Robolectric lacks (SmsManager.divideMessage asks it for the SMS
        // subscription); the sent SMS itself is ShadowSmsManager's
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("asBinder")) {
                            return new Binder();
                        }
                        return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 1 : null;
                    }
                }));
    }

    /** What a device does at start and Robolectric does not: the manifest's Firebase provider runs. */
    public static void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * What a device does for an installed app and Robolectric does not: the package is signed
     * (the Facebook login reads the signature's hash) and the manifest's Firebase provider has
     * run at start.
     */
    public static void installedApp() {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        startFirebase();
    }

    public static void signIn() {
        Context context = app();
        PenPreferences.setAppAccountId(context, ACCOUNT_ID);
        PenPreferences.setPenUserId(context, USER_ID);
        PenPreferences.setUserId(context, USER_ID);
        PenPreferences.setAccountLogged(context, true);
    }

    /** The device, a signed-in account and the chat service that screens bind. */
    public static void signedInApp() {
        device();
        signIn();
        bindChatService();
    }

    public static ChatService bindChatService() {
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ChatService.class), service.onBind(new Intent()));
        return service;
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper until the condition holds: answers of the back end reach the app
     * on OkHttp's threads and are posted to the main thread.
     */
    public static void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the latest toast shows the given text. */
    public static void awaitToast(final String text) {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the main looper until some toast has been shown. */
    public static void awaitAnyToast() {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    /** Runs the main looper until the activity is finishing. */
    public static void awaitFinishing(final Activity activity) {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
    }

    public static MockWebServer backEnd() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        return server;
    }

    /**
     * Runs the main looper until the back end has received a request whose path contains the
     * given part, and returns it; earlier requests are passed over.
     */
    public static RecordedRequest takeRequest(final MockWebServer server, final String pathPart) {
        final RecordedRequest[] found = new RecordedRequest[1];
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                try {
                    RecordedRequest request = server.takeRequest(10, TimeUnit.MILLISECONDS);
                    if (request != null && request.getPath().contains(pathPart)) {
                        found[0] = request;
                    }
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * A device's content provider that holds nothing (queries find nothing, changes change
     * nothing): a test's stand-in for one overrides what its test needs.
     */
    public static class StubProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
