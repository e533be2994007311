/*
 * Gathers callbacks that each read two stored objects, b and c_4, cast to what that callback
 * needs. In the methods that switch on it, kind code a picks between two behaviours. The callbacks
 * stop a running speed test when a websocket closes, close a streamed asset response, decode a
 * websocket frame to text, and serve an asset or upgrade a request to a metrics websocket. Others
 * forward to commons-lang apply, test and accept helpers, and turn an iperf metric into an
 * intermediate speed-test result. The websocket branch of onRequest installs a kind-3 instance as
 * the socket's close callback, linking the session start to its teardown.
 */
package androidx.room;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;

import app.web.routes.AssetRoutes;
import app.web.routes.RestService;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.WebSocketImpl;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.koushikdutta.async.parser.StringParser;
import com.koushikdutta.async.util.StreamUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import logging.Logger;

import metrics.MetricHelper;
import metrics.MetricHelper.SessionListener;

import net.iperf.Iperf;
import net.iperf.IperfMetric;
import net.iperf.IperfSignalCallback;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.function.TriFunction;

import service.MeasurementService.ServiceHolder;

import speedtest.SpeedTestJob;
import speedtest.SpeedTestRunner;

public final class e_2 implements IperfSignalCallback, HttpServerRequestCallback, CompletedCallback,
        ThenCallback, Functions.FailableSupplier,
        FailableBooleanSupplier, FailableSupplier,
        Functions.FailableRunnable, FailableRunnable {

    /**
     * onCompleted takes its first branch on 3, onRequest on 2, get on 10, getAsBoolean on 12 and
     * run on 11; every other value takes the default. then and receiveMetric ignore the code.
     */
    public final int a;
    /**
     * The expected types of b and c_4 change with the method and kind, and a wrong pairing fails
     * with ClassCastException at the cast.
     */
    public final Object b;
    public final Object c_4;
    public e_2(Object i1, Object i2, int i3) {
        this.a = i3;
        this.b = i1;
        this.c_4 = i2;
    }

    @Override
    public void onCompleted(Exception ex) {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        switch (index) {
            case 3:
                MetricHelper helper = (MetricHelper) i1;
                AtomicBoolean result = (AtomicBoolean) i2;
                helper.getClass();
                Logger.debug("Iperf", "Websocket closed");
                // This flag is the one created false when the socket opened and handed to its
                // SessionListener. While it is still false, the close is treated as ending a live
                // test, which is stopped with a config of two false flags.
                if (!result.get()) {
                    try {
                        Logger.debug("Iperf", "Speed test running, stopping");
                        SpeedTestRunner runner = helper.runner;
                        SpeedTestStopConfig config = new SpeedTestStopConfig(false, false);
                        ((ServiceHolder) runner).this$0.controller.stop(config);
                    } catch (exceptions.SpeedTestNotRunningException notRunning) {
                        // Stopping a test that is not running is only logged, so closing the
                        // socket never passes that exception on.
                        Logger.error("Iperf", "Speed test not running");
                    }
                }
                break;
            default:
                AsyncHttpServerResponse response = (AsyncHttpServerResponse) i1;
                InputStream stream = (InputStream) i2;
                response.getClass();
                // The stream is closed quietly first, so a close failure cannot keep the response
                // from ending; the exception argument is not used.
                StreamUtility.closeQuietly(stream);
                response.end();
        }
    }
    @Override
    public Object then(Object input) {
        StringParser parser = (StringParser) b;
        String charset = (String) c_4;
        ByteBufferList finalFrame = (ByteBufferList) input;
        parser.getClass();
        // A null charset is passed to readString as null. A named one is looked up and throws for
        // an unknown or illegal name.
        String data = finalFrame.readString(charset != null ? Charset.forName(charset) : null);
        // The buffer is recycled after reading, so the frame must not be read again.
        finalFrame.recycle();
        return data;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest t, AsyncHttpServerResponse u) {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        boolean upgrade = true;
        switch (index) {
            case 2:
                RestService routes = (AssetRoutes) i1;
                AssetManager assetManager = (AssetManager) i2;
                routes.getClass();
                // The leading slash is dropped to get an asset name, so "/index.html" opens
                // "index.html". The asset is closed however the copy or the send ends.
                try (InputStream inputStream = assetManager.open(t.getPath().substring(1))) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The whole asset is copied into memory first so that sendStream gets its
                    // exact size. Each read takes at most 16384 bytes, so a 40,000-byte asset can
                    // arrive as 16384, 16384 and 7232 bytes.
                    byte[] data = new byte[16384];
                    for (int nRead; (nRead = inputStream.read(data, 0, data.length)) != -1; )
                        outputStream.write(data, 0, nRead);
                    u.sendStream(new ByteArrayInputStream(outputStream.toByteArray()), outputStream.size());
                } catch (Exception ex) {
                    // Any failure, including an asset name that open cannot find, goes to
                    // handleError.
                    routes.handleError(u, ex);
                }
                break;
            default:
                String protocol = (String) i1;
                WebSocket handshake;
                c_2 route = (c_2) i2;
                AsyncHttpServerRequest serverReq = t;
                Headers requestHeaders = serverReq.getHeaders();
                String connectionHeader = requestHeaders.get("Connection");
                // The Connection header may list several tokens, such as "keep-alive, Upgrade".
                // Each is trimmed and compared case-insensitively, and upgrade stays true only if
                // one equals Upgrade; a missing header or no match sets it false.
                checkUpgrade:
                {
                    if (connectionHeader != null) {
                        String[] tokens = connectionHeader.split(",");
                        int count = tokens.length;

                        for (int k = 0; k < count; ++k) {
                            String token = tokens[k];
                            if ("Upgrade".equalsIgnoreCase(token.trim())) {
                                break checkUpgrade;
                            }
                        }
                    }

                    upgrade = false;
                }
                // All three must hold: Upgrade is websocket, Connection lists Upgrade, and
                // Sec-WebSocket-Protocol equals the stored protocol. TextUtils.equals treats two
                // nulls as equal, so a null protocol accepts only requests without that header.
                if ("websocket".equalsIgnoreCase(requestHeaders.get("Upgrade")) && upgrade && TextUtils.equals(protocol, requestHeaders.get("Sec-WebSocket-Protocol"))) {
                    handshake = new WebSocketImpl(serverReq, u);
                } else {
                    handshake = null;
                }
                if (handshake == null) {
                    // Any request that fails the check gets 404 with an empty body.
                    u.code(404);
                    u.end();
                } else {
                    // The route's target b must be the MetricHelper that the session and close
                    // callbacks share.
                    MetricHelper metricHelper = (MetricHelper) ((c_2) route).b;
                    metricHelper.getClass();
                    Logger.debug("Iperf", "Server websocket open");
                    // Starts false and is shared by the listener and the close callback set below.
                    AtomicBoolean result = new AtomicBoolean(false);
                    SessionListener listener = new SessionListener(metricHelper, handshake, result);
                    // The close callback is a kind-3 instance, raw data frames only reach the
                    // logger, and string frames go to a SessionTask.
                    handshake.setClosedCallback(new e_2(metricHelper, result, 3));
                    handshake.setDataCallback(new b_2(7));
                    handshake.setStringCallback(new metrics.SessionTask(metricHelper, listener, handshake));

                }
        }
    }

    @Override
    public Object get() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        switch (index) {
            case 10:
                // Applies the stored function to c_4; failures are rethrown unchecked by the
                // commons-lang helper.
                return Functions.apply((Functions.FailableFunction) i1, i2);
            default:
                return Failable.apply((FailableFunction) i1, i2);
        }
    }

    @Override
    public boolean getAsBoolean() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        switch (index) {
            case 12:
                // Tests c_4 with the stored predicate, with the same unchecked rethrow on failure.
                return Functions.test((Functions.FailablePredicate) i1, i2);
            default:
                return Failable.test((FailablePredicate) i1, i2);

        }
    }

    @Override
    public void receiveMetric(IperfMetric metric) {
        SpeedTestJob job = (SpeedTestJob) b;
        SpeedTestResult.Builder builder = (SpeedTestResult.Builder) c_4;
        Iperf iperf = SpeedTestJob.iperf;
        job.getClass();
        // Each field is copied only when non-negative; for example, download 1.5e6 with upload -1
        // sets only the download speed. The same builder is kept in c_4 across calls, so a skipped
        // field keeps any value an earlier metric set.
        if (metric.getDownloadBytesPerSecond() >= 0.0D) {
            builder.setDownloadSpeed(metric.getDownloadBytesPerSecond());
        }

        if (metric.getDownloadJitterMicroseconds() >= 0.0D) {
            builder.setDownloadJitter(metric.getDownloadJitterMicroseconds());
        }

        if (metric.getDownloadPacketLossFraction() >= 0.0D) {
            builder.setDownloadPacketLoss(metric.getDownloadPacketLossFraction());
        }

        if (metric.getUploadBytesPerSecond() >= 0.0D) {
            builder.setUploadSpeed(metric.getUploadBytesPerSecond());
        }

        if (metric.getUploadJitterMicroseconds() >= 0.0D) {
            builder.setUploadJitter(metric.getUploadJitterMicroseconds());
        }

        if (metric.getUploadPacketLossFraction() >= 0.0D) {
            builder.setUploadPacketLoss(metric.getUploadPacketLossFraction());
        }

        // Every metric yields a result marked intermediate, built from the builder's current state
        // and passed to the job's callback.
        builder.setResultType(ResultType.intermediateResult);
        SpeedTestResult result = builder.build();
        Logger.debug("Iperf", "SpeedTestResultResponse: " + result);

        job.callback.onResult(result);
    }

    @Override
    public void run() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        switch (index) {
            case 11:
                // Passes c_4 to the stored consumer; a failure is rethrown unchecked and nothing
                // is returned.
                Functions.accept((Functions.FailableConsumer) i1, i2);
                break;
            default:
            Failable.accept((FailableConsumer) i1, i2);
        }

    }
}
