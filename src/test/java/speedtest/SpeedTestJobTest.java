/*
 * Checks that a two-second downloadThenUpload speed test against a local iperf3 server splits into
 * two one-second halves, reported over the app's websocket. It starts iperf3, serves a runtime
 * config whose local speed-test host is loopback, starts the app, and waits until the app reports
 * that host. It then sends a start message and collects each non-final result until the final one
 * arrives.
 */
package speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppHarness;
import testutil.IperfServer;
import testutil.PageSocket;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    /**
     * Runs after each test, failed ones included.
     */
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void downloadThenUploadRunsEachHalfForHalfTheDuration() throws Exception {
        IperfServer.start();
        AppHarness.serveConfig(AppHarness.configJson(60000, 60000, "127.0.0.1", "ws://127.0.0.1:9"));
        AppHarness.startApp();
        // Without this wait the start could reach the app before it has fetched the loopback
        // target.
        AppHarness.await(20000, () -> AppHarness.getJson("/watchdog/config").getAsJsonObject()
                .getAsJsonObject("runtimeConfig").get("speedTestLocalTargetHost").getAsString().equals("127.0.0.1"));
        final PageSocket page = PageSocket.open();

        page.send("{\"type\":\"speedTestStart\",\"payload\":{\"testType\":\"local\",\"measurementType\":"
                + "\"downloadThenUpload\",\"packetType\":\"tcp\",\"name\":\"halves\",\"duration\":2}}");
        final List<JsonObject> intervals = new ArrayList<>();
        // Each poll drains the queue: non-final payloads are kept as intervals, the final payload
        // ends the wait, and null keeps await looping.
        final JsonObject result = AppHarness.await(20000, () -> {
            for (JsonObject m; (m = page.received.poll()) != null; ) {
                final JsonObject payload = m.getAsJsonObject("payload");
                if (payload.get("resultType").getAsString().equals("final")) {
                    return payload;
                }
                intervals.add(payload);
            }
            return null;
        });
        page.close();

        // 2 s halved: one 1 s report downloading, then one uploading, the download's speed kept.
        assertEquals(intervals.toString(), 2, intervals.size());
        // The first half only downloads, so the first report has no upload speed yet.
        assertFalse(intervals.get(0).getAsJsonObject("upload").has("speed"));
        assertTrue(intervals.get(1).getAsJsonObject("upload").get("speed").getAsLong() > 0);
        // The download figures from the first half are carried unchanged into the second report.
        assertEquals(intervals.get(0).getAsJsonObject("download"), intervals.get(1).getAsJsonObject("download"));
        assertTrue(result.getAsJsonObject("download").get("speed").getAsLong() > 0);
        assertEquals(intervals.get(1).getAsJsonObject("upload"), result.getAsJsonObject("upload"));
        assertEquals(2, result.get("duration").getAsInt());
    }
}
