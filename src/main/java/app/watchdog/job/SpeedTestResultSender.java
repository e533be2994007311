/*
 * Receives the outcome of a speed test started from a websocket message and reports it back as
 * JSON over the same job's websocket. Each callback builds a Payload and reads the job's current
 * session at the moment of sending. When no socket is open the message is dropped, so an outcome
 * that arrives after a disconnect is lost, not queued. Starting a test produces no message.
 */
package app.watchdog.job;

import com.ericsson.watchdog.model.payload.Payload;
import com.ericsson.watchdog.model.response.ErrorResponse;
import com.ericsson.watchdog.model.response.SpeedTestResultResponse;
import com.ericsson.watchdog.model.result.SpeedTestResult;

import com.koushikdutta.async.http.WebSocket;

import logging.Logger;
import app.speedtest.SpeedTestCallback;

public final class SpeedTestResultSender
        implements SpeedTestCallback {
    public final WebsocketTransceiverJob
            job;

    public SpeedTestResultSender(
            WebsocketTransceiverJob websocketTransceiverJob) {
        job =
                websocketTransceiverJob;
    }

    @Override
    public final void onAlreadyRunning() {
        Logger.error(
                "WebsocketTransceiverIntervalJob",
                "Could not start speed test: speed test already running");
        // The client gets an error of type SpeedTestAlreadyRunning, with an empty message, under
        // the speedTestError payload tag.
        Payload payload =
                new Payload<>(
                        new ErrorResponse(
                                "SpeedTestAlreadyRunning",
                                ""),
                        "speedTestError"
                );
        WebsocketTransceiverJob websocketTransceiverJob =
                job;
        WebSocket webSocket =
                websocketTransceiverJob
                        .session
                        .get();
        if (webSocket ==
                null) {
            return;
        }
        webSocket.send(
                websocketTransceiverJob.gson
                        .toJson(payload));
    }

    @Override
    public final void onResult(SpeedTestResult speedTestResult) {
        Logger.debug(
                "WebsocketTransceiverIntervalJob",
                "Sending speed test result: " +
                        speedTestResult.
                                toString());
        // Successful results use the speedTestResult tag and failures use speedTestError, so a
        // client tells them apart by tag.
        Payload payload =
                new Payload<>(
                        new SpeedTestResultResponse(
                                speedTestResult),
                        "speedTestResult");
        WebsocketTransceiverJob websocketTransceiverJob =
                this.job;
        WebSocket webSocket =
                websocketTransceiverJob
                        .session
                        .get();
        if (webSocket ==
                null) {
            return;
        }
        webSocket.send(
                websocketTransceiverJob.gson
                        .toJson(payload));
    }

    @Override
    public final void onError(int errorCode,
                        String message) {
        Logger.error(
                "WebsocketTransceiverIntervalJob",
                "Could not start speed test: " +
                        message);
        String errorType;
        // 121 means the iperf server is busy
        if (errorCode ==
                121) {
            errorType =
                    "SpeedTestIperfBusy";
        } else {
            // Any other code maps to the generic type, and the speed test's message is forwarded
            // unchanged either way; for example, code 121 with message m sends SpeedTestIperfBusy
            // with m.
            errorType =
                    "SpeedTestError";
        }
        Payload payload =
                new Payload<>(
                        new ErrorResponse(
                                errorType, message),
                        "speedTestError");
        WebsocketTransceiverJob websocketTransceiverJob =
                this.job;
        WebSocket webSocket =
                websocketTransceiverJob
                        .session
                        .get();
        if (webSocket !=
                null) {
            webSocket.send(
                    websocketTransceiverJob
                            .gson
                            .toJson(payload));
        }
    }

    /**
     * Starting is not reported to the client; only the three outcomes above send a message.
     */
    @Override
    public final void onStarted() {
    }
}
