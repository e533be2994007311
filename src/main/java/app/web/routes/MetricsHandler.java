/*
 * Serves the four metrics routes of a MetricsRoutes owner, and index chooses the route. Indexes 0
 * to 2 wrap the owner's latest network metric in a latency, radio or device response. Any other
 * index, 3 as registered, returns the stored speed test results as a JSON array. Each path calls
 * the repository's prepareMetrics step first and hands any exception from building or sending the
 * body to the owner's handleError.
 */
package app.web.routes;

import com.ericsson.watchdog.model.response.DeviceResponse;
import com.ericsson.watchdog.model.response.LatencyResponse;
import com.ericsson.watchdog.model.response.RadioResponse;
import com.ericsson.watchdog.model.response.SpeedTestResultResponse;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public final class MetricsHandler implements HttpServerRequestCallback {
    public final MetricsRoutes metrics;
    public final int index;

    public MetricsHandler(MetricsRoutes routes, int routeIndex) {
        index = routeIndex;
        metrics = routes;
    }

    // The index picks which of the owner's routes this handler serves.
    @Override
    public final void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        int i = index;
        MetricsRoutes metrics = this.metrics;

        switch (i) {
            case 0:
                // prepareMetrics runs outside the try, so only failures while building or sending
                // the body are reported through handleError.
                metrics.repository.prepareMetrics(response);

                try {
                    response.send(metrics.gson.toJson(new LatencyResponse(metrics.networkInfo.getLatestMetric())));
                } catch (Exception e) {
                    metrics.handleError(response, e);
                }

                return;
            case 1:
                metrics.repository.prepareMetrics(response);

                try {
                    response.send(metrics.gson.toJson(new RadioResponse(metrics.networkInfo.getLatestMetric())));
                } catch (Exception e) {
                    metrics.handleError(response, e);
                }

                return;
            case 2:
                metrics.repository.prepareMetrics(response);

                try {
                    response.send(metrics.gson.toJson(new DeviceResponse(metrics.networkInfo.getLatestMetric())));
                } catch (Exception e) {
                    metrics.handleError(response, e);
                }

                return;
            // Index 3, and any other index not listed, lands here.
            default:
                metrics.repository.prepareMetrics(response);

                try {
                    List<SpeedTestResult> speedTestResults = metrics.networkInfo.getSpeedTestResults();
                    // Each SpeedTestResult is wrapped one to one, and the list keeps its order.
                    ArrayList<SpeedTestResultResponse> speedTestResultResponses = new ArrayList();

                    // emptyIfNull turns a null result list into an empty one, so the reply becomes
                    // [] and not an error.
                    for (Iterator iterator = ListUtils.emptyIfNull(speedTestResults).iterator(); iterator.hasNext(); ) {
                        SpeedTestResult speedTestResult = (SpeedTestResult)iterator.next();
                        speedTestResultResponses.add(new SpeedTestResultResponse(speedTestResult));
                    }

                    // The array is sent bare, without the enclosing response object that the other
                    // three routes use.
                    response.send(metrics.gson.toJson(speedTestResultResponses));
                } catch (Exception e) {
                    metrics.handleError(response, e);
                }
        }
    }
}
