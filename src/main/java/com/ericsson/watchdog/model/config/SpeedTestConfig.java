/*
 * Empty interface implemented by SpeedTestUserInterfaceStartConfig and SpeedTestStopConfig, so
 * either can be held as a SpeedTestConfig.
 */
package com.ericsson.watchdog.model.config;

public interface SpeedTestConfig {
}
