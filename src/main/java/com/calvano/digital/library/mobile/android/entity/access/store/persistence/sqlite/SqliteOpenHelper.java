/*
 * Opens the app's SQLite database through OrmLite and rebuilds the cached product tables when
 * needed. The constructor resolves and creates the database folder; onCreate builds the tables
 * only if the product table is missing, and onUpgrade drops and recreates every class in
 * ProductCache.purgeableClasses on any version change.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite;

import app.access.StorageDirs;
import app.cache.tasks.ProductCache;
import app.context.AppContext;
import app.log.AppLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class SqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Evaluates to "productdetail"; onCreate uses it to test whether the schema already exists.
     */
    public final static String productTableName = "ProductDetail".toLowerCase();
    /**
     * Stays null if resolving the database path throws, since that exception is only reported.
     */
    public File databaseFile;

    public SqliteOpenHelper(final Context context, final String databaseName) {
        // 671 is the schema version handed to the helper; a stored version that differs reaches
        // onUpgrade.
        super(context, databaseName, null, 671);
        // create database dir + create full path to db file
        try {
            final List storageDirs = StorageDirs.storageDirs;
            final File databaseFileIn = AppContext.requireContext().getDatabasePath(databaseName).getParentFile();
            assert databaseFileIn != null;
            // Creates only the parent directory; the database file itself is left for SQLite to
            // create.
            StorageDirs.ensureDir(databaseFileIn); // just the folder
            this.databaseFile = new File(databaseFileIn, databaseName); // file
        } catch (RuntimeException e) {
            AppLog.reportException(e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        AppLog.logInfoWithTag("SqliteOpenHelper", "creating database");

        long start = System.currentTimeMillis();

        boolean dbExists = false;
        try {
            // If this check throws, dbExists stays false and the tables are rebuilt.
            dbExists = connectionSource.getReadOnlyConnection(productTableName).isTableExists(productTableName);
        } catch (SQLException e) {
            AppLog.reportMessageWithTag("SqliteOpenHelper", "Database initialization check failed: " + e.getMessage());
            AppLog.logDebugExceptionWithTag("SqliteOpenHelper", "", e);
        }

        if (!dbExists) {
            try {
                for (Class clazz : (Iterable<Class>) ProductCache.purgeableClasses) {
                    // ignoreErrors is true, so a missing table does not stop the drop; each class
                    // is then created fresh.
                    TableUtils.dropTable(connectionSource, clazz, true);
                    TableUtils.createTable(connectionSource, clazz);
                }
            } catch (SQLException e) {
                AppLog.reportExceptionWithTag("SqliteOpenHelper", "Could not create database", e);
            }
        }
        AppLog.logDebugWithTag("SqliteOpenHelper", "DB Creation time: " + (System.currentTimeMillis() - start));
    }



    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Tables are rebuilt whenever the stored version differs from the current one.
        // Existing tables do not survive a version change.
        if (oldVersion != newVersion) {
            try {
                // Both upgrades and downgrades rebuild the same set of tables as onCreate.
                for (Class clazz : (Iterable<Class>) ProductCache.purgeableClasses) {
                    TableUtils.dropTable(connectionSource, clazz, true);
                    TableUtils.createTable(connectionSource, clazz);
                }
            } catch (SQLException e) {
                AppLog.reportExceptionWithTag("SqliteOpenHelper", "Could not create database", e);
            }
        }
    }

    @Override
    public final void close() {
        AppLog.logInfoWithTag("SqliteOpenHelper", "database closing");
        // Logs first, then releases the connections through OrmLite.
        super.close();
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        AppLog.logInfoWithTag("SqliteOpenHelper", "opening database");
        super.onOpen(db);
    }
}
