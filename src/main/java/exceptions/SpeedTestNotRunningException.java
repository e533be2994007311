package exceptions;

/**
 * Thrown when a speed test is stopped while none runs.
 */
public class SpeedTestNotRunningException extends Exception {
}
