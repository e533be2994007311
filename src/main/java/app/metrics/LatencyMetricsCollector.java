/*
 * Measures latency to a host with parallel ping probes and reduces the results to one value by a
 * mode fixed at construction. recordLatency stamps a metric and copies measureLatency's result
 * into the metric's local or internet fields. measureLatency keeps per-host state in its maps
 * across calls: a sequence counter, and running totals of rounds with and without any reply.
 */
package app.metrics;

import com.ericsson.watchdog.model.config.BaseConfig;
import com.ericsson.watchdog.model.config.LatencyProbeCalculationType;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.metric.LatencyType;
import com.ericsson.watchdog.model.metric.Metric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;

import logging.Logger;

/*
 * Pings a host with several parallel probes and records latency and success/failure counts
 */
public final class LatencyMetricsCollector {

    public final EventHandler eventHandler;
    /**
     * Next probe sequence number per host, kept across calls so successive probes get numbers from
     * 1 to 65000 in turn.
     */
    public final HashMap<String, AtomicInteger> sequenceNumbers;
    /**
     * These count measurement rounds, not probes: success grows when any probe in a round replied,
     * failure when none did.
     */
    public final HashMap<String, AtomicInteger> successCounts;
    public final HashMap<String, AtomicInteger> failureCounts;
    public final CalculationMode calculationMode;

    /**
     * Takes the event handler used to report failed probes
     */
    public LatencyMetricsCollector(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        this.sequenceNumbers = new HashMap<>();
        this.successCounts = new HashMap<>();
        this.failureCounts = new HashMap<>();

        // The config is read once here. BEST selects mode 0 (minimum), AVERAGE selects mode 1
        // (truncated mean), and any other setting selects mode 2 (first successful probe by
        // index).
        this.calculationMode = BaseConfig.LATENCY_PROBE_CALCULATION == LatencyProbeCalculationType.BEST
                ? new CalculationMode(this, 0)
                : BaseConfig.LATENCY_PROBE_CALCULATION == LatencyProbeCalculationType.AVERAGE
                ? new CalculationMode(this, 1)
                : new CalculationMode(this,2);
    }

    /**
     * Splits probe results into the non-null latencies, in index order, plus the counts of
     * non-null and null entries. For example, [5, null, 7] gives ([5, 7], 2, 1) and an empty list
     * gives ([], 0, 0). An element that is not a Long fails the cast.
     */
    public static Triple partitionLatencies(ArrayList latencies) {
        ArrayList validLatencies = new ArrayList();
        Integer success = 0;
        Integer fail = 0;
        Iterator structure = latencies.iterator();

        while (structure.hasNext()) {
            Long next = (Long) structure.next();
            if (next == null) {
                ++fail;
            } else {
                ++success;
                validLatencies.add(next);
            }
        }

        return Triple.of(validLatencies, success, fail);
    }

    /**
     * Pings the host and writes the latency, success and failure counts
     * into the local or internet fields of the metric.
     */
    public final synchronized void recordLatency(Metric.Builder metric, LatencyType ltype, String host) {
        // Time Stamp Collection Time
        metric.setLatencyTime(System.currentTimeMillis());
        // ping the host and collect latency statistics
        Triple<Long,Integer,Integer> stats = measureLatency(host);
        // Any other LatencyType still pings and stamps the time but writes none of these fields.
        if (ltype == LatencyType.local) {
            metric.setLocalLatencyMicroseconds((Long) stats.getLeft());
            // Middle and right are the host's cumulative round totals from measureLatency, not
            // this round's probe counts.
            metric.setLocalPingSuccess((Integer) stats.getMiddle());
            metric.setLocalPingFail((Integer) stats.getRight());
            metric.setLocalLatencyHost(host);
        } else if (ltype == LatencyType.internet) {
            metric.setInternetLatencyMicroseconds((Long) stats.getLeft());
            metric.setInternetPingSuccess((Integer) stats.getMiddle());
            metric.setInternetPingFail((Integer) stats.getRight());
            metric.setInternetLatencyHost(host);
        }

    }

    /**
     *
     * @return Triple latency, successCount, failureCount
     */
    public final Triple<Long,Integer,Integer> measureLatency(String host) {
        // A null or empty host skips probing and leaves every counter untouched, so recordLatency
        // passes three nulls to the setters.
        if (StringUtils.isEmpty(host)) {
            return Triple.of(null,null,null);
        }

        // one slot per probe; a null slot means the probe failed
        ArrayList probeLatencies = new ArrayList(BaseConfig.LATENCY_PROBE_COUNT);

        // The slots must exist before the tasks run, because PingTask uses set(index), and set
        // throws on a list shorter than index + 1. Any slot still null when read counts as a
        // failed probe.
        for (int i = 0; i < BaseConfig.LATENCY_PROBE_COUNT; ++i) {
            probeLatencies.add(i, null);
        }

        // multithreaded pinging
        ExecutorService executor = Executors.newFixedThreadPool(BaseConfig.LATENCY_PROBE_COUNT);

        // The pool has one thread per probe so all probes run at once; newFixedThreadPool rejects
        // zero threads, so LATENCY_PROBE_COUNT must be at least 1.
        for (int i = 0; i < BaseConfig.LATENCY_PROBE_COUNT; ++i) {
            AtomicInteger seq = this.sequenceNumbers.computeIfAbsent(host, (h) -> new AtomicInteger(0));
            // The counter wraps after 65000: 0 becomes 1, 41 becomes 42, and 65000 becomes 1.
            seq.set(seq.get() % 65000 + 1);
            int seqNum = seq.get();
            executor.execute(new PingTask(seqNum, i, host, probeLatencies, executor));
        }

        // shutdown accepts no new tasks but lets queued probes finish, which awaitTermination
        // needs before it can return true.
        executor.shutdown();

        try {
            // The timeout bounds the whole round. Probes still running after it are interrupted,
            // and their slots count as failures while they are null.
            if (!executor.awaitTermination((long) BaseConfig.LATENCY_PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // After an interrupt the probes are stopped and the latencies are read as they stand;
            // the thread's interrupt flag is restored for the caller.
            Logger.error("LatencyMetricsCollector", e.getClass().getSimpleName() + " : " + e.getMessage());
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }

        Triple partition = partitionLatencies(probeLatencies);
        List<Long> validLatencies = (List<Long>) partition.getLeft();
        Long latency;
        switch (this.calculationMode.mode) {
            // Best mode picks the minimum, so [12, 9, 30] gives 9. In every mode the latency is
            // null when no probe succeeded.
            case 0:
                // best: the lowest successful latency
                latency = CollectionUtils.isNotEmpty(validLatencies) ? Collections.min(validLatencies) : null;
                break;
            // The mean is truncated by the cast to long, so [10, 15] gives 12.
            case 1:
                // average of the successful latencies
                latency = CollectionUtils.isNotEmpty(validLatencies)
                        ? (long) validLatencies.stream().mapToLong(new LongMapper(0)).average().orElse(0.0)
                        : null;
                break;
            // The first latency is taken by probe index, not by which probe answered first.
            default:
                // first successful latency
                latency = CollectionUtils.isNotEmpty(validLatencies) ? validLatencies.get(0) : null;
        }
        Triple latencyMetric = Triple.of(latency, (Integer) partition.getMiddle(), (Integer) partition.getRight());

        Logger.debug("LatencyMetricsCollector", "Ping: " + latencyMetric.getLeft() + " Success: " + latencyMetric.getMiddle() + " Fail: " + latencyMetric.getRight());
        AtomicInteger successCount = this.successCounts.computeIfAbsent(host, (h) -> {
            return new AtomicInteger(0);
        });
        AtomicInteger failureCount = this.failureCounts.computeIfAbsent(host, (h) -> {
            return new AtomicInteger(0);
        });
        // A round with at least one reply raises the success total; a round with none raises the
        // failure total and sends an error event to the handler.
        if ((Integer) latencyMetric.getMiddle() > 0) {
            successCount.incrementAndGet();
        } else {
            failureCount.incrementAndGet();
            String message = "Ping probes failed to IP: " + host;
            this.eventHandler.logError("Ping", message);
        }

        // The result pairs this round's latency with the running totals. For example, after rounds
        // that succeed, succeed, then fail, it returns (null, 2, 1).
        return Triple.of((Long) latencyMetric.getLeft(), successCount.get(), failureCount.get());

    }

}
