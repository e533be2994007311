/*
 * Pairs a collector with the integer that selects how it combines probe latencies.
 */
package app.metrics;

public final class CalculationMode {

    public final int mode;
    public final LatencyMetricsCollector collector;

    public CalculationMode(LatencyMetricsCollector collector, int mode) {
        this.mode = mode;
        this.collector = collector;
    }

    
}
