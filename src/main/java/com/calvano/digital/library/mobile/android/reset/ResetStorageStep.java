/*
 * Reset step whose work is chosen by an integer kind fixed at construction. Kind 0 clears
 * notifications, 1 deletes the app databases and the datastore subfolders, 2 wipes writable
 * storage and the cache directory, 3 tears down and rebuilds the entity cache and its SQLite
 * store, and any other value only fetches the repository and logs. getMessage and runStep both
 * switch on the same kind, and doInBackground sends every kind to runStep.
 */
package com.calvano.digital.library.mobile.android.reset;

import android.app.NotificationManager;
import android.content.Context;

import app.access.EntityAccess;
import app.access.StorageDirs;

import app.cache.store.EntityRepository;
import app.cache.store.MemoryEntityCache;

import app.context.AppContext;

import app.log.AppLog;

import app.cache.tasks.ProductCache;

import app.task2.TrackedAsyncTask;

import com.calvano.digital.library.mobile.android.BaseApplication;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.reflect.g0_2;

public final class ResetStorageStep extends ResetStep {
    /**
     * Any int is accepted, and values outside 0 to 3 fall through to the default branch in
     * runStep.
     */
    public final int kind;

    public ResetStorageStep(int strategy) {
        this.kind = strategy;
    }

    @Override // com.calvano.digital.library.mobile.android.reset.ResetStep
    public final String getMessage() {
        // Kind 1 and every unknown kind share the database message, so kind 7, for example, also
        // shows "Resetting database...".
        int i = this.kind;
        if (i == 0) {
            return "Removing pending notifications ...";
        }
        if (i != 2) {
            if (i != 3) {
                return "Resetting database...";
            }
            return "Resetting database and caches ...";
        }
        return "Deleting stored files ...";
    }

    /**
     * The branch is chosen by kind alone, and every branch that completes returns Boolean.TRUE.
     */
    public final Boolean runStep(Void... params) {
        switch (this.kind) {
            case 0:
                ((NotificationManager) AppContext.getContext().getSystemService("notification")).cancelAll();
                return Boolean.TRUE;
            case 1: {
                Context context = AppContext.requireContext();
                // Each database name the context lists is deleted, one at a time.
                String[] databaseList = context.databaseList();
                int length = databaseList.length;
                int i = 0;
                while (i < length) {
                    String it = databaseList[i];
                    i++;
                    context.deleteDatabase(it);
                }
                File filesDir = context.getFilesDir();
                if (filesDir != null) {
                    File[] files = filesDir.listFiles();
                    if (files != null) {
                        File datastoreParent = null;
                        // The search stops at the first entry named datastore, and if there is
                        // none nothing more is removed.
                        for (File file : files) {
                            if (Intrinsics.areEqual(file.getName(), "datastore")) {
                                datastoreParent = file;
                                break;
                            }
                        }
                        if (datastoreParent != null) {
                            File[] children = datastoreParent.listFiles();
                            if (children != null) {
                                for (File child : children) {
                                    // Only subdirectories are passed to g0_2, so plain files
                                    // directly inside datastore stay.
                                    if (child.isDirectory()) {
                                        g0_2.deleteFileOrDirectory(child);
                                    }
                                }
                            }
                        }
                    }
                }
                return Boolean.TRUE;
            }
            case 2: {
                // Each writable directory is logged as deleted and recreated before the app
                // folders below are ensured again.
                List<File> writableDirs = StorageDirs.findWritableDirs();
                for (File it2 : writableDirs) {
                    AppLog.logInfo("Deleting dir " + it2.getAbsolutePath());
                    StorageDirs.recreateDir(it2, false);
                }
                // These calls run after the wipe so that the audiobooks, covers, ebooks,
                // emagazines and shared folders exist again.
                StorageDirs.ensureAppDirs("audiobooks");
                StorageDirs.ensureDir(new File(StorageDirs.appFilesDir(), "covers"));
                StorageDirs.ensureAppDirs("ebooks");
                StorageDirs.ensureAppDirs("emagazines");
                StorageDirs.ensureAppDirs("shared");
                StorageDirs.customizationDir();
                File cacheDir = AppContext.requireContext().getCacheDir();
                if (cacheDir != null) {
                    File[] listFiles = cacheDir.listFiles();
                    // listFiles returns null for a missing or unreadable directory, and in that
                    // case the cache cleanup is skipped.
                    if (listFiles != null) {
                        int length2 = listFiles.length;
                        int i2 = 0;
                        while (i2 < length2) {
                            File it3 = listFiles[i2];
                            i2++;
                            // The try sits inside the loop, so a failure on one cache entry is
                            // logged and the remaining entries are still processed.
                            try {
                                if (it3.isDirectory()) {
                                    AppLog.logInfo("Deleting cache subdir " + it3.getAbsolutePath());
                                    FilesKt.deleteRecursively(it3);
                                } else {
                                    AppLog.logInfo("Deleting cache file " + it3.getAbsolutePath());
                                    it3.delete();
                                }
                            } catch (Exception e) {
                                AppLog.reportExceptionWithMessage("failed to delete cache file", e);
                            }
                        }
                    }
                }
                return Boolean.TRUE;
            }
            case 3: {
                EntityAccess entityAccess = EntityAccess.getInstance();
                HashSet runningTasks = entityAccess.runningTasks;
                // A null or empty task set is skipped. Otherwise each task is cancelled with
                // interruption, and the set is emptied only after the loop so the iteration is not
                // disturbed.
                if (runningTasks != null && runningTasks.size() > 0) {
                    for (TrackedAsyncTask task : (HashSet<TrackedAsyncTask>) runningTasks) {
                        try {
                            AppLog.logInfo("Interrupting Task: " + task.getTaskName());
                            task.cancel(true);
                        } catch (Exception e2) {
                            AppLog.reportMessage("Exception interrupting EA Task: " + e2.getLocalizedMessage());
                        }
                    }
                    runningTasks.clear();
                }
                EntityRepository cacheManager = entityAccess.cacheManager;
                AppLog.reportMessage("Clearing MemStore");
                // All four in-memory cache maps are emptied before the on-disk store is touched.
                MemoryEntityCache memoryCache = cacheManager.memoryCache;
                memoryCache.polyCaches.clear();
                memoryCache.singletonCaches.clear();
                memoryCache.bonusCaches.clear();
                memoryCache.pendingCaches.clear();
                AppLog.logInfoWithTag("m", "cleared cache");
                AppLog.reportMessage("Closing sqlitesource");
                ProductCache sqliteSource = cacheManager.storage;
                AppLog.logInfoWithTag("v", "Closing OrmLite");
                // The helper is closed before calvano.db is deleted, and storage is then set to
                // null so the rebuild check below creates a new store.
                sqliteSource.getHelper().close();
                cacheManager.storage = null;
                AppLog.reportMessage("Deleting sqlitesource");
                AppContext.getContext().deleteDatabase("calvano.db");
                AppLog.reportMessage("Resetting WebEntityStore");
                // The web source is reset before the new SQLite store is built.
                cacheManager.webSource.reset();
                AppLog.reportMessage("Init sqlitesource");
                // storage was set to null above, so a new ProductCache is created here and the
                // same instance is also assigned to persistence.source.
                if (cacheManager.storage == null) {
                    BaseApplication application = BaseApplication.Companion.getInstance();
                    ProductCache newSource = cacheManager.storage = new ProductCache(entityAccess, application);
                    cacheManager.persistence.source = newSource;
                }
                return Boolean.TRUE;
            }
            default:
                AppContext.getRepository();
                AppLog.logInfo("Resetting database");
                return Boolean.TRUE;
        }
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        // Every case makes the same call with no arguments, so the result is runStep's value for
        // the chosen kind unless a branch throws.
        switch (this.kind) {
            case 0:
                return runStep();
            case 1:
                return runStep();
            case 2:
                return runStep();
            case 3:
                return runStep();
            default:
                return runStep();
        }
    }
}
