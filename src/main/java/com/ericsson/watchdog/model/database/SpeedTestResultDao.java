package com.ericsson.watchdog.model.database;

import com.ericsson.watchdog.model.result.SpeedTestResult;

import java.util.ArrayList;

/**
 * Access to local storage of speed test results.
 */
public interface SpeedTestResultDao {
    /**
     * Stores zero or more results in one call.
     */
    void insertResults(SpeedTestResult... results);

    /**
     * Returns every stored result ordered by time, oldest first.
     */
    ArrayList<SpeedTestResult> getAll();
}
