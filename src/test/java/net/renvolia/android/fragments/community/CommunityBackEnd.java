package net.renvolia.android.fragments.community;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.TestSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back end for the community and notification tests: answers "METHOD path" with the
 * canned body given, anything else with 404, and keeps every request it receives.
 */
public class CommunityBackEnd extends Dispatcher {

    private final MockWebServer server;
    private final Map<String, MockResponse> answers = new HashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();

    public CommunityBackEnd() throws IOException {
        server = TestSupport.backEnd();
        server.setDispatcher(this);
    }

    public CommunityBackEnd answer(String method, String path, String json) {
        return answer(method, path, 200, json);
    }

    public CommunityBackEnd answer(String method, String path, int code, String json) {
        synchronized (answers) {
            answers.put(method + " /" + path, new MockResponse().setResponseCode(code)
                    .setHeader("Content-Type", "application/json").setBody(json));
        }
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse answer;
        synchronized (answers) {
            received.add(request);
            answer = answers.get(request.getMethod() + " " + url(request).encodedPath());
        }
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }

    /** Waits, running the main looper, until the back end has received "METHOD path". */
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
        synchronized (answers) {
            for (RecordedRequest request : received) {
                if (request.getMethod().equals(method) && url(request).encodedPath().equals("/" + path)) {
                    return request;
                }
            }
        }
        return null;
    }

    public static HttpUrl url(RecordedRequest request) {
        return HttpUrl.parse("http://127.0.0.1:8080" + request.getPath());
    }

    public static String query(RecordedRequest request, String name) {
        return url(request).queryParameter(name);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
