package androidx.room;

import com.ericsson.watchdog.model.response.LatencyHistoryResponse;

import app.web.routes.HistoryRoutes;

import http.RequestParams;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableCallable;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;
import org.json.JSONException;

import server.Router.Handler.ParsedRequest;

public final class c_2 implements server.HttpHandler, server.Router.Route, callback.Callback,
        future.TaskResult.ResultCallback, future.Transformer, callback.Action,
        Functions.FailableSupplier, org.apache.commons.lang3.function.FailableSupplier, Typed {

    public final Object b;
    public final int a;
    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }
    @Override
    public future.TaskResult execute(Object input) throws JSONException {
        // The stored target must be a Converter. Whatever convert throws, JSONException included,
        // reaches the caller instead of being stored in the result.
        future.Converter converter = (future.Converter) b;
        return new future.TaskResult<>(converter.convert(input));
    }
    @Override
    public void onError(Exception ex) {
        ((server.HttpResponse) b).finish();
    }

    /**
     * Handling is passed to the stored ErrorHandler with the exception and data only. The
     * completion argument is not forwarded.
     */
    @Override
    public void onResult(Exception exception, Object data, future.TaskResult.Completion completion) {
        future.ErrorHandler handler = (future.ErrorHandler) b;
        int i = future.TaskResult.counter;
        handler.handle(exception, data);
    }

    @Override
    public void onClose() {
         ((async.WebSocketConnection) b).close();
    }
    @Override
    public void serve(server.HttpRequest message, server.HttpResponse response) {

        HistoryRoutes routes = (HistoryRoutes) b;
        // The response is prepared before the try, so a failure here is not turned into an error
        // response by handleError.
        routes.repository.prepare(response);

        try {
            RequestParams request = ((ParsedRequest) message).getParams();

            // A missing "from" makes the duration text "PTnull". Parsing then throws and the
            // request ends in handleError.
            final String fromUser = request.get("from");
            final String type = request.get("type");


            // An unknown or missing "type" leaves the filter null. The response is then built
            // without a type filter instead of being rejected.
            LatencyHistoryResponse.Type filteredType = null;
            for (LatencyHistoryResponse.Type t : LatencyHistoryResponse.Type.values())
                if (t.type.equalsIgnoreCase(type)) {
                    filteredType = t;
                    break;
                }

            // "from" is an ISO-8601 time part without the "PT" prefix. For example, "1H" gives
            // 3,600,000 ms and "30M" gives 1,800,000 ms back from now.
            final long from = Duration.parse("PT" + fromUser).toMillis();
            final long fromTimestamp = System.currentTimeMillis() - from;

            ArrayList data = routes.networkInfo.findSince(fromTimestamp);

            response.send(routes.serializer.toJson(new LatencyHistoryResponse(data, filteredType)));

        } catch (Exception ex) {
            routes.handleError(response, ex);
        }
    }
    @Override
    public Object get() throws Throwable {
        int i1 = a;
        Object i2 = b;
        // Kind 9 calls the older Functions.FailableCallable. Any other kind calls the
        // function-package FailableCallable. Whatever the callable throws propagates unchanged.
        switch (i1) {
            case 9:
                return ((Functions.FailableCallable) i2).call();
            default:
                return ((FailableCallable) i2).call();
        }
    }

    @Override
    public Type getType() {
        return TypeUtils.a((Type) b);
    }
}
