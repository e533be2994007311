package app.watchdog.job;

/**
 * Receiver of metric updates that MetricBroadcastJob pushes on.
 */
public interface MetricUpdateListener {
}
