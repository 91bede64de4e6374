// The device command (tools/device.sh): runs the app under Robolectric as a phone would, prints each
// screen to stdout and takes a person's touches from stdin. main() runs the device's loop, the one
// test of this class, with Robolectric's runner and the tests' settings.
package net.renvolia.device;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as a JUnit test, so that Robolectric's runner builds the Android environment with
 * the listed shadows. main turns command-line flags into system properties that run reads, then
 * runs the class with JUnitCore and exits with 0 on success. run boots the phone and starts a
 * stdin reader thread and a push poller thread. It then loops: it settles the looper, renders the
 * screen, prints the screen once it is stable, and passes each input line to Touches, which
 * returns how many milliseconds to wait before reading more input. Output lines start with "#" for
 * notes, "!" for errors and ">" for echoed input.
 */
@RunWith(RobolectricTestRunner.class)
// a phone of today's size (Robolectric's default screen, 320x470 dp, is an early phone's)
@Config(qualifiers = "w393dp-h851dp", shadows = {BoundServices.class, Radio.class, Geocoding.class, Browser.class, Keyboard.class, Decoder.class, Affinity.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Device {

    static final String USAGE = "usage: tools/device.sh [--gps LAT,LNG] [--phone +NUMBER] [--name \"Facebook person name\"]"
            + " [--contact NAME=NUMBER]... [--pictures DIR] [--log]";
    static final String TOUCHES = "touches: tap <id|text> | type <id|hint> <text> | enter [id] | pick <list-id> <row> | pick <text>"
            + " | pick <id> <n> (the n-th shown) | hold <as tap or pick> (a long press)"
            + " | drawer [item] | menu [item] | back | wait <seconds> | gps <lat>,<lng> | contact <name> <number>"
            + " | allow <permission> | notification <n> | open | screen | quit"
            + " | network off|on | sms <from> <text> (an SMS comes in)"
            + " | (a shown map:) map <lat>,<lng> | map marker <n>"
            + " | (the picture picker:) pick pictures <row> | tap <file name> | back"
            + " | (the browser:) tap <a link's or button's text> | back";

    public static void main(String[] args) {
        // A default number; a --phone flag overrides it, because the loop sets the same property
        // afterwards.
        System.setProperty("device.phone", "+4915100000001");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--log")) {
                System.setProperty("robolectric.logging", "stderr");
            } else if (i + 1 < args.length && args[i].equals("--contact") && args[i + 1].contains("=")) {
                // Repeated --contact flags add up, one line each, and run splits them on newlines.
                // A value without "=" falls through to the usage error.
                System.setProperty("device.contacts", System.getProperty("device.contacts", "") + args[++i] + "\n");
            } else if (i + 1 < args.length && (args[i].equals("--gps") || args[i].equals("--name") || args[i].equals("--phone")
                    || args[i].equals("--pictures"))) {
                // For example, "--gps 52.5,13.4" sets device.gps to "52.5,13.4".
                System.setProperty("device." + args[i].substring(2), args[++i]);
            } else {
                // Any other argument, or a flag whose value is missing, ends with exit code 2.
                System.err.println(USAGE);
                System.exit(2);
            }
        }
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            // The device loop is the only test, so a failure here means it stopped on an exception
            // that run did not catch.
            System.out.println("device stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void note(String text) {
        System.out.println("# " + text);
    }

    /** An exception of the app's code: printed, and the device goes on. */
    static void report(Throwable e) {
        System.out.println("! " + e);
        StackTraceElement[] trace = e.getStackTrace();
        // At most eight frames are printed, and then each cause. The cause loop stops at a cause
        // whose own cause is itself.
        for (int i = 0; i < Math.min(8, trace.length); i++) {
            System.out.println("!     at " + trace[i]);
        }
        for (Throwable cause = e.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
            System.out.println("! caused by " + cause);
        }
    }

    // Built in run, and read by the poller thread, which adds to its pushes.
    private Android android;
    private Screen screen;
    // The nanoTime of the previous settle; settle advances the looper by the real time since then.
    private long clock = System.nanoTime();

    @Test
    public void run() throws Exception {
        // An exception on any thread is printed, and the device goes on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.out.println("! on thread " + thread.getName() + ":");
                report(e);
            }
        });
        // Android's HttpURLConnection is OkHttp's (the JDK's refuses a body-less GET that the Facebook SDK makes)
        URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        Network.install();
        android = new Android(RuntimeEnvironment.getApplication());
        screen = new Screen(android);
        Keyboard.install(screen, android.app);
        String gps = System.getProperty("device.gps");
        double[] position = gps == null ? null : position(gps);
        for (String contact : System.getProperty("device.contacts", "").split("\n")) {
            if (contact.contains("=")) {
                AddressBook.add(contact.substring(0, contact.indexOf('=')).trim(), contact.substring(contact.indexOf('=') + 1).trim());
            }
        }
        try {
            // A failed boot is printed, and the loop still runs so that the screen it left can be
            // seen.
            android.boot(System.getProperty("device.phone"), position);
        } catch (Throwable e) {
            report(e);
        }
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (Exception e) {
                    report(e);
                }
                // At the end of input or on a read error, "quit" is queued so that the main loop
                // ends.
                lines.add("quit");
            }
        }, "stdin");
        // As a daemon, the reader does not keep the JVM alive after main exits.
        reader.setDaemon(true);
        reader.start();
        startPolling();
        Touches touches = new Touches(android, screen, this);
        // printed is the last screen written out, last is the last screen rendered, and changed is
        // when the render last differed.
        String printed = null;
        String last = null;
        long changed = 0;
        long printedAt = 0;
        long waitUntil = 0;
        while (true) {
            settle();
            String now;
            try {
                now = screen.render();
            } catch (Throwable e) {
                report(e);
                // A failed render falls back to the printed screen, so nothing new is printed.
                now = printed == null ? "" : printed;
            }
            long time = System.currentTimeMillis();
            if (!now.equals(last)) {
                last = now;
                changed = time;
            }
            // a screen is printed once it has stood still for half a second (or has changed for 10 s on end)
            if (!now.equals(printed) && (printed == null || time - changed >= 500 || time - printedAt >= 10000)) {
                // For example, a screen first rendered at 1000 ms and unchanged since prints at
                // 1500 ms, while one that changes every 200 ms prints once every 10 s.
                System.out.print(now);
                System.out.flush();
                printed = now;
                printedAt = time;
            }
            // During a wait the loop keeps settling and printing but reads no input.
            if (System.currentTimeMillis() < waitUntil) {
                Thread.sleep(50);
                continue;
            }
            // The 50 ms poll keeps the looper and the screen updating while no input comes.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            line = line.trim();
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                // perform returns the milliseconds to wait, such as a wait command's seconds.
                waitUntil = System.currentTimeMillis() + touches.perform(line);
            } catch (Throwable e) {
                report(e);
            }
            // With printed null, the next render prints at once, even if it is unchanged.
            printed = null;
        }
    }

    static double[] position(String text) {
        String[] parts = text.split(",");
        // "52.5, 13.4" gives {52.5, 13.4}. Text without a comma throws, and parts after the second
        // are ignored.
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Runs the main looper for the real time gone by and does what the app asked of the system, until all is done. */
    void settle() {
        long now = System.nanoTime();
        // Integer division rounds down, with a minimum of 1 ms: 2.7 ms gone by gives 2, and 0.3 ms
        // gives 1.
        long elapsed = Math.max(1, (now - clock) / 1000000);
        clock = now;
        try {
            ShadowLooper.idleMainLooper(elapsed, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            report(e);
        }
        // Rounds repeat while android.step reports work or either step throws; at most 100 rounds,
        // so a loop of work that never ends cannot hang the device.
        for (int i = 0; i < 100; i++) {
            boolean did;
            try {
                did = android.step();
            } catch (Throwable e) {
                report(e);
                did = true;
            }
            try {
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                report(e);
                did = true;
            }
            if (!did) {
                break;
            }
        }
    }

    /** Google's push service: long-polls the FCM stand-in with the app's token and queues each message's data. */
    private void startPolling() {
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failing = false;
                String polled = null;
                while (true) {
                    try {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        // The token is printed only when it differs from the last one polled.
                        if (!token.equals(polled)) {
                            note("FCM: this device's token is " + token);
                            polled = token;
                        }
                        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8090/poll?token="
                                + URLEncoder.encode(token, "UTF-8")).openConnection();
                        connection.setConnectTimeout(5000);
                        // The 60-second read timeout allows a long poll to hold the request until
                        // messages arrive.
                        connection.setReadTimeout(60000);
                        InputStream in = connection.getInputStream();
                        JsonElement answer = new JsonParser().parse(new InputStreamReader(in, "UTF-8"));
                        in.close();
                        failing = false;
                        for (JsonElement message : answer.getAsJsonArray()) {
                            Map<String, String> data = new HashMap<String, String>();
                            for (Map.Entry<String, JsonElement> entry : message.getAsJsonObject().entrySet()) {
                                JsonElement value = entry.getValue();
                                // For example, {"t":"chat","n":3,"m":{"a":1}} gives t→"chat",
                                // n→"3" and m→"{\"a\":1}".
                                data.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                            }
                            // Queued for the main loop, which consumes pushes through android.
                            android.pushes.add(data);
                        }
                    } catch (Exception e) {
                        // A run of failures is noted once, and not at all while the network is
                        // switched off; the next success re-arms the note.
                        if (!failing && !Network.isOff()) {
                            note("the FCM stand-in at 127.0.0.1:8090 does not answer (" + e + "); trying again");
                            failing = true;
                        }
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException stop) {
                            // An interrupt ends the poller.
                            return;
                        }
                    }
                }
            }
        }, "fcm");
        poller.setDaemon(true);
        poller.start();
    }
}
