package metrics;

import app.speedtestjob.SpeedTestJobException;

import com.ericsson.watchdog.model.config.SpeedTestStartConfig.SpeedTestUserInterfaceStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.ericsson.watchdog.model.payload.Payload;
import com.ericsson.watchdog.model.response.ErrorResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.http.WebSocket;

import logging.Logger;

/**
 * Reads the page's speedTestStart and speedTestStop messages, the same JSON as the backend's
 * ({"type": ..., "payload": config}), and starts or stops a test through the helper's runner.
 */
public final class SessionTask implements WebSocket.StringCallback {
    public final MetricHelper helper;
    public final MetricHelper.SessionListener listener;
    public final WebSocket webSocket;

    public SessionTask(final MetricHelper helper, final MetricHelper.SessionListener listener,
            final WebSocket webSocket) {
        this.helper = helper;
        this.listener = listener;
        this.webSocket = webSocket;
    }

    /**
     * Each message is logged and any other type is ignored; input that is not a JSON object with a string "type"
     * throws from the parser.
     */
    @Override
    public final void onStringAvailable(final String message) {
        Logger.debug("Iperf", "Server websocket received: " + message);
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        String type = json.get(Payload.TYPE).getAsString();
        if (type.equals(Payload.SPEED_TEST_START)) {
            SpeedTestUserInterfaceStartConfig config =
                    helper.gson.fromJson(json.get(Payload.PAYLOAD), SpeedTestUserInterfaceStartConfig.class);
            // An incomplete config is refused, as on the backend's link.
            if (!config.isComplete()) {
                // Sent through the listener as code 0, so the page gets a SpeedTestError payload
                // and no test starts.
                listener.onError(0, "Incomplete speed test config: " + config);
                return;
            }
            // False means a test is already running, from this socket or elsewhere; nothing was
            // started and the listener gets no onReady.
            if (!helper.runner.startSpeedTest(config, listener)) {
                Logger.error("Iperf", "Could not start speed test: speed test already running");
                Payload payload = new Payload<>(new ErrorResponse("SpeedTestAlreadyRunning", ""),
                        Payload.SPEED_TEST_ERROR);
                // Sent on the socket directly, because the listener's onError would label it a
                // generic SpeedTestError.
                webSocket.send(helper.gson.toJson(payload));
            }
        } else if (type.equals(Payload.SPEED_TEST_STOP)) {
            SpeedTestStopConfig config = helper.gson.fromJson(json.get(Payload.PAYLOAD), SpeedTestStopConfig.class);
            try {
                // With MeasurementService as the runner, this stops the current job, whichever
                // socket started it.
                helper.runner.stopSpeedTest(config);
            } catch (SpeedTestJobException e) {
                // A stop with no test running ends here; it is only logged and the page gets no
                // reply.
                Logger.error("Iperf", "Could not stop speed test: " + e.getMessage());
            }
        }
    }
}
