/*
 * Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper (the AndroidX SQLite library is not
 * available here). Opens a database on first use, creating it or moving it to the callback's
 * version through the Callback, and hands out the open database.
 */
package androidx.sqlite.db;

public interface SupportSQLiteOpenHelper {

    /** The database file name given at construction; null for an in-memory database. */
    String getDatabaseName();

    /** Turns write-ahead logging on or off for the database (also when it is opened later). */
    void setWriteAheadLoggingEnabled(boolean enabled);

    /**
     * Returns the open, writable database, opening it first when needed: a new database goes
     * through Callback.onCreate, one at another version through onUpgrade or onDowngrade, and
     * every open ends with onOpen.
     */
    SupportSQLiteDatabase getDatabase();

    /** Closes the database if it is open. */
    void close();

    /**
     * The kind of open helper a database configuration asks for. The app builds its framework
     * helper itself, so the factory only names that kind.
     */
    interface Factory {
    }

    /** Told about each step of opening a database whose schema is at version. */
    abstract class Callback {
        /** The schema version the database is brought to. */
        public final int version;

        /**
         * Here every step is abstract; in the library onDowngrade defaults to throwing and onOpen
         * does nothing.
         */
        public Callback(final int version) {
            this.version = version;
        }

        /** The database was just created: create the schema. */
        public abstract void onCreate(SupportSQLiteDatabase db);

        /** The database is at an older version than this callback's. */
        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        /** The database is at a newer version than this callback's. */
        public abstract void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        /** The database is open and at this callback's version. */
        public abstract void onOpen(SupportSQLiteDatabase db);
    }
}
