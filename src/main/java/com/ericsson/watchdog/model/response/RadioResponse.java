/*
 * Copies the radio reading of one metric: its radio timestamp, generation, dBm and asu. Each keeps
 * the metric's own type, so dBm stays an Integer here, unlike in MetricResponse.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;

public class RadioResponse {
    private final Long time;
    private final NetworkType radioType;
    private final Integer radioDbm;
    private final Integer radioAsu;

    public RadioResponse(Metric latestMetric) {
        this.time = latestMetric.getRadioTime();
        this.radioType = latestMetric.getRadioType();
        this.radioDbm = latestMetric.getRadioDbm();
        this.radioAsu = latestMetric.getRadioAsu();
    }
}
