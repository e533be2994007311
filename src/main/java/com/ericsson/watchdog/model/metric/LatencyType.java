/*
 * Two kinds of latency target: local and internet.
 */
package com.ericsson.watchdog.model.metric;

public enum LatencyType {
    local, internet
}
