package androidx.room;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds the settings used to open a database. e is always an empty list.
 */
public final class f_2 {
    public final sqlite.SqliteOpenHelper.OpenHelperFactory a;
    public final Context b;
    public final String c;
    public final q_2.b_2 d;
    public final Executor g;
    public final Executor h;

    public final List<Object> e;
    public final boolean i;
    public final boolean j;
    public final int f;

    @SuppressLint("LambdaLast")
    public f_2(Context context, String name, dbhelper.OpenHelperFactoryImpl openHelperFactory,
                          q_2.b_2 migrationContainer,
                          int mode,
                          Executor queryExecutor,
                          Executor transactionExecutor,
                          boolean multiInstance,
                          boolean allowDowngrade
    ) {
        this.a = openHelperFactory;
        this.b = context;
        this.c = name;
        this.d = migrationContainer;
        this.g = queryExecutor;
        this.h = transactionExecutor;
        this.i = multiInstance;
        this.j = allowDowngrade;
        this.f = mode;
        this.e = Collections.emptyList();
    }

    /**
     * Returns false only when going down in version while j (allowDowngrade) is set; otherwise
     * returns i (multiInstance). For example, a(3, 2) with j true gives false, and a(2, 3) gives
     * i.
     */
    public final boolean a(int oldVersion, int latestVersion) {
        if (oldVersion > latestVersion && j) {
            return false;
        } else {
            return i;
        }
    }
}
