/*
 * Stores SpeedTestResult records in the `SpeedTestResult` table of a Room database and reads the
 * whole table back in ascending time order. The constructor builds an insertion adapter whose bind
 * step maps each of the 21 fields to a numbered placeholder of an INSERT OR REPLACE statement.
 * insertResults runs it inside one transaction, and getAll reads every row through a pooled query
 * and rebuilds each result. Enum-like fields are stored as text: ResultType and NetworkType by
 * their `type` string, and TestType, MeasurementType and PacketType by their constant name. Each
 * is converted back on read, and the cursor is closed and the query released before getAll
 * returns.
 */
package com.ericsson.watchdog.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.result.MeasurementType;
import com.ericsson.watchdog.model.result.PacketType;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.ericsson.watchdog.model.result.TestType;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps SpeedTestResult columns by hand. The column order in createQuery, the names read in getAll
 * and the SpeedTestResult constructor's parameter order must all agree.
 */
@SuppressWarnings("unchecked")
public final class SpeedTestResultDao_Impl implements SpeedTestResultDao {
    /**
     * Database that both methods run on, set once from the AppDatabase passed to the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Adapter built once in the constructor and reused by every insertResults call.
     */
    private final EntityInsertionAdapter<SpeedTestResult> __insertionAdapterOfSpeedTestResult;

    public SpeedTestResultDao_Impl(AppDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfSpeedTestResult = new EntityInsertionAdapter<SpeedTestResult>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder numbers, from `time` as ?1 to
                // `upload_packet_loss` as ?21, and bind below must use the same numbering. OR
                // REPLACE overwrites a stored row that conflicts on a primary key or unique
                // constraint instead of failing the insert.
                return "INSERT OR REPLACE INTO `SpeedTestResult` (`time`,`result_type`,`type`,`measurement_type`,`packet_type`,`name`,`duration`,`device_ip_address`,`device_version`,`radio_type`,`radio_signal_strength`,`radio_asu`,`target_host`,`target_port`,`target_round_trip_time`,`download_speed`,`download_jitter`,`download_packet_loss`,`upload_speed`,`upload_jitter`,`upload_packet_loss`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this once per result. Each nullable getter is checked first so
            // that absent values become SQL NULL instead of unboxing a null and throwing
            // NullPointerException.
            @Override
            public void bind(SupportSQLiteStatement stmt, SpeedTestResult value) {
                if (value.getTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getTime());
                }

                // ResultType is stored by its `type` string, not its constant name; getAll maps it
                // back by comparing against each constant's `type`.
                ResultType resultType = value.getResultType();
                String resultTypeString = (resultType == null) ? null : resultType.type;
                if (resultTypeString == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, resultTypeString);
                }

                // TestType is stored by name(). Renaming or removing a constant makes getAll fail
                // on rows already stored, because valueOf throws IllegalArgumentException for a
                // name it does not know. The same holds for MeasurementType and PacketType below.
                TestType testType = value.getTestType();
                String testTypeString = (testType == null) ? null : testType.name();
                if (testTypeString == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, testTypeString);
                }

                MeasurementType measurementType = value.getMeasurementType();
                String measurementTypeString =
                        (measurementType == null) ? null : measurementType.name();
                if (measurementTypeString == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, measurementTypeString);
                }

                PacketType packetType = value.getPacketType();
                String packetTypeString = (packetType == null) ? null : packetType.name();
                if (packetTypeString == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, packetTypeString);
                }

                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getDuration());
                }

                if (value.getDeviceIpAddress() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceIpAddress());
                }

                if (value.getDeviceVersion() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceVersion());
                }

                // The radio NetworkType is stored by its `type` string in ?10, the same way the
                // Metric table stores it.
                NetworkType networkType = value.getRadioType();
                String radioType =
                        (networkType == null) ? null : networkType.type;
                if (radioType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, radioType);
                }

                if (value.getRadioSignalStrength() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getRadioSignalStrength());
                }

                if (value.getRadioAsu() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getRadioAsu());
                }

                if (value.getTargetHost() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTargetHost());
                }

                if (value.getTargetPort() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getTargetPort());
                }

                if (value.getTargetRoundTripTime() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getTargetRoundTripTime());
                }

                // Speeds are integers bound with bindLong, while jitter and packet loss are
                // floating point and bound with bindDouble.
                if (value.getDownloadSpeed() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getDownloadSpeed());
                }

                if (value.getDownloadJitter() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, value.getDownloadJitter());
                }

                if (value.getDownloadPacketLoss() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, value.getDownloadPacketLoss());
                }

                if (value.getUploadSpeed() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getUploadSpeed());
                }

                if (value.getUploadJitter() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindDouble(20, value.getUploadJitter());
                }

                if (value.getUploadPacketLoss() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindDouble(21, value.getUploadPacketLoss());
                }
            }
        };
    }

    /**
     * Inserts all given results under one transaction. If any row fails, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch.
     */
    @Override
    public void insertResults(SpeedTestResult... results) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSpeedTestResult.insert(results);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every stored result ordered by time ascending, and an empty list for an empty table.
     * SQLite sorts NULL times before all others, and rows with equal times come back in no order
     * the SQL fixes.
     */
    @Override
    public ArrayList<SpeedTestResult> getAll() {
        final String sql = "SELECT * FROM SpeedTestResult ORDER BY time ASC";
        // The query has no arguments, so the pooled object is acquired with zero bind slots; it is
        // released in the finally block.
        final RoomSQLiteQuery rwmStatement = RoomSQLiteQuery.acquire(0, sql);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = __db.query(rwmStatement);
        try {
            // Column positions are resolved once by name before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(cursor, "result_type");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfMeasurementType = CursorUtil.getColumnIndexOrThrow(cursor, "measurement_type");
            int _cursorIndexOfPacketType = CursorUtil.getColumnIndexOrThrow(cursor, "packet_type");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int _cursorIndexOfDeviceIpAddress = CursorUtil.getColumnIndexOrThrow(cursor, "device_ip_address");
            int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int _cursorIndexOfRadioType = CursorUtil.getColumnIndexOrThrow(cursor, "radio_type");
            int _cursorIndexOfRadioSignalStrength = CursorUtil.getColumnIndexOrThrow(cursor, "radio_signal_strength");
            int _cursorIndexOfRadioAsu = CursorUtil.getColumnIndexOrThrow(cursor, "radio_asu");
            int _cursorIndexOfTargetHost = CursorUtil.getColumnIndexOrThrow(cursor, "target_host");
            int _cursorIndexOfTargetPort = CursorUtil.getColumnIndexOrThrow(cursor, "target_port");
            int _cursorIndexOfTargetRoundTripTime = CursorUtil.getColumnIndexOrThrow(cursor, "target_round_trip_time");
            int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "download_speed");
            int _cursorIndexOfDownloadJitter = CursorUtil.getColumnIndexOrThrow(cursor, "download_jitter");
            int _cursorIndexOfDownloadPacketLoss = CursorUtil.getColumnIndexOrThrow(cursor, "download_packet_loss");
            int _cursorIndexOfUploadSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "upload_speed");
            int _cursorIndexOfUploadJitter = CursorUtil.getColumnIndexOrThrow(cursor, "upload_jitter");
            int _cursorIndexOfUploadPacketLoss = CursorUtil.getColumnIndexOrThrow(cursor, "upload_packet_loss");
            final ArrayList<SpeedTestResult> _result = new ArrayList<SpeedTestResult>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SpeedTestResult _item;
                final Long _tmpTime;
                if (cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = cursor.getLong(_cursorIndexOfTime);
                }
                final String _tmpResultTypeString;
                if (cursor.isNull(_cursorIndexOfResultType)) {
                    _tmpResultTypeString = null;
                } else {
                    _tmpResultTypeString = cursor.getString(_cursorIndexOfResultType);
                }
                // Result types are stored by their type string, matched case-insensitively.
                ResultType _tmpResultType = null;
                // A stored string that matches no constant leaves the result type null instead of
                // throwing, unlike the valueOf conversions below; the first match in values()
                // order wins.
                if (_tmpResultTypeString != null) {
                    for (ResultType candidate : ResultType.values()) {
                        if (candidate.type.equalsIgnoreCase(_tmpResultTypeString)) {
                            _tmpResultType = candidate;
                            break;
                        }
                    }
                }
                final String _tmpTypeString;
                if (cursor.isNull(_cursorIndexOfType)) {
                    _tmpTypeString = null;
                } else {
                    _tmpTypeString = cursor.getString(_cursorIndexOfType);
                }
                final TestType _tmpType;
                if (_tmpTypeString == null) {
                    _tmpType = null;
                } else {
                    // valueOf needs an exact, case-sensitive constant name; an unknown name throws
                    // and aborts the whole getAll call, not only this row.
                    _tmpType = TestType.valueOf(_tmpTypeString);
                }
                final String _tmpMeasurementTypeString;
                if (cursor.isNull(_cursorIndexOfMeasurementType)) {
                    _tmpMeasurementTypeString = null;
                } else {
                    _tmpMeasurementTypeString = cursor.getString(_cursorIndexOfMeasurementType);
                }
                final MeasurementType _tmpMeasurementType;
                if (_tmpMeasurementTypeString == null) {
                    _tmpMeasurementType = null;
                } else {
                    // Same exact-name rule as TestType: an unrecognised stored name throws
                    // IllegalArgumentException.
                    _tmpMeasurementType = MeasurementType.valueOf(_tmpMeasurementTypeString);
                }
                final String _tmpPacketTypeString;
                if (cursor.isNull(_cursorIndexOfPacketType)) {
                    _tmpPacketTypeString = null;
                } else {
                    _tmpPacketTypeString = cursor.getString(_cursorIndexOfPacketType);
                }
                final PacketType _tmpPacketType;
                if (_tmpPacketTypeString == null) {
                    _tmpPacketType = null;
                } else {
                    // Same exact-name rule again for PacketType.
                    _tmpPacketType = PacketType.valueOf(_tmpPacketTypeString);
                }
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                }
                // Duration is read back as an Integer with getInt.
                final Integer _tmpDuration;
                if (cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                }
                final String _tmpDeviceIpAddress;
                if (cursor.isNull(_cursorIndexOfDeviceIpAddress)) {
                    _tmpDeviceIpAddress = null;
                } else {
                    _tmpDeviceIpAddress = cursor.getString(_cursorIndexOfDeviceIpAddress);
                }
                final String _tmpDeviceVersion;
                if (cursor.isNull(_cursorIndexOfDeviceVersion)) {
                    _tmpDeviceVersion = null;
                } else {
                    _tmpDeviceVersion = cursor.getString(_cursorIndexOfDeviceVersion);
                }
                final String _tmpRadioType;
                if (cursor.isNull(_cursorIndexOfRadioType)) {
                    _tmpRadioType = null;
                } else {
                    _tmpRadioType = cursor.getString(_cursorIndexOfRadioType);
                }
                // _tmpType_1 holds the radio NetworkType, while _tmpType holds the TestType. The
                // suffix only avoids the name clash, so keep the two apart in the constructor
                // call.
                final NetworkType _tmpType_1 = Converters.parseNetworkType(_tmpRadioType);
                final Integer _tmpRadioSignalStrength;
                if (cursor.isNull(_cursorIndexOfRadioSignalStrength)) {
                    _tmpRadioSignalStrength = null;
                } else {
                    _tmpRadioSignalStrength = cursor.getInt(_cursorIndexOfRadioSignalStrength);
                }
                final Integer _tmpRadioAsu;
                if (cursor.isNull(_cursorIndexOfRadioAsu)) {
                    _tmpRadioAsu = null;
                } else {
                    _tmpRadioAsu = cursor.getInt(_cursorIndexOfRadioAsu);
                }
                final String _tmpTargetHost;
                if (cursor.isNull(_cursorIndexOfTargetHost)) {
                    _tmpTargetHost = null;
                } else {
                    _tmpTargetHost = cursor.getString(_cursorIndexOfTargetHost);
                }
                final Integer _tmpTargetPort;
                if (cursor.isNull(_cursorIndexOfTargetPort)) {
                    _tmpTargetPort = null;
                } else {
                    _tmpTargetPort = cursor.getInt(_cursorIndexOfTargetPort);
                }
                final Long _tmpTargetRoundTripTime;
                if (cursor.isNull(_cursorIndexOfTargetRoundTripTime)) {
                    _tmpTargetRoundTripTime = null;
                } else {
                    _tmpTargetRoundTripTime = cursor.getLong(_cursorIndexOfTargetRoundTripTime);
                }
                final Long _tmpDownloadSpeed;
                if (cursor.isNull(_cursorIndexOfDownloadSpeed)) {
                    _tmpDownloadSpeed = null;
                } else {
                    // Speeds come back as Long; the NULL check keeps an untested direction as null
                    // instead of 0.
                    _tmpDownloadSpeed = cursor.getLong(_cursorIndexOfDownloadSpeed);
                }
                final Double _tmpDownloadJitter;
                if (cursor.isNull(_cursorIndexOfDownloadJitter)) {
                    _tmpDownloadJitter = null;
                } else {
                    // Jitter and packet loss are read with getDouble, and an absent value stays
                    // null rather than 0.0.
                    _tmpDownloadJitter = cursor.getDouble(_cursorIndexOfDownloadJitter);
                }
                final Double _tmpDownloadPacketLoss;
                if (cursor.isNull(_cursorIndexOfDownloadPacketLoss)) {
                    _tmpDownloadPacketLoss = null;
                } else {
                    _tmpDownloadPacketLoss = cursor.getDouble(_cursorIndexOfDownloadPacketLoss);
                }
                final Long _tmpUploadSpeed;
                if (cursor.isNull(_cursorIndexOfUploadSpeed)) {
                    _tmpUploadSpeed = null;
                } else {
                    _tmpUploadSpeed = cursor.getLong(_cursorIndexOfUploadSpeed);
                }
                final Double _tmpUploadJitter;
                if (cursor.isNull(_cursorIndexOfUploadJitter)) {
                    _tmpUploadJitter = null;
                } else {
                    _tmpUploadJitter = cursor.getDouble(_cursorIndexOfUploadJitter);
                }
                final Double _tmpUploadPacketLoss;
                if (cursor.isNull(_cursorIndexOfUploadPacketLoss)) {
                    _tmpUploadPacketLoss = null;
                } else {
                    _tmpUploadPacketLoss = cursor.getDouble(_cursorIndexOfUploadPacketLoss);
                }
                // Arguments are positional: _tmpType is the third argument (test type) and
                // _tmpType_1 the tenth (radio type). Reordering the SpeedTestResult constructor's
                // parameters means reordering this list.
                _item = new SpeedTestResult(_tmpTime,_tmpResultType,_tmpType,_tmpMeasurementType,_tmpPacketType,_tmpName,_tmpDuration,_tmpDeviceIpAddress,_tmpDeviceVersion,_tmpType_1,_tmpRadioSignalStrength,_tmpRadioAsu,_tmpTargetHost,_tmpTargetPort,_tmpTargetRoundTripTime,_tmpDownloadSpeed,_tmpDownloadJitter,_tmpDownloadPacketLoss,_tmpUploadSpeed,_tmpUploadJitter,_tmpUploadPacketLoss);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and then returns the query object to the pool, whether rows were
            // read fully or an exception stopped the loop.
            cursor.close();
            rwmStatement.release();
        }
    }
}
