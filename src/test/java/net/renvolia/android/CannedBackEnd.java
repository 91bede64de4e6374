package net.renvolia.android;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A MockWebServer on a port of this machine (8080 the back end, 8082 the places web service)
 * that answers "METHOD path" with the JSON given, anything else with 404, and keeps every
 * request it receives.
 *
 * <p>As a JUnit rule it is the setup screen tests share:
 * {@code @Rule public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();} before each
 * test (and before the class's own {@code @Before}) sets up TestSupport's device, a signed-in
 * account and the bound chat service, then starts the back end on 8080; {@link #withDevice()}
 * sets up the device only. After each test (and after the class's own {@code @After}) the back
 * end shuts down.
 */
public class CannedBackEnd extends Dispatcher implements TestRule {

    public static final int PLACES_PORT = 8082;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();
    private final int port;
    private final boolean signedIn;

    /** A rule's back end on 8080: it starts when its rule runs. */
    private CannedBackEnd(boolean signedIn) {
        this.port = 8080;
        this.signedIn = signedIn;
        server.setDispatcher(this);
    }

    public CannedBackEnd(int port) throws IOException {
        this.port = port;
        this.signedIn = false;
        server.setDispatcher(this);
        start();
    }

    public CannedBackEnd() throws IOException {
        this(8080);
    }

    /** The rule for screens of a signed-in app: the device, the account, the chat service, the back end. */
    public static CannedBackEnd withSignedInApp() {
        return new CannedBackEnd(true);
    }

    /** The rule for screens before sign-in: the device and the back end. */
    public static CannedBackEnd withDevice() {
        return new CannedBackEnd(false);
    }

    private void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    @Override
    public Statement apply(final Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                if (signedIn) {
                    TestSupport.signedInApp();
                } else {
                    TestSupport.device();
                }
                start();
                try {
                    test.evaluate();
                } finally {
                    shutdown();
                }
            }
        };
    }

    public CannedBackEnd answer(String method, String path, String json) {
        return answer(method, path, 200, json);
    }

    public CannedBackEnd answer(String method, String path, int code, String json) {
        synchronized (answers) {
            answers.put(method + " /" + path, new MockResponse().setResponseCode(code)
                    .setHeader("Content-Type", "application/json").setBody(json));
        }
        return this;
    }

    /** An answer whose body comes the given time late, as over a slow network. */
    public CannedBackEnd answerLate(String method, String path, String json, long millis) {
        answer(method, path, json);
        synchronized (answers) {
            answers.get(method + " /" + path).setBodyDelay(millis, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        synchronized (answers) {
            received.add(request);
            MockResponse answer = answers.get(request.getMethod() + " " + url(request).encodedPath());
            return answer != null ? answer : new MockResponse().setResponseCode(404);
        }
    }

    /** Runs the main looper until "METHOD path" has been received, and returns that request. */
    public RecordedRequest await(final String method, final String path) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return find(method, path) != null;
            }
        });
        return find(method, path);
    }

    public RecordedRequest find(String method, String path) {
        List<RecordedRequest> requests = all(method, path);
        return requests.isEmpty() ? null : requests.get(0);
    }

    public List<RecordedRequest> all(String method, String path) {
        List<RecordedRequest> requests = new ArrayList<>();
        synchronized (answers) {
            for (RecordedRequest request : received) {
                if (request.getMethod().equals(method) && url(request).encodedPath().equals("/" + path)) {
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    public static HttpUrl url(RecordedRequest request) {
        return HttpUrl.parse("http://127.0.0.1" + request.getPath());
    }

    public static String query(RecordedRequest request, String name) {
        return url(request).queryParameter(name);
    }

    /** A field of the request's form body (application/x-www-form-urlencoded). */
    public static String field(RecordedRequest request, String name) {
        return HttpUrl.parse("http://127.0.0.1/?" + request.getBody().clone().readUtf8()).queryParameter(name);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
