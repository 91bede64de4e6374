package net.renvolia.android.fragments.virusTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.TileOverlay;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.VirusTrackerActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirusTrackerOverviewFragmentTest {

    private static final String VIRUSES = "[{\"id\":3,\"name\":\"Flu\",\"description\":\"Seasonal flu\",\"color\":\"#ff0000\"},"
            + "{\"id\":4,\"name\":\"Measles\",\"description\":\"Rash and fever\",\"color\":\"#00ff00\"}]";
    private static final String REPORTS = "[{\"latitude\":52.5,\"longitude\":13.4,\"heatLevel\":2,\"virusId\":3},"
            + "{\"latitude\":48.1,\"longitude\":11.6,\"heatLevel\":1,\"virusId\":4}]";

    private MockWebServer backEnd;
    private int reportAnswer = 200;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInApp();
        PenPreferences.setLatitude(TestSupport.app(), "52.52");
        PenPreferences.setLongitude(TestSupport.app(), "13.4");
        backEnd = TestSupport.backEnd();
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/v1.0.0/health/virus/actualList")) {
                    return new MockResponse().setBody(VIRUSES);
                }
                if (path.startsWith("/api/v1.0.0/health/virus/oldOverview")) {
                    return new MockResponse().setBody(REPORTS);
                }
                if (path.startsWith("/api/v1.0.0/health/virus/report")) {
                    return new MockResponse().setResponseCode(reportAnswer).setBody("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    private static VirusTrackerActivity openTracker() {
        VirusTrackerActivity tracker = Robolectric.buildActivity(VirusTrackerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return tracker;
    }

    private static List<TileOverlay> heatLayers(VirusTrackerActivity tracker) {
        SupportMapFragment mapFragment = (SupportMapFragment) tracker.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.map);
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        return ReflectionHelpers.getField(map[0], "tileOverlays");
    }

    private static void waitForDiseases(final VirusTrackerActivity tracker) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                Spinner diseases = (Spinner) tracker.findViewById(R.id.disease_list);
                return diseases.getAdapter() != null && diseases.getAdapter().getCount() == 3;
            }
        });
    }

    private static void waitForHeatLayers(final VirusTrackerActivity tracker, final int count) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return heatLayers(tracker).size() == count;
            }
        });
    }

    @Test
    public void homePulseButtonShowsTheHeatMapOfReportedDiseases() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.pulseBtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VirusTrackerActivity.class.getName(), next.getComponent().getClassName());
        VirusTrackerActivity tracker = Robolectric.buildActivity(VirusTrackerActivity.class, next).setup().get();

        RecordedRequest viruses = TestSupport.takeRequest(backEnd, "/health/virus/actualList");
        assertEquals("POST", viruses.getMethod());
        RecordedRequest reports = TestSupport.takeRequest(backEnd, "/health/virus/oldOverview");
        assertEquals("GET", reports.getMethod());
        assertTrue(reports.getPath(), reports.getPath().startsWith("/api/v1.0.0/health/virus/oldOverview?amountRecords=250"));
        waitForDiseases(tracker);
        assertEquals("Flu", ((Spinner) tracker.findViewById(R.id.disease_list)).getAdapter().getItem(1));
        waitForHeatLayers(tracker, 2);
    }

    @Test
    public void choosingADiseaseShowsOnlyItsHeatMap() throws Exception {
        VirusTrackerActivity tracker = openTracker();
        waitForHeatLayers(tracker, 2);

        ((Spinner) tracker.findViewById(R.id.disease_list)).setSelection(2);
        ShadowLooper.idleMainLooper();

        assertEquals(1, heatLayers(tracker).size());
    }

    @Test
    public void theDiseasePickerStaysShownWhenADiseaseIsChosen() throws Exception {
        VirusTrackerActivity tracker = openTracker();
        waitForDiseases(tracker);

        ((Spinner) tracker.findViewById(R.id.disease_list)).setSelection(1);
        ShadowLooper.idleMainLooper();

        assertTrue(tracker.findViewById(R.id.disease_list).isShown());
    }

    @Test
    public void reportingSymptomsSendsAReportAtMyLocation() throws Exception {
        VirusTrackerActivity tracker = openTracker();
        waitForDiseases(tracker);

        ((Spinner) tracker.findViewById(R.id.disease_list)).setSelection(1);
        tracker.findViewById(R.id.create_report_btn).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RecordedRequest report = TestSupport.takeRequest(backEnd, "/health/virus/report");
        assertEquals("POST", report.getMethod());
        JSONObject body = new JSONObject(report.getBody().readUtf8());
        assertEquals(3, body.getLong("virusId"));
        assertEquals(52.52, body.getDouble("latitude"), 0.0001);
        assertEquals(13.4, body.getDouble("longitude"), 0.0001);
        TestSupport.awaitAnyToast();
        assertEquals(tracker.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedReportIsShownAsAnError() throws Exception {
        reportAnswer = 500;
        VirusTrackerActivity tracker = openTracker();
        waitForDiseases(tracker);

        ((Spinner) tracker.findViewById(R.id.disease_list)).setSelection(1);
        tracker.findViewById(R.id.create_report_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        TestSupport.awaitAnyToast();
        assertEquals(tracker.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
