/*
 * Holds the runtime settings fetched as JSON. fromJson walks a fixed nested layout and copies each
 * value through a setter. Fields start from BaseConfig defaults, except the version, push
 * interval, timestamp and backend URL, which start as null. RuntimeConfigManager compares a parsed
 * instance with its own stored one and uses the string constants here as keys to report which
 * properties changed.
 */
package com.ericsson.watchdog.model.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Date;

import logging.Logger;

public class RuntimeConfig {

    /**
     * These key constants name changed properties in the set that
     * RuntimeConfigManager.applyUpdates fills; fromJson uses different names for the JSON fields.
     */
    public static final String WATCHDOG_VERSION = "watchdog_version";
    public static final String COLLECTION_FREQUENCY_MS = "collection_frequency_ms";
    public static final String PUSH_FREQUENCY_MS = "push_frequency_ms";

    /**
     * Parses the config JSON. Parsing stops at the first error and is logged;
     * fields not yet read keep their defaults.
     */
    public static RuntimeConfig fromJson(final String jsonString) {
        final String tag = "RuntimeConfig.fromJson";
        Logger.info(tag, "Parsing config file");

        final RuntimeConfig config = new RuntimeConfig();
        try {
            // Malformed text or a root that is not an object throws here, and the catch below
            // turns that into a config that holds only defaults.
            final JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();

            // Expects metric.collection.interval, metric.push.interval and
            // metric.field.roundTripTime.host.local and .internet. A missing object or member
            // comes back as null, and the next call on it throws NullPointerException, which ends
            // parsing.
            final JsonObject metricObject = jsonObject.getAsJsonObject("metric");
            config.setCollectionIntervalMs(metricObject.getAsJsonObject("collection").get("interval").getAsLong());
            config.setPushIntervalMs(metricObject.getAsJsonObject("push").get("interval").getAsLong());

            final JsonObject localHostObject = metricObject.getAsJsonObject("field")
                .getAsJsonObject("roundTripTime")
                .getAsJsonObject("host");
            config.setLatencyTargetLocalHost(localHostObject.get("local").getAsString());
            config.setLatencyTargetInternetHost(localHostObject.get("internet").getAsString());

            // The order of the setters matters. If speedTest is missing, the intervals and latency
            // hosts are already set, while the speed test host and port, thresholds, timestamp,
            // version and backend URL keep their defaults or stay null.
            final JsonObject speedTestObject = jsonObject.getAsJsonObject("speedTest")
                .getAsJsonObject("local");
            config.setSpeedTestLocalTargetHost(speedTestObject.get("host").getAsString());
            config.setSpeedTestLocalTargetPort(speedTestObject.get("port").getAsInt());

            final JsonObject statusThresholdObject = jsonObject.getAsJsonObject("status")
                .getAsJsonObject("upperThreshold");
            config.setStatusOkUpperThreshold(statusThresholdObject.get("ok").getAsLong());
            config.setStatusWarningUpperThreshold(statusThresholdObject.get("warning").getAsLong());

            // updated is in epoch seconds: a value of 60 becomes a Date 60000 ms after the epoch.
            config.setConfigUpdatedTimestamp(Date.from(Instant.ofEpochSecond(jsonObject.get("updated").getAsLong())));

            config.setWatchdogVersion(jsonObject.getAsJsonObject("version").getAsJsonObject("android").get("watchdog").getAsString());
            config.setBackendUrl(jsonObject.getAsJsonObject("backend").get("url").getAsString());

        } catch (Exception e) {
            // Every exception type is caught here, so parsing never escapes fromJson, and the
            // returned object does not show whether it is partial.
            Logger.warn(tag, "Could not parse runtime config: " + e.getMessage());
        }
        return config;
    }

    public static final String SPEED_TEST_LOCAL_TARGET_HOST = "speedtest_local_target_host";
    public static final String SPEED_TEST_LOCAL_TARGET_PORT = "speedtest_local_target_port";

    public static final String LONG_RANGE_GREEN_UPPER_THRESHOLD = "long_range_green_upper_threshold";
    public static final String LONG_RANGE_YELLOW_UPPER_THRESHOLD = "long_range_yellow_upper_threshold";

    public static final String LATENCY_LOCAL_TARGET_HOST = "latency_local_target_host";
    public static final String LATENCY_INTERNET_TARGET_HOST = "latency_internet_target_host";

    public static final String UPDATED = "updated";
    public static final String BACKEND_URL = "backend_url";

    /**
     * watchdogVersion, pushIntervalMs, configUpdatedTimestamp and backendUrl have no initializer
     * and stay null until set. The other fields start from BaseConfig, so an unparsed config still
     * carries values.
     */
    private String watchdogVersion;

    private Long collectionIntervalMs = BaseConfig.DATA_COLLECTION_INTERVAL_MS;
    private Long pushIntervalMs;

    private Date configUpdatedTimestamp;

    private String latencyTargetLocalHost = BaseConfig.LATENCY_TARGET_LOCAL_IP;
    private String latencyTargetInternetHost = BaseConfig.LATENCY_TARGET_INTERNET_IP;

    private String speedTestLocalTargetHost = BaseConfig.SPEED_TEST_LOCAL_DESTINATION_IP;
    private Integer speedTestLocalTargetPort = BaseConfig.SPEED_TEST_LOCAL_DESTINATION_PORT;

    private Long statusOkUpperThreshold = BaseConfig.LONG_RANGE_GREEN_UPPER_THRESHOLD_MICROSECONDS;
    private Long statusWarningUpperThreshold = BaseConfig.LONG_RANGE_YELLOW_UPPER_THRESHOLD_MICROSECONDS;

    private String backendUrl;

    public final String getBackendUrl() {
        return this.backendUrl;
    }

    public final Long getCollectionIntervalMs() {
        return collectionIntervalMs;
    }

    public final Date getConfigUpdatedTimestamp() {
        return configUpdatedTimestamp;
    }

    public final String getLatencyTargetInternetHost() {
        return latencyTargetInternetHost;
    }

    public final String getLatencyTargetLocalHost() {
        return latencyTargetLocalHost;
    }

    /**
     * Null unless it was set. The collection interval differs: it starts at
     * BaseConfig.DATA_COLLECTION_INTERVAL_MS.
     */
    public final Long getPushIntervalMs() {
        return pushIntervalMs;
    }

    public final String getSpeedTestLocalTargetHost() {
        return speedTestLocalTargetHost;
    }

    public final Integer getSpeedTestLocalTargetPort() {
        return speedTestLocalTargetPort;
    }

    public final Long getStatusOkUpperThreshold() {
        return statusOkUpperThreshold;
    }

    public final Long getStatusWarningUpperThreshold() {
        return statusWarningUpperThreshold;
    }

    public final String getWatchdogVersion() {
        return watchdogVersion;
    }

    public final void setBackendUrl(final String backendUrl) {
        this.backendUrl = backendUrl;
    }

    public final void setCollectionIntervalMs(final Long collectionIntervalMs) {
        this.collectionIntervalMs = collectionIntervalMs;
    }

    public final void setConfigUpdatedTimestamp(final Date configUpdatedTimestamp) {
        this.configUpdatedTimestamp = configUpdatedTimestamp;
    }

    public final void setLatencyTargetInternetHost(final String latencyTargetInternetHost) {
        this.latencyTargetInternetHost = latencyTargetInternetHost;
    }

    public final void setLatencyTargetLocalHost(final String latencyTargetLocalHost) {
        this.latencyTargetLocalHost = latencyTargetLocalHost;
    }

    /**
     * Takes any value, null included; the below-1 check exists only in
     * RuntimeConfigManager.applyUpdates.
     */
    public final void setPushIntervalMs(final Long pushIntervalMs) {
        this.pushIntervalMs = pushIntervalMs;
    }

    public final void setSpeedTestLocalTargetHost(final String speedTestLocalTargetHost) {
        this.speedTestLocalTargetHost = speedTestLocalTargetHost;
    }

    public final void setSpeedTestLocalTargetPort(final Integer speedTestLocalTargetPort) {
        this.speedTestLocalTargetPort = speedTestLocalTargetPort;
    }

    public final void setStatusOkUpperThreshold(final Long statusOkUpperThreshold) {
        this.statusOkUpperThreshold = statusOkUpperThreshold;
    }

    public final void setStatusWarningUpperThreshold(final Long statusWarningUpperThreshold) {
        this.statusWarningUpperThreshold = statusWarningUpperThreshold;
    }

    public final void setWatchdogVersion(final String watchdogVersion) {
        this.watchdogVersion = watchdogVersion;
    }

    @Override
    public final String toString() {
        // The labels here, such as collectionFrequencyMs and longRangeGreenUpperThreshold, differ
        // from the key constants, so this text cannot be matched against them.
        return "RuntimeConfig{" +
            "watchdogVersion='" + watchdogVersion + '\'' +
            ", collectionFrequencyMs=" + collectionIntervalMs +
            ", pushFrequencyMs=" + pushIntervalMs +
            ", configUpdatedTimestamp=" + configUpdatedTimestamp +
            ", latencyTargetLocalHost='" + latencyTargetLocalHost + '\'' +
            ", latencyTargetInternetHost='" + latencyTargetInternetHost + '\'' +
            ", longRangeGreenUpperThreshold=" + statusOkUpperThreshold +
            ", longRangeYellowUpperThreshold=" + statusWarningUpperThreshold +
            ", speedTestLocalTargetHost='" + speedTestLocalTargetHost + '\'' +
            ", speedTestLocalTargetPort='" + speedTestLocalTargetPort + '\'' +
            ", backendUrl='" + backendUrl + '\'' +
            '}';
    }
}
