// What Android does for the app on this device: starts and finishes its activities (with their results),
// runs the services it starts or binds, grants the permissions it asks for, has a SIM and a GPS position,
// hands the FCM messages of its token to its messaging service, sends and receives SMS (Radio), and has a
// picture picker (Gallery) and a browser that opens the web's links.
package net.renvolia.device;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.android.internal.telephony.ISms;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the Android system for one app under Robolectric. boot configures telephony, network,
 * location, permissions, package entries, an SMS binder and the content providers, then launches
 * the app. The app's requests collect in Robolectric's shadows, and each step call drains them: it
 * starts activities, tears down those marked finishing, starts and stops services, and delivers
 * queued push messages. Activities sit on the stack as Shown records whose resumed and stopped
 * flags mirror the lifecycle calls made on their controllers, and their results wait on the caller
 * until it resumes. The constructor sets the static current, which the shadows use to reach the
 * most recently built instance.
 */
final class Android {

    /** The device the shadow of bindService hands on to. */
    static Android current;

    final Application app;
    /**
     * The back stack, bottom first; top() is the last element.
     */
    final List<Shown> stack = new ArrayList<Shown>();
    /** The phone's picture picker while it is shown. */
    Gallery picker;
    /** The phone's browser while it is shown (a WebView of its own), and the activity it was opened over. */
    WebView browser;
    /**
     * Set and cleared together with browser. It is resumed on close only if it is still the top.
     */
    Shown browsed;
    /**
     * A thread-safe queue, so messages can be offered from a thread other than the one running
     * step. step drains it and turns each map into a start of the app's messaging service.
     */
    final LinkedBlockingQueue<Map<String, String>> pushes = new LinkedBlockingQueue<Map<String, String>>();
    /**
     * Keyed by ComponentName.toString(), so there is one Running per service class. running()
     * creates entries and stopIfUnused removes them.
     */
    private final Map<String, Running> services = new HashMap<String, Running>();
    /**
     * Bind, unbind, SMS results and received SMS are posted here, so they run later on the main
     * looper rather than inside the caller.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The SIM's number (+CC...) and country. */
    private String number;
    /**
     * Both are set in boot. sms sends from number and normalises destinations against country.
     */
    private String country;

    /** An activity on the back stack. */
    static final class Shown {
        ActivityController<? extends Activity> controller;
        Activity activity;
        /**
         * The activity that started this one for a result, or null when no request code was given.
         * request is the intent as the app sent it, before the component was filled in.
         */
        Shown caller;
        Intent request;
        /**
         * These flags record the last lifecycle calls made on the controller. pause, stop, restart
         * and resume are called only when these flags call for them.
         */
        boolean resumed;
        boolean stopped;
        /**
         * Pending results as {request intent, result code, data intent}, delivered oldest first on
         * the next resume.
         */
        final List<Object[]> results = new ArrayList<Object[]>();
    }

    /** A service that runs. */
    static final class Running {
        ServiceController<? extends Service> controller;
        Service service;
        ComponentName name;
        /**
         * Set by the first onBind and reused for later binds; onBind is not called again while
         * this Running exists.
         */
        IBinder binder;
        /**
         * started holds from a start until stopService or a matching stopSelf. lastStartId counts
         * the starts, 1 for the first, and is passed to onStartCommand.
         */
        boolean started;
        int lastStartId;
        /**
         * The service is kept while this list is non-empty or started is set.
         */
        final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    }

    /**
     * boot teaches the package manager that this component handles http and https links. start
     * recognises it by package and shows the link in browser instead of building an activity.
     */
    private static final ComponentName BROWSER = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");

    Android(Application app) {
        this.app = app;
        current = this;
    }

    /** The phone is switched on and the person taps the app's icon. */
    void boot(String phone, double[] gps) throws Exception {
        // Sets Robolectric's clock to the host's wall time, so fixes stamped with
        // System.currentTimeMillis in moveTo agree with SystemClock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A zero duration scale makes animators finish at once instead of waiting for time to
        // pass.
        ValueAnimator.setDurationScale(0f);
        ShadowAlarmManager.setAutoSchedule(true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // phone must be international (+CC...) because parse gets no default region. For example,
        // a +44 number gives the region "GB", stored as "gb". An unparseable number throws, and
        // boot fails.
        String iso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(
                PhoneNumberUtil.getInstance().parse(phone, null)).toLowerCase();
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony).setLine1Number(phone);
        shadowOf(telephony).setSimCountryIso(iso);
        shadowOf(telephony).setNetworkCountryIso(iso);
        // its data network is the SIM's LTE (Robolectric's default, EDGE, makes Picasso shrink its pool below the
        // size it restores when the network is lost, which the JVM's ThreadPoolExecutor refuses, unlike Android's)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Without gps, both providers are enabled but no position is simulated.
        if (gps != null) {
            moveTo(gps[0], gps[1]);
        }
        PackageManager pm = app.getPackageManager();
        // Only install-time permissions are granted here. Dangerous ones wait for the app's
        // runtime request, which start grants.
        for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!dangerous(pm, permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        // The mutable record is edited in place, so later getPackageInfo calls see the signature
        // and the flag.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        // an emulator with the app installed as a debug build, and the Facebook app (FacebookApp) on it:
        // the Facebook SDK then logs in through that app without checking its signature
        ShadowBuild.setBrand("generic");
        // The debug flag is set on both copies: the PackageInfo's and the Application's own.
        info.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Registered so intents for FacebookApp's login activity resolve. start asks
        // FacebookApp.answers before it resolves anything.
        shadowOf(pm).addActivityIfNotPresent(new ComponentName(FacebookApp.PACKAGE, FacebookApp.LOGIN_ACTIVITY));
        // a browser, which opens the web's http(s) links
        shadowOf(pm).addActivityIfNotPresent(BROWSER);
        // Matches VIEW intents with the default and browsable categories on either scheme, so
        // resolveActivity returns the BROWSER entry for web links.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(BROWSER, web);
        // a phone's SMS service (isms), which SmsManager asks before it sends (Radio sends)
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // asBinder gets a fresh Binder. Every other method returns false, 1 or
                        // null, chosen by its return type.
                        if (method.getName().equals("asBinder")) {
                            return new Binder();
                        }
                        return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 1 : null;
                    }
                }));
        // Each provider the manifest declares is built and registered under its authority; the
        // providers field is null when there are none.
        PackageInfo providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (providers.providers != null) {
            for (ProviderInfo provider : providers.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                        provider.authority);
            }
        }
        // Registered under the contacts authority, so contact queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // Radio.number normalises the SIM number with its country. Radio starts listening on that
        // number before the app launches.
        number = Radio.number(phone, iso);
        country = iso;
        Radio.listen(number);
        launch();
    }

    /** The person taps the app's icon. */
    void launch() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        // Fallback when the package manager gives no launch intent: MAIN/LAUNCHER is resolved
        // within the package. If nothing resolves, resolved is null and the next lines throw.
        if (launcher == null) {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo resolved = pm.resolveActivity(launcher, 0);
            launcher.setClassName(app.getPackageName(), resolved.activityInfo.name);
        }
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A requestCode of -1 means no result is expected, so the launched activity gets no
        // caller.
        start(launcher, -1);
    }

    /** Runtime permissions are granted when the app asks; the others when the app is installed. */
    private static boolean dangerous(PackageManager pm, String permission) {
        try {
            // Only the base protection level is compared, so flag bits outside the mask do not
            // hide a dangerous permission.
            return (pm.getPermissionInfo(permission, 0).protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // For a permission the package manager does not know, the text after the last dot is
            // checked against DANGEROUS. For example, android.permission.CAMERA gives CAMERA,
            // which is listed.
            return DANGEROUS.contains(permission.substring(permission.lastIndexOf('.') + 1));
        }
    }

    private static final List<String> DANGEROUS = java.util.Arrays.asList("READ_CALENDAR", "WRITE_CALENDAR", "CAMERA",
            "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
            "RECORD_AUDIO", "READ_PHONE_STATE", "CALL_PHONE", "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL",
            "USE_SIP", "PROCESS_OUTGOING_CALLS", "BODY_SENSORS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS",
            "RECEIVE_WAP_PUSH", "RECEIVE_MMS", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");

    void moveTo(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same position, so listeners of either kind see it. Accuracy is 5
        // m for GPS and 30 m for the network provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(LocationManager.GPS_PROVIDER.equals(provider) ? 5 : 30);
            location.setTime(System.currentTimeMillis());
            // The fix is stamped with both wall time and elapsed realtime.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    Shown top() {
        // Returns null on an empty stack; start, answer and finish handle that case.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** One pass over what the app asked of the system since the last; true when something was done. */
    boolean step() throws Exception {
        // Starts are handled before finishes. An activity that starts another and finishes in the
        // same pass is therefore replaced before it is removed, and is no longer the top when
        // finish runs.
        boolean did = false;
        ShadowApplication shadow = shadowOf(app);
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            // Drops the matching entry from the plain started-activity queue, so the two queues
            // stay in step.
            shadow.getNextStartedActivity();
            start(started.intent, started.requestCode);
            did = true;
        }
        // Walks from the top down and rechecks the size. Each finish removes an entry, and the
        // resumed activity's code runs while the loop goes on.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity.isFinishing()) {
                finish(stack.get(i));
                did = true;
            }
        }
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            startService(intent);
            did = true;
        }
        while ((intent = shadow.getNextStoppedService()) != null) {
            // An intent that resolves to no running entry is skipped but still counts as work
            // done.
            Running running = services.get(String.valueOf(resolveService(intent)));
            if (running != null) {
                running.started = false;
                stopIfUnused(running);
            }
            did = true;
        }
        // Iterates over a copy because checkStopSelf can remove entries from services.
        for (Running running : new ArrayList<Running>(services.values())) {
            did |= checkStopSelf(running);
        }
        Map<String, String> data;
        while ((data = pushes.poll()) != null) {
            // Each message becomes a start of the app's service for the messaging action, with its
            // keys and values copied into extras. With no such service the message is only noted.
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            ResolveInfo service = app.getPackageManager().resolveService(push, 0);
            if (service == null) {
                Device.note("an FCM message, and no service of the app takes it: " + data);
                continue;
            }
            push.setClassName(app.getPackageName(), service.serviceInfo.name);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                push.putExtra(entry.getKey(), entry.getValue());
            }
            Device.note("FCM message: " + data);
            startService(push);
            did = true;
        }
        return did;
    }

    // ---- activities

    void start(Intent intent, int requestCode) throws Exception {
        // Taken before any change to the stack, so a result goes to the activity that asked even
        // if the stack is later cleared.
        Shown caller = top();
        // Permission requests are answered at once as Allow. Everything asked is granted, and the
        // result pairs each name with 0, which is PERMISSION_GRANTED.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(asked);
            Device.note("the app asks for " + java.util.Arrays.toString(asked) + ": Allow");
            answer(caller, requestCode, intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
            return;
        }
        // A null answer from FacebookApp.result becomes RESULT_CANCELED. The device.name system
        // property is passed along.
        if (FacebookApp.answers(intent)) {
            Intent answer = FacebookApp.result(intent, System.getProperty("device.name"));
            Device.note("the Facebook app answers the login");
            answer(caller, requestCode, intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            return;
        }
        // The picker opens only for a for-result request with a caller. It pauses the caller but
        // builds no activity, and picked delivers the result later; any other such intent falls
        // through to normal resolution.
        if (Gallery.answers(intent) && caller != null && requestCode >= 0) {
            picker = new Gallery();
            picker.caller = caller;
            picker.request = intent;
            if (caller.resumed) {
                caller.controller.pause();
                caller.resumed = false;
            }
            Device.note("the phone's picture picker opens");
            return;
        }
        ActivityInfo info = resolveActivity(intent);
        // An intent that resolves nowhere is noted and, if a result was expected, answered with
        // RESULT_CANCELED and no data.
        if (info == null) {
            Device.note("opens outside the app (no such app on this device): " + intent);
            answer(caller, requestCode, intent, Activity.RESULT_CANCELED, null);
            return;
        }
        if (info.packageName.equals(BROWSER.getPackageName())) {
            browse(caller, intent.getDataString());
            return;
        }
        // request keeps the intent as sent, for the result. The copy carries the resolved
        // component and is what the new activity receives.
        Intent request = intent;
        intent = new Intent(intent).setClassName(info.packageName, info.name);
        int flags = intent.getFlags();
        // Any launch mode other than standard counts as single top here, including singleTask and
        // singleInstance.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        // CLEAR_TASK works only together with NEW_TASK. It empties the whole stack, top first.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(top());
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK) {
            int found = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity.getClass().getName().equals(info.name)) {
                    found = i;
                }
            }
            if (found >= 0) {
                while (stack.size() > found + 1) {
                    close(top());
                }
                if (!singleTop) {
                    close(top());
                }
            }
        }
        Shown under = top();
        // A single-top request for the class already on top reuses that activity: it gets
        // onNewIntent, restarted and resumed as needed, and no new instance is built.
        if (under != null && singleTop && under.activity.getClass().getName().equals(info.name)) {
            if (under.stopped) {
                under.controller.restart();
                under.stopped = false;
            }
            under.controller.newIntent(intent);
            if (!under.resumed) {
                resume(under);
            }
            return;
        }
        // The old top pauses before the new activity is created. It stops only after the new one
        // is set up and resumed.
        if (under != null && under.resumed) {
            under.controller.pause();
            under.resumed = false;
        }
        Shown shown = new Shown();
        shown.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        shown.activity = shown.controller.get();
        // Only a for-result start links caller and request; setCallingActivity makes
        // getCallingActivity report the caller.
        if (requestCode >= 0 && caller != null) {
            shown.caller = caller;
            shown.request = request;
            shadowOf(shown.activity).setCallingActivity(caller.activity.getComponentName());
        }
        stack.add(shown);
        // setup takes the new activity through to resumed.
        shown.controller.setup();
        shown.resumed = true;
        // under is stopped only while it is still on the stack and not already stopped.
        if (under != null && stack.contains(under) && !under.stopped) {
            under.controller.stop();
            under.stopped = true;
        }
    }

    /** An activity outside the app answers at once: the caller is paused, gets the result and resumes. */
    private void answer(Shown caller, int requestCode, Intent request, int resultCode, Intent data) {
        // Nothing is delivered when no result was asked for or there is no caller.
        if (caller == null || requestCode < 0) {
            return;
        }
        caller.results.add(new Object[]{request, resultCode, data});
        // A resumed caller is paused and resumed, so the result arrives before its onResume. A
        // caller that is not resumed gets the result on its next resume.
        if (caller.resumed) {
            caller.controller.pause();
            caller.resumed = false;
            resume(caller);
        }
    }

    /** The picker closes with the picked picture (a file:// Uri), or with none (null) when the person backs out. */
    void picked(java.io.File picture) {
        Gallery shown = picker;
        picker = null;
        // The result is queued on the caller. It is delivered now only if the caller is still the
        // top; otherwise it waits for the caller's next resume.
        shown.caller.results.add(new Object[]{shown.request, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().setData(android.net.Uri.fromFile(picture))});
        if (shown.caller == top()) {
            resume(shown.caller);
        }
    }

    /** The browser opens the link over the app, which stops until the person goes back. */
    private void browse(Shown caller, String url) {
        // Only the first link builds the browser and pauses and stops the caller. Links opened
        // while the browser is shown load in the same WebView and keep the first caller.
        if (browser == null) {
            browser = new WebView(app);
            browser.getSettings().setJavaScriptEnabled(true);
            browsed = caller;
            if (caller != null && caller.resumed) {
                caller.controller.pause();
                caller.resumed = false;
            }
            if (caller != null && !caller.stopped) {
                caller.controller.stop();
                caller.stopped = true;
            }
        }
        Device.note("the phone's browser opens " + url);
        browser.loadUrl(url);
    }

    /** The person leaves the browser: the app comes back. */
    void closeBrowser() {
        browser.destroy();
        browser = null;
        // The activity under the browser resumes only if nothing has been put above it in the
        // meantime.
        if (browsed != null && browsed == top()) {
            resume(browsed);
        }
        browsed = null;
    }

    private ActivityInfo resolveActivity(Intent intent) {
        PackageManager pm = app.getPackageManager();
        try {
            // An explicit component is looked up directly, and an unknown one gives null.
            // Otherwise the implicit intent is resolved, with null when nothing matches.
            if (intent.getComponent() != null) {
                return pm.getActivityInfo(intent.getComponent(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ResolveInfo resolved = pm.resolveActivity(intent, 0);
        return resolved == null ? null : resolved.activityInfo;
    }

    /** The app finished the activity: the one under it comes back, with its result. */
    private void finish(Shown shown) {
        // wasTop is read before removal. Only finishing the top resumes the one below; a finish
        // lower down leaves the top as it is.
        boolean wasTop = shown == top();
        if (shown.resumed) {
            shown.controller.pause();
            shown.resumed = false;
        }
        stack.remove(shown);
        // The result, read from the shadow's recorded setResult, goes back only if the caller is
        // still on the stack. It is delivered when the caller resumes, which is at once if the
        // caller is now the top.
        if (shown.caller != null && stack.contains(shown.caller)) {
            ShadowActivity result = shadowOf(shown.activity);
            shown.caller.results.add(new Object[]{shown.request, result.getResultCode(), result.getResultIntent()});
        }
        if (wasTop && top() != null) {
            resume(top());
        }
        // The one below resumes before the finished activity stops and is destroyed.
        if (!shown.stopped) {
            shown.controller.stop();
        }
        shown.controller.destroy();
    }

    /** The activities below this one that have its affinity finish, up to the first of another affinity. */
    void finishAffinity(Activity activity) {
        String affinity = affinity(activity);
        int i = stack.size() - 1;
        // Finds the activity from the top down. If it is not on the stack, i ends at -1 and
        // nothing else finishes.
        while (i >= 0 && stack.get(i).activity != activity) {
            i--;
        }
        // Walks down from just below it and stops at the first activity with another affinity. For
        // example, with A(x),B(y),C(y),D(y) and D, C and B are marked finishing but A is not; step
        // then closes them.
        for (int j = i - 1; j >= 0 && affinity.equals(affinity(stack.get(j).activity)); j--) {
            stack.get(j).activity.finish();
        }
    }

    private String affinity(Activity activity) {
        try {
            String affinity = app.getPackageManager().getActivityInfo(activity.getComponentName(), 0).taskAffinity;
            // An activity without taskAffinity gets the package name.
            return affinity == null ? app.getPackageName() : affinity;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The system closes the activity (cleared task or top). */
    private void close(Shown shown) {
        // Marks the activity finishing, then tears it down at once like an app finish, returning
        // its result too.
        shown.activity.finish();
        finish(shown);
    }

    private void resume(Shown shown) {
        // A stopped activity restarts first. Queued results are delivered oldest first, before
        // onResume.
        if (shown.stopped) {
            shown.controller.restart();
            shown.stopped = false;
        }
        while (!shown.results.isEmpty()) {
            Object[] result = shown.results.remove(0);
            shadowOf(shown.activity).receiveResult((Intent) result[0], (Integer) result[1], (Intent) result[2]);
        }
        shown.controller.resume();
        shown.resumed = true;
    }

    // ---- services

    private ComponentName resolveService(Intent intent) {
        // An explicit component is used as given. Otherwise the implicit intent is resolved, with
        // null when no service matches.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        return resolved == null ? null : new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
    }

    private Running running(ComponentName name, Intent intent) throws Exception {
        // On first use the service is built with the triggering intent, stored, and then created.
        // Later starts and binds reuse it.
        Running running = services.get(name.toString());
        if (running == null) {
            running = new Running();
            running.name = name;
            running.controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
            running.service = running.controller.get();
            services.put(name.toString(), running);
            running.controller.create();
        }
        return running;
    }

    void startService(Intent intent) throws Exception {
        ComponentName name = resolveService(intent);
        // Only services of the app's own package run; others are noted and dropped.
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            Device.note("a service outside the app (none on this device): " + intent);
            return;
        }
        Running running = running(name, intent);
        running.started = true;
        // Start ids count up from 1 for each Running, since a stopped service's entry is removed
        // and a new one starts again from 0.
        running.lastStartId++;
        running.service.onStartCommand(intent, 0, running.lastStartId);
    }

    private boolean checkStopSelf(Running running) {
        ShadowService shadow = shadowOf(running.service);
        if (!shadow.isStoppedBySelf()) {
            return false;
        }
        int id = shadow.getStopSelfId();
        // The shadow's stop fields are reset after reading, so one stopSelf is not acted on again
        // in a later step.
        ReflectionHelpers.setField(shadow, "selfStopped", false);
        ReflectionHelpers.setField(shadow, "stopSelfId", 0);
        // stopSelf() gives id 0 and ends the started state, as does stopSelf with the latest start
        // id. An older id, such as 2 after start 3, only clears the fields and the service keeps
        // running; true is returned in every case.
        if (id == 0 || id == running.lastStartId) {
            running.started = false;
            stopIfUnused(running);
        }
        return true;
    }

    private void stopIfUnused(Running running) {
        // Destroys only a service that is neither started nor bound, and only once, because the
        // remove result is null for an entry already gone.
        if (!running.started && running.connections.isEmpty() && services.remove(running.name.toString()) != null) {
            running.controller.destroy();
        }
    }

    /** An SMS the app sends (Radio hands it on): it goes out through the phone network, and the sender hears whether it was sent. */
    void sms(final String destination, final String text, final PendingIntent sent) {
        // The destination is normalised with the SIM's country, as boot did for the SIM's own
        // number.
        final String to = Radio.number(destination, country);
        final String from = number;
        Device.note("SMS to " + destination + ": " + text);
        final boolean fits = Radio.fits(text);
        if (!fits) {
            Device.note("too long for one SMS: not sent");
        }
        // Sending runs on its own thread, so the caller is not held up. The outcome is posted back
        // to the main looper, where the sent PendingIntent fires.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean went = fits && Radio.send(from, to, text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (sent != null) {
                                // RESULT_OK when sent, RESULT_ERROR_NO_SERVICE when the text fit
                                // but Radio.send failed, RESULT_ERROR_GENERIC_FAILURE when it was
                                // too long; nothing fires if sent is null.
                                sent.send(went ? Activity.RESULT_OK : fits ? SmsManager.RESULT_ERROR_NO_SERVICE
                                        : SmsManager.RESULT_ERROR_GENERIC_FAILURE);
                            }
                        } catch (PendingIntent.CanceledException e) {
                            Device.report(e);
                        }
                    }
                });
            }
        }, "sms").start();
    }

    /** An SMS to this phone (from the phone network, or `sms FROM TEXT`): Android's SMS_RECEIVED broadcast. */
    void received(final String from, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Device.note("SMS from " + from + ": " + text);
                try {
                    // The broadcast carries one PDU that Radio builds with the current time, plus
                    // the 3gpp format that receivers pass when decoding it.
                    app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                            .putExtra("pdus", new Object[]{Radio.pdu(from, text, System.currentTimeMillis())})
                            .putExtra("format", "3gpp"));
                } catch (Exception e) {
                    Device.report(e);
                }
            }
        });
    }

    /** bindService of any of the app's contexts (BoundServices hands it on). */
    boolean bind(final Intent intent, final ServiceConnection connection) {
        final ComponentName name = resolveService(intent);
        // Returns false at once for a service outside the app's package. For the app's own service
        // it returns true and connects later on the main looper.
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Running running = running(name, intent);
                    // onBind runs on the first bind only. With a null binder the connection is
                    // still recorded, but onServiceConnected is not called.
                    if (running.binder == null) {
                        running.binder = running.service.onBind(intent);
                    }
                    running.connections.add(connection);
                    if (running.binder != null) {
                        connection.onServiceConnected(name, running.binder);
                    }
                } catch (Exception e) {
                    Device.report(e);
                }
            }
        });
        return true;
    }

    /** unbindService of any of the app's contexts. */
    void unbind(final ServiceConnection connection) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Every service holding the connection drops it; onUnbind runs when its last
                // connection goes, and the service is destroyed unless it is still started. A copy
                // is iterated because stopIfUnused removes entries.
                for (Running running : new ArrayList<Running>(services.values())) {
                    if (running.connections.remove(connection) && running.connections.isEmpty()) {
                        running.service.onUnbind(new Intent().setComponent(running.name));
                        stopIfUnused(running);
                    }
                }
            }
        });
    }
}
