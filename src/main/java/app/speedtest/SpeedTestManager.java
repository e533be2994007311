package app.speedtest;

/**
 * Starts speed tests on request from the backend link.
 */
public interface SpeedTestManager {
}
