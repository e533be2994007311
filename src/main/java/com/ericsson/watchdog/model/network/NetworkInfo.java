/*
 * Answers network and metric queries from three sources: the platform's interface list and
 * connectivity service, an in-memory metric cache, and the app database. Metric reads try the
 * cache first, and loadMetricsSince writes what it fetches from the database back into that cache,
 * so later cache reads see it.
 */
package com.ericsson.watchdog.model.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.result.SpeedTestResult;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import exceptions.NoMetricException;
import logging.Logger;

public class NetworkInfo {
    private final ConnectivityManager connectivityManager;
    private final MetricTimeCache metricTimeCache;
    private final Database database;

    public NetworkInfo(Context context, MetricTimeCache metricTimeCache, Database database) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.metricTimeCache = metricTimeCache;
        this.database = database;
    }

    /**
     * Maps each interface name to the text form of its addresses, with an empty list for an
     * interface that has none. Only the initial enumeration throws SocketException, so on failure
     * the error is logged and an empty map is returned.
     */
    public static HashMap getNetworkInterfaceAddresses() {
        Logger.info("NetworkInfo", "getting network interfaces info");
        HashMap allData = new HashMap<String, List<String>>();

        try {
            Enumeration<NetworkInterface> nifEnum = NetworkInterface.getNetworkInterfaces();
            while (nifEnum.hasMoreElements()) {
                NetworkInterface networkInterface = nifEnum.nextElement();
                String networkName = networkInterface.getName();
                ArrayList<String> addresses = new ArrayList<>();
                Enumeration<InetAddress> inetAddressEnum = networkInterface.getInetAddresses();
                while (inetAddressEnum.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnum.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    addresses.add(hostAddress);
                }
                allData.put(networkName, addresses);
            }
        } catch (SocketException e) {
            Logger.error("NetworkInfo", "could not retrieve the network interfaces");
        }
        return allData;
    }

    public final String getActiveNetworkType() {
        Logger.info("NetworkInfo", "getting active network type");
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Returned for null capabilities, and also for a network with neither cellular nor wifi
        // transport, such as ethernet.
        String type = "no network";
        if (nc == null) {
            return type;
        }
        // Cellular is checked first, so a network reporting both transports counts as cellular.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            type = "cellular";
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            type = "wifi";
        }
        return type;
    }

    public final List<SpeedTestResult> getSpeedTestResults() {
        return this.database.getAppDatabase().getSpeedTestResultDao().getAll();
    }

    /**
     * Takes the first element of the cache's latest-metric list. CollectionUtils.isEmpty treats
     * null as empty, so a null or empty list throws NoMetricException instead of failing at
     * get(0).
     */
    public final Metric getLatestMetric() throws NoMetricException {
        ArrayList<Metric> latestMetricFromCache = this.metricTimeCache.getLatestMetric();
        if (CollectionUtils.isEmpty(latestMetricFromCache)) {
            throw new NoMetricException();
        } else {
            return latestMetricFromCache.get(0);
        }
    }

    public final ArrayList<Metric> loadMetricsSince(long timestamp) {
        ArrayList<Metric> metricsSinceFromCache = this.metricTimeCache.getMetricsSince(timestamp);
        ArrayList<Metric> result;
        if (CollectionUtils.isEmpty(metricsSinceFromCache)) {
            result = this.database.getAppDatabase().getMetricDao().getMetricsSince(timestamp);
        } else {
            // The first cached metric's time bounds the database query. With timestamp 1000 and a
            // first cached time of 1500, only 1000 to 1500 is read; with nothing cached, the whole
            // range from 1000 is read.
            Long latestLoadedTime = metricsSinceFromCache.get(0).getTime();
            result = this.database.getAppDatabase().getMetricDao().getMetricsBetween(timestamp, latestLoadedTime);
        }
        // The answer is read back from the cache after adding the fetched rows, so callers get the
        // cache's merged view, not the raw query result.
        this.metricTimeCache.addMetrics(result);
        return this.metricTimeCache.getMetricsSince(timestamp);
    }
}
