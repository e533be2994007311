/*
 * Drives RuntimeConfigManager.applyUpdates with configs parsed from harness JSON, and checks which
 * keys it reports as changed and which values it keeps. One manager serves the whole test, so each
 * apply sees the state the previous one left behind.
 */
package com.ericsson.watchdog.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cache.CacheHandle;

import com.ericsson.watchdog.model.event.EventHandler;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RuntimeConfigManagerTest {

    /**
     * The manager gets a cache on the Robolectric application and an EventHandler constructed with
     * null.
     */
    private final RuntimeConfigManager manager =
            new RuntimeConfigManager(new CacheHandle(RuntimeEnvironment.getApplication()), new EventHandler(null));

    /**
     * Each call collects the reported keys in a fresh set, so each assertion sees the changes of
     * one update only.
     */
    private Set<String> apply(final String json) {
        final HashSet<String> updated = new HashSet<>();
        manager.applyUpdates(RuntimeConfig.fromJson(json), updated);
        return updated;
    }

    @Test
    public void reportsOnlyTheKeysThatChangedAndRejectsAPushIntervalBelowOne() {
        // Thresholds, speed-test port and version (the installed 1.0) equal the current values.
        assertEquals(Set.of(RuntimeConfig.COLLECTION_FREQUENCY_MS, RuntimeConfig.PUSH_FREQUENCY_MS,
                        RuntimeConfig.UPDATED, RuntimeConfig.LATENCY_LOCAL_TARGET_HOST,
                        RuntimeConfig.LATENCY_INTERNET_TARGET_HOST, RuntimeConfig.SPEED_TEST_LOCAL_TARGET_HOST,
                        RuntimeConfig.BACKEND_URL),
                apply(AppHarness.configJson(300, 500, "127.0.0.2", "ws://127.0.0.1:1")));
        // The identical payload again: nothing differs from the stored values, so no key is
        // reported.
        assertEquals(Set.of(), apply(AppHarness.configJson(300, 500, "127.0.0.2", "ws://127.0.0.1:1")));
        // Only the push interval (500 to 700) and the backend port (1 to 2) change, so exactly
        // those two keys come back.
        assertEquals(Set.of(RuntimeConfig.PUSH_FREQUENCY_MS, RuntimeConfig.BACKEND_URL),
                apply(AppHarness.configJson(300, 700, "127.0.0.2", "ws://127.0.0.1:2")));
        assertEquals(700L, (long) manager.getRuntimeConfig().getPushIntervalMs());
        assertEquals("ws://127.0.0.1:2", manager.getRuntimeConfig().getBackendUrl());

        // A push interval of 0 is below one and throws, and the check that follows shows the
        // stored 700 survives the rejected update.
        assertThrows(IllegalArgumentException.class,
                () -> apply(AppHarness.configJson(300, 0, "127.0.0.2", "ws://127.0.0.1:2")));
        assertEquals(700L, (long) manager.getRuntimeConfig().getPushIntervalMs());
    }
}
