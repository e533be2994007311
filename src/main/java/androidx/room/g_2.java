package androidx.room;

/**
 * i() returns the wrapped open helper. d_2 returns null here.
 */
public interface g_2 {
    sqlite.SqliteOpenHelper i();
}
