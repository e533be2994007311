/*
 * Abstract Room database with one DAO accessor for each stored table: events, metrics and
 * speed-test results.
 */
package com.ericsson.watchdog.model.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract EventDao getEventDao();
    public abstract MetricDao getMetricDao();
    public abstract SpeedTestResultDao getSpeedTestResultDao();
}
