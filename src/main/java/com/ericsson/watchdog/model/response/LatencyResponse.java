/*
 * Flattens the latest metric's local and internet latency readings into one response. For each
 * target it keeps the host, round-trip time in microseconds, and ping success and fail counts,
 * stamped with the metric's latency time.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;

public class LatencyResponse {
    private final String localLatencyHost;
    private final Long localLatencyMicroseconds;
    private final Integer localPingSuccess;
    private final Integer localPingFail;
    private final String internetLatencyHost;
    private final Long internetLatencyMicroseconds;
    private final Integer internetPingSuccess;
    private final Integer internetPingFail;
    /**
     * Unlike the other fields, time is not final, though only the constructor assigns it.
     */
    private Long time;

    /**
     * Null readings in the metric pass through unchanged.
     */
    public LatencyResponse(Metric latestMetric) {
        this.time = latestMetric.getLatencyTime();
        this.localLatencyHost = latestMetric.getLocalLatencyHost();
        this.localLatencyMicroseconds = latestMetric.getLocalLatencyMicroseconds();
        this.localPingSuccess = latestMetric.getLocalPingSuccess();
        this.localPingFail = latestMetric.getLocalPingFail();
        this.internetLatencyHost = latestMetric.getInternetLatencyHost();
        this.internetLatencyMicroseconds = latestMetric.getInternetLatencyMicroseconds();
        this.internetPingSuccess = latestMetric.getInternetPingSuccess();
        this.internetPingFail = latestMetric.getInternetPingFail();
    }
}
