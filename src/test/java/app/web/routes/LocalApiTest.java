/*
 * Exercises the app's local HTTP routes through AppHarness. Each test starts the app, calls routes
 * and parses their JSON. Answers are checked before any data exist, after rows are written
 * directly, and for bad requests, where a route answers 500 with an error type and message.
 * Android state such as the subscriber id and the network capabilities is set through Robolectric
 * shadows before startApp, so the routes read it.
 */
package app.web.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.ericsson.watchdog.model.database.AppDatabase;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.Event;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import testutil.AppHarness;

/**
 * The local API as the started app serves it. No config is served, so no collection job runs:
 * the data come from the test, written to the app's database file through a second Database.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalApiTest {

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** A second handle on the database file that the app opened. */
    private static AppDatabase appDatabase() {
        // Opens a Database on the same application context that the app uses.
        return new Database(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    /** Asserts a 500 carrying the ErrorResponse of the given exception and message. */
    private static void assertError(final String path, final String type, final String message) throws Exception {
        // get returns the HTTP status at index 0 and the body text at index 1.
        final Object[] response = AppHarness.get(path);
        // The path is passed as the assertion message, so a failure names the route.
        assertEquals(path, 500, response[0]);
        final JsonObject error = JsonParser.parseString((String) response[1]).getAsJsonObject();
        assertEquals(path, type, error.get("type").getAsString());
        // A null message checks only the exception type.
        if (message != null) {
            assertEquals(path, message, error.get("message").getAsString());
        }
    }

    @Test
    public void systemRoutesServeImsiVersionConfigAndInterfaces() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Set before startApp so the IMSI route reports this subscriber id.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId("240991234567890");
        final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The active network gets a Wi-Fi transport, which the active-interface route reports as
        // "wifi".
        final NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        AppHarness.startApp();

        assertEquals("240991234567890", AppHarness.getJson("/watchdog/imsi").getAsJsonObject().get("imsi").getAsString());
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                AppHarness.getJson("/watchdog/version").getAsJsonObject().get("version").getAsString());
        final JsonObject config = AppHarness.getJson("/watchdog/config").getAsJsonObject();
        // The port is served as the string "5001".
        assertEquals("5001", config.getAsJsonObject("baseConfig").get("httpApiPort").getAsString());
        // The config fetching URL is compared with a system property set for the test run.
        assertEquals(System.getProperty("watchdog.configFetchingUrl"),
                config.getAsJsonObject("baseConfig").get("configFetchingUrl").getAsString());
        assertTrue(config.get("runtimeConfig").isJsonObject());
        final JsonElement interfaces = AppHarness.getJson("/watchdog/interfaces");
        // The interface listing must contain the loopback address.
        assertTrue(interfaces.toString(), interfaces.toString().contains("\"127.0.0.1\""));
        assertEquals("wifi", AppHarness.getJson("/watchdog/interfaces/active").getAsJsonObject()
                .get("activeInterface").getAsString());
    }

    @Test
    public void metricRoutesAnswerNoMetricUntilOneIsLoadedThenServeIt() throws Exception {
        AppHarness.startApp();
        // Before any metric exists, each of these routes answers 500 with NoMetricException.
        for (String path : new String[]{"/metrics/latency", "/metrics/radio", "/metrics/internal",
                "/watchdog/network/status"}) {
            assertError(path, "NoMetricException", null);
        }
        // The speed-test list is empty, not an error.
        assertEquals(0, AppHarness.getJson("/metrics/speed-test").getAsJsonArray().size());

        final long now = System.currentTimeMillis();
        final AppDatabase database = appDatabase();
        database.getMetricDao().insert(new Metric(now - 60_000, now - 60_000, 8L, 4L, 2L, 1L, 16L,
                now - 60_000, 3, 0, 1500L, "127.0.0.1", 2, 1, 30_000L, "127.0.0.2", now - 60_000,
                NetworkType.fiveG, -90, 20));
        final SpeedTestResult.Builder result = new SpeedTestResult.Builder();
        result.setTime(now);
        result.setResultType(ResultType.finalResult);
        result.setName("t1");
        result.setDownloadSpeed(1000L);
        // The result holds only a time, a final type, a name and a download speed.
        database.getSpeedTestResultDao().insertResults(result.build());

        final JsonArray results = AppHarness.getJson("/metrics/speed-test").getAsJsonArray();
        assertEquals(1, results.size());
        // The final result type is served as "final", and the download speed sits under the
        // download object.
        assertEquals("final", results.get(0).getAsJsonObject().get("resultType").getAsString());
        assertEquals(1000L, results.get(0).getAsJsonObject().getAsJsonObject("download").get("speed").getAsLong());

        // The history loads the stored metric into the app's cache; the latest-metric routes read it.
        final JsonArray local = AppHarness.getJson("/history/latency?from=1H&type=local")
                .getAsJsonObject().getAsJsonArray("values");
        // The metric is 60 s old, so it falls inside the 1H window.
        assertEquals(1, local.size());
        assertEquals(1500L, local.get(0).getAsJsonObject().get("value").getAsLong());
        assertEquals(now - 60_000, local.get(0).getAsJsonObject().get("time").getAsLong());
        // A 30M window also holds the 60 s old metric, while the 30S window below leaves it out.
        assertEquals(30_000L, AppHarness.getJson("/history/latency?from=30M&type=internet").getAsJsonObject()
                .getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsLong());
        assertEquals(0, AppHarness.getJson("/history/latency?from=30S&type=local").getAsJsonObject()
                .getAsJsonArray("values").size());
        // Without from, the window cannot be parsed and the route answers DateTimeParseException.
        assertError("/history/latency?type=local", "DateTimeParseException", null);

        final JsonObject latency = AppHarness.getJson("/metrics/latency").getAsJsonObject();
        assertEquals("127.0.0.1", latency.get("localLatencyHost").getAsString());
        assertEquals(1, latency.get("internetPingFail").getAsInt());
        // NetworkType.fiveG is served as "5G".
        assertEquals("5G", AppHarness.getJson("/metrics/radio").getAsJsonObject().get("radioType").getAsString());
        assertEquals(16L, AppHarness.getJson("/metrics/internal").getAsJsonObject()
                .get("deviceFreeDiskSpaceBytes").getAsLong());
        // Once a metric is loaded, the status route answers 200.
        assertEquals(200, AppHarness.get("/watchdog/network/status")[0]);
    }

    @Test
    public void eventRoutesPageLoggedEventsNewestFirstAndRejectBadParameters() throws Exception {
        AppHarness.startApp();
        // The query covers error, setting and update events.
        final String events = "/watchdog/events?first_event=0&events=20&types=error,setting,update";
        assertEquals(0, AppHarness.getJson(events).getAsJsonObject().getAsJsonArray("events").size());
        // Each missing or non-numeric parameter gives its own InvalidParameterException message.
        assertError("/watchdog/events?events=2&types=error", "InvalidParameterException",
                "first_event parameter is required");
        assertError("/watchdog/events?first_event=x&events=2&types=error", "InvalidParameterException",
                "first_event parameter must be a number");
        assertError("/watchdog/events?first_event=0&types=error", "InvalidParameterException",
                "events parameter is required");
        assertError("/watchdog/events?first_event=0&events=2x&types=error", "InvalidParameterException",
                "events parameter must be a number");
        assertError("/watchdog/events?first_event=0&events=2", "InvalidParameterException",
                "types parameter is required");

        final AppDatabase database = appDatabase();
        final long now = System.currentTimeMillis();
        // Three events are inserted directly; the network status change falls outside the queried
        // types.
        database.getEventDao().insert(new Event(now - 4000, Event.Type.ERROR, "a", "first"),
                new Event(now - 3000, Event.Type.SETTING, "b", "second"),
                new Event(now - 2000, Event.Type.NETWORK_STATUS_CHANGE, "c", "third"));
        // logUpdate goes through a separate EventHandler and adds an UPDATE event, which becomes
        // the newest.
        new EventHandler(new Database(RuntimeEnvironment.getApplication())).logUpdate("fourth");

        final JsonArray all = AppHarness.getJson(events).getAsJsonObject().getAsJsonArray("events");
        // Three results: the network event is filtered out, leaving fourth, second and first,
        // newest first.
        assertEquals(3, all.size());
        assertEquals("fourth", all.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("UPDATE", all.get(0).getAsJsonObject().get("eventType").getAsString());
        assertEquals("first", all.get(2).getAsJsonObject().get("content").getAsString());
        // first_event is the offset, events the count.
        final JsonArray page = AppHarness.getJson("/watchdog/events?first_event=1&events=2&types=error,%20setting,update")
                .getAsJsonObject().getAsJsonArray("events");
        // Offset 1 skips "fourth" and count 2 returns second then first; the "%20" space after the
        // comma is accepted as well.
        assertEquals(2, page.size());
        assertEquals("second", page.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("first", page.get(1).getAsJsonObject().get("content").getAsString());

        // The types route lists its names in this fixed order.
        assertEquals("[\"error\",\"update\",\"setting\",\"network\",\"metric\"]", AppHarness
                .getJson("/watchdog/events/types").getAsJsonObject().get("eventTypes").toString());
    }

    @Test
    public void assetRoutesServeThePageAndAnswerAMissingFileWithAnError() throws Exception {
        AppHarness.startApp();
        final Object[] page = AppHarness.get("/index.html");
        assertEquals(200, page[0]);
        // The body must equal the asset file read as UTF-8, with the path taken from the test's
        // working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/index.html")), "UTF-8"), page[1]);
        // A missing asset answers 500 with FileNotFoundException instead of a 404.
        assertError("/no-such-page.html", "FileNotFoundException", null);
    }
}
