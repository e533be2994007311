/*
 * Holds recent Metric objects in a TreeMap keyed by getTime, so reads come back in time order.
 * Each add prunes entries older than now minus BaseConfig.METRIC_DATA_MEMORY_CACHE_LIMIT_MS, and
 * reads never prune.
 */
package com.ericsson.watchdog.model.metric;

import com.ericsson.watchdog.model.config.BaseConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;

public class MetricTimeCache {

    private final TreeMap<Long,Metric> metricMap = new TreeMap<>();

    public final ArrayList getLatestMetric(){
        ArrayList metricList = new ArrayList(1);
        // The first entry of the descending view has the largest key, so the list holds zero or
        // one Metric.
        Iterator descIt = metricMap.descendingMap().entrySet().iterator();
        if (descIt.hasNext()) {
            metricList.add(((Map.Entry) descIt.next()).getValue());
        }
        return metricList;
    }

    public final ArrayList getMetricsSince(long time){
        // tailMap includes the key equal to time, so a metric taken exactly then is returned.
        SortedMap tailMap = metricMap.tailMap(time);
        return new ArrayList(tailMap.values());
    }

    public final void addMetrics(List<Metric> metrics){
        for (Metric metric : CollectionUtils.emptyIfNull(metrics)) {
            // A metric whose time equals an existing key replaces the stored one.
            metricMap.put(metric.getTime(), metric);
        }

        // drop entries older than the in-memory cache limit
        long oldestEpochTime = System.currentTimeMillis()- BaseConfig.METRIC_DATA_MEMORY_CACHE_LIMIT_MS;
        // headMap excludes its bound: with now at 100000 and a limit of 60000, keys below 40000
        // are removed and 40000 is kept.
        SortedMap sortedMap = metricMap.headMap( oldestEpochTime);
        sortedMap.clear();
    }

    public final void addMetric(Metric metric){
        metricMap.put(metric.getTime(), metric);

        // drop entries older than the in-memory cache limit
        long oldestEpochTime = System.currentTimeMillis() - BaseConfig.METRIC_DATA_MEMORY_CACHE_LIMIT_MS;
        SortedMap sortedMap = metricMap.headMap( oldestEpochTime);
        sortedMap.clear();
    }

}
