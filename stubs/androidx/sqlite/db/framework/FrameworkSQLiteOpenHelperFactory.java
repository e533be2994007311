/*
 * Stand-in for AndroidX SQLite's FrameworkSQLiteOpenHelperFactory (the AndroidX SQLite library is
 * not available here). Names the framework open helper as the kind of helper a database
 * configuration uses; the app then builds a FrameworkSQLiteOpenHelper itself.
 */
package androidx.sqlite.db.framework;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * This stub has no create method, unlike AndroidX, whose factory's create builds a
 * FrameworkSQLiteOpenHelper.
 */
public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
}
