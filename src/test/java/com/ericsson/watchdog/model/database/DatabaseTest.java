/*
 * Opens Database on the Robolectric application context and exercises the metric,
 * speed-test-result and event DAOs through inserts and queries. The last two tests write the
 * database file by hand before constructing Database, then see whether opening it refuses the file
 * or recreates the tables.
 */
package com.ericsson.watchdog.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ericsson.watchdog.model.event.Event;
import com.ericsson.watchdog.model.metric.Metric;
import com.ericsson.watchdog.model.network.NetworkType;
import com.ericsson.watchdog.model.result.MeasurementType;
import com.ericsson.watchdog.model.result.PacketType;
import com.ericsson.watchdog.model.result.ResultType;
import com.ericsson.watchdog.model.result.SpeedTestResult;
import com.ericsson.watchdog.model.result.TestType;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's database as Database opens it: the DAO round trips and the schema checks on open.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Serialises both sides of a round trip, so one string comparison covers every field.
     */
    private final Gson gson = new Gson();

    /**
     * Builds a metric with only its time and local latency set; every other column is null.
     */
    private static Metric metric(final long time, final Long localLatency) {
        return new Metric(time, null, null, null, null, null, null, null, null, null, localLatency,
                null, null, null, null, null, null, null, null, null);
    }

    /**
     * Reduces metrics to their times, so order and time bounds can be asserted as plain lists.
     */
    private static List<Long> times(final List<Metric> metrics) {
        return metrics.stream().map(Metric::getTime).collect(Collectors.toList());
    }

    private static List<String> contents(final List<Event> events) {
        return events.stream().map(e -> e.content).collect(Collectors.toList());
    }

    @Test
    public void metricsRoundTripEveryColumnWithinTheirTimeBounds() {
        final MetricDao dao = new Database(context).getAppDatabase().getMetricDao();
        // Every one of the twenty columns is non-null, so a column lost on write or read shows up
        // as a JSON difference.
        final Metric full = new Metric(2000L, 2001L, 8L, 4L, 2L, 1L, 16L, 2002L, 3, 1, 1500L, "127.0.0.1",
                2, 0, 30_000L, "127.0.0.2", 2003L, NetworkType.fourG, -90, 20);
        // Rows are stored at times 1000, 2000 and 3000; the queries below use 2000, and 1000 to
        // 3000, as bounds.
        dao.insert(metric(1000, 1L), full, metric(3000, 3L));

        assertEquals(gson.toJson(full), gson.toJson(dao.getMetricsSince(2000).get(0)));
        // getMetricsSince includes its bound: 2000 and 3000 come back, 1000 does not.
        assertEquals(Arrays.asList(2000L, 3000L), times(dao.getMetricsSince(2000)));
        // getMetricsBetween includes its start but not its end: 1000 and 2000 come back, 3000 does
        // not.
        assertEquals(Arrays.asList(1000L, 2000L), times(dao.getMetricsBetween(1000, 3000)));
        // A metric at a stored time replaces the stored one.
        dao.insert(metric(3000, 33L));
        assertEquals(Long.valueOf(33), dao.getMetricsSince(3000).get(0).getLocalLatencyMicroseconds());
        // Still three rows after the second insert at 3000, with latency 33, so that insert
        // overwrote a row rather than adding one.
        assertEquals(3, dao.getMetricsSince(0).size());
    }

    @Test
    public void speedTestResultsRoundTripEveryColumnOldestFirst() {
        final SpeedTestResultDao dao = new Database(context).getAppDatabase().getSpeedTestResultDao();
        // Every column is set here, at time 2000, while the builder row below is at 1000 with only
        // its result type set.
        final SpeedTestResult full = new SpeedTestResult(2000L, ResultType.intermediateResult, TestType.local,
                MeasurementType.downloadThenUpload, PacketType.udp, "t1", 5, "10.0.0.2", "1.0", NetworkType.fiveG,
                -80, 30, "127.0.0.1", 15201, 400L, 1000L, 0.5, 1.5, 2000L, 0.25, 2.5);
        final SpeedTestResult.Builder older = new SpeedTestResult.Builder();
        older.setTime(1000L);
        older.setResultType(ResultType.finalResult);
        // The 2000 row is inserted first, yet getAll returns the 1000 row first.
        dao.insertResults(full, older.build());

        final List<SpeedTestResult> all = dao.getAll();
        assertEquals(2, all.size());
        // The builder is built a second time for the comparison; this works because the check
        // compares JSON, not identity.
        assertEquals(gson.toJson(older.build()), gson.toJson(all.get(0)));
        assertEquals(gson.toJson(full), gson.toJson(all.get(1)));
    }

    @Test
    public void eventsFilterByTypeNewestFirstFromAnOffsetAndADuplicateIdRollsBackTheBatch() {
        final EventDao dao = new Database(context).getAppDatabase().getEventDao();
        dao.insert(new Event(1000L, Event.Type.ERROR, "t", "e1"), new Event(2000L, Event.Type.SETTING, "t", "s2"),
                new Event(3000L, Event.Type.ERROR, "t", "e3"), new Event(4000L, Event.Type.UPDATE, "t", "u4"),
                new Event(5000L, Event.Type.ERROR, "t", "e5"));

        // Type names are given in lowercase, the form stored in the event_type column.
        final List<String> types = Arrays.asList("error", "update");
        // Newest first by timestamp; the SETTING event at 2000 is left out.
        assertEquals(Arrays.asList("e5", "u4", "e3", "e1"), contents(dao.findByTypes(types, 10, 0)));
        // The count binds to LIMIT's count and the start to its offset.
        assertEquals(Arrays.asList("u4", "e3"), contents(dao.findByTypes(types, 2, 1)));
        final Event read = dao.findByTypes(Arrays.asList("setting"), 1, 0).get(0);
        assertEquals(Event.Type.SETTING, read.eventType);
        assertEquals(Long.valueOf(2000), read.timestamp);
        // An id is present on read, although each event was built without one.
        assertNotNull(read.id);

        final Event fresh = new Event(6000L, Event.Type.ERROR, "t", "e6");
        final Event duplicate = new Event(7000L, Event.Type.ERROR, "t", "e7");
        // Reuses a stored primary key, so the second insert of the batch breaks the key
        // constraint.
        duplicate.id = read.id;
        try {
            dao.insert(fresh, duplicate);
            fail("a duplicate id was inserted");
        } catch (final RuntimeException expected) {
            // SQLiteConstraintException
        }
        // e6 is missing too, though it was valid and came first in the batch, so the whole call
        // was rolled back.
        assertEquals(Arrays.asList("e5", "e3", "e1"), contents(dao.findByTypes(Arrays.asList("error"), 10, 0)));
    }

    /** Writes a database file as another build of the app might have left it. */
    private SQLiteDatabase preexistingFile(final int version) {
        // Creates the file at the path the last test reopens after Database has used it, so
        // Database meets this table instead of a fresh file.
        final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("watchdog-db"), null);
        // This Event table doesn't match the schema Database expects, and the schema check reports
        // the mismatch.
        db.execSQL("CREATE TABLE `Event` (`id` INTEGER, `timestamp` INTEGER, `event_type` TEXT, `title` TEXT,"
                + " `content` TEXT, `extra` TEXT, PRIMARY KEY(`id`))");
        // One row, so a recreated table can be told from a kept one by the row's absence.
        db.execSQL("INSERT INTO `Event` (`timestamp`, `event_type`, `content`) VALUES (1000, 'error', 'old')");
        // Version 1 is the one Database ends up storing, as the last test reads back; 2 differs
        // from it.
        db.setVersion(version);
        return db;
    }

    @Test
    public void refusesAChangedSchemaAtTheSameVersion() {
        // Closed before Database opens the same file.
        preexistingFile(1).close();
        try {
            new Database(context).getAppDatabase().getEventDao().findByTypes(Arrays.asList("error"), 10, 0);
            fail("a changed schema was opened");
        } catch (final IllegalStateException expected) {
            // The message must name the Event table, which shows the failure came from the schema
            // check.
            assertTrue(expected.getMessage(), expected.getMessage().contains("Event("));
        }
    }

    @Test
    public void aVersionChangeRecreatesTheTables() {
        preexistingFile(2).close();
        final EventDao dao = new Database(context).getAppDatabase().getEventDao();

        // The old row is gone: the tables were recreated, not migrated.
        assertEquals(0, dao.findByTypes(Arrays.asList("error"), 10, 0).size());
        dao.insert(new Event(2000L, Event.Type.ERROR, "t", "new"));
        assertEquals(Arrays.asList("new"), contents(dao.findByTypes(Arrays.asList("error"), 10, 0)));
        try (SQLiteDatabase reopened = SQLiteDatabase.openDatabase(context.getDatabasePath("watchdog-db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            // The stored version goes from 2 to 1, the version Database writes.
            assertEquals(1, reopened.getVersion());
        }
    }
}
