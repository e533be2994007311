/*
 * Holds whether speed test results are stored and whether they are pushed; isComplete is true
 * exactly when both flags are non-null, whatever their values.
 */
package com.ericsson.watchdog.model.config;

public class SpeedTestStopConfig implements SpeedTestConfig {
    private final Boolean storeResults;
    private final Boolean pushResults;

    public SpeedTestStopConfig(
        final Boolean storeResults,
        final Boolean pushResults) {
        this.storeResults = storeResults;
        this.pushResults = pushResults;
    }

    public final Boolean getPushResults() {
        return pushResults;
    }

    public final Boolean getStoreResults() {
        return storeResults;
    }

    public final boolean isComplete() {
        return this.storeResults != null && this.pushResults != null;
    }
}
