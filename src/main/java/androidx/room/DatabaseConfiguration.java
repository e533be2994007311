/*
 * Holds the fixed settings a Room database is built with: the open-helper factory, context, name,
 * migration container, two executors, two flags and an int mode, all set once in the constructor.
 * Method a combines a version pair with the two flags.
 */
package androidx.room;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseConfiguration {
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer d;
    public final Executor g;
    public final Executor h;

    public final List<Object> e;
    public final boolean i;
    public final boolean j;
    public final int f;

    @SuppressLint("LambdaLast")
    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory openHelperFactory,
                          RoomDatabase.MigrationContainer migrationContainer,
                          int mode,
                          Executor queryExecutor,
                          Executor transactionExecutor,
                          boolean multiInstance,
                          boolean allowDowngrade
    ) {
        this.sqliteOpenHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.d = migrationContainer;
        this.g = queryExecutor;
        this.h = transactionExecutor;
        this.i = multiInstance;
        this.j = allowDowngrade;
        this.f = mode;
        // The list is always the shared immutable empty list, so it can be read but any add throws
        // UnsupportedOperationException.
        this.e = Collections.emptyList();
    }

    /**
     * Returns false only when the version goes down and j is set, otherwise i. For example, a(3,
     * 2) with j true gives false, while a(2, 3) gives i whatever j is.
     */
    public final boolean a(int oldVersion, int latestVersion) {
        if (oldVersion > latestVersion && j) {
            return false;
        } else {
            return i;
        }
    }
}
