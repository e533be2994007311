package com.ericsson.watchdog.model.database;

import com.ericsson.watchdog.model.metric.Metric;

import java.util.ArrayList;

/**
 * Metric data access object.
 */
public interface MetricDao {

    /**
     * Inserts one or more metrics. time is the primary key, so each metric needs a distinct time.
     */
    void insert(Metric... metrics);

    /**
     * Retrieve the metrics since the given time.
     *
     * @param time The lower bound for the metric retrieval.
     * @return An ArrayList containing the metrics.
     */
    ArrayList<Metric> getMetricsSince(long time);

    /**
     * Retrieve the metrics between the two times specified.
     *
     * @param from The lower bound for the metric retrieval.
     * @param to The upper bound for the metric retrieval.
     * @return An ArrayList containing the metrics.
     */
    ArrayList<Metric> getMetricsBetween(long from, long to);
}
