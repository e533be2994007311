/*
 * Stand-in for Room's RoomDatabase (the Room library is not available here). The base of the
 * generated AppDatabase_Impl: init builds the open helper from the configuration, and the DAO
 * implementations run their queries, statements and transactions through it.
 */
package androidx.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.Map;

public abstract class RoomDatabase {

    /** The open database; the generated delegate sets it each time the database is opened. */
    protected volatile SupportSQLiteDatabase mDatabase;

    /** The configuration's callbacks, which the generated delegate walks on each step. */
    protected List<Object> mCallbacks;

    private SupportSQLiteOpenHelper mOpenHelper;

    private InvalidationTracker mInvalidationTracker;

    /**
     * Prepares the database from configuration; the file itself is opened by the first query,
     * statement or transaction.
     *
     * @throws IllegalArgumentException when a DAO needs a type converter: the configuration
     *                                  provides none
     */
    public void init(final DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mInvalidationTracker = createInvalidationTracker();
        for (Map.Entry<Class<?>, List<Class<?>>> entry : getRequiredTypeConverters().entrySet()) {
            if (!entry.getValue().isEmpty()) {
                throw new IllegalArgumentException("The type converters " + entry.getValue()
                        + " required by " + entry.getKey().getName() + " are not provided.");
            }
        }
        // Journal mode 3 is write-ahead logging; 2 (truncate) leaves it off.
        mOpenHelper.setWriteAheadLoggingEnabled(configuration.f == 3);
        mCallbacks = configuration.e;
    }

    /** Builds the open helper that creates, migrates, validates and opens the database. */
    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /** Builds the tracker of the database's tables. */
    protected abstract InvalidationTracker createInvalidationTracker();

    /** Per DAO class, the type converter classes it needs. */
    protected abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    /** Hands the newly opened database to the invalidation tracker. */
    protected void internalInitInvalidationTracker(final SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    /**
     * Room's guard against blocking calls inside a coroutine transaction. The app is Java and
     * this stand-in starts no coroutine transactions, so there is never one to find.
     */
    public void assertNotSuspendingTransaction() {
    }

    /** Starts a transaction on the calling thread, opening the database if needed. */
    public void beginTransaction() {
        // No main-thread check here; Room throws IllegalStateException on the main thread unless
        // main-thread queries are allowed.
        mOpenHelper.getDatabase().beginTransaction();
    }

    /** Marks the calling thread's transaction as successful. */
    public void setTransactionSuccessful() {
        mOpenHelper.getDatabase().setTransactionSuccessful();
    }

    /** Ends the calling thread's transaction: commits it if marked successful, else rolls back. */
    public void endTransaction() {
        mOpenHelper.getDatabase().endTransaction();
    }

    /**
     * Runs query with its bound arguments.
     *
     * @return a cursor over the rows; the caller closes it
     */
    public Cursor query(final RoomSQLiteQuery query) {
        // The same here: Room would also refuse this query on the main thread.
        return mOpenHelper.getDatabase().query(query.getSql(), query.getArgs());
    }

    /** Compiles sql on the database, opening it if needed. */
    public SupportSQLiteStatement compileStatement(final String sql) {
        return mOpenHelper.getDatabase().compileStatement(sql);
    }

    /**
     * The migrations between schema versions. The app registers none: on a version change
     * RoomOpenHelper recreates the tables when the configuration allows it.
     */
    public static class MigrationContainer {
    }
}
