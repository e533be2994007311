/*
 * The constructor builds the collectors and the shared MeasurementService, registers every HTTP
 * route on one AsyncHttpServer, and then starts a repeating config fetch. Each fetch merges the
 * downloaded config through RuntimeConfigManager.applyUpdates, which gets an empty set that
 * startJobs then reads as the keys that changed. startJobs uses that set to stop and rebuild only
 * the affected jobs: device metrics, metric broadcast and the backend websocket. Speed tests reach
 * the one MeasurementService by two paths, the backend link through SpeedTestCallbacks and the
 * page's /iperf websocket through MetricHelper.runner.
 */
package app.provider;

import android.content.Context;

import app.interval.IntervalJob;
import app.metrics.CollectorContext;
import app.metrics.LatencyMetricsCollector;
import app.metrics.MetricHistory;
import app.metrics.RadioMetricsCollector;
import app.speedtest.SpeedTestCallback;
import app.speedtest.SpeedTestManager;
import app.watchdog.job.DeviceMetricsJob;
import app.watchdog.job.MetricBroadcastJob;
import app.watchdog.job.MetricUpdateListener;
import app.watchdog.job.WebsocketTransceiverJob;
import app.web.routes.AssetRoutes;
import app.web.routes.HistoryRoutes;
import app.web.routes.MetricsRoutes;
import app.web.routes.SystemRoutes;
import app.web.routes.WatchdogEventRoutes;
import appconfig.BuildConfig;
import cache.CacheHandle;

import com.ericsson.watchdog.model.config.BaseConfig;
import com.ericsson.watchdog.model.config.RuntimeConfig;
import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.config.SpeedTestStartConfig;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.network.NetworkInfo;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import logging.Logger;
import metrics.MetricHelper;
import service.MeasurementService;

/**
 * Starts the app: the local HTTP API and speed-test websocket, the collectors, the runtime-config
 * fetch, and the jobs that the fetched config drives.
 */
public final class PrimaryController {

    public final Imsi imsi;
    public final MetricTimeCache metricTimeCache;
    public final Database database;
    public final RuntimeConfigManager runtimeConfigManager;
    /**
     * Shared by both speed-test paths; its synchronized startSpeedTest refuses while a test runs,
     * so the backend and the page can never run tests at once.
     */
    public final MeasurementService speedTestJob;
    public final LatencyMetricsCollector latencyMetricsCollector;
    public final RadioMetricsCollector radioMetricsCollector;
    public final CollectorContext collectorContext;
    public final MetricHistory metricHistory;
    /**
     * Volatile because startJobs replaces it under the controller's lock, so a thread reading it
     * without that lock still sees the latest job.
     */
    public volatile WebsocketTransceiverJob websocketJob;
    public DeviceMetricsJob deviceMetricsJob;
    /**
     * Stays null while the fetched config has no push interval.
     */
    public MetricBroadcastJob metricBroadcastJob;

    public PrimaryController(Context context, NetworkInfo networkInfo, Imsi imsi, CacheHandle cacheHandle,
            MetricTimeCache metricTimeCache, Database database, RuntimeConfigManager runtimeConfigManager,
            EventHandler eventHandler, SystemRoutes systemRoutes, MetricsRoutes metricsRoutes,
            WatchdogEventRoutes watchdogEventRoutes, HistoryRoutes historyRoutes, AssetRoutes assetRoutes,
            MetricHelper metricHelper) {
        this.imsi = imsi;
        this.metricTimeCache = metricTimeCache;
        this.database = database;
        this.runtimeConfigManager = runtimeConfigManager;

        // The collectors are made once here and shared by the speed-test service and by every
        // DeviceMetricsJob that startJobs rebuilds.
        this.latencyMetricsCollector = new LatencyMetricsCollector(eventHandler);
        // Building this collector also starts a thread that registers its signal callback.
        this.radioMetricsCollector = new RadioMetricsCollector(context);
        this.collectorContext = new CollectorContext(context, eventHandler);
        this.metricHistory = new MetricHistory(runtimeConfigManager);

        this.speedTestJob = new MeasurementService(context, cacheHandle, database, runtimeConfigManager,
                radioMetricsCollector, latencyMetricsCollector);
        // The runner is set before the routes are registered and the server listens, so no /iperf
        // message can find it null.
        metricHelper.runner = new MeasurementService.ServiceHolder(this.speedTestJob);

        final AsyncHttpServer server = new AsyncHttpServer();
        // The router takes the first matching route, so the assets' catch-all goes last.
        systemRoutes.registerRoutes(context, server);
        metricsRoutes.registerRoutes(context, server);
        watchdogEventRoutes.registerRoutes(context, server);
        historyRoutes.registerRoutes(context, server);
        metricHelper.registerRoutes(server);
        assetRoutes.registerRoutes(context, server);
        // Listening starts only after every route is registered, so no request can see a partial
        // route table.
        server.listen(BaseConfig.HTTP_API_PORT);

        // Initial delay 0: the first fetch runs at once on the job's own thread; until one fetch
        // succeeds, nothing here starts the config-driven jobs.
        new IntervalJob(BaseConfig.CONFIG_FETCHING_INTERVAL_MS) {
            @Override
            public void run() {
                fetchConfig();
            }
        }.start();
    }

    /**
     * Fetches the runtime config, merges it and restarts the jobs whose keys changed; a failed
     * fetch is logged and the current config stays.
     */
    public final void fetchConfig() {
        final String body;
        // Try-with-resources closes the stream on every path; the whole body is read as UTF-8.
        try (InputStream stream = new URL(BuildConfig.configFetchingUrl).openStream()) {
            body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            Logger.warn("PrimaryController", "Could not fetch runtime config: " + e.getMessage());
            // Any failure, such as an unreachable host or a malformed URL, returns before the
            // config is touched, so running jobs carry on unchanged.
            return;
        }
        final HashSet<String> updated = new HashSet<>();
        // Parsing runs outside the try, so a malformed body propagates to IntervalJob, which logs
        // it and keeps the schedule.
        runtimeConfigManager.applyUpdates(RuntimeConfig.fromJson(body), updated);
        startJobs(updated);
    }

    /**
     * Starts each config-driven job the first time its settings are known, and restarts it when
     * one of its keys changed.
     */
    public final synchronized void startJobs(final HashSet<String> updated) {
        // Read after the merge, so rebuilt jobs get the new values.
        final RuntimeConfig config = runtimeConfigManager.getRuntimeConfig();

        // Built on the first call whatever the config holds. For example, an update that changes
        // only PUSH_FREQUENCY_MS leaves this job running and rebuilds just the broadcast job.
        if (deviceMetricsJob == null || updated.contains(RuntimeConfig.COLLECTION_FREQUENCY_MS)
                || updated.contains(RuntimeConfig.LATENCY_LOCAL_TARGET_HOST)
                || updated.contains(RuntimeConfig.LATENCY_INTERNET_TARGET_HOST)) {
            if (deviceMetricsJob != null) {
                deviceMetricsJob.stop();
            }
            deviceMetricsJob = new DeviceMetricsJob(config.getCollectionIntervalMs(), metricTimeCache, database,
                    latencyMetricsCollector, collectorContext, radioMetricsCollector, metricHistory,
                    config.getLatencyTargetLocalHost(), config.getLatencyTargetInternetHost());
            deviceMetricsJob.start();
        }

        // If a later config drops the push interval, this condition is false and an existing
        // broadcast job keeps running.
        if (config.getPushIntervalMs() != null
                && (metricBroadcastJob == null || updated.contains(RuntimeConfig.PUSH_FREQUENCY_MS))) {
            if (metricBroadcastJob != null) {
                metricBroadcastJob.stop();
            }
            metricBroadcastJob = new MetricBroadcastJob(config.getPushIntervalMs(), metricTimeCache,
                    new MetricListener(this));
            metricBroadcastJob.start();
        }

        if (config.getBackendUrl() != null
                && (websocketJob == null || updated.contains(RuntimeConfig.BACKEND_URL))) {
            // A local copy of the volatile field, so the stop and the session close act on the
            // same job.
            final WebsocketTransceiverJob oldJob = websocketJob;
            if (oldJob != null) {
                oldJob.stop();
                // The old job's open session is also closed, dropping the link before a new job
                // connects to the new URL.
                if (oldJob.session.get() != null) {
                    oldJob.session.get().close();
                }
            }
            websocketJob = new WebsocketTransceiverJob(config.getBackendUrl(), imsi.getImsi(),
                    BaseConfig.WEBSOCKET_CONNECT_PING_INTERVAL_MS, BaseConfig.WEBSOCKET_PONG_TIMEOUT_MS,
                    new SpeedTestCallbacks(this));
            websocketJob.start();
        }
    }

    /**
     * Lets MetricBroadcastJob reach the controller's websocket link.
     */
    public static final class MetricListener implements MetricUpdateListener {
        /**
         * Back-reference to the controller, whose volatile websocketJob may change between calls.
         */
        public final PrimaryController primaryController;

        public MetricListener(PrimaryController primaryController) {
            this.primaryController = primaryController;
        }
    }

    /**
     * Starts the speed tests that the backend asks for.
     */
    public static final class SpeedTestCallbacks implements SpeedTestManager {
        public final PrimaryController primaryController;

        public SpeedTestCallbacks(PrimaryController primaryController) {
            this.primaryController = primaryController;
        }

        /**
         * Rejects an incomplete config and answers onAlreadyRunning while a test runs.
         */
        public final void startSpeedTest(SpeedTestStartConfig.SpeedTestUserInterfaceStartConfig uiConfig,
                SpeedTestCallback callback) {
            // Checked before the service is touched; an incomplete config is answered with error
            // code 0 and no test starts.
            if (!uiConfig.isComplete()) {
                callback.onError(0, "Incomplete speed test config: " + uiConfig);
                return;
            }
            // This overload maps onReady to onStarted, so on success the callback hears onStarted
            // before the test thread runs; false means a test, perhaps started from the page, is
            // running.
            if (!primaryController.speedTestJob.startSpeedTest(uiConfig, callback)) {
                callback.onAlreadyRunning();
            }
        }
    }
}
