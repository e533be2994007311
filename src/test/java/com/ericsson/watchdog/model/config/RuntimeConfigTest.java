/*
 * Checks how RuntimeConfig.fromJson fills its fields from a JSON string: keys present are read, a
 * removed key and what follows it fall back to defaults, and text that isn't JSON yields only
 * defaults.
 */
package com.ericsson.watchdog.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RuntimeConfigTest {

    @Test
    public void aMissingKeyKeepsWhatWasReadAndLeavesTheRestAtTheDefaults() {
        final String full = AppHarness.configJson(300, 500, "127.0.0.2", "ws://127.0.0.1:1");
        // Cuts the status thresholds object out of the harness JSON, trailing comma included, so
        // the remaining text is still well-formed.
        final RuntimeConfig partial = RuntimeConfig.fromJson(
                full.replace("\"status\":{\"upperThreshold\":{\"ok\":25000,\"warning\":100000}},", ""));
        assertEquals(300L, (long) partial.getCollectionIntervalMs());
        assertEquals(500L, (long) partial.getPushIntervalMs());
        assertEquals("127.0.0.2", partial.getLatencyTargetLocalHost());
        assertEquals("127.0.0.1", partial.getLatencyTargetInternetHost());
        assertEquals("127.0.0.1", partial.getSpeedTestLocalTargetHost());
        // Without the status object, the ok threshold takes its BaseConfig default.
        assertEquals(BaseConfig.LONG_RANGE_GREEN_UPPER_THRESHOLD_MICROSECONDS, partial.getStatusOkUpperThreshold());
        // The timestamp and backend URL stay null here, although the complete parse below reads
        // both from the same text.
        assertNull(partial.getConfigUpdatedTimestamp());
        assertNull(partial.getBackendUrl());

        final RuntimeConfig complete = RuntimeConfig.fromJson(full);
        assertEquals(1735689600000L, complete.getConfigUpdatedTimestamp().getTime());
        assertEquals("1.0", complete.getWatchdogVersion());
        assertEquals("ws://127.0.0.1:1", complete.getBackendUrl());

        // Unparseable input throws nothing; each field stays at its default.
        final RuntimeConfig none = RuntimeConfig.fromJson("not json");
        assertEquals(BaseConfig.DATA_COLLECTION_INTERVAL_MS, none.getCollectionIntervalMs());
        // The push interval has no default and stays null, unlike the collection interval and the
        // internet host.
        assertNull(none.getPushIntervalMs());
        assertEquals(BaseConfig.LATENCY_TARGET_INTERNET_IP, none.getLatencyTargetInternetHost());
    }
}
