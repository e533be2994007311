package service;

import android.content.Context;

import app.metrics.LatencyMetricsCollector;
import app.metrics.RadioMetricsCollector;
import app.speedtestjob.SpeedTestJobException;

import cache.CacheHandle;

import com.ericsson.watchdog.model.config.RuntimeConfig;
import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.config.SpeedTestStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStartConfig.SpeedTestUserInterfaceStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.result.SpeedTestResult;

import exception.VersionException;
import exceptions.SpeedTestNotRunningException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import logging.Logger;
import net.iperf.IperfException;
import speedtest.SpeedTestCallback;
import speedtest.SpeedTestJob;
import speedtest.SpeedTestRunner;

/**
 * Runs one speed test at a time, each in a new SpeedTestJob on its own thread, since a stopped job
 * stays terminated.
 */
public final class MeasurementService {
    /**
     * 1.0 asks the job for a report every second of the test.
     */
    private static final Double REPORTING_FREQUENCY_SECONDS = 1.0D;

    private final Context context;
    private final CacheHandle cacheHandle;
    private final Database database;
    private final RuntimeConfigManager runtimeConfigManager;
    private final RadioMetricsCollector radioMetricsCollector;
    private final LatencyMetricsCollector latencyMetricsCollector;

    /**
     * The current job; before the first test an idle one that was never started, so stopping it
     * throws SpeedTestNotRunningException.
     */
    public volatile SpeedTestJob controller;

    public MeasurementService(final Context context,
                              final CacheHandle cacheHandle,
                              final Database database,
                              final RuntimeConfigManager runtimeConfigManager,
                              final RadioMetricsCollector radioMetricsCollector,
                              final LatencyMetricsCollector latencyMetricsCollector) {
        this.context = context;
        this.cacheHandle = cacheHandle;
        this.database = database;
        this.runtimeConfigManager = runtimeConfigManager;
        this.radioMetricsCollector = radioMetricsCollector;
        this.latencyMetricsCollector = latencyMetricsCollector;
        // JobParams are null because this job is never run; it keeps controller non-null so an
        // early stop has a job to refuse it.
        this.controller = new SpeedTestJob(database, radioMetricsCollector, latencyMetricsCollector, null);
    }

    /**
     * Starts a test in the background, storing and pushing its final result unless a stop says
     * otherwise, and returns true after the callback's onReady; returns false and starts nothing
     * while a test runs.
     */
    public final synchronized boolean startSpeedTest(final SpeedTestUserInterfaceStartConfig config,
                                                     final SpeedTestCallback callback) {
        // Checked under this method's lock; the flag is set below before the lock is released, so
        // a second start always sees it.
        if (controller.running.get()) {
            return false;
        }
        // Read at each start, so a changed local target host or port applies from the next test.
        final RuntimeConfig runtimeConfig = runtimeConfigManager.getRuntimeConfig();
        final SpeedTestJob job = new SpeedTestJob(database, radioMetricsCollector, latencyMetricsCollector,
            new SpeedTestJob.JobParams(getDeviceIpAddress(), getAppVersion(),
                runtimeConfig.getSpeedTestLocalTargetHost(), runtimeConfig.getSpeedTestLocalTargetPort()));
        // Callback and configs are set before Thread.start, which makes them visible to run() on
        // the new thread.
        job.callback = callback;
        job.startConfig = new SpeedTestStartConfig(
            context.getFilesDir().getAbsolutePath(), REPORTING_FREQUENCY_SECONDS, config);
        job.stopConfig = new SpeedTestStopConfig(true, true);
        job.running.set(true);
        // Published through the volatile field before the thread starts, so a stop right after
        // this call reaches the new job, not the old one.
        controller = job;
        // onReady runs on the caller's thread before the job thread exists, so it precedes any
        // result or completion callback.
        callback.onReady();
        new Thread(() -> {
            try {
                job.run();
            } catch (IperfException e) {
                // The job has already reported it through the callback's onError.
                Logger.error("MeasurementService", "Speed test failed: " + e.getMessage());
            }
        }, "SpeedTestJob").start();
        return true;
    }

    /**
     * Starts a test for the speed test manager's callback: onReady is its onStarted; onComplete has
     * no counterpart.
     */
    public final boolean startSpeedTest(final SpeedTestUserInterfaceStartConfig config,
                                        final app.speedtest.SpeedTestCallback callback) {
        return startSpeedTest(config, new SpeedTestCallback() {
            @Override
            public void onReady() {
                callback.onStarted();
            }

            @Override
            public void onResult(final SpeedTestResult result) {
                callback.onResult(result);
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Stops whichever job is current, which before any test is the idle placeholder; stopping a
     * job that is not running surfaces as SpeedTestJobException.
     */
    public final void stopSpeedTest(final SpeedTestStopConfig config) throws SpeedTestJobException {
        try {
            controller.stop(config);
        } catch (SpeedTestNotRunningException e) {
            throw new SpeedTestJobException(e);
        }
    }

    private String getAppVersion() {
        try {
            return cacheHandle.getVersion();
        } catch (VersionException e) {
            // The test still starts; the job gets a null version.
            Logger.warn("MeasurementService", "Cannot obtain Watchdog version");
            return null;
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; null when there is none.
     */
    private static String getDeviceIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped; the first IPv4 address in the platform's listing
                    // order is used.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The test still starts, with a null device address.
            Logger.error("MeasurementService", "Could not read the network interfaces");
        }
        return null;
    }

    /**
     * The service as the runner of the local websocket's speed tests. Static, with this$0 declared,
     * since the websocket's close callback reads this$0.controller.
     */
    public static final class ServiceHolder implements SpeedTestRunner {
        public final MeasurementService this$0;

        public ServiceHolder(final MeasurementService service) {
            this.this$0 = service;
        }

        @Override
        public boolean startSpeedTest(final SpeedTestUserInterfaceStartConfig config,
                                      final SpeedTestCallback callback) {
            // Goes through the service's synchronized start, so websocket and manager starts share
            // one lock and one current job.
            return this$0.startSpeedTest(config, callback);
        }

        @Override
        public void stopSpeedTest(final SpeedTestStopConfig config) throws SpeedTestJobException {
            this$0.stopSpeedTest(config);
        }
    }
}
