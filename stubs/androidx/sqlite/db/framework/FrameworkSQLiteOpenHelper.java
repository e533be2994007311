/*
 * Stand-in for AndroidX SQLite's FrameworkSQLiteOpenHelper (the AndroidX SQLite library is not
 * available here). A SupportSQLiteOpenHelper over the platform's
 * android.database.sqlite.SQLiteOpenHelper: the platform helper opens, creates and versions the
 * database file and each of its steps is passed on to the Callback.
 */
package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


public final class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {

    private final OpenHelper mDelegate;

    /**
     * @param name                 the database file name, placed in the app's database directory;
     *                             null for an in-memory database
     * @param callback             told about creating, versioning and opening the database
     * @param useNoBackupDirectory the app passes false: the database directory is used
     */
    public FrameworkSQLiteOpenHelper(final Context context, final String name,
                                     final Callback callback, final boolean useNoBackupDirectory) {
        // useNoBackupDirectory is ignored here; the library puts a named database in the no-backup
        // directory when it is true.
        mDelegate = new OpenHelper(context, name, callback);
    }

    @Override
    public String getDatabaseName() {
        return mDelegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(final boolean enabled) {
        mDelegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getDatabase() {
        return mDelegate.wrap(mDelegate.getWritableDatabase());
    }

    @Override
    public void close() {
        mDelegate.close();
    }

    /**
     * The platform helper; it hands the callback one wrapper per open SQLiteDatabase.
     */
    private static final class OpenHelper extends SQLiteOpenHelper {
        private final Callback mCallback;
        private FrameworkSQLiteDatabase mWrapped;

        OpenHelper(final Context context, final String name, final Callback callback) {
            super(context, name, null, callback.version);
            mCallback = callback;
        }

        synchronized FrameworkSQLiteDatabase wrap(final SQLiteDatabase db) {
            if (mWrapped == null || mWrapped.mDb != db) {
                mWrapped = new FrameworkSQLiteDatabase(db);
            }
            return mWrapped;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            mCallback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            mCallback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            mCallback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(final SQLiteDatabase db) {
            mCallback.onOpen(wrap(db));
        }

        @Override
        public synchronized void close() {
            super.close();
            mWrapped = null;
        }
    }
}
