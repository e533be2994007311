/*
 * Runs PrimaryController end to end through AppHarness. A served config is fetched and applied,
 * metrics flow to a loopback WebSocket backend, and refetching a config restarts only the jobs
 * whose settings changed. Each test starts its own Backend on a fixed port, and tearDown stops the
 * app's server and every recorded backend so the ports are free for the next test.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.watchdog.job.DeviceMetricsJob;
import app.watchdog.job.MetricBroadcastJob;
import app.watchdog.job.WebsocketTransceiverJob;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PrimaryControllerTest {

    /**
     * Holds every backend a test started so that tearDown can stop it.
     */
    private final List<Backend> backends = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Each backend gets up to 1000 ms to stop.
        AppHarness.stopServer();
        for (final Backend backend : backends) {
            backend.stop(1000);
        }
    }

    @Test
    public void appliesTheFetchedConfigAndPushesMetricsToTheBackend() throws Exception {
        final Backend backend = backend(18091);
        AppHarness.serveConfig(AppHarness.configJson(300, 500, "127.0.0.1", "ws://127.0.0.1:18091"));
        AppHarness.startApp();

        // The runtime config is polled for up to 20 s until it carries a backendUrl, which shows
        // the fetched config has been applied.
        final JsonObject config = AppHarness.await(20_000, () -> {
            final JsonObject runtime = AppHarness.getJson("/watchdog/config").getAsJsonObject()
                    .getAsJsonObject("runtimeConfig");
            return runtime.has("backendUrl") ? runtime : null;
        });
        assertEquals("ws://127.0.0.1:18091", config.get("backendUrl").getAsString());
        assertEquals(300, config.get("collectionIntervalMs").getAsLong());
        assertEquals(500, config.get("pushIntervalMs").getAsLong());
        assertEquals("127.0.0.1", config.get("latencyTargetInternetHost").getAsString());
        // The events endpoint, filtered to setting events, must record the new push interval.
        assertTrue(AppHarness.getJson("/watchdog/events?first_event=0&events=20&types=setting").toString()
                .contains("Push Interval updated to 500"));

        final String imsi = AppHarness.getJson("/watchdog/imsi").getAsJsonObject().get("imsi").getAsString();
        // The device connects on a path made of its IMSI, so seeing /imsi on the backend shows the
        // link was opened for this device.
        AppHarness.await(20_000, () -> backend.paths.contains("/" + imsi));
        final JsonObject payload = AppHarness.await(20_000, () -> backend.messages.isEmpty() ? null
                : JsonParser.parseString(backend.messages.get(0)).getAsJsonObject());
        assertEquals("metric", payload.get("type").getAsString());
        assertTrue(payload.get("payload").isJsonObject());
    }

    @Test
    public void aChangedConfigRestartsOnlyTheJobsWhoseKeysChanged() throws Exception {
        final Backend first = backend(18093);
        // Two backends let the test watch the link move from port 18093 to 18094.
        final Backend second = backend(18094);
        AppHarness.serveConfig(AppHarness.configJson(1000, 1000, "127.0.0.1", "ws://127.0.0.1:18093"));
        final PrimaryController controller = AppHarness.newController();
        final String path = "/" + controller.imsi.getImsi();
        // Waiting for both the backend path and the job's session makes sure the link is open
        // before the job references are kept for comparison.
        AppHarness.await(20_000, () -> first.paths.contains(path) && controller.websocketJob.session.get() != null);
        final DeviceMetricsJob metricsJob = controller.deviceMetricsJob;
        final MetricBroadcastJob broadcastJob = controller.metricBroadcastJob;
        final WebsocketTransceiverJob websocketJob = controller.websocketJob;

        // Same config again: nothing restarts.
        controller.fetchConfig();
        // These are identity checks: an unchanged config must keep each existing job instance.
        assertSame(metricsJob, controller.deviceMetricsJob);
        assertSame(broadcastJob, controller.metricBroadcastJob);
        assertSame(websocketJob, controller.websocketJob);

        // New collection interval and backend, same push interval.
        AppHarness.serveConfig(AppHarness.configJson(700, 1000, "127.0.0.1", "ws://127.0.0.1:18094"));
        controller.fetchConfig();
        // Only the collection interval changed among the intervals, so a new DeviceMetricsJob runs
        // at 700 ms while the broadcast job stays the same.
        assertNotSame(metricsJob, controller.deviceMetricsJob);
        assertEquals(700L, (long) controller.deviceMetricsJob.intervalMs);
        assertSame(broadcastJob, controller.metricBroadcastJob);
        // The websocket job's URL is the backend URL with the device path appended.
        assertEquals("ws://127.0.0.1:18094" + path, controller.websocketJob.url);
        // The first backend's closed latch shows that the old link was closed, not left open
        // beside the new one.
        AppHarness.await(20_000, () -> second.paths.contains(path) && first.closed.getCount() == 0);

        // New push interval and local host: the broadcast and the collection restart.
        final DeviceMetricsJob secondMetricsJob = controller.deviceMetricsJob;
        final WebsocketTransceiverJob secondWebsocketJob = controller.websocketJob;
        AppHarness.serveConfig(AppHarness.configJson(700, 2000, "localhost", "ws://127.0.0.1:18094"));
        controller.fetchConfig();
        // A new local host restarts collection even though its interval stays 700 ms, and the
        // websocket job stays because the backend URL is unchanged.
        assertNotSame(secondMetricsJob, controller.deviceMetricsJob);
        assertEquals("localhost", controller.deviceMetricsJob.localHost);
        assertEquals(2000L, (long) controller.metricBroadcastJob.intervalMs);
        assertSame(secondWebsocketJob, controller.websocketJob);
    }

    /**
     * The backend is recorded before it starts, so tearDown stops it even if the 10 s wait for
     * onStart fails.
     */
    private Backend backend(final int port) throws Exception {
        final Backend backend = new Backend(port);
        backends.add(backend);
        backend.start();
        assertTrue(backend.started.await(10, TimeUnit.SECONDS));
        return backend;
    }

    /** A backend on loopback that records the paths the device connects on and what it sends. */
    private static final class Backend extends WebSocketServer {
        final List<String> paths = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);

        Backend(final int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            // Address reuse lets the same fixed port be bound again right after an earlier test
            // closed it.
            setReuseAddr(true);
        }

        @Override
        public void onOpen(final WebSocket connection, final ClientHandshake handshake) {
            // The resource descriptor is the request path, for example /imsi.
            paths.add(handshake.getResourceDescriptor());
        }

        @Override
        public void onClose(final WebSocket connection, final int code, final String reason, final boolean remote) {
            // The latch opens on the first close, and later closes change nothing.
            closed.countDown();
        }

        @Override
        public void onMessage(final WebSocket connection, final String message) {
            messages.add(message);
        }

        /**
         * Errors are ignored here; a failure shows up as an await timeout instead.
         */
        @Override
        public void onError(final WebSocket connection, final Exception e) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
