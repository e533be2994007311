package speedtest;

import com.ericsson.watchdog.model.config.SpeedTestStartConfig.SpeedTestUserInterfaceStartConfig;
import com.ericsson.watchdog.model.config.SpeedTestStopConfig;

import app.speedtestjob.SpeedTestJobException;

/**
 * Starts and stops speed tests for a caller that receives the job's callbacks.
 */
public interface SpeedTestRunner {
    /**
     * Starts a test in the background and returns true; returns false and starts nothing while a
     * test runs.
     */
    boolean startSpeedTest(SpeedTestUserInterfaceStartConfig config, SpeedTestCallback callback);

    /**
     * Throws SpeedTestJobException when the stop fails, as when no test is running; the websocket
     * caller only logs it.
     */
    void stopSpeedTest(SpeedTestStopConfig config) throws SpeedTestJobException;
}
