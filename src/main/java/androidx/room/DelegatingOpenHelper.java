package androidx.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * getDelegate() returns the wrapped open helper. d_2 returns null here.
 */
public interface DelegatingOpenHelper {
    /**
     * Callers use this to reach the helper beneath a wrapper.
     */
    SupportSQLiteOpenHelper getDelegate();
}
