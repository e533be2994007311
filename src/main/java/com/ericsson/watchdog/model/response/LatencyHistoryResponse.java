/*
 * Turns a list of metrics into a time series of latency points, choosing local or internet
 * round-trip values by Type. Each point pairs the metric's latency timestamp with the chosen
 * value.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class LatencyHistoryResponse {

    private final List<Value> values;

    public LatencyHistoryResponse(ArrayList<Metric> metrics, Type type) {
        // A null or empty list gives an empty series rather than null.
        if (CollectionUtils.isEmpty(metrics)) {
            values = new ArrayList<>();
            return;
        }
        values = new ArrayList<>(metrics.size());
        // A null type matches neither branch and leaves the series empty even when metrics are
        // present.
        if (type == Type.LOCAL) {
            for (Metric m : metrics) {
                values.add(new Value(m.getLatencyTime(), m.getLocalLatencyMicroseconds()));
            }
        } else if (type == Type.INTERNET) {
            for (Metric m : metrics) {
                values.add(new Value(m.getLatencyTime(), m.getInternetLatencyMicroseconds()));
            }
        }
    }

    /**
     * Non-static inner class, so each point also holds a reference to its enclosing response.
     */
    public class Value {
        private final Long time;
        private final Long value;

        public Value(Long time, Long value) {
            this.time = time;
            this.value = value;
        }
    }

    public enum Type {
        @SerializedName("local")
        LOCAL("local"),
        @SerializedName("internet")
        INTERNET("internet");

        public final String type;

        Type(String type) {
            this.type = type;
        }
    }
}
