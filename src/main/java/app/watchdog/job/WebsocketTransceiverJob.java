/*
 * Keeps one websocket connection to a configured server alive by being run at a fixed interval.
 * While the session is empty, a run starts an asynchronous connect whose callback fills the
 * session. Once a socket exists, a run sends a ping and arms a one-shot timer that closes the
 * socket if no pong has been flagged in pongReceived by the deadline. The session, the Gson
 * instance and the speed test manager are shared with the message handler, the result sender and
 * the metric broadcaster.
 */
package app.watchdog.job;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.WebSocket;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.interval.IntervalJob;
import logging.Logger;
import app.provider.PrimaryController;
import app.speedtest.SpeedTestManager;

public final class WebsocketTransceiverJob extends IntervalJob {
    public final Gson gson;
    /**
     * Set to false before each ping and to true by the pong callback; the timer task reads it
     * once, at the deadline.
     */
    public final AtomicBoolean
            pongReceived =
            new AtomicBoolean(
                    false);
    public final String url;
    public final SpeedTestManager
            speedTestManager;
    public final long pingTimeoutMillis;
    /**
     * Null means not connected. The connect and close callbacks and the pong timer write it, and
     * the senders read it before each send.
     */
    public final AtomicReference<WebSocket>
            session =
            new AtomicReference<>(
                    null);

    public WebsocketTransceiverJob(
            String hostUrl, String path, long intervalMs,
            long websocketPingTimeout,
            PrimaryController.SpeedTestCallbacks speedTestCallbacks) {
        super(intervalMs);
        // The path is appended after a slash, so a hostUrl that ends in a slash gives a double
        // slash in the URL.
        url =
                hostUrl +
                        "/" + path;
        pingTimeoutMillis =
                websocketPingTimeout;
        gson =
                new Gson();
        speedTestManager =
                speedTestCallbacks;
    }

    @Override
    public final void run() {
        WebSocket webSocket =
                session.get();
        if (webSocket ==
                null) {
            String target =
                    this.url;
            Logger.debug(
                    "WebsocketTransceiverIntervalJob", "Connecting to: " +
                            target);
            AsyncHttpClient client =
                    AsyncHttpClient.getDefaultInstance();
            WebsocketMessageHandler handler =
                    new WebsocketMessageHandler(
                            this);
            AsyncHttpRequest request =
                    new AsyncHttpGet(
                            target.
                                    replace(
                                            "ws://",
                                            "http://"
                                    )
                                    .replace(
                                            "wss://",
                                            "https://"
                                    )
                    );
            String[] protocols = {""};
            client.websocket(request, protocols, handler);
        } else {
            Logger.debug(
                    "WebsocketTransceiverIntervalJob",
                    "Sending ping");
            // This reset comes before the timer is armed, so a pong from an earlier ping cannot
            // satisfy this deadline.
            pongReceived.
                    set(false);
            // Closes the socket if no pong arrived within the timeout.
            final Timer timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public final void run() {
                            // The timer runs this one check, so its thread ends with it.
                            timer.cancel();
                            WebsocketTransceiverJob job =
                                    WebsocketTransceiverJob.this;
                            if (job
                                    .pongReceived
                                    .get()) {
                                return;
                            }
                            Logger.debug(
                                    "WebsocketTransceiverIntervalJob",
                                    "No pong received, closing websocket");
                            // The closed socket is the one captured at ping time; clearing the
                            // session, unless a newer one replaced it, forces a reconnect on a
                            // later run.
                            webSocket.close();
                            job.session.compareAndSet(webSocket, null);
                        }
                    },
                    pingTimeoutMillis);
            // The ping goes out only after the timer is armed and the flag reset, so even a very
            // fast pong is counted for this deadline.
            webSocket.ping("");
        }
    }
}
