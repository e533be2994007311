/*
 * Tests the periodic device metrics job in two ways. End to end, it serves a runtime config to the
 * started app through AppHarness and polls the app's HTTP API until the latency, network status
 * and internal metrics appear. Directly, it builds the job with a shadowed pinger whose round-trip
 * time the test sets, runs it once per case and reads the newest metric from the time cache. The
 * end-to-end tests give the app a backend URL on loopback port 1, and tearDown stops the harness
 * server after each test.
 */
package app.watchdog.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.metrics.CollectorContext;
import app.metrics.LatencyMetricsCollector;
import app.metrics.LatencyMetricsCollectorTest.ShadowPinger;
import app.metrics.MetricHistory;
import app.metrics.RadioMetricsCollector;

import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class DeviceMetricsJobTest {

    /**
     * Backend websocket URL for tests that need no backend peer.
     */
    private static final String NO_BACKEND = "ws://127.0.0.1:1";

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void collectsFreshMetricsOnLoopback() throws Exception {
        // The local ping host is loopback, so the local rounds are expected to succeed.
        AppHarness.serveConfig(AppHarness.configJson(500, 60_000, "127.0.0.1", NO_BACKEND));
        AppHarness.startApp();

        // latency returns null until the served metric names this local host, so await keeps
        // polling past any metric for another host, for up to 30 s.
        final JsonObject first = AppHarness.await(30_000, () -> latency("127.0.0.1"));
        assertTrue(first.get("localPingSuccess").getAsInt() >= 1);
        assertTrue(first.has("internetLatencyMicroseconds"));
        // the job keeps running: a later round brings a later time
        AppHarness.await(30_000, () -> latency("127.0.0.1").get("time").getAsLong()
                > first.get("time").getAsLong());
        // loopback round trips average well under the ok limit (25 ms)
        AppHarness.await(30_000, () -> "ok".equals(json("/watchdog/network/status").get("value").getAsString()));
        assertTrue(json("/metrics/internal").get("runtimeUsedMemoryBytes").getAsLong() > 0);
    }

    @Test
    public void countsFailedRoundsAndLogsAnErrorEvent() throws Exception {
        AppHarness.serveConfig(AppHarness.configJson(500, 60_000, "127.255.255.255", NO_BACKEND));
        AppHarness.startApp();

        final JsonObject latency = AppHarness.await(30_000, () -> latency("127.255.255.255"));
        assertEquals(0, latency.get("localPingSuccess").getAsInt());
        assertTrue(latency.get("localPingFail").getAsInt() >= 1);
        assertTrue(latency.get("internetPingSuccess").getAsInt() >= 1);
        // The status is read once, right after the failing round, and must be an error caused by
        // the local round trip.
        final JsonObject status = json("/watchdog/network/status");
        assertEquals("error", status.get("value").getAsString());
        assertEquals("Local RTT error", status.get("reason").getAsString());
        // Polls the first 20 error events until one carries the failure message for the
        // unreachable local host.
        assertTrue(AppHarness.await(10_000, () -> AppHarness.getJson(
                "/watchdog/events?first_event=0&events=20&types=error").toString()
                .contains("Ping probes failed to IP: 127.255.255.255")));
    }

    @Test
    @Config(shadows = ShadowPinger.class, instrumentedPackages = "net.ping.icmp")
    public void setsTheStatusFromTheAverageRoundTripWithInclusiveLimits() {
        // Builds the job by hand inside the Robolectric application, with its own database, event
        // handler, cache and history, so no started app is involved.
        final Application app = RuntimeEnvironment.getApplication();
        final Database database = new Database(app);
        final EventHandler events = new EventHandler(database);
        final MetricTimeCache cache = new MetricTimeCache();
        // The history takes its limits from a config manager with no loaded config, which gives
        // the default limits noted below.
        final MetricHistory history = new MetricHistory(new RuntimeConfigManager(null, events));
        final DeviceMetricsJob job = new DeviceMetricsJob(1000L, cache, database,
                new LatencyMetricsCollector(events), new CollectorContext(app, events),
                new RadioMetricsCollector(app), history, "127.0.0.1", null);
        // default limits: ok up to 25000 us, warning up to 100000 us
        final long[] latencies = {25_000, 25_001, 100_000, 100_001};
        // Each expected string is the status value, a space and the reason; string concatenation
        // turns a null reason into "null".
        final String[] statuses = {"ok null", "warning Local RTT warning", "warning Local RTT warning",
                "error Local RTT error"};
        for (int i = 0; i < latencies.length; i++) {
            // Clearing the history makes each average cover one round only: 25000 is ok because
            // the limit is inclusive, 25001 and 100000 are warnings, and 100001 is an error.
            history.history.clear();
            assertEquals(statuses[i], statusAfterRun(job, cache, latencies[i]));
        }
        // the average runs over the recent rounds: (100001 + 25000) / 2 is a warning
        assertEquals(statuses[1], statusAfterRun(job, cache, 25_000));
    }

    private static String statusAfterRun(final DeviceMetricsJob job, final MetricTimeCache cache,
            final long latency) {
        // Static field that the shadow pinger returns as the round-trip time on the next run.
        ShadowPinger.latency = latency;
        job.run();
        // The first entry of the cache's latest-metric list is the metric that this run just
        // wrote.
        final Metric metric = (Metric) cache.getLatestMetric().get(0);
        // The metric must carry exactly the round-trip time that the shadow returned.
        assertEquals(Long.valueOf(latency), metric.getLocalLatencyMicroseconds());
        return metric.getStatusValue() + " " + metric.getStatusReason();
    }

    private static JsonObject json(final String path) throws Exception {
        return AppHarness.getJson(path).getAsJsonObject();
    }

    /** The latest latency metric once it is for the given local host. */
    private static JsonObject latency(final String localHost) throws Exception {
        final JsonObject latency = json("/metrics/latency");
        // A null result tells await to keep polling.
        return localHost.equals(latency.get("localLatencyHost").getAsString()) ? latency : null;
    }
}
