/*
 * Room's concrete database over the tables Event, Metric and SpeedTestResult. createOpenHelper
 * builds a RoomOpenHelper delegate that creates the tables and records a schema identity hash. The
 * delegate drops the tables when the schema has to be rebuilt, checks on open that each table's
 * columns match the expected layout, and binds the database and its invalidation tracker to the
 * opened connection. createInvalidationTracker watches the same three tables. Each DAO getter
 * builds its implementation lazily, once, over this database.
 */
package com.ericsson.watchdog.model.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances stay null until first requested. They are volatile so that the
   * double-checked creation in the getters hands other threads a fully built object.
   */
  private volatile EventDao _eventDao;

  private volatile MetricDao _metricDao;

  private volatile SpeedTestResultDao _speedTestResultDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls this delegate's hooks on create, open, pre-migration and validation, so
    // all knowledge of the three tables' layout lives in this one delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate() {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Event's id is a nullable INTEGER primary key, so an insert with a NULL id gets a fresh
        // rowid from SQLite. Every other column may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER, `timestamp` INTEGER, `event_type` TEXT, `title` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
        // Metric is keyed by time alone, declared NOT NULL, so two rows with the same time value
        // conflict on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Metric` (`time` INTEGER NOT NULL, `device_time` INTEGER, `device_total_memory_bytes` INTEGER, `device_free_memory_bytes` INTEGER, `device_runtime_used_memory_bytes` INTEGER, `device_runtime_free_memory_bytes` INTEGER, `device_free_disk_space_bytes` INTEGER, `latency_time` INTEGER, `local_ping_success` INTEGER, `local_ping_fail` INTEGER, `local_latency_microseconds` INTEGER, `local_latency_host` TEXT, `internet_ping_success` INTEGER, `internet_ping_fail` INTEGER, `internet_latency_microseconds` INTEGER, `internet_latency_host` TEXT, `radio_time` INTEGER, `radio_type` TEXT, `radio_dbm` INTEGER, `radio_asu_level` INTEGER, PRIMARY KEY(`time`))");
        // SpeedTestResult is also keyed by a NOT NULL time. The jitter and packet-loss columns are
        // REAL; every other numeric column is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpeedTestResult` (`time` INTEGER NOT NULL, `result_type` TEXT, `type` TEXT, `measurement_type` TEXT, `packet_type` TEXT, `name` TEXT, `duration` INTEGER, `device_ip_address` TEXT, `device_version` TEXT, `radio_type` TEXT, `radio_signal_strength` INTEGER, `radio_asu` INTEGER, `target_host` TEXT, `target_port` INTEGER, `target_round_trip_time` INTEGER, `download_speed` INTEGER, `download_jitter` REAL, `download_packet_loss` REAL, `upload_speed` INTEGER, `upload_jitter` REAL, `upload_packet_loss` REAL, PRIMARY KEY(`time`))");
        // Room keeps one row, id 42, holding this schema's identity hash, and INSERT OR REPLACE
        // rewrites it so a freshly created file always carries the current hash. Any change to the
        // CREATE statements above needs matching entries in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6638b5dbc9e5ffd396fdb9ce6650cfd5')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all three tables and every stored row. It is reached when the schema must be
        // rebuilt without a migration path, which the configuration built in Database permits.
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
        _db.execSQL("DROP TABLE IF EXISTS `Metric`");
        _db.execSQL("DROP TABLE IF EXISTS `SpeedTestResult`");
        if (mCallbacks != null) {
          // Each registered callback must be non-null.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate() {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker bound to it before the callback
        // list is walked, so table-change tracking is ready as soon as the database counts as
        // open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop the FTS content sync triggers before migrating.
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Trigger names are gathered first and the cursor is closed before any DROP runs, so no
        // schema change happens while sqlite_master is still being read.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers whose names carry Room's FTS sync prefix are dropped; every other
          // trigger is left in place. The name is appended to the statement unquoted.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected Event layout and compares it with the live table. Column arguments
        // are name, SQL type, not-null flag, primary-key position (0 means not part of the key),
        // default value and origin. Here id at position 1 is the only key column and is nullable,
        // matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(5);
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        // On a mismatch an invalid result returns at once, with the expected and found layouts in
        // its message, and the later tables are not checked.
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult("Event(com.ericsson.watchdog.model.event.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent, false);
        }
        // The capacity of 20 equals Metric's column count. Here time is not-null with key position
        // 1, matching its NOT NULL PRIMARY KEY, and every other column is nullable with position
        // 0.
        final HashMap<String, TableInfo.Column> _columnsMetric = new HashMap<String, TableInfo.Column>(20);
        _columnsMetric.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_time", new TableInfo.Column("device_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_total_memory_bytes", new TableInfo.Column("device_total_memory_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_free_memory_bytes", new TableInfo.Column("device_free_memory_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_runtime_used_memory_bytes", new TableInfo.Column("device_runtime_used_memory_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_runtime_free_memory_bytes", new TableInfo.Column("device_runtime_free_memory_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("device_free_disk_space_bytes", new TableInfo.Column("device_free_disk_space_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("latency_time", new TableInfo.Column("latency_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("local_ping_success", new TableInfo.Column("local_ping_success", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("local_ping_fail", new TableInfo.Column("local_ping_fail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("local_latency_microseconds", new TableInfo.Column("local_latency_microseconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("local_latency_host", new TableInfo.Column("local_latency_host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("internet_ping_success", new TableInfo.Column("internet_ping_success", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("internet_ping_fail", new TableInfo.Column("internet_ping_fail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("internet_latency_microseconds", new TableInfo.Column("internet_latency_microseconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("internet_latency_host", new TableInfo.Column("internet_latency_host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("radio_time", new TableInfo.Column("radio_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("radio_type", new TableInfo.Column("radio_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("radio_dbm", new TableInfo.Column("radio_dbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("radio_asu_level", new TableInfo.Column("radio_asu_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetric = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetric = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetric = new TableInfo("Metric", _columnsMetric, _foreignKeysMetric, _indicesMetric);
        final TableInfo _existingMetric = TableInfo.read(_db, "Metric");
        if (! _infoMetric.equals(_existingMetric)) {
          return new RoomOpenHelper.ValidationResult("Metric(com.ericsson.watchdog.model.metric.Metric).\n"
                  + " Expected:\n" + _infoMetric + "\n"
                  + " Found:\n" + _existingMetric, false);
        }
        // SpeedTestResult has 21 columns, and each type must match its CREATE statement exactly;
        // for example, download_jitter is REAL. Editing a column in createAllTables without
        // editing its entry here makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsSpeedTestResult = new HashMap<String, TableInfo.Column>(21);
        _columnsSpeedTestResult.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("result_type", new TableInfo.Column("result_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("measurement_type", new TableInfo.Column("measurement_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("packet_type", new TableInfo.Column("packet_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("device_ip_address", new TableInfo.Column("device_ip_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("device_version", new TableInfo.Column("device_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("radio_type", new TableInfo.Column("radio_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("radio_signal_strength", new TableInfo.Column("radio_signal_strength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("radio_asu", new TableInfo.Column("radio_asu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("target_host", new TableInfo.Column("target_host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("target_port", new TableInfo.Column("target_port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("target_round_trip_time", new TableInfo.Column("target_round_trip_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("download_speed", new TableInfo.Column("download_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("download_jitter", new TableInfo.Column("download_jitter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("download_packet_loss", new TableInfo.Column("download_packet_loss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("upload_speed", new TableInfo.Column("upload_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("upload_jitter", new TableInfo.Column("upload_jitter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedTestResult.put("upload_packet_loss", new TableInfo.Column("upload_packet_loss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedTestResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeedTestResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeedTestResult = new TableInfo("SpeedTestResult", _columnsSpeedTestResult, _foreignKeysSpeedTestResult, _indicesSpeedTestResult);
        final TableInfo _existingSpeedTestResult = TableInfo.read(_db, "SpeedTestResult");
        if (! _infoSpeedTestResult.equals(_existingSpeedTestResult)) {
          return new RoomOpenHelper.ValidationResult("SpeedTestResult(com.ericsson.watchdog.model.result.SpeedTestResult).\n"
                  + " Expected:\n" + _infoSpeedTestResult + "\n"
                  + " Found:\n" + _existingSpeedTestResult, false);
        }
        // Reached only when all three tables match. The null message together with true marks
        // success.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    });
    // The configuration is checked only here, after the callback is built and before the helper is
    // made. A missing Context stops creation with an IllegalArgumentException.
    final Context _context = configuration.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
    // The helper opens the file named in the configuration, which Database sets to watchdog-db,
    // and drives the callback above through create, open and validation.
    return new FrameworkSQLiteOpenHelper(_context, configuration.name, _openCallback, false);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, the tracker watches exactly the three base tables
    // and reports changes to them by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event","Metric","SpeedTestResult");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, which declares that none needs a registered type converter.
    // Event's type column, for example, is converted inline in EventDao_Impl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MetricDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SpeedTestResultDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final EventDao getEventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public final MetricDao getMetricDao() {
    if (_metricDao != null) {
      return _metricDao;
    } else {
      synchronized(this) {
        if(_metricDao == null) {
          _metricDao = new MetricDao_Impl(this);
        }
        return _metricDao;
      }
    }
  }

  @Override
  public final SpeedTestResultDao getSpeedTestResultDao() {
    if (_speedTestResultDao != null) {
      return _speedTestResultDao;
    } else {
      synchronized(this) {
        if(_speedTestResultDao == null) {
          _speedTestResultDao = new SpeedTestResultDao_Impl(this);
        }
        return _speedTestResultDao;
      }
    }
  }
}
