/*
 * Holds compile-time defaults for the runtime settings. RuntimeConfig uses these constants as the
 * initial values of its fields, so they apply until a fetched config replaces them. toSettingsMap
 * flattens the build flags and a subset of these constants into a map of strings, and toString
 * prints that map.
 */
package com.ericsson.watchdog.model.config;

import java.time.Duration;
import java.util.HashMap;

import appconfig.BuildConfig;

public class BaseConfig {
    public static final String LATENCY_TARGET_LOCAL_IP = "";
    public static final String LATENCY_TARGET_INTERNET_IP = "1.1.1.1";

    /**
     * 60 seconds as milliseconds, which is 60000.
     */
    public static final Long CONFIG_FETCHING_INTERVAL_MS = Duration.ofSeconds(60).toMillis();

    public static final String SPEED_TEST_LOCAL_DESTINATION_IP = "198.19.255.253";
    public static final Integer SPEED_TEST_LOCAL_DESTINATION_PORT = 15201;

    /**
     * Both values are in microseconds: 25000 is 25 ms and 100000 is 100 ms, so the green bound
     * lies below the yellow one.
     */
    public static final Long LONG_RANGE_GREEN_UPPER_THRESHOLD_MICROSECONDS = 25000L;
    public static final Long LONG_RANGE_YELLOW_UPPER_THRESHOLD_MICROSECONDS = 100000L;

    public static final LatencyProbeCalculationType LATENCY_PROBE_CALCULATION = LatencyProbeCalculationType.BEST;

    public static final int HTTP_API_PORT = 5001;
    public static final int STATUS_NUMBER_OF_AVERAGE_ROUND_TRIP_TIMES = 5;

    public static final Long DATA_COLLECTION_INTERVAL_MS = Duration.ofSeconds(1).toMillis();
    public static final Integer LATENCY_PROBE_TIMEOUT_MS = 400;
    public static final Integer LATENCY_PROBE_COUNT = 3;

    /**
     * 24 hours in milliseconds, which is 86400000.
     */
    public static final Long METRIC_DATA_MEMORY_CACHE_LIMIT_MS = Duration.ofHours(24).toMillis();

    public static final Integer WEBSOCKET_CONNECT_PING_INTERVAL_MS = 30_000;
    public static final Integer WEBSOCKET_PONG_TIMEOUT_MS = 5_000;

    /**
     * Builds a new map on every call, so a caller can change it without affecting later results.
     * Every value is a string made with String.valueOf; for example, CONFIG_FETCHING_INTERVAL_MS
     * becomes "60000". The keys are camelCase and do not match RuntimeConfig's snake_case key
     * constants.
     */
    public static HashMap<String, String> toSettingsMap() {
        final HashMap<String, String> propertyMap = new HashMap<>();

        propertyMap.put("fullscreenMode", String.valueOf(BuildConfig.fullscreenMode));
        propertyMap.put("debugMode", String.valueOf(BuildConfig.debugMode));

        propertyMap.put("configFetchingUrl", BuildConfig.configFetchingUrl);
        // The ${version} placeholder is stored as literal text; this method does no substitution.
        propertyMap.put("apkFetchingUrl", "https://198.19.255.254:8443/AcmeWatchdog-${version}.apk");
        propertyMap.put("httpApiPort", String.valueOf(HTTP_API_PORT));

        propertyMap.put("configFetchingIntervalMs", String.valueOf(CONFIG_FETCHING_INTERVAL_MS));

        propertyMap.put("latencyProbeTimeoutMs", String.valueOf(LATENCY_PROBE_TIMEOUT_MS));
        propertyMap.put("latencyProbeCount", String.valueOf(LATENCY_PROBE_COUNT));
        propertyMap.put("latencyTargetLocalIp", LATENCY_TARGET_LOCAL_IP);
        propertyMap.put("latencyTargetInternetIp", LATENCY_TARGET_INTERNET_IP);
        // The general collection interval is reported under a key with a latency prefix.
        propertyMap.put("latencyDataCollectionIntervalMs", String.valueOf(DATA_COLLECTION_INTERVAL_MS));

        propertyMap.put("longRangeGreenUpperThreshold", String.valueOf(LONG_RANGE_GREEN_UPPER_THRESHOLD_MICROSECONDS));
        propertyMap.put("longRangeYellowUpperThreshold", String.valueOf(LONG_RANGE_YELLOW_UPPER_THRESHOLD_MICROSECONDS));

        propertyMap.put("websocketPingIntervalMs", String.valueOf(WEBSOCKET_CONNECT_PING_INTERVAL_MS));
        propertyMap.put("websocketPongTimeoutMs", String.valueOf(WEBSOCKET_PONG_TIMEOUT_MS));

        return propertyMap;
    }

    @Override
    public final String toString() {
        return toSettingsMap().toString();
    }
}
