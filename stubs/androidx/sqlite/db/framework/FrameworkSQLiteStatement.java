/*
 * Part of the stand-in for AndroidX SQLite's framework helper (the AndroidX SQLite library is not
 * available here): a SupportSQLiteStatement over an android.database.sqlite.SQLiteStatement.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * This stub only binds and executes, unlike AndroidX, whose statement also binds blobs, clears
 * bindings, closes, and runs inserts, updates and simple queries.
 */
final class FrameworkSQLiteStatement implements SupportSQLiteStatement {

    private final SQLiteStatement mStatement;

    FrameworkSQLiteStatement(final SQLiteStatement statement) {
        mStatement = statement;
    }

    @Override
    public void bindNull(final int index) {
        mStatement.bindNull(index);
    }

    @Override
    public void bindLong(final int index, final long value) {
        mStatement.bindLong(index, value);
    }

    @Override
    public void bindDouble(final int index, final double value) {
        mStatement.bindDouble(index, value);
    }

    @Override
    public void bindString(final int index, final String value) {
        mStatement.bindString(index, value);
    }

    @Override
    public void execute() {
        mStatement.execute();
    }
}
