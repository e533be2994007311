/*
 * Stores Metric samples in the `Metric` table of a Room database and reads them back ordered by
 * their `time` column. The constructor builds one insertion adapter. Its bind step copies each
 * Metric getter into a numbered placeholder of an INSERT OR REPLACE statement, and insert runs
 * that adapter inside a transaction. getMetricsBetween and getMetricsSince differ only in their
 * WHERE clause. Both bind their bounds into a pooled RoomSQLiteQuery, look up column indices by
 * name, turn each row into a Metric with NULL columns kept as null, then close the cursor and
 * release the query before returning. The database handle and the adapter are set once at
 * construction and shared by every call.
 */
package com.ericsson.watchdog.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps each of the twenty Metric columns by hand in both directions. Three things must stay in
 * step: the column names and order written by the insert adapter, the names read in both query
 * methods, and the Metric constructor's parameter order.
 */
@SuppressWarnings("unchecked")
public final class MetricDao_Impl implements MetricDao {
    /**
     * Database that every method here runs on, set once in the constructor from the AppDatabase
     * passed in.
     */
    private final RoomDatabase __db;

    /**
     * Adapter that holds the INSERT statement and binds one Metric per execution; it is built
     * once, so repeated insert calls share it.
     */
    private final EntityInsertionAdapter<Metric> __insertionAdapterOfMetric;

    /**
     * The same AppDatabase serves as the handle for queries and as the database the insertion
     * adapter compiles its statement against.
     */
    public MetricDao_Impl(AppDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfMetric = new EntityInsertionAdapter<Metric>(__db) {
            @Override
            public String createQuery() {
                // The column list order sets the placeholder numbers used in bind: `time` is ?1
                // and `radio_asu_level` is ?20, so adding, removing or reordering a column here
                // means renumbering the bind calls. OR REPLACE makes SQLite remove a stored row
                // that conflicts on a primary key or unique constraint and write the new one, so
                // inserting a sample with an existing key overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `Metric` (`time`,`device_time`,`device_total_memory_bytes`,`device_free_memory_bytes`,`device_runtime_used_memory_bytes`,`device_runtime_free_memory_bytes`,`device_free_disk_space_bytes`,`latency_time`,`local_ping_success`,`local_ping_fail`,`local_latency_microseconds`,`local_latency_host`,`internet_ping_success`,`internet_ping_fail`,`internet_latency_microseconds`,`internet_latency_host`,`radio_time`,`radio_type`,`radio_dbm`,`radio_asu_level`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this once per Metric with placeholders numbered from 1. Each
            // nullable getter is checked first so that a missing value is written as SQL NULL;
            // passing a null Long or Integer straight to bindLong would unbox it and throw
            // NullPointerException.
            @Override
            public void bind(SupportSQLiteStatement stmt, Metric value) {
                // ?1 is the `time` column that both queries filter and sort on. A null time is
                // still written, but neither query can select that row, since comparing NULL with
                // >= is never true.
                if (value.getTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getTime());
                }

                if (value.getDeviceTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getDeviceTime());
                }

                // Memory and disk figures are whole byte counts, bound with bindLong into ?3
                // through ?7 in the order of the column list.
                if (value.getDeviceTotalMemoryBytes() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getDeviceTotalMemoryBytes());
                }

                if (value.getDeviceFreeMemoryBytes() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getDeviceFreeMemoryBytes());
                }

                if (value.getRuntimeUsedMemoryBytes() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getRuntimeUsedMemoryBytes());
                }

                if (value.getRuntimeFreeMemoryBytes() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getRuntimeFreeMemoryBytes());
                }

                if (value.getDeviceFreeDiskSpaceBytes() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getDeviceFreeDiskSpaceBytes());
                }

                if (value.getLatencyTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getLatencyTime());
                }

                // Ping success and failure counts go into ?9 and ?10 here, and into ?13 and ?14
                // for the internet ping below; the queries read them back with getInt.
                if (value.getLocalPingSuccess() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getLocalPingSuccess());
                }

                if (value.getLocalPingFail() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getLocalPingFail());
                }

                if (value.getLocalLatencyMicroseconds() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getLocalLatencyMicroseconds());
                }

                // Host names are text columns, bound with bindString into ?12 here and ?16 below.
                if (value.getLocalLatencyHost() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocalLatencyHost());
                }

                if (value.getInternetPingSuccess() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getInternetPingSuccess());
                }

                if (value.getInternetPingFail() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getInternetPingFail());
                }

                if (value.getInternetLatencyMicroseconds() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getInternetLatencyMicroseconds());
                }

                if (value.getInternetLatencyHost() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getInternetLatencyHost());
                }

                if (value.getRadioTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getRadioTime());
                }

                // The radio type is stored as the NetworkType's `type` string rather than as the
                // object. A null NetworkType and a NetworkType whose `type` is null both end up as
                // NULL in ?18.
                NetworkType networkType = value.getRadioType();
                String radioType =
                        (networkType == null) ? null : networkType.type;
                if (radioType == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, radioType);
                }

                if (value.getRadioDbm() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getRadioDbm());
                }

                // ?20 fills `radio_asu_level` even though the getter is getRadioAsu; the queries
                // must read the column under that same name.
                if (value.getRadioAsu() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getRadioAsu());
                }
            }
        };
    }

    /**
     * Inserts every given Metric as one batch through the shared adapter.
     */
    @Override
    public void insert(Metric... metric) {
        // Room's guard against running this blocking call inside a suspending transaction; it
        // throws instead of going on.
        __db.assertNotSuspendingTransaction();
        // All rows go in under one transaction. If any bind or insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back, so a
        // failure leaves none of the given metrics stored.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMetric.insert(metric);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, so the transaction is always committed or rolled
            // back and never left open.
            __db.endTransaction();
        }
    }

    /**
     * Returns metrics with start <= time < end in ascending time order. For start 1000 and end
     * 2000, a row at 1000 is included and a row at 2000 is not, so consecutive windows [1000,
     * 2000) and [2000, 3000) never return the same row. When start >= end, the result is an empty
     * list.
     */
    @Override
    public ArrayList<Metric> getMetricsBetween(long start, long end) {
        final String sql = "SELECT * FROM Metric WHERE time >= (?) AND time < (?) ORDER BY time ASC";
        // Borrows a pooled query object sized for two arguments. The finally block below hands it
        // back with release, and it must not be used after that.
        final RoomSQLiteQuery rwmStatement = RoomSQLiteQuery.acquire(2, sql);
        // Argument positions are 1-based and follow the order of the ? marks in the SQL: 1 is the
        // inclusive lower bound, 2 the exclusive upper bound.
        int argIndex = 1;
        rwmStatement.bindLong(argIndex, start);
        argIndex++;
        rwmStatement.bindLong(argIndex, end);
        __db.assertNotSuspendingTransaction();
        // The cursor is opened before the try, so the finally block only runs once there is a
        // cursor to close.
        final Cursor cursor = __db.query(rwmStatement);
        try {
            // Column positions are looked up once by name before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
            // column, so renaming a column in the schema without updating these names fails on the
            // first query.
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(cursor, "device_time");
            int _cursorIndexOfDeviceTotalMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_total_memory_bytes");
            int _cursorIndexOfDeviceFreeMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_free_memory_bytes");
            int _cursorIndexOfRuntimeUsedMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_runtime_used_memory_bytes");
            int _cursorIndexOfRuntimeFreeMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_runtime_free_memory_bytes");
            int _cursorIndexOfDeviceFreeDiskSpaceBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_free_disk_space_bytes");
            int _cursorIndexOfLatencyTime = CursorUtil.getColumnIndexOrThrow(cursor, "latency_time");
            int _cursorIndexOfLocalPingSuccess = CursorUtil.getColumnIndexOrThrow(cursor, "local_ping_success");
            int _cursorIndexOfLocalPingFail = CursorUtil.getColumnIndexOrThrow(cursor, "local_ping_fail");
            int _cursorIndexOfLocalLatencyMicroseconds = CursorUtil.getColumnIndexOrThrow(cursor, "local_latency_microseconds");
            int _cursorIndexOfLocalLatencyHost = CursorUtil.getColumnIndexOrThrow(cursor, "local_latency_host");
            int _cursorIndexOfInternetPingSuccess = CursorUtil.getColumnIndexOrThrow(cursor, "internet_ping_success");
            int _cursorIndexOfInternetPingFail = CursorUtil.getColumnIndexOrThrow(cursor, "internet_ping_fail");
            int _cursorIndexOfInternetLatencyMicroseconds = CursorUtil.getColumnIndexOrThrow(cursor, "internet_latency_microseconds");
            int _cursorIndexOfInternetLatencyHost = CursorUtil.getColumnIndexOrThrow(cursor, "internet_latency_host");
            int _cursorIndexOfRadioTime = CursorUtil.getColumnIndexOrThrow(cursor, "radio_time");
            int _cursorIndexOfRadioType = CursorUtil.getColumnIndexOrThrow(cursor, "radio_type");
            int _cursorIndexOfRadioDbm = CursorUtil.getColumnIndexOrThrow(cursor, "radio_dbm");
            int _cursorIndexOfRadioAsu = CursorUtil.getColumnIndexOrThrow(cursor, "radio_asu_level");
            // Sizes the list to the number of matching rows; an empty result gives an empty list,
            // never null.
            final ArrayList<Metric> _result = new ArrayList<Metric>(cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once and the loop
            // body never runs when nothing matched.
            while (cursor.moveToNext()) {
                final Metric _item;
                final Long _tmpTime;
                // Every column is tested with isNull before reading, because getLong and getInt
                // report a NULL column as 0 and would turn a missing reading into a real zero.
                if (cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = cursor.getLong(_cursorIndexOfTime);
                }
                final Long _tmpDeviceTime;
                if (cursor.isNull(_cursorIndexOfDeviceTime)) {
                    _tmpDeviceTime = null;
                } else {
                    _tmpDeviceTime = cursor.getLong(_cursorIndexOfDeviceTime);
                }
                final Long _tmpDeviceTotalMemoryBytes;
                if (cursor.isNull(_cursorIndexOfDeviceTotalMemoryBytes)) {
                    _tmpDeviceTotalMemoryBytes = null;
                } else {
                    _tmpDeviceTotalMemoryBytes = cursor.getLong(_cursorIndexOfDeviceTotalMemoryBytes);
                }
                final Long _tmpDeviceFreeMemoryBytes;
                if (cursor.isNull(_cursorIndexOfDeviceFreeMemoryBytes)) {
                    _tmpDeviceFreeMemoryBytes = null;
                } else {
                    _tmpDeviceFreeMemoryBytes = cursor.getLong(_cursorIndexOfDeviceFreeMemoryBytes);
                }
                final Long _tmpRuntimeUsedMemoryBytes;
                if (cursor.isNull(_cursorIndexOfRuntimeUsedMemoryBytes)) {
                    _tmpRuntimeUsedMemoryBytes = null;
                } else {
                    _tmpRuntimeUsedMemoryBytes = cursor.getLong(_cursorIndexOfRuntimeUsedMemoryBytes);
                }
                final Long _tmpRuntimeFreeMemoryBytes;
                if (cursor.isNull(_cursorIndexOfRuntimeFreeMemoryBytes)) {
                    _tmpRuntimeFreeMemoryBytes = null;
                } else {
                    _tmpRuntimeFreeMemoryBytes = cursor.getLong(_cursorIndexOfRuntimeFreeMemoryBytes);
                }
                final Long _tmpDeviceFreeDiskSpaceBytes;
                if (cursor.isNull(_cursorIndexOfDeviceFreeDiskSpaceBytes)) {
                    _tmpDeviceFreeDiskSpaceBytes = null;
                } else {
                    _tmpDeviceFreeDiskSpaceBytes = cursor.getLong(_cursorIndexOfDeviceFreeDiskSpaceBytes);
                }
                final Long _tmpLatencyTime;
                if (cursor.isNull(_cursorIndexOfLatencyTime)) {
                    _tmpLatencyTime = null;
                } else {
                    _tmpLatencyTime = cursor.getLong(_cursorIndexOfLatencyTime);
                }
                // Ping counts are read as Integer with getInt, while the byte sizes, times and
                // latencies around them use getLong.
                final Integer _tmpLocalPingSuccess;
                if (cursor.isNull(_cursorIndexOfLocalPingSuccess)) {
                    _tmpLocalPingSuccess = null;
                } else {
                    _tmpLocalPingSuccess = cursor.getInt(_cursorIndexOfLocalPingSuccess);
                }
                final Integer _tmpLocalPingFail;
                if (cursor.isNull(_cursorIndexOfLocalPingFail)) {
                    _tmpLocalPingFail = null;
                } else {
                    _tmpLocalPingFail = cursor.getInt(_cursorIndexOfLocalPingFail);
                }
                final Long _tmpLocalLatencyMicroseconds;
                if (cursor.isNull(_cursorIndexOfLocalLatencyMicroseconds)) {
                    _tmpLocalLatencyMicroseconds = null;
                } else {
                    _tmpLocalLatencyMicroseconds = cursor.getLong(_cursorIndexOfLocalLatencyMicroseconds);
                }
                // Host columns are text; getString runs only after the NULL check, so an absent
                // host stays null.
                final String _tmpLocalLatencyHost;
                if (cursor.isNull(_cursorIndexOfLocalLatencyHost)) {
                    _tmpLocalLatencyHost = null;
                } else {
                    _tmpLocalLatencyHost = cursor.getString(_cursorIndexOfLocalLatencyHost);
                }
                final Integer _tmpInternetPingSuccess;
                if (cursor.isNull(_cursorIndexOfInternetPingSuccess)) {
                    _tmpInternetPingSuccess = null;
                } else {
                    _tmpInternetPingSuccess = cursor.getInt(_cursorIndexOfInternetPingSuccess);
                }
                final Integer _tmpInternetPingFail;
                if (cursor.isNull(_cursorIndexOfInternetPingFail)) {
                    _tmpInternetPingFail = null;
                } else {
                    _tmpInternetPingFail = cursor.getInt(_cursorIndexOfInternetPingFail);
                }
                final Long _tmpInternetLatencyMicroseconds;
                if (cursor.isNull(_cursorIndexOfInternetLatencyMicroseconds)) {
                    _tmpInternetLatencyMicroseconds = null;
                } else {
                    _tmpInternetLatencyMicroseconds = cursor.getLong(_cursorIndexOfInternetLatencyMicroseconds);
                }
                final String _tmpInternetLatencyHost;
                if (cursor.isNull(_cursorIndexOfInternetLatencyHost)) {
                    _tmpInternetLatencyHost = null;
                } else {
                    _tmpInternetLatencyHost = cursor.getString(_cursorIndexOfInternetLatencyHost);
                }
                final Long _tmpRadioTime;
                if (cursor.isNull(_cursorIndexOfRadioTime)) {
                    _tmpRadioTime = null;
                } else {
                    _tmpRadioTime = cursor.getLong(_cursorIndexOfRadioTime);
                }
                // The radio type comes back as the stored `type` string and may be null.
                final String _tmpRadioType;
                if (cursor.isNull(_cursorIndexOfRadioType)) {
                    _tmpRadioType = null;
                } else {
                    _tmpRadioType = cursor.getString(_cursorIndexOfRadioType);
                }
                // Converters.parseNetworkType is called even when the string is null, so any
                // handling of a missing radio type is left to that method.
                final NetworkType _tmpType = Converters.parseNetworkType(_tmpRadioType);
                final Integer _tmpDbm;
                if (cursor.isNull(_cursorIndexOfRadioDbm)) {
                    _tmpDbm = null;
                } else {
                    _tmpDbm = cursor.getInt(_cursorIndexOfRadioDbm);
                }
                final Integer _tmpAsu;
                if (cursor.isNull(_cursorIndexOfRadioAsu)) {
                    _tmpAsu = null;
                } else {
                    _tmpAsu = cursor.getInt(_cursorIndexOfRadioAsu);
                }
                // Arguments are positional and must follow the Metric constructor's parameter
                // order. Several share a type (Long, Integer, String), so swapping two of them
                // would still compile but put values in the wrong fields.
                _item = new Metric(_tmpTime,_tmpDeviceTime,_tmpDeviceTotalMemoryBytes,_tmpDeviceFreeMemoryBytes,_tmpRuntimeUsedMemoryBytes,_tmpRuntimeFreeMemoryBytes,_tmpDeviceFreeDiskSpaceBytes,_tmpLatencyTime,_tmpLocalPingSuccess,_tmpLocalPingFail,_tmpLocalLatencyMicroseconds,_tmpLocalLatencyHost,_tmpInternetPingSuccess,_tmpInternetPingFail,_tmpInternetLatencyMicroseconds,_tmpInternetLatencyHost,_tmpRadioTime,_tmpType,_tmpDbm,_tmpAsu);
                _result.add(_item);
            }
            // Rows are already in ascending time order from the SQL ORDER BY; the list keeps
            // cursor order.
            return _result;
        } finally {
            // Closes the cursor before the query object goes back to the pool. This runs on normal
            // return and on any exception thrown while reading rows.
            cursor.close();
            rwmStatement.release();
        }
    }

    /**
     * Returns metrics with time >= start in ascending time order, with no upper bound. A start of
     * 0 returns every row whose time is non-negative, and rows with a NULL time are never
     * returned. The row mapping repeats getMetricsBetween, so a column change must be made in both
     * methods.
     */
    @Override
    public ArrayList<Metric> getMetricsSince(long start) {
        // Same SELECT as getMetricsBetween minus the upper bound, so it has only one ? mark.
        final String sql = "SELECT * FROM Metric WHERE time >= (?) ORDER BY time ASC";
        // Pooled query sized for a single argument, the lower bound at position 1; it is released
        // in the finally block.
        final RoomSQLiteQuery rwmStatement = RoomSQLiteQuery.acquire(1, sql);
        int argIndex = 1;
        rwmStatement.bindLong(argIndex, start);
        __db.assertNotSuspendingTransaction();
        // Opened before the try so the finally block only runs once the cursor exists.
        final Cursor cursor = __db.query(rwmStatement);
        try {
            // Same name-based column lookup as getMetricsBetween; these names must match
            // createQuery's column list.
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(cursor, "device_time");
            int _cursorIndexOfDeviceTotalMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_total_memory_bytes");
            int _cursorIndexOfDeviceFreeMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_free_memory_bytes");
            int _cursorIndexOfRuntimeUsedMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_runtime_used_memory_bytes");
            int _cursorIndexOfRuntimeFreeMemoryBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_runtime_free_memory_bytes");
            int _cursorIndexOfDeviceFreeDiskSpaceBytes = CursorUtil.getColumnIndexOrThrow(cursor, "device_free_disk_space_bytes");
            int _cursorIndexOfLatencyTime = CursorUtil.getColumnIndexOrThrow(cursor, "latency_time");
            int _cursorIndexOfLocalPingSuccess = CursorUtil.getColumnIndexOrThrow(cursor, "local_ping_success");
            int _cursorIndexOfLocalPingFail = CursorUtil.getColumnIndexOrThrow(cursor, "local_ping_fail");
            int _cursorIndexOfLocalLatencyMicroseconds = CursorUtil.getColumnIndexOrThrow(cursor, "local_latency_microseconds");
            int _cursorIndexOfLocalLatencyHost = CursorUtil.getColumnIndexOrThrow(cursor, "local_latency_host");
            int _cursorIndexOfInternetPingSuccess = CursorUtil.getColumnIndexOrThrow(cursor, "internet_ping_success");
            int _cursorIndexOfInternetPingFail = CursorUtil.getColumnIndexOrThrow(cursor, "internet_ping_fail");
            int _cursorIndexOfInternetLatencyMicroseconds = CursorUtil.getColumnIndexOrThrow(cursor, "internet_latency_microseconds");
            int _cursorIndexOfInternetLatencyHost = CursorUtil.getColumnIndexOrThrow(cursor, "internet_latency_host");
            int _cursorIndexOfRadioTime = CursorUtil.getColumnIndexOrThrow(cursor, "radio_time");
            int _cursorIndexOfRadioType = CursorUtil.getColumnIndexOrThrow(cursor, "radio_type");
            int _cursorIndexOfRadioDbm = CursorUtil.getColumnIndexOrThrow(cursor, "radio_dbm");
            int _cursorIndexOfRadioAsu = CursorUtil.getColumnIndexOrThrow(cursor, "radio_asu_level");
            final ArrayList<Metric> _result = new ArrayList<Metric>(cursor.getCount());
            // Builds one Metric per row exactly as getMetricsBetween does, keeping NULL columns as
            // null rather than 0.
            while (cursor.moveToNext()) {
                final Metric _item;
                final Long _tmpTime;
                if (cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = cursor.getLong(_cursorIndexOfTime);
                }
                final Long _tmpDeviceTime;
                if (cursor.isNull(_cursorIndexOfDeviceTime)) {
                    _tmpDeviceTime = null;
                } else {
                    _tmpDeviceTime = cursor.getLong(_cursorIndexOfDeviceTime);
                }
                final Long _tmpDeviceTotalMemoryBytes;
                if (cursor.isNull(_cursorIndexOfDeviceTotalMemoryBytes)) {
                    _tmpDeviceTotalMemoryBytes = null;
                } else {
                    _tmpDeviceTotalMemoryBytes = cursor.getLong(_cursorIndexOfDeviceTotalMemoryBytes);
                }
                final Long _tmpDeviceFreeMemoryBytes;
                if (cursor.isNull(_cursorIndexOfDeviceFreeMemoryBytes)) {
                    _tmpDeviceFreeMemoryBytes = null;
                } else {
                    _tmpDeviceFreeMemoryBytes = cursor.getLong(_cursorIndexOfDeviceFreeMemoryBytes);
                }
                final Long _tmpRuntimeUsedMemoryBytes;
                if (cursor.isNull(_cursorIndexOfRuntimeUsedMemoryBytes)) {
                    _tmpRuntimeUsedMemoryBytes = null;
                } else {
                    _tmpRuntimeUsedMemoryBytes = cursor.getLong(_cursorIndexOfRuntimeUsedMemoryBytes);
                }
                final Long _tmpRuntimeFreeMemoryBytes;
                if (cursor.isNull(_cursorIndexOfRuntimeFreeMemoryBytes)) {
                    _tmpRuntimeFreeMemoryBytes = null;
                } else {
                    _tmpRuntimeFreeMemoryBytes = cursor.getLong(_cursorIndexOfRuntimeFreeMemoryBytes);
                }
                final Long _tmpDeviceFreeDiskSpaceBytes;
                if (cursor.isNull(_cursorIndexOfDeviceFreeDiskSpaceBytes)) {
                    _tmpDeviceFreeDiskSpaceBytes = null;
                } else {
                    _tmpDeviceFreeDiskSpaceBytes = cursor.getLong(_cursorIndexOfDeviceFreeDiskSpaceBytes);
                }
                final Long _tmpLatencyTime;
                if (cursor.isNull(_cursorIndexOfLatencyTime)) {
                    _tmpLatencyTime = null;
                } else {
                    _tmpLatencyTime = cursor.getLong(_cursorIndexOfLatencyTime);
                }
                final Integer _tmpLocalPingSuccess;
                if (cursor.isNull(_cursorIndexOfLocalPingSuccess)) {
                    _tmpLocalPingSuccess = null;
                } else {
                    _tmpLocalPingSuccess = cursor.getInt(_cursorIndexOfLocalPingSuccess);
                }
                final Integer _tmpLocalPingFail;
                if (cursor.isNull(_cursorIndexOfLocalPingFail)) {
                    _tmpLocalPingFail = null;
                } else {
                    _tmpLocalPingFail = cursor.getInt(_cursorIndexOfLocalPingFail);
                }
                final Long _tmpLocalLatencyMicroseconds;
                if (cursor.isNull(_cursorIndexOfLocalLatencyMicroseconds)) {
                    _tmpLocalLatencyMicroseconds = null;
                } else {
                    _tmpLocalLatencyMicroseconds = cursor.getLong(_cursorIndexOfLocalLatencyMicroseconds);
                }
                final String _tmpLocalLatencyHost;
                if (cursor.isNull(_cursorIndexOfLocalLatencyHost)) {
                    _tmpLocalLatencyHost = null;
                } else {
                    _tmpLocalLatencyHost = cursor.getString(_cursorIndexOfLocalLatencyHost);
                }
                final Integer _tmpInternetPingSuccess;
                if (cursor.isNull(_cursorIndexOfInternetPingSuccess)) {
                    _tmpInternetPingSuccess = null;
                } else {
                    _tmpInternetPingSuccess = cursor.getInt(_cursorIndexOfInternetPingSuccess);
                }
                final Integer _tmpInternetPingFail;
                if (cursor.isNull(_cursorIndexOfInternetPingFail)) {
                    _tmpInternetPingFail = null;
                } else {
                    _tmpInternetPingFail = cursor.getInt(_cursorIndexOfInternetPingFail);
                }
                final Long _tmpInternetLatencyMicroseconds;
                if (cursor.isNull(_cursorIndexOfInternetLatencyMicroseconds)) {
                    _tmpInternetLatencyMicroseconds = null;
                } else {
                    _tmpInternetLatencyMicroseconds = cursor.getLong(_cursorIndexOfInternetLatencyMicroseconds);
                }
                final String _tmpInternetLatencyHost;
                if (cursor.isNull(_cursorIndexOfInternetLatencyHost)) {
                    _tmpInternetLatencyHost = null;
                } else {
                    _tmpInternetLatencyHost = cursor.getString(_cursorIndexOfInternetLatencyHost);
                }
                final Long _tmpRadioTime;
                if (cursor.isNull(_cursorIndexOfRadioTime)) {
                    _tmpRadioTime = null;
                } else {
                    _tmpRadioTime = cursor.getLong(_cursorIndexOfRadioTime);
                }
                // Read as text and possibly null, then handed to the same converter the other
                // query uses.
                final String _tmpRadioType;
                if (cursor.isNull(_cursorIndexOfRadioType)) {
                    _tmpRadioType = null;
                } else {
                    _tmpRadioType = cursor.getString(_cursorIndexOfRadioType);
                }
                // Turns the stored radio type string into a NetworkType for the constructor's
                // radio type argument.
                final NetworkType _tmpType = Converters.parseNetworkType(_tmpRadioType);
                final Integer _tmpDbm;
                if (cursor.isNull(_cursorIndexOfRadioDbm)) {
                    _tmpDbm = null;
                } else {
                    _tmpDbm = cursor.getInt(_cursorIndexOfRadioDbm);
                }
                final Integer _tmpAsu;
                if (cursor.isNull(_cursorIndexOfRadioAsu)) {
                    _tmpAsu = null;
                } else {
                    _tmpAsu = cursor.getInt(_cursorIndexOfRadioAsu);
                }
                // Same positional argument order as the Metric constructor expects. The converted
                // NetworkType goes in eighteenth place, between radio time and dBm.
                _item = new Metric(_tmpTime,_tmpDeviceTime,_tmpDeviceTotalMemoryBytes,_tmpDeviceFreeMemoryBytes,_tmpRuntimeUsedMemoryBytes,_tmpRuntimeFreeMemoryBytes,_tmpDeviceFreeDiskSpaceBytes,_tmpLatencyTime,_tmpLocalPingSuccess,_tmpLocalPingFail,_tmpLocalLatencyMicroseconds,_tmpLocalLatencyHost,_tmpInternetPingSuccess,_tmpInternetPingFail,_tmpInternetLatencyMicroseconds,_tmpInternetLatencyHost,_tmpRadioTime,_tmpType,_tmpDbm,_tmpAsu);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor closed first, then the pooled query released, on both normal return and
            // exception.
            cursor.close();
            rwmStatement.release();
        }
    }
}
