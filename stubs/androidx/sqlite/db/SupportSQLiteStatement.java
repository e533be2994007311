/*
 * Stand-in for AndroidX SQLite's SupportSQLiteStatement (the AndroidX SQLite library is not
 * available here). A compiled statement whose parameters are bound by their 1-based index and
 * that is then run; one instance may be bound and run again and again.
 */
package androidx.sqlite.db;

/**
 * This stub lacks the library's executeInsert and executeUpdateDelete.
 */
public interface SupportSQLiteStatement {

    /** Binds SQL NULL to the parameter at index. */
    void bindNull(int index);

    /** Binds an integer value to the parameter at index. */
    void bindLong(int index, long value);

    /** Binds a floating point value to the parameter at index. */
    void bindDouble(int index, double value);

    /** Binds a text value to the parameter at index; value must not be null (use bindNull). */
    void bindString(int index, String value);

    /** Runs the statement with the values bound so far; for statements that return no rows. */
    void execute();
}
