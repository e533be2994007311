package androidx.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * i() returns the wrapped open helper. d_2 returns null here.
 */
public interface g_2 {
    SupportSQLiteOpenHelper i();
}
