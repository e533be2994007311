/*
 * Runs one iperf speed test on the calling thread and turns it into a SpeedTestResult. run gathers
 * the job parameters, the start configuration, radio metrics and the latency to the chosen target.
 * It then runs iperf once, or twice with a pause for downloadThenUpload, and stores or pushes the
 * final result as stopConfig says. startConfig, callback and stopConfig must be set before run
 * reads them. stop, called from another thread, sets stopConfig and terminated and stops the
 * shared iperf. Whatever happens, run calls onComplete and clears running.
 */
package speedtest;

import androidx.room.e_2;

import app.metrics.LatencyMetricsCollector;
import app.metrics.RadioMetricsCollector;

import com.ericsson.watchdog.model.config.BaseConfig;
import com.ericsson.watchdog.model.config.SpeedTestStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStopConfig;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.metric.LatencyType;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.result.MeasurementType;
import com.ericsson.watchdog.model.result.PacketType;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.ericsson.watchdog.model.result.TestType;

import exceptions.SpeedTestNotRunningException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.iperf.Iperf;
import net.iperf.IperfException;

import logging.Logger;

/**
 * Runs the iperf job.
 */
public final class SpeedTestJob implements Runnable {
  /**
   * Static, so every SpeedTestJob shares one Iperf instance, and stop() stops whichever test that
   * instance is running.
   */
  public static final Iperf iperf = new Iperf();

  public final Database database;
  public final RadioMetricsCollector deviceMetrics;
  public final LatencyMetricsCollector latencyMetrics;
  public final JobParams params;
  /**
   * run clears this when it ends, and stop throws SpeedTestNotRunningException unless it is true.
   */
  public final AtomicBoolean running;
  public SpeedTestCallback callback;
  public SpeedTestStartConfig startConfig;
  /**
   * Volatile because stop writes these on another thread while run reads them.
   */
  public volatile SpeedTestStopConfig stopConfig;
  public volatile boolean terminated;

  public SpeedTestJob(Database database,
      RadioMetricsCollector deviceMetrics,
      LatencyMetricsCollector latencyMetrics,
      JobParams params) {
    this.database = database;
    this.deviceMetrics = deviceMetrics;
    this.latencyMetrics = latencyMetrics;
    this.params = params;
    running = new AtomicBoolean(false);
    terminated = false;
  }

  @Override
    public final void run() {
    final AtomicBoolean running = this.running;
    try {
      SpeedTestResult.Builder resultBuilder = new SpeedTestResult.Builder();

      // Execution start time
      long executionStartTimeMillis = System.currentTimeMillis();
      resultBuilder.setTime(executionStartTimeMillis);

      // Fill in the job parameters and the start configuration
      populateResult(resultBuilder);

      Metric.Builder deviceMetricBuilder = new Metric.Builder();
      deviceMetrics.fillMetrics(deviceMetricBuilder);
      Metric deviceMetric = deviceMetricBuilder.build();

      // Add latest radio metrics to the result
      resultBuilder.setRadioType(deviceMetric.getRadioType());
      resultBuilder.setRadioSignalStrength(deviceMetric.getRadioDbm());
      resultBuilder.setRadioAsu(deviceMetric.getRadioAsu());

      // Determine which host and port to connect to
      String targetHost;
      Integer targetPort;
      // Local tests use the host and port from params; every other test type uses the host and
      // port in startConfig. Latency is recorded against the same host before any iperf run.
      if (startConfig.getTestType() == TestType.local) {
        targetHost = params.localTargetHost;
        targetPort = params.localTargetPort;
        addLatency(resultBuilder, LatencyType.local, targetHost);
      } else {
        targetHost = startConfig.getHost();
        targetPort = startConfig.getPort();
        addLatency(resultBuilder, LatencyType.internet, targetHost);
      }
      resultBuilder.setTargetHost(targetHost);
      resultBuilder.setTargetPort(targetPort);

      // Callback handed to iperf for its reports
      e_2 reportCallback = new e_2(this, resultBuilder, 1);


      // Perform iperf measurements

      if (startConfig.getMeasurementType() == MeasurementType.downloadThenUpload) {
        // Each half gets half the configured seconds by integer division, so a duration of 15
        // gives a 7-second download plus a 7-second upload.
        Integer completeDuration = startConfig.getDuration();
        Integer individualDuration = completeDuration / 2;

        // First, download performance
        runIperf(
            reportCallback,
            startConfig.getDataDirectory(),
            startConfig.getPacketType(),
            MeasurementType.download,
            targetHost,
            targetPort,
            individualDuration,
            startConfig.getReportingFrequencySeconds()
        );

        // Wait DATA_COLLECTION_INTERVAL_MS between the two measurements
        try {
          // An interrupt only cuts the pause short; the upload still runs unless stop has set
          // terminated.
          Thread.sleep(BaseConfig.DATA_COLLECTION_INTERVAL_MS);
        } catch (InterruptedException e) {
          // Ignore
        }

        // Then, run upload performance test
        runIperf(
            reportCallback,
            startConfig.getDataDirectory(),
            startConfig.getPacketType(),
            MeasurementType.upload,
            targetHost,
            targetPort,
            individualDuration,
            startConfig.getReportingFrequencySeconds()
        );

      } else {
        runIperf(
            reportCallback,
            startConfig.getDataDirectory(),
            startConfig.getPacketType(),
            startConfig.getMeasurementType(),
            targetHost,
            targetPort,
            startConfig.getDuration(),
            startConfig.getReportingFrequencySeconds()
        );
      }

      long executionEndTimeMillis = System.currentTimeMillis();

      resultBuilder.setResultType(ResultType.finalResult);

      // Whole seconds of wall time, truncated, including the pause between halves. Example:
      // configured 10 and stopped after 4.7 s gives 4, while a 12 s run still reports 10.
      int durationSeconds = (int) ((executionEndTimeMillis - executionStartTimeMillis) / 1000L);
      int configuredDurationSeconds = startConfig.getDuration();
      if (durationSeconds < configuredDurationSeconds) {
        // Ran shorter than configured
        resultBuilder.setDuration(durationSeconds);
      } else {
        resultBuilder.setDuration(configuredDurationSeconds);
      }

      SpeedTestResult finalResult = resultBuilder.build();
      // stopConfig decides whether to store and push, so it must be non-null by this point.
      if (stopConfig.getStoreResults()) {
        Logger.info("IPerf", "Storing speed test results");
        database.getAppDatabase().getSpeedTestResultDao().insertResults(finalResult);
      }
      if (stopConfig.getPushResults()) {
        Logger.info("IPerf", "Pushing speed test results");
        callback.onResult(finalResult);
      }
    } finally {
      // Runs even when iperf throws, so listeners always see completion and later stop calls are
      // refused.
      callback.onComplete();
      running.set(false);
    }
  }

  public final void populateResult(SpeedTestResult.Builder resultBuilder) {
    resultBuilder.setDeviceIpAddress(params.deviceIpAddress);
    resultBuilder.setPacketType(startConfig.getPacketType());
    resultBuilder.setTestType(startConfig.getTestType());
    resultBuilder.setMeasurementType(startConfig.getMeasurementType());
    resultBuilder.setName(startConfig.getName());
    resultBuilder.setDeviceVersion(params.appVersion);
  }

  /**
   * Records latency to targetHost into a fresh Metric and keeps the round-trip time that matches
   * the latency type, local or internet.
   */
  public final void addLatency(SpeedTestResult.Builder resultBuilder, LatencyType latencyType, String targetHost) {
    Metric.Builder builder = new Metric.Builder();
    latencyMetrics.recordLatency(builder, latencyType, targetHost);

    final Metric metric = builder.build();

    if (latencyType == LatencyType.local) {
      resultBuilder.setTargetRoundTripTime(metric.getLocalLatencyMicroseconds());
    } else {
      resultBuilder.setTargetRoundTripTime(metric.getInternetLatencyMicroseconds());
    }
  }

  public final void runIperf(
      e_2 reportCallback,
      String dataDirectory,
      PacketType packetType,
      MeasurementType measurementType,
      String targetHost,
      Integer targetPort,
      Integer duration,
      Double reportingFrequencySeconds) {

    // Checked before each run, so a stop during the download half skips the upload half.
    if (terminated) {
      Logger.info("Iperf", "Termination flag is true, aborting iperf execution");
      return;
    }

    try {
      Logger.info(
          "Iperf",
          "Starting Iperf: " + dataDirectory + " " + packetType + " " + measurementType + " " + targetHost + " " + targetPort + " " + duration + " " + reportingFrequencySeconds
      );
      iperf.start(
          reportCallback,
          dataDirectory,
          packetType.toString(),
          measurementType.toString(),
          targetHost,
          targetPort,
          duration,
          reportingFrequencySeconds
      );
    } catch (IperfException e) {
      // Reports the error code to the callback, waits a second, then rethrows. IperfException must
      // be unchecked, since neither method declares it. The rethrow skips the rest of run except
      // its finally block.
      Logger.error("Iperf", "Iperf execution error: " + e.getMessage());
      callback.onError(e.errorCode, e.getMessage());
      try {
        TimeUnit.SECONDS.sleep(1);
      } catch (InterruptedException i) {
        Logger.error("Iperf", "Could not sleep");
      }
      throw e;
    }
    Logger.info("Iperf", "Iperf ended");
  }

  /**
   * Synchronized only against other stop calls; run does not take this lock. stopConfig is written
   * before terminated, so through volatile ordering a run that sees terminated also sees the new
   * stopConfig.
   */
  public final synchronized void stop(SpeedTestStopConfig stopConfig) throws SpeedTestNotRunningException {
    if (!running.get()) {
      throw new SpeedTestNotRunningException();
    }
    Logger.info("Iperf", "Stopping speed test job");
    this.stopConfig = stopConfig;
    terminated = true;
    iperf.stop();
    Logger.info("Iperf", "Speed test stopped");
  }

  /**
   * Fixed values for the job: the device address and app version are copied into every result, and
   * the host and port are used only for local tests.
   */
  public static final class JobParams {
    public final String deviceIpAddress;
    public final String appVersion;
    public final String localTargetHost;
    public final Integer localTargetPort;

    public JobParams(String deviceIpAddress, String appVersion, String localTargetHost, Integer localTargetPort) {
      this.deviceIpAddress = deviceIpAddress;
      this.appVersion = appVersion;
      this.localTargetHost = localTargetHost;
      this.localTargetPort = localTargetPort;
    }
  }
}
