package androidx.room;

import com.ericsson.watchdog.model.database.AppDatabase;

public abstract class i_2<T> extends u_2 {

    public i_2(AppDatabase database) {
        super(database);
    }

    /**
     * Implementations bind the entity's values into the reused statement. This runs once before
     * each execute.
     */
    public abstract void d(sqlite.SqliteStatement statement, T entity);

    /**
     * One statement serves every element: bind, then execute. The finally block hands it back
     * through c even if an insert throws. An empty array executes nothing.
     */
    public final void e(T[] objects) {
        sqlite.SqliteStatement stmt = this.a();
        try {
            for (T object : objects) {
                d(stmt, object);
                stmt.execute();
            }
        } finally {
            this.c(stmt);
        }
    }
}
