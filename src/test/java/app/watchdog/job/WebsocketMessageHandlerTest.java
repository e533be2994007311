/*
 * Drives speed tests from a fake backend. Each test starts a local iperf3 server and opens a
 * loopback WebSocketServer on a new port. It then serves the app a config naming that server and
 * waits until the device connects and answers a ping. Commands go out as JSON strings over the
 * kept device connection. Every message the device sends is queued in received, which start, next
 * and nextResult drain while polling, and is also kept in all for checks over the whole session.
 * Stored results are read back through the app's /metrics/speed-test route, and tearDown stops the
 * harness server and then the backend.
 */
package app.watchdog.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testutil.AppHarness;
import testutil.IperfServer;

/**
 * Speed tests started and stopped by the backend over the app's websocket link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebsocketMessageHandlerTest {

    /** A new port per test, so that an earlier test's app never connects to this test's backend. */
    private static int nextPort = 18091;

    /**
     * Set by startAppWithBackend; tearDown checks for null in case the test failed before the
     * backend was created.
     */
    private Backend backend;

    @After
    public void tearDown() throws Exception {
        AppHarness.stopServer();
        if (backend != null) {
            // Waits up to 1000 ms for the server to close.
            backend.stop(1000);
        }
    }

    @Test
    public void backendStartedTestSendsEachIntervalAndStoresTheFinalResult() throws Exception {
        startAppWithBackend();

        // A local test runs against the runtime config's target, not the message's host and port.
        final JsonObject interval = start(startMessage("local", "download", "tcp", "backend-run", 2,
                "\"host\":\"127.255.255.255\",\"port\":9,"));
        // start returns the first result carrying this name, here an intermediate interval; it has
        // a download speed and no upload speed because the measurement type is download.
        assertEquals("intermediate", interval.get("resultType").getAsString());
        assertTrue(interval.getAsJsonObject("download").get("speed").getAsLong() > 0);
        assertFalse(interval.getAsJsonObject("upload").has("speed"));

        // nextResult skips any further intermediate intervals until the final result arrives.
        final JsonObject result = nextResult("final");
        assertEquals("backend-run", result.get("name").getAsString());
        assertEquals(2, result.get("duration").getAsInt());
        assertEquals("127.0.0.1", result.getAsJsonObject("target").get("host").getAsString());
        assertEquals(IperfServer.PORT, result.getAsJsonObject("target").get("port").getAsInt());
        assertTrue(result.getAsJsonObject("download").get("speed").getAsLong() > 0);

        // The stored result must equal the pushed final one field for field; the route is polled
        // until it lists the result.
        assertEquals(result, AppHarness.await(10000, () -> stored("backend-run")));
    }

    @Test
    public void backendStartAndStopFollowTheRules() throws Exception {
        startAppWithBackend();

        // Stopping when nothing runs is logged, and the link goes on serving.
        backend.device.send(stopMessage(true, true));
        // The failed stop shows up only as a log line under this tag, so the test polls ShadowLog
        // for it.
        AppHarness.await(10000, () -> ShadowLog.getLogsForTag("WebsocketTransceiverIntervalJob").stream()
                .anyMatch(item -> item.msg.startsWith("Could not stop speed test")));

        // A start with no duration field is answered with a speedTestError message.
        backend.device.send("{\"type\":\"speedTestStart\",\"payload\":{\"testType\":\"local\","
                + "\"measurementType\":\"download\",\"packetType\":\"tcp\",\"name\":\"no-duration\"}}");
        // next drops any queued messages of other types before the error.
        assertEquals("SpeedTestError", next("speedTestError").get("type").getAsString());

        // A 30 s test, so it is still running when the second start arrives.
        start(startMessage("local", "upload", "tcp", "pushed-only", 30, ""));
        // Sent directly and not through start, because start would resend on
        // SpeedTestAlreadyRunning instead of returning that error.
        backend.device.send(startMessage("local", "upload", "tcp", "second", 2, ""));
        assertEquals("SpeedTestAlreadyRunning", next("speedTestError").get("type").getAsString());

        // The stop config decides whether the final result is stored and pushed.
        backend.device.send(stopMessage(false, true));
        // Stop with store false and push true: the final result of pushed-only is pushed.
        assertEquals("pushed-only", nextResult("final").get("name").getAsString());
        // start resends while the previous job still answers SpeedTestAlreadyRunning.
        start(startMessage("local", "upload", "tcp", "stored-only", 30, ""));
        // Stop with store true and push false: the result is only written to storage.
        backend.device.send(stopMessage(true, false));
        AppHarness.await(10000, () -> stored("stored-only"));
        // pushed-only was never stored.
        assertNull(stored("pushed-only"));

        // A server busy with another client answers code 121; the start waits for the last job to end.
        final Process busyClient = new ProcessBuilder("iperf3", "-c", "127.0.0.1", "-p",
                String.valueOf(IperfServer.PORT), "-t", "30", "--forceflush").redirectErrorStream(true).start();
        try {
            // The client's stderr is merged into this stream by redirectErrorStream, so every line
            // it prints is read here.
            final BufferedReader output = new BufferedReader(new InputStreamReader(busyClient.getInputStream()));
            // Reads the client's output line by line until it reports "connected to", which means
            // the server is now busy with it.
            for (String line = output.readLine(); !line.contains("connected to"); line = output.readLine()) {
                // wait until the server runs its test
            }
            // With the server taken, the start ends in an error payload instead of a result.
            final JsonObject error = start(startMessage("local", "download", "tcp", "busy", 2, ""));
            assertEquals("SpeedTestIperfBusy", error.get("type").getAsString());
        } finally {
            // destroy and then waitFor, so the client has exited before the test ends.
            busyClient.destroy();
            busyClient.waitFor();
        }
        // Checked over all, not received, because the helpers have already drained the queue; no
        // final result named stored-only may have been pushed.
        assertFalse(backend.all.stream().anyMatch(m -> m.get("type").getAsString().equals("speedTestResult")
                && m.getAsJsonObject("payload").get("resultType").getAsString().equals("final")
                && m.getAsJsonObject("payload").get("name").getAsString().equals("stored-only")));
    }

    /**
     * The order matters: the iperf server and backend must be listening before the config naming
     * the backend port is served, and the config before the app starts.
     */
    private void startAppWithBackend() throws Exception {
        IperfServer.start();
        // Post-increment gives each test the next port.
        backend = new Backend(nextPort++);
        // Lets the port be bound again while an earlier socket on it is still closing.
        backend.setReuseAddr(true);
        backend.start();
        AppHarness.await(10000, () -> backend.started);
        AppHarness.serveConfig(AppHarness.configJson(60000, 60000, "127.0.0.1",
                "ws://127.0.0.1:" + backend.getPort()));
        AppHarness.startApp();
        // device is set by onOpen when the app's connection arrives.
        AppHarness.await(20000, () -> backend.device != null);
        // A pong shows the device reads the link, so the first command is not sent too early.
        backend.device.sendPing();
        AppHarness.await(10000, () -> backend.ponged);
    }

    private static String startMessage(final String testType, final String measurementType, final String packetType,
            final String name, final int duration, final String extra) {
        // extra is spliced in before duration, so a non-empty extra must end in a comma; with
        // extra "" and duration 2 the payload ends with "name":"x","duration":2.
        return "{\"type\":\"speedTestStart\",\"payload\":{\"testType\":\"" + testType + "\",\"measurementType\":\""
                + measurementType + "\",\"packetType\":\"" + packetType + "\",\"name\":\"" + name + "\"," + extra
                + "\"duration\":" + duration + "}}";
    }

    private static String stopMessage(final boolean store, final boolean push) {
        return "{\"type\":\"speedTestStop\",\"payload\":{\"storeResults\":" + store + ",\"pushResults\":" + push + "}}";
    }

    /** Sends a start, again after each SpeedTestAlreadyRunning: its first result or other error. */
    private JsonObject start(final String message) throws Exception {
        // The name is read back from the message so that only results for this test are returned.
        final String name = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("payload")
                .get("name").getAsString();
        backend.device.send(message);
        return AppHarness.await(20000, () -> {
            // Each poll drains everything queued; results for other names and errors of other
            // kinds are dropped.
            for (JsonObject m; (m = backend.received.poll()) != null; ) {
                final JsonObject payload = m.getAsJsonObject("payload");
                if (m.get("type").getAsString().equals("speedTestResult")) {
                    if (payload.get("name").getAsString().equals(name)) {
                        return payload;
                    }
                } else if (m.get("type").getAsString().equals("speedTestError")) {
                    if (!payload.get("type").getAsString().equals("SpeedTestAlreadyRunning")) {
                        return payload;
                    }
                    // Resends the same start and keeps draining; the next poll waits for the
                    // answer to the resend.
                    backend.device.send(message);
                }
            }
            // Null keeps await polling until its 20 s run out.
            return null;
        });
    }

    private JsonObject next(final String type) throws Exception {
        return AppHarness.await(20000, () -> {
            // Messages of other types are taken off the queue and lost.
            for (JsonObject m; (m = backend.received.poll()) != null; ) {
                if (m.get("type").getAsString().equals(type)) {
                    return m.getAsJsonObject("payload");
                }
            }
            return null;
        });
    }

    private JsonObject nextResult(final String resultType) throws Exception {
        JsonObject result;
        // Calls next repeatedly, so results of other kinds are consumed on the way.
        do {
            result = next("speedTestResult");
        } while (!result.get("resultType").getAsString().equals(resultType));
        return result;
    }

    /** The stored result of the given name, or null. */
    private static JsonObject stored(final String name) throws Exception {
        // Fetches the whole stored list on each call and matches on name.
        for (JsonElement result : AppHarness.getJson("/metrics/speed-test").getAsJsonArray()) {
            if (name.equals(result.getAsJsonObject().get("name").getAsString())) {
                return result.getAsJsonObject();
            }
        }
        return null;
    }

    /** The backend on loopback: keeps the first connection, the device's, and what it sends. */
    private static final class Backend extends WebSocketServer {
        /**
         * Queue that the helpers drain while polling.
         */
        final LinkedBlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        /**
         * Every message from the device in arrival order, never drained.
         */
        final List<JsonObject> all = new CopyOnWriteArrayList<>();
        /**
         * Volatile because the server thread sets these fields and the test thread reads them.
         */
        volatile WebSocket device;
        volatile boolean started;
        volatile boolean ponged;

        Backend(final int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(final WebSocket connection, final ClientHandshake handshake) {
            // Only the first connection is kept; later connections are ignored.
            if (device == null) {
                device = connection;
            }
        }

        @Override
        public void onMessage(final WebSocket connection, final String message) {
            // Messages from any other connection are dropped.
            if (connection == device) {
                final JsonObject json = JsonParser.parseString(message).getAsJsonObject();
                all.add(json);
                received.add(json);
            }
        }

        @Override
        public void onWebsocketPong(final WebSocket connection, final Framedata pong) {
            // Any pong sets the flag; only one ping is ever sent.
            ponged = true;
        }

        @Override
        public void onClose(final WebSocket connection, final int code, final String reason, final boolean remote) {
        }

        @Override
        public void onError(final WebSocket connection, final Exception e) {
        }

        @Override
        public void onStart() {
            // Called once the server is listening; startAppWithBackend waits for it.
            started = true;
        }
    }
}
