package androidx.room;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;

import app.web.routes.AssetRoutes;
import handlers.BaseRoutes;

import http.HeaderMap;
import http.WebSocketHandshake;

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

import server.Router.Handler.ParsedRequest;

import service.MeasurementService.ServiceHolder;

import speedtest.SpeedTestJob;
import speedtest.SpeedTestRunner;

/**
 * One class with many roles. Kind a picks the branch in several methods, and b and c_4 hold the
 * two captured values each branch casts to what it expects.
 */
public final class e_2 implements IperfSignalCallback, server.HttpHandler, callback.Action,
        future.TaskResult.ResultCallback, future.Converter, Functions.FailableSupplier,
        FailableBooleanSupplier, FailableSupplier, TriFunction,
        Functions.FailableRunnable, FailableRunnable {

    public final int a;
    public final Object b;
    public final Object c_4;
    public e_2(Object i1, Object i2, int i3) {
        this.a = i3;
        this.b = i1;
        this.c_4 = i2;
    }

    @Override
    public void onError(Exception ex) {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        switch (index) {
            // Kind 3 is the websocket close callback. The shared flag is false until the session
            // sets it, and only then is a running speed test stopped.
            case 3:
                MetricHelper helper = (MetricHelper) i1;
                AtomicBoolean result = (AtomicBoolean) i2;
                helper.getClass();
                Logger.debug("Iperf", "Websocket closed");
                if (!result.get()) {
                    try {
                        Logger.debug("Iperf", "Speed test running, stopping");
                        SpeedTestRunner runner = helper.runner;
                        SpeedTestStopConfig config = new SpeedTestStopConfig(false, false);
                        ((ServiceHolder) runner).this$0.controller.stop(config);
                    } catch (exceptions.SpeedTestNotRunningException notRunning) {
                        // Closing while no test runs is expected. It is logged and not rethrown.
                        Logger.error("Iperf", "Speed test not running");
                    }
                }
                break;
            default:
                server.HttpResponse response = (server.HttpResponse) i1;
                InputStream stream = (InputStream) i2;
                response.getClass();
                // The stream is closed before finish so the asset is released even if finishing
                // the response fails.
                util.IoUtil.closeQuietly(stream);
                response.finish();
        }
    }
    @Override
    public void onResult(Exception exception, Object data, future.TaskResult.Completion completion) {
        Object subject = b;
        switch (a) {
            // Kind 4: success passes straight through. On failure the SessionTask's iterator,
            // transformer and result are handed to Dispatcher.proceed. If that throws, the new
            // exception completes result1. Otherwise result1 completes from an empty result.
            case 4:
                future.TaskResult result1 = (future.TaskResult) subject;
                c_2 handler = (c_2) c_4;
                int i = future.TaskResult.counter;
                if (exception == null) {
                    result1.complete(exception, data, completion);
                } else {
                    future.TaskResult recovered;
                    try {
                        metrics.SessionTask task = (metrics.SessionTask) (future.ErrorRecovery) handler.b;
                        future.Dispatcher.proceed((Iterator) task.first,
                                (future.Transformer) task.second, (future.TaskResult) task.third, exception);
                        recovered = new future.TaskResult<>(null);
                    } catch (Exception ex) {
                        result1.complete(ex, null, completion);
                        return;
                    }
                    result1.completeFrom(recovered, completion);
                }
                break;
            // Kind 5 completes the publisher's own result first. If that throws, the thrown
            // exception replaces a null one for the downstream result, which still receives the
            // data.
            case 5:
                future.Publisher publisher = (future.Publisher) subject;
                future.TaskResult result = (future.TaskResult) c_4;
                int i2 = future.TaskResult.counter;
                if (exception == null) {
                    try {
                        publisher.result.complete(null, data, null);
                    } catch (Exception ex2) {
                        exception = ex2;
                    }
                }
                result.complete(exception, data, completion);
                break;
            // The default kind chains steps. On success the transformer's next result decides
            // completion, while a failed input or a throwing transformer completes pending with
            // that error and null data.
            default:
                future.TaskResult pending = (future.TaskResult) subject;
                future.Transformer transformer = (future.Transformer) c_4;
                int i1 = future.TaskResult.counter;
                if (exception == null) {
                    future.TaskResult next;
                    try {
                        next = transformer.execute(data);
                    } catch (Exception ex) {
                        pending.complete(ex, null, completion);
                        return;
                    }
                    pending.completeFrom(next, completion);
                } else {
                    pending.complete(exception, null, completion);
                }
        }

    }

    @Override
    public Object convert(Object input) {
        parsing.StringParser parser = (parsing.StringParser) b;
        String charset = (String) c_4;
        async.WebSocketFrame finalFrame = (async.WebSocketFrame) input;
        parser.getClass();
        // A null charset name is passed on as a null Charset instead of being resolved.
        String data = finalFrame.readString(charset != null ? Charset.forName(charset) : null);
        // The frame is recycled only after its text is read. Reading after recycle would use a
        // reused frame.
        finalFrame.recycle();
        return data;
    }

    @Override
    public void serve(server.HttpRequest t, server.HttpResponse u) {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        boolean upgrade = true;
        switch (index) {
            case 2:
                BaseRoutes routes = (AssetRoutes) i1;
                AssetManager assetManager = (AssetManager) i2;
                routes.getClass();
                try {
                    // The leading slash is dropped to get an asset name, so "/index.html" opens
                    // "index.html".
                    InputStream inputStream = assetManager.open(((ParsedRequest) t).path.substring(1));
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The asset is copied into memory in 16 KiB chunks so that its full length is
                    // known before sendStream.
                    byte[] data = new byte[16384];
                    for (int nRead; (nRead = inputStream.read(data, 0, data.length)) != -1; )
                        outputStream.write(data, 0, nRead);
                    u.sendStream(new ByteArrayInputStream(outputStream.toByteArray()), outputStream.size());
                } catch (Exception ex) {
                    routes.handleError(u, ex);
                }
                break;
            default:
                String protocol = (String) i1;
                WebSocketHandshake handshake;
                server.Router.Route route = (server.Router.Route) i2;
                Hashtable<String, String> headers = server.HttpConstants.mappings;
                server.ServerRequest serverReq = (server.ServerRequest) t;
                String header;
                HeaderMap requestHeaders = serverReq.headers;
                // Connection may list several tokens, such as "keep-alive, Upgrade". Each token is
                // trimmed and compared ignoring case. A missing header counts as no upgrade.
                String connectionHeader = requestHeaders.get("Connection");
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
                // All three must hold: Upgrade is "websocket", Connection lists Upgrade, and the
                // requested subprotocol equals the route's. TextUtils.equals treats two nulls as
                // equal, so a route with no protocol accepts a request with no protocol.
                if ("websocket".equalsIgnoreCase(requestHeaders.get("Upgrade")) && upgrade && TextUtils.equals(protocol, requestHeaders.get("Sec-WebSocket-Protocol"))) {
                    handshake = new WebSocketHandshake(serverReq.connection);
                    header = requestHeaders.get("Sec-WebSocket-Key");
                    // The fixed GUID of the WebSocket handshake is appended to the client key, and
                    // the Sec-WebSocket-Accept value is computed from the result.
                    final String keyAndSecret = header + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
                    final String keyAndSecretHashed = WebSocketHandshake.computeAccept(keyAndSecret);
                    final String clientOrigin = requestHeaders.get("Origin");
                    u.code = 101;
                    final HeaderMap headersresp = u.headers;
                    headersresp.set("Upgrade", "WebSocket");
                    headersresp.set("Connection", "Upgrade");
                    headersresp.set("Sec-WebSocket-Accept", keyAndSecretHashed);
                    final String connectionHeader2 = requestHeaders.get("Sec-WebSocket-Protocol");
                    // The subprotocol is echoed only when the client sent a non-empty one.
                    if (!TextUtils.isEmpty(connectionHeader2)) {
                        headersresp.set("Sec-WebSocket-Protocol", connectionHeader2);
                    }
                    // The 101 headers are written before the handshake starts, so nothing is sent
                    // on the socket ahead of them.
                    u.writeHead();
                    handshake.start(false, false);
                } else {
                    handshake = null;
                }
                // Any failed check gets a plain 404 and no upgrade.
                if (handshake == null) {
                    u.code = 404;
                    u.end();
                } else {
                    // The route is expected to be a c_2 whose target is the MetricHelper.
                    MetricHelper metricHelper = (MetricHelper) ((c_2) route).b;
                    metricHelper.getClass();
                    Logger.debug("Iperf", "Server websocket open");
                    // The same flag goes to the session listener and to the close callback. The
                    // close callback stops a speed test only while the flag is still false.
                    AtomicBoolean result = new AtomicBoolean(false);
                    SessionListener listener = new SessionListener(metricHelper, handshake, result);
                    handshake.setCloseCallback(new e_2(metricHelper, result, 3));
                    handshake.messageListener = new b_2(7);
                    handshake.textListener = new metrics.SessionTask(metricHelper, listener, handshake, 0);

                }
        }
    }

    @Override
    public Object get() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        // Kind 10 applies the older Functions.FailableFunction. Any other kind applies the
        // function-package one to the captured argument.
        switch (index) {
            case 10:
                return Functions.l((Functions.FailableFunction) i1, i2);
            default:
                return Failable.o((FailableFunction) i1, i2);
        }
    }

    @Override
    public boolean getAsBoolean() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        // Kind 12 tests with the older Functions.FailablePredicate. Any other kind uses the
        // function-package predicate.
        switch (index) {
            case 12:
                return Functions.d((Functions.FailablePredicate) i1, i2);
            default:
                return Failable.q((FailablePredicate) i1, i2);

        }
    }

    @Override
    public Object apply(Object t, Object u, Object v) {
        return TriFunction.e((TriFunction) b, (Function) c_4, t, u, v);
    }
    @Override
    public void receiveMetric(IperfMetric metric) {
        SpeedTestJob job = (SpeedTestJob) b;
        SpeedTestResult.Builder builder = (SpeedTestResult.Builder) c_4;
        Iperf iperf = SpeedTestJob.iperf;
        job.getClass();
        // Only non-negative readings are copied. The builder is reused for every call, so a
        // negative reading keeps the last value set.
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

        // Every published result here is marked intermediate, even when it is the last metric
        // received.
        builder.setResultType(ResultType.intermediateResult);
        SpeedTestResult result = builder.build();
        Logger.debug("Iperf", "SpeedTestResultResponse: " + result);

        job.callback.publish(result);
    }

    @Override
    public void run() {
        int index = a;
        Object i2 = c_4;
        Object i1 = b;
        // Kind 11 runs the older Functions.FailableConsumer. Any other kind runs the
        // function-package consumer on the captured argument.
        switch (index) {
            case 11:
                Functions.a((Functions.FailableConsumer) i1, i2);
                break;
            default:
            Failable.b((FailableConsumer) i1, i2);
        }

    }
}
