/*
 * An abstract, typed statement holder that only hands the database to SharedSQLiteStatement.
 */
package androidx.room;

import com.ericsson.watchdog.model.database.AppDatabase;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(AppDatabase database) {
        super(database);
    }
}
