/*
 * Carries just the status level and its reason from one metric, without any timestamp.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.StatusValue;

public class NetworkStatusResponse {
    private final StatusValue value;
    private final String reason;

    /**
     * The metric must not be null.
     */
    public NetworkStatusResponse(Metric metric) {
        this.value = metric.getStatusValue();
        this.reason = metric.getStatusReason();
    }
}
