package metrics;

import androidx.room.c_2;
import androidx.room.e_2;

import app.json.GsonBase;

import com.ericsson.watchdog.model.payload.Payload;
import com.ericsson.watchdog.model.response.ErrorResponse;
import com.ericsson.watchdog.model.response.SpeedTestResultResponse;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

import speedtest.SpeedTestCallback;
import speedtest.SpeedTestRunner;

/**
 * Serves the page's speed-test websocket: each connection can start and stop a test through the
 * runner and receives the test's results and errors.
 */
public final class MetricHelper extends GsonBase {
    /**
     * Shared by every websocket session; a start from any connection goes through this runner,
     * which returns false while another test runs.
     */
    public SpeedTestRunner runner;

    /**
     * Registers the speed-test websocket on "/iperf", with no subprotocol.
     */
    public final void registerRoutes(final AsyncHttpServer server) {
        server.get("/iperf", new e_2(null, new c_2(this, 0), 0));
    }

    /**
     * Sends one websocket session's test results and errors to the page; the flag is cleared when
     * its test starts and set once the test completes, so closing the socket afterwards stops nothing.
     */
    public static final class SessionListener implements SpeedTestCallback {
        public final MetricHelper helper;
        public final WebSocket webSocket;
        public final AtomicBoolean completed;

        public SessionListener(final MetricHelper helper, final WebSocket webSocket,
                final AtomicBoolean completed) {
            this.helper = helper;
            this.webSocket = webSocket;
            this.completed = completed;
        }

        @Override
        public final void onReady() {
            Logger.debug("Iperf", "Speed test ready");
            // Cleared on ready, so the session counts as mid-test until onComplete sets the flag
            // again.
            completed.set(false);
        }

        @Override
        public final void onResult(final SpeedTestResult result) {
            Logger.debug("Iperf", "Sending speed test result: " + result);
            send(new Payload<>(new SpeedTestResultResponse(result), Payload.SPEED_TEST_RESULT));
        }

        /**
         * Error code 121 means the iperf server is busy.
         */
        @Override
        public final void onError(final int errorCode, final String errorMessage) {
            Logger.error("Iperf", "Speed test error: " + errorMessage);
            // Only 121 gets the busy type; every other code, including the 0 SessionTask uses for
            // an incomplete config, is a plain SpeedTestError.
            String errorType = errorCode == 121 ? "SpeedTestIperfBusy" : "SpeedTestError";
            send(new Payload<>(new ErrorResponse(errorType, errorMessage), Payload.SPEED_TEST_ERROR));
        }

        @Override
        public final void onComplete() {
            Logger.debug("Iperf", "Speed test complete");
            // Set only here, so a socket closed after this point leaves the runner alone.
            completed.set(true);
        }

        private void send(final Payload payload) {
            // Results and errors go out through the helper's Gson, in the same shape SessionTask
            // sends directly.
            webSocket.send(helper.gson.toJson(payload));
        }
    }
}
