/*
 * Runs the app against the IperfServer helper and a served config, then plays the page through
 * PageSocket. It sends speedTestStart and speedTestStop messages and reads back the results and
 * errors the app sends. Stored results are found by name in the JSON from /metrics/speed-test,
 * polled with AppHarness.await because storing doesn't happen at once. Each test starts the app
 * anew, and the server is stopped afterwards.
 */
package metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppHarness;
import testutil.IperfServer;
import testutil.PageSocket;

/**
 * Speed tests started and stopped by the page over the app's local websocket /iperf.
 */
@RunWith(RobolectricTestRunner.class)
public class MetricHelperTest {

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void pageStartedTestSendsEachIntervalAndStoresTheFinalResult() throws Exception {
        startApp();
        final PageSocket page = PageSocket.open();

        // An internet test runs against the message's host and port; udp downloads report jitter and loss.
        final JsonObject interval = page.start(startMessage("internet", "download", "udp", "page-run", 2,
                "\"host\":\"localhost\",\"port\":" + IperfServer.PORT + ","));
        // The first result the page gets back is an intermediate one for a single interval of the
        // run.
        assertEquals("intermediate", interval.get("resultType").getAsString());
        final JsonObject download = interval.getAsJsonObject("download");
        assertTrue(download.get("speed").getAsLong() > 0);
        assertTrue(download.get("jitter").getAsDouble() >= 0);
        final double loss = download.get("packetLoss").getAsDouble();
        // Packet loss is a fraction between 0 and 1.
        assertTrue(loss >= 0 && loss <= 1);

        final JsonObject result = page.nextResult("final");
        assertEquals("page-run", result.get("name").getAsString());
        assertEquals("localhost", result.getAsJsonObject("target").get("host").getAsString());
        assertEquals(IperfServer.PORT, result.getAsJsonObject("target").get("port").getAsInt());
        // Waits up to 10 s until a stored result of that name appears, and it must equal the final
        // result the page received.
        assertEquals(result, AppHarness.await(10000, () -> stored("page-run")));
        page.close();
    }

    @Test
    public void pageStartAndStopFollowTheRules() throws Exception {
        startApp();
        final PageSocket first = PageSocket.open();

        // A start without a duration is refused with a SpeedTestError.
        first.send("{\"type\":\"speedTestStart\",\"payload\":{\"testType\":\"local\","
                + "\"measurementType\":\"download\",\"packetType\":\"tcp\",\"name\":\"no-duration\"}}");
        assertEquals("SpeedTestError", first.next("speedTestError").get("type").getAsString());

        first.start(startMessage("local", "download", "tcp", "stopped", 30, ""));
        // Stopping a 30 s test with storeResults true still yields a final result and stores it.
        first.send("{\"type\":\"speedTestStop\",\"payload\":{\"storeResults\":true,\"pushResults\":true}}");
        assertEquals("stopped", first.nextResult("final").get("name").getAsString());
        AppHarness.await(10000, () -> stored("stopped"));

        first.start(startMessage("local", "download", "tcp", "closed", 30, ""));
        // A second start while a test runs is refused with SpeedTestAlreadyRunning, and the
        // running test goes on.
        first.send(startMessage("local", "download", "tcp", "second", 2, ""));
        assertEquals("SpeedTestAlreadyRunning", first.next("speedTestError").get("type").getAsString());

        // Closing the page's socket stops its running test, even after an earlier one completed,
        // without storing it: the next start gets through well before the closed test's 30 s.
        first.close();
        // Waits for the socket to report closed before a new one is opened.
        AppHarness.await(10000, first::isClosed);
        final PageSocket next = PageSocket.open();
        next.start(startMessage("local", "download", "tcp", "after-close", 1, ""));
        AppHarness.await(10000, () -> stored("after-close"));
        // The test stopped by the close was never stored.
        assertNull(stored("closed"));
        next.close();
    }

    /** Starts the app and waits until it has applied the served config, with its local speed-test target. */
    private static void startApp() throws Exception {
        IperfServer.start();
        // Collection and push intervals of one minute, with the local speed-test target at
        // 127.0.0.1.
        AppHarness.serveConfig(AppHarness.configJson(60000, 60000, "127.0.0.1", "ws://127.0.0.1:9"));
        AppHarness.startApp();
        // Polls for up to 20 s, because the app applies the served config some time after it
        // starts.
        AppHarness.await(20000, () -> AppHarness.getJson("/watchdog/config").getAsJsonObject()
                .getAsJsonObject("runtimeConfig").get("speedTestLocalTargetHost").getAsString().equals("127.0.0.1"));
    }

    /**
     * Assembles a start message; extra goes just before duration, so when not empty it must be
     * whole JSON members ending in a comma.
     */
    private static String startMessage(final String testType, final String measurementType, final String packetType,
            final String name, final int duration, final String extra) {
        return "{\"type\":\"speedTestStart\",\"payload\":{\"testType\":\"" + testType + "\",\"measurementType\":\""
                + measurementType + "\",\"packetType\":\"" + packetType + "\",\"name\":\"" + name + "\"," + extra
                + "\"duration\":" + duration + "}}";
    }

    /** The stored result of the given name, or null. */
    private static JsonObject stored(final String name) throws Exception {
        // Scans the stored results in order and returns the first whose name matches.
        for (JsonElement result : AppHarness.getJson("/metrics/speed-test").getAsJsonArray()) {
            if (name.equals(result.getAsJsonObject().get("name").getAsString())) {
                return result.getAsJsonObject();
            }
        }
        return null;
    }
}
