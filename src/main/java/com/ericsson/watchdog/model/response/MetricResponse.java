/*
 * Regroups the latest metric into nested local, internet, radio, device and status sections. The
 * constructor builds each section from the metric's getters; the nested classes only hold values.
 * The time fields inside the sections are fixed at null, so timestamps are not carried in this
 * shape.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.network.StatusValue;

public class MetricResponse {
    private final RoundTripTime local;
    private final RoundTripTime internet;
    private final Radio radio;
    private final Device device;
    private final Status status;

    public MetricResponse(Metric latestMetric) {
        this.local = new RoundTripTime(latestMetric.getLocalLatencyHost(), latestMetric.getLocalLatencyMicroseconds());

        this.internet = new RoundTripTime(latestMetric.getInternetLatencyHost(), latestMetric.getInternetLatencyMicroseconds());

        // Radio dBm arrives as an Integer and is widened to Double, with null kept as null instead
        // of being unboxed.
        this.radio = new Radio(latestMetric.getRadioType(),
                latestMetric.getRadioDbm() == null ? null : latestMetric.getRadioDbm().doubleValue(),
                latestMetric.getRadioAsu());
        // Device metrics are not filled in.
        this.device = null;

        this.status = new Status(latestMetric.getStatusValue(), latestMetric.getStatusReason());
    }

    /**
     * The nested sections have no toString of their own, so their parts print as default object
     * identities.
     */
    @Override
    public final String toString() {
        return "MetricResponse{" +
                "local=" + local +
                ", internet=" + internet +
                ", radio=" + radio +
                ", device=" + device +
                ", status=" + status +
                '}';
    }

    public static class RoundTripTime {
        private final String ip;
        private final Long rtt;
        /**
         * Initialised to null and final, so every instance reports no time.
         */
        private final Long time = null;

        public RoundTripTime(String ip, Long rtt) {
            this.ip = ip;
            this.rtt = rtt;
        }
    }

    public static class Radio {
        private final NetworkType type;
        private final Double dbm;
        private final Integer asu;
        private final Long time = null;

        public Radio(NetworkType type, Double dbm, Integer asu) {
            this.type = type;
            this.dbm = dbm;
            this.asu = asu;
        }
    }

    public static class Status {
        private final StatusValue value;
        private final String reason;

        public Status(StatusValue value, String reason) {
            this.value = value;
            this.reason = reason;
        }
    }

    /**
     * Shape of the device section only; it has no constructor or setters, so its fields stay at
     * their default null.
     */
    public static class Device {
        private Long time;
        private Long totalMemory;
        private Long freeMemory;
        private Double cpuUsage;
    }
}
