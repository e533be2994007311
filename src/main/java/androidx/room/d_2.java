package androidx.room;

/**
 * i() always returns null, so this helper never exposes an underlying helper to unwrap.
 */
public final class d_2 implements sqlite.SqliteOpenHelper, g_2 {

    @Override
    public void close() {
        throw null;
    }

    @Override
    public String getDatabaseName() {
        throw null;
    }

    @Override
    public sqlite.SqliteOpenHelper i() {
        return null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public sqlite.SqliteDatabase getDatabase() {
        throw null;
    }
    public static final class a_2 implements sqlite.SqliteDatabase {

        @Override
        public void close() {
            throw null;
        }
    }
}
