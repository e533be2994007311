/*
 * An immutable snapshot of device memory and disk, latency probe and radio readings, with an
 * optional status value and reason. A Metric is made either through one of two constructors or
 * through the mutable Builder, whose build passes every collected field to the full constructor.
 * All fields are boxed and unchecked, so any of them may be null, and the getters return them
 * exactly as stored. MetricTimeCache uses getTime as its map key, so time must be set for a metric
 * to be cached.
 */
package com.ericsson.watchdog.model.metric;

import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.network.StatusValue;

public class Metric {

    /**
     * Snake_case keys for the device group; nothing in this class reads them, and they are
     * separate from the field values.
     */
    public static final String DEVICE_TIME = "device_time";
    public static final String DEVICE_TOTAL_MEMORY_BYTES = "device_total_memory_bytes";
    public static final String DEVICE_FREE_MEMORY_BYTES = "device_free_memory_bytes";
    public static final String DEVICE_RUNTIME_USED_MEMORY_BYTES = "device_runtime_used_memory_bytes";
    public static final String DEVICE_RUNTIME_FREE_MEMORY_BYTES = "device_runtime_free_memory_bytes";
    public static final String DEVICE_FREE_DISK_SPACE_BYTES = "device_free_disk_space_bytes";

    /**
     * Keys for the latency group, one set each for the local and internet probes.
     */
    public static final String LATENCY_TIME = "latency_time";
    public static final String LOCAL_PING_SUCCESS = "local_ping_success";
    public static final String LOCAL_PING_FAIL = "local_ping_fail";
    public static final String LOCAL_LATENCY_MICROSECONDS = "local_latency_microseconds";
    public static final String LOCAL_LATENCY_HOST = "local_latency_host";
    public static final String INTERNET_PING_SUCCESS = "internet_ping_success";
    public static final String INTERNET_PING_FAIL = "internet_ping_fail";
    public static final String INTERNET_LATENCY_MICROSECONDS = "internet_latency_microseconds";
    public static final String INTERNET_LATENCY_HOST = "internet_latency_host";

    /**
     * Keys for the radio group.
     */
    public static final String RADIO_TIME = "radio_time";
    public static final String RADIO_TYPE = "radio_type";
    public static final String RADIO_DBM = "radio_dbm";
    /**
     * The key ends in "_level", unlike the field radioAsu it sits beside.
     */
    public static final String RADIO_ASU = "radio_asu_level";

    /**
     * MetricTimeCache uses this as a TreeMap key and compares it with System.currentTimeMillis
     * minus a limit, so it must be epoch milliseconds and must not be null there.
     */
    private final Long time;
    /**
     * Each measurement group has its own timestamp (deviceTime, latencyTime, radioTime) next to
     * time, so the groups may have been sampled at different moments.
     */
    private final Long deviceTime;
    private final Long deviceTotalMemoryBytes;
    private final Long deviceFreeMemoryBytes;
    private final Long runtimeUsedMemoryBytes;
    private final Long runtimeFreeMemoryBytes;
    private final Long deviceFreeDiskSpaceBytes;

    private final Long latencyTime;
    /**
     * Success and fail counts are kept as separate boxed Integers, so a missing count is null
     * rather than zero.
     */
    private final Integer localPingSuccess;
    private final Integer localPingFail;
    private final Long localLatencyMicroseconds;
    private final String localLatencyHost;
    private final Integer internetPingSuccess;
    private final Integer internetPingFail;
    private final Long internetLatencyMicroseconds;
    private final String internetLatencyHost;

    private final Long radioTime;
    private final NetworkType radioType;
    private final Integer radioDbm;
    private final Integer radioAsu;

    /**
     * Null unless the object came from the 22-argument constructor, either directly or through
     * Builder.build.
     */
    private final StatusValue statusValue;
    private final String statusReason;

    /**
     * Takes every field except the status pair. Arguments are positional and several share a type,
     * for example localPingSuccess and localPingFail are both Integer, so a swapped pair still
     * compiles.
     */
    public Metric(Long time, Long deviceTime,
                  Long deviceTotalMemoryBytes, Long deviceFreeMemoryBytes,
                  Long runtimeUsedMemoryBytes, Long runtimeFreeMemoryBytes,
                  Long deviceFreeDiskSpaceBytes,
                  Long latencyTime, Integer localPingSuccess, Integer localPingFail,
                  Long localLatencyMicroseconds, String localLatencyHost,
                  Integer internetPingSuccess, Integer internetPingFail,
                  Long internetLatencyMicroseconds, String internetLatencyHost,
                  Long radioTime, NetworkType radioType,
                  Integer radioDbm, Integer radioAsu) {
        this.time = time;
        this.deviceTime = deviceTime;
        this.deviceTotalMemoryBytes = deviceTotalMemoryBytes;
        this.deviceFreeMemoryBytes = deviceFreeMemoryBytes;
        this.runtimeUsedMemoryBytes = runtimeUsedMemoryBytes;
        this.runtimeFreeMemoryBytes = runtimeFreeMemoryBytes;
        this.deviceFreeDiskSpaceBytes = deviceFreeDiskSpaceBytes;
        this.latencyTime = latencyTime;
        this.localPingSuccess = localPingSuccess;
        this.localPingFail = localPingFail;
        this.localLatencyMicroseconds = localLatencyMicroseconds;
        this.localLatencyHost = localLatencyHost;
        this.internetPingSuccess = internetPingSuccess;
        this.internetPingFail = internetPingFail;
        this.internetLatencyMicroseconds = internetLatencyMicroseconds;
        this.internetLatencyHost = internetLatencyHost;
        this.radioTime = radioTime;
        this.radioType = radioType;
        this.radioDbm = radioDbm;
        this.radioAsu = radioAsu;
        // Final fields must be assigned in every constructor, so the status pair is set to null
        // explicitly.
        this.statusValue = null;
        this.statusReason = null;
    }

    /**
     * The full form used by Builder.build, with the status pair as its last two arguments; the
     * order of the other 20 matches the shorter constructor.
     */
    public Metric(Long time, Long deviceTime, Long deviceTotalMemoryBytes, Long deviceFreeMemoryBytes, Long runtimeUsedMemoryBytes, Long runtimeFreeMemoryBytes, Long deviceFreeDiskSpaceBytes, Long latencyTime, Integer localPingSuccess, Integer localPingFail, Long localLatencyMicroseconds, String localLatencyHost, Integer internetPingSuccess, Integer internetPingFail, Long internetLatencyMicroseconds, String internetLatencyHost, Long radioTime, NetworkType radioType, Integer radioDbm, Integer radioAsu, StatusValue statusValue, String statusReason) {
        this.time = time;
        this.deviceTime = deviceTime;
        this.deviceTotalMemoryBytes = deviceTotalMemoryBytes;
        this.deviceFreeMemoryBytes = deviceFreeMemoryBytes;
        this.runtimeUsedMemoryBytes = runtimeUsedMemoryBytes;
        this.runtimeFreeMemoryBytes = runtimeFreeMemoryBytes;
        this.deviceFreeDiskSpaceBytes = deviceFreeDiskSpaceBytes;
        this.latencyTime = latencyTime;
        this.localPingSuccess = localPingSuccess;
        this.localPingFail = localPingFail;
        this.localLatencyMicroseconds = localLatencyMicroseconds;
        this.localLatencyHost = localLatencyHost;
        this.internetPingSuccess = internetPingSuccess;
        this.internetPingFail = internetPingFail;
        this.internetLatencyMicroseconds = internetLatencyMicroseconds;
        this.internetLatencyHost = internetLatencyHost;
        this.radioTime = radioTime;
        this.radioType = radioType;
        this.radioDbm = radioDbm;
        this.radioAsu = radioAsu;
        this.statusValue = statusValue;
        this.statusReason = statusReason;
    }

    /**
     * Collects fields one at a time; any field never set stays null in the built Metric. build
     * does not reset the builder, so it can be called again and each call yields a new Metric with
     * the values current at that moment.
     */
    public static class Builder {
        private Long time;
        private Long deviceTime;
        private Long deviceTotalMemoryBytes;
        private Long deviceFreeMemoryBytes;
        private Long runtimeUsedMemoryBytes;
        private Long runtimeFreeMemoryBytes;
        private Long deviceFreeDiskSpaceBytes;
        private Long latencyTime;
        private Integer localPingSuccess;
        private Integer localPingFail;
        private Long localLatencyMicroseconds;
        private String localLatencyHost;
        private Integer internetPingSuccess;
        private Integer internetPingFail;
        private Long internetLatencyMicroseconds;
        private String internetLatencyHost;
        private Long radioTime;
        private NetworkType radioType;
        private Integer radioDbm;
        private Integer radioAsu;
        private StatusValue statusValue;
        private String statusReason;

        public Builder() {
        }

        /**
         * Each setter is a plain assignment that returns void, so calls cannot be chained, may
         * come in any order, and a later call overwrites an earlier value.
         */
        public final void setDeviceFreeDiskSpaceBytes(Long deviceFreeDiskSpaceBytes) {
            this.deviceFreeDiskSpaceBytes = deviceFreeDiskSpaceBytes;
        }

        public final void setDeviceFreeMemoryBytes(Long deviceFreeMemoryBytes) {
            this.deviceFreeMemoryBytes = deviceFreeMemoryBytes;
        }

        public final void setDeviceTime(Long deviceTime) {
            this.deviceTime = deviceTime;
        }

        public final void setDeviceTotalMemoryBytes(Long deviceTotalMemoryBytes) {
            this.deviceTotalMemoryBytes = deviceTotalMemoryBytes;
        }

        public final void setInternetLatencyHost(String internetLatencyHost) {
            this.internetLatencyHost = internetLatencyHost;
        }

        public final void setInternetLatencyMicroseconds(Long internetLatencyMicroseconds) {
            this.internetLatencyMicroseconds = internetLatencyMicroseconds;
        }

        public final void setInternetPingFail(Integer internetPingFail) {
            this.internetPingFail = internetPingFail;
        }

        public final void setInternetPingSuccess(Integer internetPingSuccess) {
            this.internetPingSuccess = internetPingSuccess;
        }

        public final void setLatencyTime(Long latencyTime) {
            this.latencyTime = latencyTime;
        }

        public final void setLocalLatencyHost(String localLatencyHost) {
            this.localLatencyHost = localLatencyHost;
        }

        public final void setLocalLatencyMicroseconds(Long localLatencyMicroseconds) {
            this.localLatencyMicroseconds = localLatencyMicroseconds;
        }

        public final void setLocalPingFail(Integer localPingFail) {
            this.localPingFail = localPingFail;
        }

        public final void setLocalPingSuccess(Integer localPingSuccess) {
            this.localPingSuccess = localPingSuccess;
        }

        public final void setRadioAsu(Integer radioAsu) {
            this.radioAsu = radioAsu;
        }

        public final void setRadioDbm(Integer radioDbm) {
            this.radioDbm = radioDbm;
        }

        public final void setRadioTime(Long radioTime) {
            this.radioTime = radioTime;
        }

        public final void setRadioType(NetworkType radioType) {
            this.radioType = radioType;
        }

        public final void setRuntimeFreeMemoryBytes(Long runtimeFreeMemoryBytes) {
            this.runtimeFreeMemoryBytes = runtimeFreeMemoryBytes;
        }

        public final void setRuntimeUsedMemoryBytes(Long runtimeUsedMemoryBytes) {
            this.runtimeUsedMemoryBytes = runtimeUsedMemoryBytes;
        }

        public final void setStatusReason(String statusReason) {
            this.statusReason = statusReason;
        }

        /**
         * Setting status here is the only way a built Metric carries one, since build always
         * passes these two fields, null if unset.
         */
        public final void setStatusValue(StatusValue statusValue) {
            this.statusValue = statusValue;
        }

        public final void setTime(Long time) {
            this.time = time;
        }

        /**
         * Passes all 22 fields in the exact positional order of the full constructor; adding a
         * field means changing the Builder, this call and the constructor together.
         */
        public final Metric build() {
            return new Metric(this.time, this.deviceTime, this.deviceTotalMemoryBytes, this.deviceFreeMemoryBytes, this.runtimeUsedMemoryBytes, this.runtimeFreeMemoryBytes, this.deviceFreeDiskSpaceBytes, this.latencyTime, this.localPingSuccess, this.localPingFail, this.localLatencyMicroseconds, this.localLatencyHost, this.internetPingSuccess, this.internetPingFail, this.internetLatencyMicroseconds, this.internetLatencyHost, this.radioTime, this.radioType, this.radioDbm, this.radioAsu, this.statusValue, this.statusReason);
        }
    }

    /**
     * Getters hand back the boxed value as stored, null included, so a caller that unboxes to a
     * primitive will throw on a missing reading.
     */
    public final Long getDeviceFreeDiskSpaceBytes() {
        return deviceFreeDiskSpaceBytes;
    }

    public final Long getDeviceFreeMemoryBytes() {
        return deviceFreeMemoryBytes;
    }

    public final Long getDeviceTime() {
        return deviceTime;
    }

    public final Long getDeviceTotalMemoryBytes() {
        return deviceTotalMemoryBytes;
    }

    public final String getInternetLatencyHost() {
        return internetLatencyHost;
    }

    public final Long getInternetLatencyMicroseconds() {
        return internetLatencyMicroseconds;
    }

    public final Integer getInternetPingFail() {
        return internetPingFail;
    }

    public final Integer getInternetPingSuccess() {
        return internetPingSuccess;
    }

    public final Long getLatencyTime() {
        return latencyTime;
    }

    public final String getLocalLatencyHost() {
        return localLatencyHost;
    }

    public final Long getLocalLatencyMicroseconds() {
        return localLatencyMicroseconds;
    }

    public final Integer getLocalPingFail() {
        return localPingFail;
    }

    public final Integer getLocalPingSuccess() {
        return localPingSuccess;
    }

    public final Integer getRadioAsu() {
        return radioAsu;
    }

    public final Integer getRadioDbm() {
        return radioDbm;
    }

    public final Long getRadioTime() {
        return radioTime;
    }

    public final NetworkType getRadioType() {
        return radioType;
    }

    public final Long getRuntimeFreeMemoryBytes() {
        return runtimeFreeMemoryBytes;
    }

    public final Long getRuntimeUsedMemoryBytes() {
        return runtimeUsedMemoryBytes;
    }

    public final String getStatusReason() {
        return statusReason;
    }

    /**
     * Prints all 22 fields in constructor order with string fields in single quotes, so a null
     * host appears as localLatencyHost='null' while a null number appears as radioDbm=null.
     */
    @Override
    public final String toString() {
        return "Metric{time=" + this.time + ", deviceTime=" + this.deviceTime + ", deviceTotalMemoryBytes=" + this.deviceTotalMemoryBytes + ", deviceFreeMemoryBytes=" + this.deviceFreeMemoryBytes + ", runtimeUsedMemoryBytes=" + this.runtimeUsedMemoryBytes + ", runtimeFreeMemoryBytes=" + this.runtimeFreeMemoryBytes + ", deviceFreeDiskSpaceBytes=" + this.deviceFreeDiskSpaceBytes + ", latencyTime=" + this.latencyTime + ", localPingSuccess=" + this.localPingSuccess + ", localPingFail=" + this.localPingFail + ", localLatencyMicroseconds=" + this.localLatencyMicroseconds + ", localLatencyHost='" + this.localLatencyHost + "', internetPingSuccess=" + this.internetPingSuccess + ", internetPingFail=" + this.internetPingFail + ", internetLatencyMicroseconds=" + this.internetLatencyMicroseconds + ", internetLatencyHost='" + this.internetLatencyHost + "', radioTime=" + this.radioTime + ", radioType=" + this.radioType + ", radioDbm=" + this.radioDbm + ", radioAsu=" + this.radioAsu + ", statusValue=" + this.statusValue + ", statusReason='" + this.statusReason + "'}";
    }

    public final StatusValue getStatusValue() {
        return statusValue;
    }

    /**
     * The same value MetricTimeCache uses as its key.
     */
    public final Long getTime() {
        return time;
    }
}
