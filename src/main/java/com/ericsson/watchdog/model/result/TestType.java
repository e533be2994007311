/*
 * Two test target kinds that a SpeedTestResult can record.
 */
package com.ericsson.watchdog.model.result;

public enum TestType {
    local, internet
}
