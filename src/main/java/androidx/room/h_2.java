package androidx.room;

import com.ericsson.watchdog.model.database.AppDatabase;

/**
 * Adds nothing beyond passing the database to u_2. T is unused by this class.
 */
public abstract class h_2<T> extends u_2 {
    public h_2(AppDatabase database) {
        super(database);
    }
}
