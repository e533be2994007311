/*
 * Stand-in for Room's RoomOpenHelper (the Room library is not available here). The open helper
 * callback of a Room database: it creates the tables of a new database, recreates them on a
 * version change when the configuration allows destructive migration, and checks on every open
 * that the tables on disk match the entities.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {

    /** The delegate carries no version number: the schema it describes is version 1. */
    private static final int VERSION = 1;

    private final DatabaseConfiguration mConfiguration;

    private final Delegate mDelegate;

    public RoomOpenHelper(final DatabaseConfiguration configuration, final Delegate delegate) {
        // Fixed at 1 in this stub; Room passes the Delegate's own version, which carries the
        // schema version.
        super(VERSION);
        mConfiguration = configuration;
        mDelegate = delegate;
    }

    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
        mDelegate.createAllTables(db);
        mDelegate.onCreate();
    }

    @Override
    public void onUpgrade(final SupportSQLiteDatabase db, final int oldVersion, final int newVersion) {
        migrate(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(final SupportSQLiteDatabase db, final int oldVersion, final int newVersion) {
        migrate(db, oldVersion, newVersion);
    }

    /**
     * Checks the schema, then tells the delegate.
     *
     * @throws IllegalStateException when the tables on disk do not match the entities
     */
    @Override
    public void onOpen(final SupportSQLiteDatabase db) {
        final ValidationResult result = mDelegate.onValidateSchema(db);
        if (!result.isValid) {
            throw new IllegalStateException("The database schema does not match the entities: "
                    + result.expectedFoundMsg);
        }
        mDelegate.onOpen(db);
    }

    /**
     * No migrations are registered, so a version change drops and recreates every table (losing
     * the rows) unless the configuration requires a migration for it.
     *
     * @throws IllegalStateException when the configuration requires a migration
     */
    private void migrate(final SupportSQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (mConfiguration.a(oldVersion, newVersion)) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " is required but none is registered.");
        }
        // Unlike Room, this stub runs no registered migrations; Room applies them and only drops
        // tables when none fit.
        mDelegate.onPreMigrate(db);
        mDelegate.dropAllTables(db);
        mDelegate.createAllTables(db);
    }

    /** The generated side of the helper: the schema of the app's database. */
    public abstract static class Delegate {

        /** Creates every table (if missing) and records the schema identity. */
        public abstract void createAllTables(SupportSQLiteDatabase db);

        /** Drops every table. */
        public abstract void dropAllTables(SupportSQLiteDatabase db);

        /** Called once the tables of a new database have been created. */
        public abstract void onCreate();

        /** Called each time the database has been opened and its schema checked. */
        public abstract void onOpen(SupportSQLiteDatabase db);

        /** Called before the tables are changed for a version change. */
        public abstract void onPreMigrate(SupportSQLiteDatabase db);

        /** Compares the tables on disk with the entities. */
        public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
    }

    /** The outcome of a schema check. */
    public static class ValidationResult {
        /** Whether the tables match. */
        public final boolean isValid;

        /** What was expected and what was found, when they differ; null otherwise. */
        public final String expectedFoundMsg;

        public ValidationResult(final String expectedFoundMsg, final boolean isValid) {
            this.expectedFoundMsg = expectedFoundMsg;
            this.isValid = isValid;
        }
    }
}
