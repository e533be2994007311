/*
 * Acts as the page's end of the app's /iperf websocket. onMessage parses each frame as a JSON
 * object and queues it. start, next and nextResult drain that queue inside AppHarness.await, which
 * also advances the main looper. Any message polled but not matched is dropped, so these helpers
 * consume whatever precedes the one they want.
 */
package testutil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The page's side of the app's local speed-test websocket.
 */
public final class PageSocket extends WebSocketClient {
    public final LinkedBlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    PageSocket() throws Exception {
        super(new URI("ws://127.0.0.1:5001/iperf"));
    }

    public static PageSocket open() throws Exception {
        final PageSocket page = new PageSocket();
        page.connect();
        // connect returns before the handshake completes, so this waits until the socket is open.
        AppHarness.await(10000, page::isOpen);
        return page;
    }

    /** Sends a start, again after each SpeedTestAlreadyRunning: its first result or other error. */
    public JsonObject start(final String message) throws Exception {
        // The test name picks out this start's results, so results carrying other names are
        // skipped.
        final String name = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("payload")
                .get("name").getAsString();
        send(message);
        return AppHarness.await(20000, () -> {
            for (JsonObject m; (m = received.poll()) != null; ) {
                final JsonObject payload = m.getAsJsonObject("payload");
                if (m.get("type").getAsString().equals("speedTestResult")) {
                    if (payload.get("name").getAsString().equals(name)) {
                        return payload;
                    }
                } else if (!payload.get("type").getAsString().equals("SpeedTestAlreadyRunning")) {
                    return payload;
                } else {
                    // Another test is still running, so the same start is sent again on each
                    // refusal until it is accepted or a different reply arrives.
                    send(message);
                }
            }
            return null;
        });
    }

    /**
     * Returns the payload of the first queued message of the given type, dropping the others.
     */
    public JsonObject next(final String type) throws Exception {
        return AppHarness.await(20000, () -> {
            for (JsonObject m; (m = received.poll()) != null; ) {
                if (m.get("type").getAsString().equals(type)) {
                    return m.getAsJsonObject("payload");
                }
            }
            return null;
        });
    }

    /**
     * Each next call has its own 20-second limit; when asking for "final", every interval result
     * before it is dropped.
     */
    public JsonObject nextResult(final String resultType) throws Exception {
        JsonObject result;
        do {
            result = next("speedTestResult");
        } while (!result.get("resultType").getAsString().equals(resultType));
        return result;
    }

    @Override
    public void onOpen(final ServerHandshake handshake) {
    }

    @Override
    public void onMessage(final String message) {
        // Called on the client's thread; the blocking queue lets the test thread poll at the same
        // time.
        received.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onClose(final int code, final String reason, final boolean remote) {
    }

    @Override
    public void onError(final Exception e) {
    }
}
