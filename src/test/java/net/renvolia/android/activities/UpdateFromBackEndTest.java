/*
 * Runs the stub back end as a real node process for each test, with its last and minimum versions
 * set through environment variables. It then checks that onboarding's version check against that
 * server leads to UpdateActivity. setUp blocks until the server accepts connections, and tearDown
 * kills the process and waits for it to exit. The wait for the started activity is shared with
 * UpdateActivityTest.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import net.renvolia.android.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * The versions that the back end of stubs/backend answers from its settings (APP_VERSION_LAST,
 * APP_VERSION_MIN), as the app's version check reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFromBackEndTest {

    /**
     * The node server process started in setUp and destroyed in tearDown.
     */
    private Process backEnd;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        // Output and errors are merged into one log file under target, so the process never blocks
        // on a full pipe that nobody reads.
        ProcessBuilder node = new ProcessBuilder("node", "stubs/backend/server.js").redirectErrorStream(true)
                .redirectOutput(new File("target/backend-test.log"));
        // The versions the stub answers come from these variables rather than from canned answers,
        // so the test exercises the stub's own version endpoints.
        node.environment().put("APP_VERSION_LAST", "9.1");
        node.environment().put("APP_VERSION_MIN", "9.0");
        backEnd = node.start();
        // Polls for up to 20 seconds, trying a TCP connection to port 8080 on localhost every 100
        // ms; the first successful connection ends setUp, and after the deadline the last
        // IOException is rethrown to fail the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                new Socket("127.0.0.1", 8080).close();
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        // waitFor after destroy lets the process fully exit, so the port is free before the next
        // test starts another server.
        backEnd.destroy();
        backEnd.waitFor();
    }

    @Test
    public void aNewerMinimumVersionOnTheBackEndLeadsToTheUpdateScreen() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Intent started = UpdateActivityTest.awaitStartedActivity(onboarding);
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
    }
}
