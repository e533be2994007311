/*
 * Gathers one snapshot of device health per scheduled run, gives it an ok, warning or error status
 * and stores it. A single Metric builder is filled in turn by the latency collector for each
 * configured host, by the radio collector, and by memory and disk readings taken while holding the
 * device collector's lock. The metric is then appended to the shared history, whose average
 * compared with two runtime thresholds decides the status. The finished metric goes to the
 * in-memory time cache and to the database's metric table. Both the history and the device
 * collector are locked, so this work does not interleave with other code that locks them.
 */
package app.watchdog.job;

import app.interval.IntervalJob;
import logging.Logger;
import app.metrics.CollectorContext;
import app.metrics.LatencyMetricsCollector;
import app.metrics.LongMapper;
import app.metrics.MetricHistory;
import app.metrics.RadioMetricsCollector;

import android.app.ActivityManager;
import android.os.Environment;

import com.ericsson.watchdog.model.config.RuntimeConfig;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.metric.LatencyType;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.network.StatusValue;

import org.apache.commons.lang3.StringUtils;

public final class DeviceMetricsJob extends IntervalJob {
    public final RadioMetricsCollector
            networkMetrics;
    public final CollectorContext deviceHelper;
    public final Database database;
    /**
     * Target of the internet latency probe; a null or empty value skips that probe, and localHost
     * controls the local probe the same way.
     */
    public final String internetHost;
    public final LatencyMetricsCollector latencyMeasurer;
    public final MetricHistory
            metricHistory;
    public final MetricTimeCache
            metricCache;
    public final String
            localHost;

    public DeviceMetricsJob(
            Long interval, MetricTimeCache metricCache,
            Database database,
            LatencyMetricsCollector latencyMetricsCollector,
            CollectorContext deviceMetricsCollector,
            RadioMetricsCollector radioMetricsCollector,
            MetricHistory lastMetricsHolder,
            String localHost,
            String internetHost) {
        super(interval);
        this.metricCache = metricCache;
        this.database = database;
        this.latencyMeasurer =
                latencyMetricsCollector;
        this.
                deviceHelper =
                deviceMetricsCollector;
        networkMetrics =
                radioMetricsCollector;
        this.
                metricHistory =
                lastMetricsHolder;
        this.localHost =
                localHost;
        this.internetHost =
                internetHost;
    }

    @Override
    public final void
    run() {
        Metric.Builder
                builder =
                new Metric.Builder();
        // The metric time is taken before the probes run, while the device time is taken later
        // inside the device lock, so the two can differ by the probe duration.
        builder.setTime(
                System.
                        currentTimeMillis());
        // StringUtils.isEmpty is true for both null and "", so either value skips the probe; the
        // internet probe always runs before the local one.
        if (!
                StringUtils
                        .
                                isEmpty(internetHost)) {
            latencyMeasurer.recordLatency(
                    builder,
                    LatencyType.internet,
                    internetHost);
        }
        if (!
                StringUtils.
                        isEmpty(localHost)) {
            latencyMeasurer.
                    recordLatency(
                            builder,
                            LatencyType.
                                    local,
                            localHost
                    );
        }
        networkMetrics
                .fillMetrics(
                        builder);
        CollectorContext deviceCollector =
                deviceHelper;
        // Each reading below sits in its own try, so a failure leaves only its own fields unset on
        // the builder. The failure is logged twice and reported through the collector's event
        // handler with the exception message.
        synchronized (deviceCollector) {
            builder.setDeviceTime(
                    System.currentTimeMillis());
            try {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ActivityManager activityManager =
                        (ActivityManager) deviceCollector.context.getSystemService("activity");
                // If getSystemService returns null, both device memory fields stay unset and no
                // error is reported.
                if (activityManager != null) {
                    activityManager.getMemoryInfo(info);
                    builder.setDeviceTotalMemoryBytes(info.totalMem);
                    builder.setDeviceFreeMemoryBytes(info.availMem);
                }
            } catch (Exception e) {
                Logger.error("DeviceMetricsCollector", "Could not collect device memory stats");
                Logger.error("DeviceMetricsCollector", String.valueOf(e.getClass()) + " : " + e.getMessage());
                deviceCollector.eventHandler.logError("Could not get device memory stats, ", e.getMessage());
            }
            try {
                Runtime runtime = Runtime.getRuntime();
                // Used heap is what the runtime has reserved minus its free part, and available is
                // the heap ceiling minus that: with max 256 MB, total 64 MB and free 16 MB, used
                // is 48 MB and available is 208 MB.
                long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                long availableMemory = runtime.maxMemory() - usedMemory;
                builder.setRuntimeUsedMemoryBytes(usedMemory);
                builder.setRuntimeFreeMemoryBytes(availableMemory);
            } catch (Exception e) {
                Logger.error("DeviceMetricsCollector", "Could not collect runtime memory stats");
                Logger.error("DeviceMetricsCollector", String.valueOf(e.getClass()) + " : " + e.getMessage());
                deviceCollector.eventHandler.logError("Could not get runtime memory stats, ", e.getMessage());
            }
            try {
                // Free space is measured only on the file system that holds the data directory.
                builder.setDeviceFreeDiskSpaceBytes(Environment.getDataDirectory().getFreeSpace());
            } catch (Exception e) {
                Logger.error("DeviceMetricsCollector", "Could not collect disk usage stats");
                Logger.error("DeviceMetricsCollector", String.valueOf(e.getClass()) + " : " + e.getMessage());
                deviceCollector.eventHandler.logError("Could not get disk usage stats, ", e.getMessage());
            }
        }
        MetricHistory metricStatusCalculator =
                metricHistory;
        synchronized (metricStatusCalculator) {
            Double orElse;
            RuntimeConfig configuration =
                    metricStatusCalculator
                            .configManager.getRuntimeConfig();
            Long
                    l =
                    configuration
                            .
                                    getStatusOkUpperThreshold();
            Long
                    l2 =
                    configuration
                            .
                                    getStatusWarningUpperThreshold();
            // This first build happens before any status is set, so the copy kept in history has
            // no status or reason; the builder is built again at the end with them.
            Metric metric =
                    builder
                            .build();
            metricStatusCalculator
                    .history
                    .add(metric);
            // Status follows the average over the recorded metrics history.
            orElse =
                    metricStatusCalculator
                            .history
                            .stream()
                            .mapToLong(new LongMapper(1))
                            .average()
                            .
                                    orElse(1000000.0d);
            // Both bounds are inclusive: with thresholds 100 and 300, an average of 100 is ok, 250
            // is warning and 301 is error. l and l2 are unboxed here, so a null threshold in the
            // config throws.
            if (orElse <=
                    l.
                            longValue()) {
                builder.setStatusValue(
                        StatusValue.
                                ok);
            } else if (
                    orElse <=
                            l2
                                    .longValue()) {
                builder.setStatusValue(
                        StatusValue.
                                warning);
                builder.
                        setStatusReason(
                                "Local RTT warning");
            } else {
                builder.setStatusValue(
                        StatusValue.
                                error);
                builder.
                        setStatusReason(
                                "Local RTT error");
            }
        }
        Metric build =
                builder.build();
        // The final metric, now with its status, goes first to the in-memory cache and is then
        // handed to the metric DAO for insertion.
        metricCache.addMetric(
                build);
        database
                .getAppDatabase()
                .getMetricDao()
                .insert(build);
    }
}
