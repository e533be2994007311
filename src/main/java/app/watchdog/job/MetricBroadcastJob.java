/*
 * On each scheduled run, pushes the newest cached metric to the connected websocket client as a
 * JSON payload tagged "metric". It reaches the socket through the listener's PrimaryController,
 * whose websocket job owns the live session and the Gson instance used for serialization.
 */
package app.watchdog.job;

import app.interval.IntervalJob;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.payload.Payload;
import com.ericsson.watchdog.model.response.MetricResponse;

import java.util.ArrayList;

import app.provider.PrimaryController;

import com.koushikdutta.async.http.WebSocket;

public final class MetricBroadcastJob extends IntervalJob {
    public final MetricTimeCache
            metricCache;
    public final MetricUpdateListener
            listener;

    public MetricBroadcastJob(
            Long interval,
            MetricTimeCache metricCache,
            PrimaryController.MetricListener metricListener) {
        super(interval);
        this.
                metricCache =
                metricCache;
        listener =
                metricListener;
    }

    @Override
    public final void
    run() {
        MetricUpdateListener currentListener =
                this.listener;
        // Nothing is sent when there is no listener, the cache is empty, there is no websocket
        // job, or that job has no open session; the run simply ends and the next interval tries
        // again.
        if (currentListener ==
                null) {
            return;
        }
        ArrayList latestMetric =
                this.metricCache
                        .
                                getLatestMetric();
        if (latestMetric.
                isEmpty()) {
            return;
        }
        // Only the first element of the latest-metric list is sent.
        Metric metric = (Metric) latestMetric.get(0);
        // The listener must be a PrimaryController.MetricListener, or this cast throws.
        PrimaryController primaryController =
                ((PrimaryController.MetricListener) currentListener).primaryController;
        if (primaryController.websocketJob !=
                null) {
            Payload payload = new Payload<>(new MetricResponse(metric), "metric");
            WebsocketTransceiverJob websocketJob = primaryController.websocketJob;
            WebSocket webSocket = websocketJob.session.get();
            if (webSocket != null) {
                webSocket.send(websocketJob.gson.toJson(payload));
            }
        }
    }
}
