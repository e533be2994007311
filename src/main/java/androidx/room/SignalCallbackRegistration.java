package androidx.room;

import app.metrics.RadioMetricsCollector;

/**
 * Lambda class: kind 2 is the body of the thread a RadioMetricsCollector starts when it is built.
 * It registers a new SignalCallback of that collector with the collector's TelephonyManager.
 */
public final class SignalCallbackRegistration implements Runnable {

    /**
     * Must be a RadioMetricsCollector, or run throws ClassCastException.
     */
    public final Object target;
    public final int kind;
    public SignalCallbackRegistration(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        RadioMetricsCollector collector = (RadioMetricsCollector) target;
        // Callbacks are delivered on the main thread; the collector keeps their values in atomic
        // fields, so fillMetrics can read them from the job's thread.
        collector.telephonyManager.registerTelephonyCallback(collector.context.getMainExecutor(),
                collector.new SignalCallback());
    }
}
