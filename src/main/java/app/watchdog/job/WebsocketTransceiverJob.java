package app.watchdog.job;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import n1.i0;
import n1.i_2;
import n1.k_2;
import n1.w_2;

import app.interval.IntervalJob;
import logging.Logger;
import app.network.AsyncClientProvider;
import app.provider.PrimaryController;
import app.speedtest.SpeedTestManager;

/**
 * Periodic job that connects to the websocket when no session exists and otherwise sends a ping
 * with a pong deadline.
 */
public final class WebsocketTransceiverJob extends IntervalJob {
    public final Gson gson;
    public final AtomicBoolean
            pongReceived =
            new AtomicBoolean(
                    false);
    public final String url;
    public final SpeedTestManager
            speedTestManager;
    public final long pingTimeoutMillis;
    public final AtomicReference<i0>
            session =
            new AtomicReference<>(
                    null);

    public WebsocketTransceiverJob(
            String hostUrl, String path, long id,
            long websocketPingTimeout,
            PrimaryController.SpeedTestCallbacks speedTestCallbacks) {
        super(id);
        // The path is appended after a single slash, so a host ending in one yields a double
        // slash.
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
        i0 webSocket =
                session.get();
        if (webSocket ==
                null) {
            String target =
                    this.url;
            Logger.debug(
                    "WebsocketTransceiverIntervalJob", "Connecting to: " +
                            target);
            n1.b_2 client =
                    AsyncClientProvider.get();
            WebsocketMessageHandler handler =
                    new WebsocketMessageHandler(
                            this);
            // The HTTP request is built from the ws or wss URL rewritten to http or https, which
            // the upgrade request needs.
            k_2 request =
                    new i_2(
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
            // The subprotocol is an empty string, so the Sec-WebSocket-Protocol header is added
            // empty.
            String[] protocols = {""};
            // Random 16-byte handshake key, base64 encoded without line wrapping.
            UUID randomUUID =
                    UUID.randomUUID();
            byte[] keyBytes = new byte[16];
            // The two UUID halves fill all 16 bytes in big-endian order; flag 2 is Base64.NO_WRAP,
            // giving a 24-character key.
            ByteBuffer keyBuffer = ByteBuffer.wrap(keyBytes);
            keyBuffer
                    .asLongBuffer()
                    .put(
                            new long[]{randomUUID.getMostSignificantBits(), randomUUID.getLeastSignificantBits()});
            String key =
                    Base64
                            .encodeToString(keyBytes, 2);
            w_2 headers =
                    request.d;
            headers.d("Sec-WebSocket-Version", "13");
            headers.d("Sec-WebSocket-Key", key);
            headers.d("Sec-WebSocket-Extensions",
                    "x-webkit-deflate-frame");
            headers.d("Connection", "Upgrade");
            headers.d("Upgrade", "websocket");
            headers.a("Sec-WebSocket-Protocol",
                    protocols[0]);
            headers.d("Pragma", "no-cache");
            headers.d("Cache-Control", "no-cache");
            // A default browser User-Agent is added only when none is set.
            if (TextUtils
                    .
                            isEmpty(headers.
                                    c("User-Agent"))) {
                headers.d("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.15 Safari/537.36"
                );
            }
            m1.i_2
                    future =
                    new m1.i_2();
            g1.a_2 callback =
                    new g1.a_2(future, handler,
                            request, 2);
            n1.b_2.e_2
                    responseFuture =
                    new n1.b_2.e_2();
            client.b(request, 0, responseFuture, callback);

            future.c(responseFuture);
        } else {
            Logger.debug(
                    "WebsocketTransceiverIntervalJob",
                    "Sending ping");
            // Reset before pinging; if it is still false when the timer fires, the connection is
            // treated as dead.
            pongReceived.
                    set(false);
            // Closes the socket if no pong arrived within the timeout.
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public final void run() {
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
                            // session forces a reconnect on a later run.
                            webSocket.close();
                            job.session.set(null);
                        }
                    },
                    pingTimeoutMillis);
            // The ping is sent after the timer is scheduled, so the timeout counts from before the
            // send.
            webSocket.f();
        }
    }
}
