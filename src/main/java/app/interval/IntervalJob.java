package app.interval;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import logging.Logger;

/**
 * Runs run() every interval on its own thread, from start() until stop(); a run that throws is
 * logged and the schedule goes on.
 */
public abstract class IntervalJob {
    /**
     * Unboxed when scheduling, so a null interval throws NullPointerException in start.
     */
    public final Long intervalMs;
    private ScheduledExecutorService executor;

    public IntervalJob(final Long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public abstract void run();

    /**
     * A second start while running does nothing, so only one schedule exists.
     */
    public final synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(() -> {
            try {
                run();
            } catch (final Throwable e) {
                // The catch keeps the schedule alive, because a task that throws would suppress
                // all later runs.
                Logger.error(getClass().getName(), "Run failed: " + e);
            }
        }, 0, intervalMs, TimeUnit.MILLISECONDS);
    }

    public final synchronized void stop() {
        if (executor != null) {
            // Interrupts a run in progress. A later start builds a new executor.
            executor.shutdownNow();
            executor = null;
        }
    }
}
