/*
 * Inserts an array of entities through one reused statement from SharedSQLiteStatement: subclasses
 * bind each entity's values and insert executes once per element.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.ericsson.watchdog.model.database.AppDatabase;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

    public EntityInsertionAdapter(AppDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T[] objects) {
        SupportSQLiteStatement stmt = this.acquire();
        try {
            for (T object : objects) {
                bind(stmt, object);
                stmt.execute();
            }
        } finally {
            // Release sits in finally, so the statement is returned even if bind or execute throws
            // partway; an empty array acquires and releases without executing.
            this.release(stmt);
        }
    }
}
