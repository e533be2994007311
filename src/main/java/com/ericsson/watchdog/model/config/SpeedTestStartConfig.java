/*
 * Joins the data directory and reporting frequency passed in by the caller with the test
 * parameters in a nested SpeedTestUserInterfaceStartConfig. Most getters delegate to that nested
 * object, so it must be non-null before any of them is called. The nested class reports through
 * isComplete whether its required fields are set. Only the nested class implements
 * SpeedTestConfig, not this outer class.
 */
package com.ericsson.watchdog.model.config;

import com.ericsson.watchdog.model.result.MeasurementType;
import com.ericsson.watchdog.model.result.PacketType;
import com.ericsson.watchdog.model.result.TestType;

public class SpeedTestStartConfig {
    private final String dataDirectory;
    private final Double reportingFrequencySeconds;
    private final SpeedTestUserInterfaceStartConfig speedTestUserInterfaceStartConfig;

    /**
     * Has no null check: a null nested config fails only later, when a delegating getter such as
     * getHost is called.
     */
    public SpeedTestStartConfig(
        final String dataDirectory,
        final Double reportingFrequencySeconds,
        final SpeedTestUserInterfaceStartConfig speedTestUserInterfaceStartConfig) {
        this.dataDirectory = dataDirectory;
        this.reportingFrequencySeconds = reportingFrequencySeconds;
        this.speedTestUserInterfaceStartConfig = speedTestUserInterfaceStartConfig;
    }

    public final String getDataDirectory() {
        return dataDirectory;
    }

    /**
     * These delegating getters can read the nested object's private fields because Java lets an
     * outer class access the private members of its nested class.
     */
    public final Integer getDuration() {
        return speedTestUserInterfaceStartConfig.duration;
    }

    public final String getHost() {
        return speedTestUserInterfaceStartConfig.host;
    }

    public final MeasurementType getMeasurementType() {
        return speedTestUserInterfaceStartConfig.measurementType;
    }

    public final String getName() {
        return speedTestUserInterfaceStartConfig.name;
    }

    public final PacketType getPacketType() {
        return speedTestUserInterfaceStartConfig.packetType;
    }

    public final Integer getPort() {
        return speedTestUserInterfaceStartConfig.port;
    }

    public final Double getReportingFrequencySeconds() {
        return reportingFrequencySeconds;
    }

    public final TestType getTestType() {
        return speedTestUserInterfaceStartConfig.testType;
    }

    /**
     * Being a static nested class, it needs no outer instance. It has no setters here, so its
     * fields stay null after the no-arg constructor.
     */
    public static class SpeedTestUserInterfaceStartConfig implements SpeedTestConfig {
        private TestType testType;
        private MeasurementType measurementType;
        private PacketType packetType;
        private String name;
        private String host;
        private Integer port;
        private Integer duration;

        public SpeedTestUserInterfaceStartConfig() {
        }

        /**
         * Requires the test type, measurement type, packet type and duration; name, host and port
         * may be null. Example: with those four set and host null, the result is true.
         */
        public final boolean isComplete() {
            return this.testType != null &&
                this.measurementType != null &&
                this.packetType != null &&
                duration != null;
        }

        @Override
        public final String toString() {
            return "SpeedTestUserInterfaceStartConfig{" +
                "testType=" + testType +
                ", measurementType=" + measurementType +
                ", packetType=" + packetType +
                ", name='" + name + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", duration=" + duration +
                '}';
        }
    }

    /**
     * Embeds the nested config's own toString, so both sets of fields appear in one string.
     */
    @Override
    public final String toString() {
        return "SpeedTestStartConfig{" +
            "dataDirectory='" + dataDirectory + '\'' +
            ", reportingFrequencySeconds=" + reportingFrequencySeconds +
            ", speedTestUserInterfaceStartConfig=" + speedTestUserInterfaceStartConfig +
            '}';
    }
}
