package app.metrics;

import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.metric.Metric;

import org.apache.commons.collections4.queue.CircularFifoQueue;

/**
 * Keeps the most recent metrics in a fixed-size queue
 */
public final class MetricHistory {

    public final RuntimeConfigManager configManager;
    public final CircularFifoQueue<Metric> history;

    /**
     * @param configManager centralized runtime configuration manager */
    public MetricHistory (RuntimeConfigManager configManager) {
        this.configManager = configManager;
        // Holds at most five metrics; adding a sixth drops the oldest.
        this.history = new CircularFifoQueue<Metric>(
                5);
    }


}
