/*
 * Gathers callbacks that each cast the stored target b to what they need. These are a future
 * continuation wrapping a ThenCallback's result in a completed future, a completion handler that
 * ends a server response, a latency-history request handler, and a supplier that calls a stored
 * callable. Only get reads the kind code a, to choose which callable type to cast to.
 */
package androidx.room;

import com.ericsson.watchdog.model.response.LatencyHistoryResponse;

import app.web.routes.HistoryRoutes;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.future.ThenFutureCallback;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableCallable;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;
import org.json.JSONException;

public final class c_2 implements HttpServerRequestCallback, CompletedCallback,
        ThenFutureCallback,
        Functions.FailableSupplier, org.apache.commons.lang3.function.FailableSupplier {

    public final Object b;
    /**
     * Read only by get: 9 casts b to Functions.FailableCallable, and any other value casts it to
     * the function-package FailableCallable.
     */
    public final int a;
    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }
    @Override
    public Future then(Object input) throws Exception {
        // The stored target must be a ThenCallback. Whatever it throws, JSONException included,
        // reaches the caller instead of being stored in the result.
        ThenCallback converter = (ThenCallback) b;
        return new SimpleFuture<>(converter.then(input));
    }
    @Override
    public void onCompleted(Exception ex) {
        ((AsyncHttpServerResponse) b).end();
    }
    @Override
    public void onRequest(AsyncHttpServerRequest message, AsyncHttpServerResponse response) {

        HistoryRoutes routes = (HistoryRoutes) b;
        // prepare runs before any query parsing, so it has already been applied to the response
        // when a later step fails into handleError.
        routes.repository.prepare(response);

        try {
            Multimap request = message.getQuery();

            final String fromUser = request.getString("from");
            final String type = request.getString("type");


            LatencyHistoryResponse.Type filteredType = null;
            // The first case-insensitive match wins; a missing type or one that matches nothing
            // leaves filteredType null, and null is passed to the response.
            for (LatencyHistoryResponse.Type t : LatencyHistoryResponse.Type.values())
                if (t.type.equalsIgnoreCase(type)) {
                    filteredType = t;
                    break;
                }

            // The from value is a duration body without its prefix. from=1H parses "PT1H" to
            // 3,600,000 ms, and from=30M to 1,800,000 ms. A missing value becomes "PTnull", and it
            // or any malformed value throws DateTimeParseException into the catch.
            final long from = Duration.parse("PT" + fromUser).toMillis();
            final long fromTimestamp = System.currentTimeMillis() - from;

            // Metrics are loaded from now minus that span; with from=1H, that is the last hour.
            ArrayList data = routes.networkInfo.loadMetricsSince(fromTimestamp);

            response.send(routes.gson.toJson(new LatencyHistoryResponse(data, filteredType)));

        } catch (Exception ex) {
            routes.handleError(response, ex);
        }
    }
    @Override
    public Object get() throws Throwable {
        int i1 = a;
        Object i2 = b;
        switch (i1) {
            case 9:
                return ((Functions.FailableCallable) i2).call();
            default:
                return ((FailableCallable) i2).call();
        }
    }
}
