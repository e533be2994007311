/*
 * Checks how NetworkInfo.loadMetricsSince combines a MetricTimeCache with the database. With an
 * empty cache it reads every stored metric since the given time and fills the cache. With a filled
 * cache it takes database rows only from before the cache's oldest metric.
 */
package com.ericsson.watchdog.model.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.database.MetricDao;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.metric.MetricTimeCache;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

    /**
     * The local latency acts as a label, so each returned metric shows where it came from.
     */
    private static Metric metric(final long time, final long localLatency) {
        return new Metric(time, null, null, null, null, null, null, time, null, null, localLatency,
                null, null, null, null, null, null, null, null, null);
    }

    private static List<Long> latencies(final List<Metric> metrics) {
        return metrics.stream().map(Metric::getLocalLatencyMicroseconds).collect(Collectors.toList());
    }

    @Test
    public void loadMetricsSinceFillsAMissFromTheDatabaseAndOnAHitOnlyWhatIsOlderThanTheCache() {
        final Context context = RuntimeEnvironment.getApplication();
        final Database database = new Database(context);
        final MetricDao dao = database.getAppDatabase().getMetricDao();
        final long now = System.currentTimeMillis();
        final long from = now - 3_600_000;
        // The first row lies one millisecond before from and must never come back; latencies 1, 2
        // and 3 fall within the hour.
        dao.insert(metric(from - 1, 0), metric(now - 3_000_000, 1), metric(now - 2_400_000, 2),
                metric(now - 600_000, 3));

        // Miss: every stored metric since the time, oldest first, and the cache keeps them.
        final MetricTimeCache missCache = new MetricTimeCache();
        assertEquals(Arrays.asList(1L, 2L, 3L),
                latencies(new NetworkInfo(context, missCache, database).loadMetricsSince(from)));
        // The cache now holds the same three metrics the database returned.
        assertEquals(Arrays.asList(1L, 2L, 3L), latencies(missCache.getMetricsSince(from)));

        // Hit: the cache answers from its oldest metric on; the database only fills in before it.
        final MetricTimeCache hitCache = new MetricTimeCache();
        hitCache.addMetric(metric(now - 600_000, 30));
        hitCache.addMetric(metric(now - 60_000, 40));
        // The cache's oldest metric is at now minus 600000, where the database also has latency 3.
        // The cached 30 is used, and only 1 and 2, older than it, come from the database.
        assertEquals(Arrays.asList(1L, 2L, 30L, 40L),
                latencies(new NetworkInfo(context, hitCache, database).loadMetricsSince(from)));
    }
}
