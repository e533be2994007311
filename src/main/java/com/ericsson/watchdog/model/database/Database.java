/*
 * Builds the app's AppDatabase directly. It fills a DatabaseConfiguration for the file
 * watchdog-db, finds the AppDatabase_Impl class by name, instantiates it reflectively and
 * initializes it with that configuration. Construction throws if any step fails, so a Database
 * that was created holds an initialized AppDatabase.
 */
package com.ericsson.watchdog.model.database;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.concurrent.Executor;

public class Database {

    private AppDatabase appDatabase;

    public Database(Context context)
    {
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        // One IO-thread executor serves as both the query executor and the transaction executor
        // below.
        Executor tio = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory frameworkSQLiteOpenHelperFactory = new FrameworkSQLiteOpenHelperFactory();
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        // Queries on the main thread are refused. A schema change with no migration path rebuilds
        // the tables and discards stored data.
        boolean allowMainThreadQueries = false;
        boolean allowDestructiveMigrations = true;
        boolean enableWriteAheadLogging;
        // Write-ahead logging is only used when the device is not a low-RAM device.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager is treated the same as a low-RAM device.
        if (manager != null && !manager.isLowRamDevice()) {
            enableWriteAheadLogging = true;
        } else {
            enableWriteAheadLogging = false;
        }
        DatabaseConfiguration configuration =
                new DatabaseConfiguration(context, "watchdog-db", frameworkSQLiteOpenHelperFactory,
                        migrationContainer, enableWriteAheadLogging ? 3 : 2,
                        tio,
                        tio,
                        allowMainThreadQueries, allowDestructiveMigrations);
        // Derives the generated class name. The package is com.ericsson.watchdog.model.database
        // and the canonical name adds .AppDatabase, so the substring after the package and its dot
        // is AppDatabase. Dots of nested names would become underscores, giving AppDatabase_Impl
        // and finally com.ericsson.watchdog.model.database.AppDatabase_Impl.
        String fullPackage = AppDatabase.class.getPackage().getName();
        String name = AppDatabase.class.getCanonicalName();
        String postPackageName = fullPackage.isEmpty()
                ? name
                : (name.substring(fullPackage.length() + 1));
        String implName = postPackageName.replace('.', '_') + "_Impl";
        try {
            String fullClassName = fullPackage.isEmpty() ? implName : fullPackage + "." + implName;
            @SuppressWarnings("unchecked")
            Class<RoomDatabase> aClass = (Class<RoomDatabase>) Class.forName(fullClassName, true,
                    AppDatabase.class.getClassLoader());
            // newInstance needs AppDatabase_Impl's public no-argument constructor. init must run
            // before any DAO is used, because it sets up the open helper and the invalidation
            // tracker from the configuration.
            RoomDatabase db = aClass.newInstance();
            db.init(configuration);
            this.appDatabase = (AppDatabase) db;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for "
                    + AppDatabase.class.getCanonicalName() + ". " + implName
                    + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor"
                    + AppDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of "
                    + AppDatabase.class.getCanonicalName());
        }
    }

    /**
     * Returns the instance created in the constructor, which is set only after init has succeeded.
     */
    public final synchronized AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
