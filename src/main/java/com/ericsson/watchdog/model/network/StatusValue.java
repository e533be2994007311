/*
 * Three health levels carried by a metric's status.
 */
package com.ericsson.watchdog.model.network;

public enum StatusValue {
    ok,
    warning,
    error,
}
