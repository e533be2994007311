/*
 * Stand-in for AndroidX SQLite's SupportSQLiteDatabase (the AndroidX SQLite library is not
 * available here). An open SQLite database: plain statements, queries with bound arguments,
 * compiled statements and transactions of the calling thread.
 */
package androidx.sqlite.db;

import android.database.Cursor;

/**
 * This stub declares only a few of the library interface's methods.
 */
public interface SupportSQLiteDatabase {

    /** Runs one SQL statement that returns no rows and takes no arguments. */
    void execSQL(String sql);

    /**
     * Runs a query. Each argument is bound to the ? of the same position: null as NULL, a Long as
     * an integer, a String as text.
     *
     * @return a cursor over the rows; the caller closes it
     */
    Cursor query(String sql, Object... bindArgs);

    /** Compiles sql once so that it can be bound and run many times. */
    SupportSQLiteStatement compileStatement(String sql);

    /** Starts a transaction on the calling thread; transactions nest. */
    void beginTransaction();

    /** Marks the current transaction as successful, so that endTransaction commits it. */
    void setTransactionSuccessful();

    /** Ends the current transaction: commits it when marked successful, else rolls it back. */
    void endTransaction();

    /** Closes the database. */
    void close();
}
