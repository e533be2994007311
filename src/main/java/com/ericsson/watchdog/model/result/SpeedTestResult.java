/*
 * Holds one speed test measurement as an immutable record. Gson maps its fields to snake_case JSON
 * keys through @SerializedName. The public key constants feed those annotations, so other code can
 * name the same keys without retyping strings. Callers fill a mutable Builder through its setters
 * and then call build, which passes every value in order to the constructor. The result exposes
 * those values only through getters and toString. Every field holds a reference type, so any value
 * never set on the Builder stays null.
 */
package com.ericsson.watchdog.model.result;

import com.ericsson.watchdog.model.network.NetworkType;
import com.google.gson.annotations.SerializedName;

public class SpeedTestResult {

    public static final String TIME = "time";
    /**
     * The JSON key for testType is plain "type", which does not follow the field name, while
     * resultType uses the separate key result_type.
     */
    public static final String TEST_TYPE = "type";
    public static final String RESULT_TYPE = "result_type";
    public static final String MEASUREMENT_TYPE = "measurement_type";
    public static final String PACKET_TYPE = "packet_type";
    public static final String NAME = "name";
    public static final String DURATION = "duration";
    public static final String DEVICE_IP_ADDRESS = "device_ip_address";
    public static final String DEVICE_VERSION = "device_version";
    public static final String RADIO_TYPE = "radio_type";
    public static final String RADIO_SIGNAL_STRENGTH = "radio_signal_strength";
    public static final String RADIO_ASU = "radio_asu";
    public static final String TARGET_HOST = "target_host";
    public static final String TARGET_PORT = "target_port";
    public static final String TARGET_ROUND_TRIP_TIME = "target_round_trip_time";
    public static final String DOWNLOAD_SPEED = "download_speed";
    public static final String DOWNLOAD_JITTER = "download_jitter";
    public static final String DOWNLOAD_PACKET_LOSS = "download_packet_loss";
    public static final String UPLOAD_SPEED = "upload_speed";
    public static final String UPLOAD_JITTER = "upload_jitter";
    public static final String UPLOAD_PACKET_LOSS = "upload_packet_loss";

    /**
     * Fields are final and boxed, so null stands for a value that was never set. With a Gson
     * instance at default settings, null fields are left out of the written JSON.
     */
    @SerializedName(TIME)
    private final Long time;

    @SerializedName(RESULT_TYPE)
    private final ResultType resultType;

    @SerializedName(TEST_TYPE)
    private final TestType testType;

    @SerializedName(MEASUREMENT_TYPE)
    private final MeasurementType measurementType;

    @SerializedName(PACKET_TYPE)
    private final PacketType packetType;

    @SerializedName(NAME)
    private final String name;

    @SerializedName(DURATION)
    private final Integer duration;

    @SerializedName(DEVICE_IP_ADDRESS)
    private final String deviceIpAddress;

    @SerializedName(DEVICE_VERSION)
    private final String deviceVersion;

    @SerializedName(RADIO_TYPE)
    private final NetworkType radioType;

    @SerializedName(RADIO_SIGNAL_STRENGTH)
    private final Integer radioSignalStrength;

    @SerializedName(RADIO_ASU)
    private final Integer radioAsu;

    @SerializedName(TARGET_HOST)
    private final String targetHost;

    @SerializedName(TARGET_PORT)
    private final Integer targetPort;

    @SerializedName(TARGET_ROUND_TRIP_TIME)
    private final Long targetRoundTripTime;

    @SerializedName(DOWNLOAD_SPEED)
    private final Long downloadSpeed;

    @SerializedName(DOWNLOAD_JITTER)
    private final Double downloadJitter;

    @SerializedName(DOWNLOAD_PACKET_LOSS)
    private final Double downloadPacketLoss;

    @SerializedName(UPLOAD_SPEED)
    private final Long uploadSpeed;

    @SerializedName(UPLOAD_JITTER)
    private final Double uploadJitter;

    @SerializedName(UPLOAD_PACKET_LOSS)
    private final Double uploadPacketLoss;

    /**
     * Takes all 21 values in the order the fields are declared, and Builder.build passes them in
     * that same order. Neighbouring parameters often share a type: downloadJitter and
     * downloadPacketLoss are both Double, and uploadSpeed and targetRoundTripTime are both Long. A
     * swapped argument therefore compiles and silently stores a value under the wrong key.
     */
    public SpeedTestResult(Long time, ResultType resultType, TestType testType, MeasurementType measurementType, PacketType packetType, String name, Integer duration, String deviceIpAddress, String deviceVersion, NetworkType radioType, Integer radioSignalStrength, Integer radioAsu, String targetHost, Integer targetPort, Long targetRoundTripTime, Long downloadSpeed, Double downloadJitter, Double downloadPacketLoss, Long uploadSpeed, Double uploadJitter, Double uploadPacketLoss) {
        this.time = time;
        this.resultType = resultType;
        this.testType = testType;
        this.measurementType = measurementType;
        this.packetType = packetType;
        this.name = name;
        this.duration = duration;
        this.deviceIpAddress = deviceIpAddress;
        this.deviceVersion = deviceVersion;
        this.radioType = radioType;
        this.radioSignalStrength = radioSignalStrength;
        this.radioAsu = radioAsu;
        this.targetHost = targetHost;
        this.targetPort = targetPort;
        this.targetRoundTripTime = targetRoundTripTime;
        this.downloadSpeed = downloadSpeed;
        this.downloadJitter = downloadJitter;
        this.downloadPacketLoss = downloadPacketLoss;
        this.uploadSpeed = uploadSpeed;
        this.uploadJitter = uploadJitter;
        this.uploadPacketLoss = uploadPacketLoss;
    }

    /**
     * Getters return the stored references unchanged, so a null means that value was never given.
     * There are no setters on this class, so a built result keeps its values.
     */
    public final String getDeviceIpAddress() {
        return deviceIpAddress;
    }

    public final String getDeviceVersion() {
        return deviceVersion;
    }

    public final Double getDownloadJitter() {
        return downloadJitter;
    }

    public final Double getDownloadPacketLoss() {
        return downloadPacketLoss;
    }

    public final Long getDownloadSpeed() {
        return downloadSpeed;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final MeasurementType getMeasurementType() {
        return measurementType;
    }

    public final String getName() {
        return name;
    }

    public final PacketType getPacketType() {
        return packetType;
    }

    public final Integer getRadioAsu() {
        return radioAsu;
    }

    public final Integer getRadioSignalStrength() {
        return radioSignalStrength;
    }

    public final NetworkType getRadioType() {
        return radioType;
    }

    public final ResultType getResultType() {
        return resultType;
    }

    public final String getTargetHost() {
        return targetHost;
    }

    public final Integer getTargetPort() {
        return targetPort;
    }

    public final Long getTargetRoundTripTime() {
        return targetRoundTripTime;
    }

    public final TestType getTestType() {
        return testType;
    }

    public final Long getTime() {
        return time;
    }

    public final Double getUploadJitter() {
        return uploadJitter;
    }

    public final Double getUploadPacketLoss() {
        return uploadPacketLoss;
    }

    public final Long getUploadSpeed() {
        return uploadSpeed;
    }

    /**
     * Prints every field in declaration order. String fields are wrapped in single quotes, and
     * unset fields print as the word null, so a missing name shows as name='null'.
     */
    @Override
    public final String toString() {
        return "SpeedTestResult{" +
                "time=" + time +
                ", resultType=" + resultType +
                ", testType=" + testType +
                ", measurementType=" + measurementType +
                ", packetType=" + packetType +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", deviceIpAddress='" + deviceIpAddress + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", radioType=" + radioType +
                ", radioSignalStrength=" + radioSignalStrength +
                ", radioAsu=" + radioAsu +
                ", targetHost='" + targetHost + '\'' +
                ", targetPort=" + targetPort +
                ", targetRoundTripTime=" + targetRoundTripTime +
                ", downloadSpeed=" + downloadSpeed +
                ", downloadJitter=" + downloadJitter +
                ", downloadPacketLoss=" + downloadPacketLoss +
                ", uploadSpeed=" + uploadSpeed +
                ", uploadJitter=" + uploadJitter +
                ", uploadPacketLoss=" + uploadPacketLoss +
                '}';
    }

    /**
     * Mutable collector for a SpeedTestResult. Each setter stores one value and returns nothing,
     * so calls cannot be chained and may be made in any order. No value is checked or required
     * before build.
     */
    public static class Builder {

        /**
         * One field for each constructor parameter. A field added to SpeedTestResult needs a
         * matching field here, a setter, and a slot in the build call.
         */
        private Long time;
        private ResultType resultType;
        private TestType testType;
        private MeasurementType measurementType;
        private PacketType packetType;
        private String name;
        private Integer duration;
        private String deviceIpAddress;
        private String deviceVersion;
        private NetworkType radioType;
        private Integer radioSignalStrength;
        private Integer radioAsu;
        private String targetHost;
        private Integer targetPort;
        private Long targetRoundTripTime;
        private Long downloadSpeed;
        private Double downloadJitter;
        private Double downloadPacketLoss;
        private Long uploadSpeed;
        private Double uploadJitter;
        private Double uploadPacketLoss;

        /**
         * Copies the current values into a new SpeedTestResult. It may be called again after more
         * setters: each call yields a separate object, and results built earlier keep the values
         * they had. The argument order here must match the constructor's parameter order.
         */
        public final SpeedTestResult build() {
            return new SpeedTestResult(time, resultType, testType, measurementType, packetType, name, duration, deviceIpAddress, deviceVersion, radioType, radioSignalStrength, radioAsu, targetHost, targetPort, targetRoundTripTime, downloadSpeed, downloadJitter, downloadPacketLoss, uploadSpeed, uploadJitter, uploadPacketLoss);
        }

        /**
         * Setters overwrite without any check. Passing null clears a value set earlier, and
         * setting the same field twice keeps only the last value.
         */
        public final void setDeviceIpAddress(String deviceIpAddress) {
            this.deviceIpAddress = deviceIpAddress;
        }

        public final void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public final void setDownloadJitter(Double downloadJitter) {
            this.downloadJitter = downloadJitter;
        }

        public final void setDownloadPacketLoss(Double downloadPacketLoss) {
            this.downloadPacketLoss = downloadPacketLoss;
        }

        public final void setDownloadSpeed(Long downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public final void setDuration(Integer duration) {
            this.duration = duration;
        }

        public final void setMeasurementType(MeasurementType measurementType) {
            this.measurementType = measurementType;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPacketType(PacketType packetType) {
            this.packetType = packetType;
        }

        public final void setRadioAsu(Integer radioAsu) {
            this.radioAsu = radioAsu;
        }

        public final void setRadioSignalStrength(Integer radioSignalStrength) {
            this.radioSignalStrength = radioSignalStrength;
        }

        public final void setRadioType(NetworkType radioType) {
            this.radioType = radioType;
        }

        public final void setResultType(ResultType resultType) {
            this.resultType = resultType;
        }

        public final void setTargetHost(String targetHost) {
            this.targetHost = targetHost;
        }

        public final void setTargetPort(Integer targetPort) {
            this.targetPort = targetPort;
        }

        public final void setTargetRoundTripTime(Long targetRoundTripTime) {
            this.targetRoundTripTime = targetRoundTripTime;
        }

        public final void setTestType(TestType testType) {
            this.testType = testType;
        }

        public final void setTime(Long time) {
            this.time = time;
        }

        public final void setUploadJitter(Double uploadJitter) {
            this.uploadJitter = uploadJitter;
        }

        public final void setUploadPacketLoss(Double uploadPacketLoss) {
            this.uploadPacketLoss = uploadPacketLoss;
        }

        public final void setUploadSpeed(Long uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
        }

    }

}
