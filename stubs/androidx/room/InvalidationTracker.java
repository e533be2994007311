/*
 * Stand-in for Room's InvalidationTracker (the Room library is not available here). Room uses it
 * to tell observers which tables changed. Nothing in the app observes tables, so this stand-in
 * keeps no observers and has no change log to set up when the database opens.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {

    /**
     * @param shadowTablesMap full-text search tables by their shadow tables
     * @param viewTables      the tables each view reads
     * @param tableNames      the tables that would be tracked
     */
    public InvalidationTracker(final RoomDatabase database, final Map<String, String> shadowTablesMap,
                               final Map<String, Set<String>> viewTables, final String... tableNames) {
    }

    /** Called each time the database is opened; with no observers there is nothing to set up. */
    void internalInit(final SupportSQLiteDatabase database) {
    }
}
