package app.speedtestjob;

/**
 * Thrown when a speed test job cannot be stopped.
 */
public class SpeedTestJobException extends Exception {

    /**
     * Keeps the underlying failure and its stack trace as the cause.
     */
    public SpeedTestJobException(final Throwable cause) {
        super(cause);
    }
}
