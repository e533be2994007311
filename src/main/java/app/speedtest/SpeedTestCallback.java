package app.speedtest;

import com.ericsson.watchdog.model.result.SpeedTestResult;

/**
 * Outcome of a speed test start request: refused because one runs, started, results and errors.
 */
public interface SpeedTestCallback {
    void onAlreadyRunning();

    void onStarted();

    void onResult(SpeedTestResult speedTestResult);

    /**
     * SpeedTestCallbacks sends errorCode 0 for an incomplete config.
     */
    void onError(int errorCode, String message);
}
