/*
 * Checks that MetricTimeCache discards metrics older than 24 hours as they are added, using
 * builder metrics that carry only a time relative to now.
 */
package com.ericsson.watchdog.model.metric;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MetricTimeCacheTest {

    private static final long HOUR = 3_600_000L;

    @Test
    public void dropsMetricsOlderThan24HoursOnEachAdd() {
        final long now = System.currentTimeMillis();
        final Metric old = metric(now - 25 * HOUR);
        final Metric day = metric(now - 23 * HOUR);
        final Metric recent = metric(now - HOUR);
        final MetricTimeCache cache = new MetricTimeCache();

        cache.addMetrics(Arrays.asList(recent, old, day));
        // Added out of order, read back sorted by time, with the 25-hour-old metric dropped.
        assertEquals(Arrays.asList(day, recent), cache.getMetricsSince(0));
        // one added past 24 hours goes at once
        cache.addMetric(metric(now - 24 * HOUR - 60_000));
        // The metric added at 24 hours and one minute old left no trace.
        assertEquals(Arrays.asList(day, recent), cache.getMetricsSince(0));
        // getLatestMetric returns a list holding only the newest metric, the one an hour old.
        assertEquals(List.of(recent), cache.getLatestMetric());
    }

    private static Metric metric(final long time) {
        final Metric.Builder builder = new Metric.Builder();
        builder.setTime(time);
        return builder.build();
    }
}
