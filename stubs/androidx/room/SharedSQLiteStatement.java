/*
 * Stand-in for Room's SharedSQLiteStatement (the Room library is not available here). Compiles
 * the statement of createQuery once and lends it to one caller at a time; a caller that asks
 * while it is lent out gets a freshly compiled one.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {

    private final AtomicBoolean mLock = new AtomicBoolean(false);

    private final RoomDatabase mDatabase;

    private volatile SupportSQLiteStatement mStmt;

    public SharedSQLiteStatement(final RoomDatabase database) {
        mDatabase = database;
    }

    /** The SQL of the statement. */
    protected abstract String createQuery();

    /**
     * Lends the shared statement, compiling it on first use, or compiles a new one when the
     * shared one is lent out. Hand it back through release.
     */
    public SupportSQLiteStatement acquire() {
        // Room asserts this runs off the main thread; this stub skips that check.
        if (mLock.compareAndSet(false, true)) {
            if (mStmt == null) {
                mStmt = mDatabase.compileStatement(createQuery());
            }
            return mStmt;
        }
        return mDatabase.compileStatement(createQuery());
    }

    /** Hands back a statement from acquire; the shared one can then be lent again. */
    public void release(final SupportSQLiteStatement statement) {
        if (statement == mStmt) {
            mLock.set(false);
        }
    }
}
