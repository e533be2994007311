/*
 * Choices for combining several latency probe results into one value; BaseConfig fixes BEST.
 */
package com.ericsson.watchdog.model.config;

public enum LatencyProbeCalculationType {
    BEST,
    AVERAGE,
}
