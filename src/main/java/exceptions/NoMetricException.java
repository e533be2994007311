package exceptions;

/**
 * Thrown when no metric has been collected yet.
 */
public class NoMetricException extends Exception {
}
