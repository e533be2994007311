/*
 * Reshapes a stored speed test result into a response with top-level test descriptors and nested
 * device, radio, target, download and upload sections. The constructor reads every value from the
 * result's getters and groups them, and each nested class holds its values and formats itself for
 * toString. Download and upload share one Metrics shape, filled from the matching getters.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.result.MeasurementType;
import com.ericsson.watchdog.model.result.PacketType;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.ericsson.watchdog.model.result.TestType;

public class SpeedTestResultResponse {
    private final Long time;
    private final ResultType resultType;
    private final TestType testType;
    private final MeasurementType measurementType;
    private final PacketType packetType;
    private final String name;
    /**
     * Duration as stored on the result; no unit conversion happens here.
     */
    private final Integer duration;
    private final Device device;
    private final Radio radio;
    private final Target target;
    private final Metrics download;
    private final Metrics upload;

    /**
     * The result must be non-null. The nested sections are always created, even when every value
     * inside them is null, so they are never null themselves.
     */
    public SpeedTestResultResponse(SpeedTestResult speedTestResult) {
        // Fields are copied in declaration order with no conversion except radio signal strength.
        this.time = speedTestResult.getTime();
        this.resultType = speedTestResult.getResultType();
        this.testType = speedTestResult.getTestType();
        this.measurementType = speedTestResult.getMeasurementType();
        this.packetType = speedTestResult.getPacketType();
        this.name = speedTestResult.getName();
        this.duration = speedTestResult.getDuration();
        this.device = new Device(speedTestResult.getDeviceIpAddress(), speedTestResult.getDeviceVersion());
        // Signal strength is converted with doubleValue, and null is passed through so no unboxing
        // fails.
        this.radio = new Radio(speedTestResult.getRadioType(),
                speedTestResult.getRadioSignalStrength() == null ? null : speedTestResult.getRadioSignalStrength().doubleValue(),
                speedTestResult.getRadioAsu());
        this.target = new Target(speedTestResult.getTargetHost(), speedTestResult.getTargetPort(), speedTestResult.getTargetRoundTripTime());
        this.download = new Metrics(speedTestResult.getDownloadSpeed(),
                speedTestResult.getDownloadJitter(), speedTestResult.getDownloadPacketLoss());
        this.upload = new Metrics(speedTestResult.getUploadSpeed(),
                speedTestResult.getUploadJitter(), speedTestResult.getUploadPacketLoss());
    }

    /**
     * Enum fields are wrapped in single quotes, and nested sections print through their own
     * toString overrides.
     */
    @Override
    public final String toString() {
        return "SpeedTestResultResponse{" +
                "time=" + time +
                ", resultType='" + resultType + '\'' +
                ", testType='" + testType + '\'' +
                ", measurementType='" + measurementType + '\'' +
                ", packetType='" + packetType + '\'' +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", device=" + device +
                ", radio=" + radio +
                ", target=" + target +
                ", download=" + download +
                ", upload=" + upload +
                '}';
    }

    /**
     * Identifies the device that ran the test by its IP address and version string.
     */
    public static class Device {
        private final String ipAddress;
        private final String version;

        public Device(String ipAddress, String version) {
            this.ipAddress = ipAddress;
            this.version = version;
        }

        @Override
        public final String toString() {
            return "Device{" +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Radio shape like MetricResponse.Radio but without the time field, and with a readable
     * toString.
     */
    public static class Radio {
        private final NetworkType type;
        private final Double dbm;
        private final Integer asu;

        public Radio(NetworkType type, Double dbm, Integer asu) {
            this.type = type;
            this.dbm = dbm;
            this.asu = asu;
        }

        @Override
        public final String toString() {
            return "Radio{" +
                    "type='" + type + '\'' +
                    ", dbm=" + dbm +
                    ", asu=" + asu +
                    '}';
        }
    }

    /**
     * Server the test ran against: host, port and round-trip time.
     */
    public static class Target {
        private final String host;
        private final Integer port;
        private final Long rtt;

        public Target(String host, Integer port, Long rtt) {
            this.host = host;
            this.port = port;
            this.rtt = rtt;
        }

        @Override
        public final String toString() {
            return "Target{" +
                    "host='" + host + '\'' +
                    ", port=" + port +
                    ", rtt=" + rtt +
                    '}';
        }
    }

    /**
     * One direction of throughput: speed as a Long, and jitter and packet loss as Doubles, in
     * whatever units the result stores.
     */
    public static class Metrics {
        private final Long speed;
        private final Double jitter;
        private final Double packetLoss;

        public Metrics(Long speed, Double jitter, Double packetLoss) {
            this.speed = speed;
            this.jitter = jitter;
            this.packetLoss = packetLoss;
        }

        @Override
        public final String toString() {
            return "Metrics{" +
                    "speed=" + speed +
                    ", jitter=" + jitter +
                    ", packetLoss=" + packetLoss +
                    '}';
        }
    }
}
