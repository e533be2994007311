/*
 * Part of the stand-in for AndroidX SQLite's framework helper (the AndroidX SQLite library is not
 * available here): a SupportSQLiteDatabase over an open android.database.sqlite.SQLiteDatabase.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {

    final SQLiteDatabase mDb;

    FrameworkSQLiteDatabase(final SQLiteDatabase db) {
        mDb = db;
    }

    @Override
    public void execSQL(final String sql) {
        mDb.execSQL(sql);
    }

    /**
     * The platform binds rawQuery arguments as text only, so the arguments are bound with their
     * own types on the query program before its cursor is made.
     */
    @Override
    public Cursor query(final String sql, final Object... bindArgs) {
        return mDb.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, bindArgs);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    @Override
    public SupportSQLiteStatement compileStatement(final String sql) {
        return new FrameworkSQLiteStatement(mDb.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        mDb.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mDb.endTransaction();
    }

    @Override
    public void close() {
        mDb.close();
    }

    /**
     * Binds args[i] to parameter i + 1: null as NULL, a Long as an integer, a String as text.
     */
    private static void bind(final SQLiteProgram program, final Object[] args) {
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else {
                // Any other type fails the String cast here; the library also binds Integer,
                // Double, byte[] and Boolean.
                program.bindString(i + 1, (String) arg);
            }
        }
    }
}
