/*
 * An open helper whose every operation is a throw null, which raises NullPointerException. It can
 * be built and passed around but cannot open, name, configure or close a database.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * getDelegate() always returns null, so this helper never exposes an underlying helper to unwrap.
 */
public final class d_2 implements SupportSQLiteOpenHelper, DelegatingOpenHelper {

    @Override
    public void close() {
        throw null;
    }

    @Override
    public String getDatabaseName() {
        throw null;
    }

    @Override
    public SupportSQLiteOpenHelper getDelegate() {
        return null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getDatabase() {
        throw null;
    }
    /**
     * A nested abstract database whose close likewise throws NullPointerException; its other
     * members are left to subclasses.
     */
    public abstract static class a_2 implements SupportSQLiteDatabase {

        @Override
        public void close() {
            throw null;
        }
    }
}
