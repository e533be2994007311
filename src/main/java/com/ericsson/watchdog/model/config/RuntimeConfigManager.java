/*
 * Keeps one RuntimeConfig as the current settings and merges candidate configs into it.
 * applyUpdates goes through the candidate one field at a time. It copies a value only when it is
 * present and differs from the stored one, logs some changes through EventHandler, and adds the
 * matching RuntimeConfig key to the caller's set. The version is handled first, then the push
 * interval, which can throw and leave the merge part-way done.
 */
package com.ericsson.watchdog.model.config;

import com.ericsson.watchdog.model.event.EventHandler;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import cache.CacheHandle;
import exception.VersionException;
import logging.Logger;

public class RuntimeConfigManager {

    private final EventHandler eventHandler;
    /**
     * Supplies the installed version; its getVersion can throw VersionException.
     */
    private final CacheHandle version;

    /**
     * Starts with RuntimeConfig defaults, so a candidate that still holds the BaseConfig defaults
     * registers no change for those fields.
     */
    private RuntimeConfig runtimeConfigObject = new RuntimeConfig();

    public RuntimeConfigManager(final CacheHandle version, final EventHandler eventHandler) {
        this.version = version;
        this.eventHandler = eventHandler;
    }

    /**
     * Returns the live instance rather than a copy, so later applyUpdates calls change what
     * holders of this reference see.
     */
    public final RuntimeConfig getRuntimeConfig() {
        return runtimeConfigObject;
    }

    /**
     * Changes are made in place and reported by adding key constants to updatedProperties, which
     * must be non-null whenever any field can change. A candidate value that is null or already
     * equal adds nothing; for the version and the latency hosts, an empty value adds nothing as
     * well.
     */
    public final void applyUpdates(final RuntimeConfig runtimeConfigParameter, final HashSet<String> updatedProperties) {
        // This local holds the candidate's version; this.version is the installed-version handle.
        String version = runtimeConfigParameter.getWatchdogVersion();
        try {
            // A version other than the installed one is applied and logged once, when it first
            // differs from the stored one.
            if (!StringUtils.isEmpty(version) && !StringUtils.equals(version, this.version.getVersion())
                    && !StringUtils.equals(version, this.runtimeConfigObject.getWatchdogVersion())) {
                // Example: with installed version A, a stored null and a candidate B, the version
                // is logged and recorded; a later candidate B matches the stored value and is
                // skipped.
                Logger.info("Update", "Installed version: " + this.version.getVersion() + " Latest version: " + version);

                this.runtimeConfigObject.setWatchdogVersion(version);
                eventHandler.logSettingUpdate("New Watchdog version available: " + version);
                updatedProperties.add(RuntimeConfig.WATCHDOG_VERSION);
            }
        } catch (VersionException e) {
            // Only the version step is skipped when the installed version cannot be read; the
            // remaining fields are still merged.
            Logger.warn("Version", "Cannot obtain Watchdog version");
        }

        // Push frequency
        Long pushFrequency = runtimeConfigParameter.getPushIntervalMs();
        // The check runs after the version step, so a push interval below 1 throws after any
        // version change is already applied and recorded, and none of the fields after it are
        // applied.
        if (!Objects.isNull(pushFrequency)) {
            if (pushFrequency < 1) {
                throw new IllegalArgumentException("Push frequency must be above 0");
            }
            if (!pushFrequency.equals(this.runtimeConfigObject.getPushIntervalMs())) {
                this.runtimeConfigObject.setPushIntervalMs(pushFrequency);
                eventHandler.logSettingUpdate("Push Interval updated to " + pushFrequency + " seconds");
                updatedProperties.add(RuntimeConfig.PUSH_FREQUENCY_MS);
            }
        }

        //Updated timestamp
        Date updated = runtimeConfigParameter.getConfigUpdatedTimestamp();
        // The timestamp is recorded in the set but not logged through eventHandler.
        if (!Objects.isNull(updated) && !Objects.equals(updated, this.runtimeConfigObject.getConfigUpdatedTimestamp())) {
            this.runtimeConfigObject.setConfigUpdatedTimestamp(updated);
            updatedProperties.add(RuntimeConfig.UPDATED);
        }

        // Local Host
        String localHost = runtimeConfigParameter.getLatencyTargetLocalHost();
        // The isEmpty check skips both null and "", so a blank host never replaces the stored one.
        if (!StringUtils.isEmpty(localHost) && !StringUtils.equals(localHost, this.runtimeConfigObject.getLatencyTargetLocalHost())) {
            this.runtimeConfigObject.setLatencyTargetLocalHost(localHost);
            eventHandler.logSettingUpdate("Local IP updated to " + localHost);
            updatedProperties.add(RuntimeConfig.LATENCY_LOCAL_TARGET_HOST);
        }

        // Internet Host
        String internetHost = runtimeConfigParameter.getLatencyTargetInternetHost();
        if (!StringUtils.isEmpty(internetHost) && !StringUtils.equals(internetHost, this.runtimeConfigObject.getLatencyTargetInternetHost())) {
            this.runtimeConfigObject.setLatencyTargetInternetHost(internetHost);
            eventHandler.logSettingUpdate("Internet IP updated to " + internetHost);
            updatedProperties.add(RuntimeConfig.LATENCY_INTERNET_TARGET_HOST);
        }

        Long collectionIntervalMs = runtimeConfigParameter.getCollectionIntervalMs();
        if (!Objects.isNull(collectionIntervalMs) && !Objects.equals(collectionIntervalMs, this.runtimeConfigObject.getCollectionIntervalMs())) {
            this.runtimeConfigObject.setCollectionIntervalMs(collectionIntervalMs);
            eventHandler.logSettingUpdate("Latency Collection Interval updated to " + collectionIntervalMs + "ms");
            updatedProperties.add(RuntimeConfig.COLLECTION_FREQUENCY_MS);
        }

        // Long range green upper threshold
        Long longRangeGreen = runtimeConfigParameter.getStatusOkUpperThreshold();
        // The thresholds, speed test target and backend URL are applied and recorded without any
        // eventHandler log.
        if (!Objects.isNull(longRangeGreen) && !Objects.equals(longRangeGreen, this.runtimeConfigObject.getStatusOkUpperThreshold())) {
            this.runtimeConfigObject.setStatusOkUpperThreshold(longRangeGreen);
            updatedProperties.add(RuntimeConfig.LONG_RANGE_GREEN_UPPER_THRESHOLD);
        }

        // Long range yellow upper threshold
        Long longRangeYellow = runtimeConfigParameter.getStatusWarningUpperThreshold();
        if (!Objects.isNull(longRangeYellow) && !Objects.equals(longRangeYellow, this.runtimeConfigObject.getStatusWarningUpperThreshold())) {
            this.runtimeConfigObject.setStatusWarningUpperThreshold(longRangeYellow);
            updatedProperties.add(RuntimeConfig.LONG_RANGE_YELLOW_UPPER_THRESHOLD);
        }

        // Speed test IP
        String speedTestIP = runtimeConfigParameter.getSpeedTestLocalTargetHost();
        // Only null is skipped here, so an empty string does replace the stored host; the backend
        // URL below behaves the same way.
        if (!Objects.isNull(speedTestIP) && !Objects.equals(speedTestIP, this.runtimeConfigObject.getSpeedTestLocalTargetHost())) {
            this.runtimeConfigObject.setSpeedTestLocalTargetHost(speedTestIP);
            updatedProperties.add(RuntimeConfig.SPEED_TEST_LOCAL_TARGET_HOST);
        }

        // Speed test port
        Integer speedTestPort = runtimeConfigParameter.getSpeedTestLocalTargetPort();
        if (!Objects.isNull(speedTestPort) && !Objects.equals(speedTestPort, this.runtimeConfigObject.getSpeedTestLocalTargetPort())) {
            this.runtimeConfigObject.setSpeedTestLocalTargetPort(speedTestPort);
            updatedProperties.add(RuntimeConfig.SPEED_TEST_LOCAL_TARGET_PORT);
        }

        // backend url
        String backend = runtimeConfigParameter.getBackendUrl();
        if (!Objects.isNull(backend) && !Objects.equals(backend, this.runtimeConfigObject.getBackendUrl())) {
            this.runtimeConfigObject.setBackendUrl(backend);
            updatedProperties.add(RuntimeConfig.BACKEND_URL);
        }

    }

}
