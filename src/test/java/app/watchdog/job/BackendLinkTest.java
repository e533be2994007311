/*
 * Tests WebsocketTransceiverJob and MetricBroadcastJob against a loopback WebSocket backend on
 * port 18095. The first test covers the ping and pong check: an answered ping keeps the link, an
 * unanswered one closes it and clears the session, and the next run reconnects. The second test
 * checks that a broadcast run sends nothing with a null listener, with no websocket job, or with a
 * job that has no session, and sends one metric message once all three are in place.
 */
package app.watchdog.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.provider.PrimaryController;

import com.ericsson.watchdog.model.metric.Metric;
import com.google.gson.JsonParser;
import com.koushikdutta.async.http.WebSocket;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class BackendLinkTest {

    private static final String URL = "ws://127.0.0.1:18095";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, and no job runs until onStart has fired, waiting at most
        // 10 s.
        backend = new Backend();
        backend.start();
        assertTrue(backend.started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.stopServer();
        backend.stop(1000);
    }

    @Test
    public void aMissingPongClosesTheLinkAndTheNextRunReconnects() throws Exception {
        final WebsocketTransceiverJob job = new WebsocketTransceiverJob(URL, "device", 60_000L, 500,
                new PrimaryController.SpeedTestCallbacks(null));
        // With no session yet, this run opens the link on the path /device.
        job.run();
        final WebSocket link = AppHarness.await(20_000, job.session::get);
        assertEquals(List.of("/device"), backend.paths);

        // Answered ping: the link stays past the pong deadline.
        job.run();
        // Once pongReceived is true, a one-second sleep lets any pong deadline pass; the session
        // must still be the same link, and the backend must have seen no close.
        AppHarness.await(10_000, job.pongReceived::get);
        Thread.sleep(1000);
        assertSame(link, job.session.get());
        assertEquals(0, backend.closes.get());

        // Unanswered ping: the link is closed and forgotten, and the next run opens a new one.
        backend.answerPings = false;
        // This run's ping goes unanswered, so the link must be closed and the session cleared,
        // with exactly one close counted by the backend.
        job.run();
        AppHarness.await(10_000, () -> job.session.get() == null && backend.closes.get() == 1);
        // After the session has been cleared, the next run opens a second connection, so the
        // backend records a second path.
        job.run();
        AppHarness.await(20_000, () -> job.session.get() != null && backend.paths.size() == 2);
    }

    @Test
    public void metricsAreSentOnlyWithAListenerAndAnOpenLink() throws Exception {
        final PrimaryController controller = AppHarness.newController();
        final Metric.Builder builder = new Metric.Builder();
        builder.setTime(System.currentTimeMillis());
        // One metric stamped with the current time goes into the controller's cache, so the
        // broadcast job has something to send.
        controller.metricTimeCache.addMetric(builder.build());

        // A job with a null listener must run without throwing and send nothing.
        new MetricBroadcastJob(1000L, controller.metricTimeCache, null).run();
        final MetricBroadcastJob job = new MetricBroadcastJob(1000L, controller.metricTimeCache,
                new PrimaryController.MetricListener(controller));
        // No websocket job exists yet, so this run has nowhere to send.
        assertNull(controller.websocketJob);
        job.run();
        controller.websocketJob = new WebsocketTransceiverJob(URL, "device", 60_000L, 5000,
                new PrimaryController.SpeedTestCallbacks(controller));
        // The websocket job exists but has not run, so it has no session and no message may
        // arrive.
        job.run();
        assertTrue(backend.messages.isEmpty());

        // Running the websocket job opens the session; only then does a broadcast run deliver
        // exactly one message of type metric.
        controller.websocketJob.run();
        AppHarness.await(20_000, controller.websocketJob.session::get);
        job.run();
        AppHarness.await(10_000, () -> backend.messages.size() == 1);
        assertEquals("metric", JsonParser.parseString(backend.messages.get(0)).getAsJsonObject()
                .get("type").getAsString());
    }

    /** A backend on loopback that records connections and messages and may leave pings unanswered. */
    private static final class Backend extends WebSocketServer {
        final List<String> paths = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final AtomicInteger closes = new AtomicInteger();
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * volatile because the test thread sets this flag while the server's threads read it in
         * onWebsocketPing.
         */
        volatile boolean answerPings = true;

        Backend() {
            super(new InetSocketAddress("127.0.0.1", 18095));
            setReuseAddr(true);
        }

        @Override
        public void onWebsocketPing(final org.java_websocket.WebSocket connection, final Framedata frame) {
            if (answerPings) {
                // Skipping the super call suppresses the pong the library would otherwise send,
                // which leaves the ping unanswered.
                super.onWebsocketPing(connection, frame);
            }
        }

        @Override
        public void onOpen(final org.java_websocket.WebSocket connection, final ClientHandshake handshake) {
            paths.add(handshake.getResourceDescriptor());
        }

        @Override
        public void onClose(final org.java_websocket.WebSocket connection, final int code, final String reason,
                final boolean remote) {
            // Every close is counted, so the test can require exactly one after the unanswered
            // ping.
            closes.incrementAndGet();
        }

        @Override
        public void onMessage(final org.java_websocket.WebSocket connection, final String message) {
            messages.add(message);
        }

        @Override
        public void onError(final org.java_websocket.WebSocket connection, final Exception e) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
