/*
 * Runs one ping probe on an executor thread and stores its latency in the shared list at this
 * task's own index. When the ping throws, the task only logs the error and leaves the slot as it
 * was. The caller fills the list with nulls first, so an untouched slot reads as a failed probe,
 * and each task gets a distinct index.
 */
package app.metrics;

import com.ericsson.watchdog.model.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.ping.icmp.Pinger;

import logging.Logger;

public final class PingTask implements Runnable {

    public final String host;
    public final int sequence;
    public final List latencies;
    public final int index;
    public final ExecutorService executor;

    public PingTask(int sequence, int index, String host, ArrayList latencies, ExecutorService executor) {
        this.host = host;
        this.sequence = sequence;
        this.latencies = latencies;
        this.index = index;
        this.executor = executor;
    }

    @Override
    public final void run() {
        String host = this.host;
        int sequence = this.sequence;
        List latencies = this.latencies;
        int index = this.index;
        try {
            // The same timeout bounds each ping here and, in measureLatency, the wait for the
            // whole round.
            long latency = Pinger.ping(BaseConfig.LATENCY_PROBE_TIMEOUT_MS, sequence, host);
            Logger.debug("LatencyMetricsCollector", "pinging " + host + " with seq number " + sequence + " latency " + latency);
            latencies.set(index, (Object) Long.valueOf(latency));
        } catch (Exception e) {
            Logger.error("LatencyMetricsCollector", e.getClass().getSimpleName() + " : " + e.getMessage());
        }
        if (index >= BaseConfig.LATENCY_PROBE_COUNT.intValue()) {
            this.executor.shutdown();
        }
    }
}
