/*
 * Handles the websocket life cycle for the transceiver job, with one class serving as the connect,
 * incoming-text, pong and close callback. A successful connect attaches fresh instances to the
 * socket and publishes it in the job's session, which the senders and the ping timer read. Closing
 * clears that session, so the job's next run reconnects. Text messages are JSON commands whose
 * type field starts or stops a speed test through the job's speed test manager, and results come
 * back through a SpeedTestResultSender.
 */
package app.watchdog.job;

import com.ericsson.watchdog.model.config.SpeedTestStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import logging.Logger;
import app.provider.PrimaryController;
import app.speedtestjob.SpeedTestJobException;

public final class WebsocketMessageHandler
        implements
        AsyncHttpClient.WebSocketConnectCallback,
        WebSocket.StringCallback,
        WebSocket.PongCallback,
        CompletedCallback {
    public final WebsocketTransceiverJob
            job;

    public WebsocketMessageHandler(
            WebsocketTransceiverJob websocketTransceiverJob) {
        job =
                websocketTransceiverJob;
    }

    @Override
    public final void onStringAvailable(String message) {
        WebsocketTransceiverJob websocketTransceiverJob =
                job;
        Logger.debug(
                "WebsocketTransceiverIntervalJob",
                "Received message: " +
                        message);
        // A message must be a JSON object with a string type field; anything else makes Gson throw
        // here or on the next statement, and the exception leaves this callback.
        JsonObject asJsonObject =
                JsonParser.
                        parseString(
                                message)
                        .getAsJsonObject();
        String asString =
                asJsonObject
                        .get("type")
                        .getAsString();
        // Types other than speedTestStart and speedTestStop are ignored, without a log entry.
        if (asString.
                equals(
                        "speedTestStart")) {
            SpeedTestStartConfig.SpeedTestUserInterfaceStartConfig
                    speedTestUserInterfaceStartConfig =
                    websocketTransceiverJob
                            .gson
                            .fromJson(
                                    asJsonObject
                                            .get("payload"),
                                    SpeedTestStartConfig
                                            .
                                                    SpeedTestUserInterfaceStartConfig
                                            .class);
            Logger.debug(
                    "WebsocketTransceiverIntervalJob",
                    "Received speed test start: " +
                            speedTestUserInterfaceStartConfig);
            // A new sender per request ties that test's callbacks to this job's session; the
            // manager must be a PrimaryController.SpeedTestCallbacks for the cast to succeed.
            SpeedTestResultSender resultSender =
                    new SpeedTestResultSender(
                            websocketTransceiverJob);
            ((PrimaryController.SpeedTestCallbacks) websocketTransceiverJob
                    .
                            speedTestManager).startSpeedTest(speedTestUserInterfaceStartConfig, resultSender);
        }
        else {
            if (asString.
                    equals(
                            "speedTestStop")) {
                SpeedTestStopConfig configuration =
                        websocketTransceiverJob
                                .gson.fromJson(
                                        asJsonObject
                                                .get("payload"),
                                        SpeedTestStopConfig
                                                .
                                                        class);
                // Only SpeedTestJobException from stopping is caught here; a stop failure is
                // logged but not reported to the client.
                try {
                    ((PrimaryController.SpeedTestCallbacks) websocketTransceiverJob
                            .speedTestManager).primaryController
                            .speedTestJob.stopSpeedTest(
                                    configuration
                            );
                } catch (SpeedTestJobException e) {
                    Logger.error("WebsocketTransceiverIntervalJob",
                            "Could not stop speed test: " + e.getMessage());
                }
            }
        }
    }

    /**
     * A pong answers the job's last ping, so the pong deadline does not close the link.
     */
    @Override
    public final void onPongReceived(String message) {
        job.pongReceived.set(true);
    }

    @Override
    public final void onCompleted(Exception exc) {
        // Once the session is cleared, later sends become no-ops and the job's next run opens a
        // new connection; a null exception is logged as an unknown reason.
        job.session
                .set(null);
        String message =
                exc !=
                        null ? exc.
                        getMessage()
                        : "unknown reason";
        Logger.debug(
                "WebsocketTransceiverIntervalJob",
                "Websocket closed: " +
                        message);
    }

    @Override
    public final void onCompleted(Exception exc,
                        WebSocket webSocket) {
        WebsocketTransceiverJob websocketTransceiverJob =
                job;
        // A failed connect is only logged; the session stays empty, so the next scheduled run
        // tries again.
        if (exc != null) {
            Logger.error(
                    "WebsocketTransceiverIntervalJob",
                    "Websocket error: " +
                            exc.getMessage());
        } else {
            Logger.debug(
                    "WebsocketTransceiverIntervalJob",
                    "Connected");
            // The callbacks are attached before the socket is stored in the session, so any code
            // that finds the socket there already has message, pong and close handling in place.
            webSocket.setStringCallback(new WebsocketMessageHandler(
                    websocketTransceiverJob));
            webSocket.setPongCallback(new WebsocketMessageHandler(websocketTransceiverJob));
            webSocket.setClosedCallback(new WebsocketMessageHandler(
                    websocketTransceiverJob));
            websocketTransceiverJob
                    .session.set(webSocket);
        }

    }
}
