/*
 * Copies the memory and disk figures of one metric into a flat response, taking time from the
 * metric's device timestamp rather than its latency or radio timestamps.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.metric.Metric;

public class DeviceResponse {
    private final Long time;
    private final Long deviceTotalMemoryBytes;
    private final Long deviceFreeMemoryBytes;
    private final Long runtimeUsedMemoryBytes;
    private final Long runtimeFreeMemoryBytes;
    private final Long deviceFreeDiskSpaceBytes;

    /**
     * The metric must be non-null; each field is copied as is, so null readings stay null.
     */
    public DeviceResponse(Metric latestMetric) {
        this.time = latestMetric.getDeviceTime();
        this.deviceTotalMemoryBytes = latestMetric.getDeviceTotalMemoryBytes();
        this.deviceFreeMemoryBytes = latestMetric.getDeviceFreeMemoryBytes();
        this.runtimeUsedMemoryBytes = latestMetric.getRuntimeUsedMemoryBytes();
        this.runtimeFreeMemoryBytes = latestMetric.getRuntimeFreeMemoryBytes();
        this.deviceFreeDiskSpaceBytes = latestMetric.getDeviceFreeDiskSpaceBytes();
    }
}
