/*
 * Resolves and caches the app's storage directories and builds the HTTP response cache.
 * appFilesDir prefers the external files directory and falls back to the internal one.
 * findWritableDirs and isExternalRemovable both filter the once-scanned list from loadExternalDirs
 * down to writable paths, and ensureAppDirs uses up to the first two of those as roots for a named
 * subdirectory. Directory state lives in static fields shared by every caller, and the external
 * scan repeats only when needsDirScan is set back to true.
 */
package app.access;

import android.content.Context;
import android.os.Environment;

import app.config3.AppConfig;
import app.context.AppComponent;
import app.context.AppContext;
import app.context.CommonUtils;
import app.log.AppLog;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.EntryPointAccessors;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.io.FilesKt;

import okhttp3.Cache;

public abstract class StorageDirs {
    public static File externalDir;
    public static File internalDir;
    /**
     * Holds the non-null entries from getExternalFilesDirs, filled by loadExternalDirs; the list
     * is empty until the first scan.
     */
    public static List storageDirs = CollectionsKt.emptyList();
    /**
     * Stays true until the first scan; setting it back to true makes the next loadExternalDirs
     * call rescan.
     */
    public static boolean needsDirScan = true;

    // Deletes the file or directory tree; a directory is recreated empty unless removeDir is set.
    public static final synchronized void recreateDir(File file, boolean removeDir) {
        // This is read before deletion, because once deleteRecursively has run the path no longer
        // exists and isDirectory() would return false.
        boolean directory = file.isDirectory();
        FilesKt.deleteRecursively(file);
        if (directory && !removeDir) {
            // A plain file is deleted and not recreated.
            file.mkdir();
        }
    }

    public static final File appFilesDir() {
        // A null external directory is queried again on each call, because this check treats null
        // as not yet loaded.
        if (externalDir == null) {
            externalDir = AppContext.requireContext().getExternalFilesDir(null);
        }
        File file = externalDir;
        if (file == null) {
            if (internalDir == null) {
                internalDir = AppContext.requireContext().getFilesDir();
            }
            file = internalDir;
            if (file == null) {
                // Thrown only when both the external and the internal directory are unavailable.
                throw new IllegalStateException("Cached internal files directory may not be null");
            }
        }
        return file;
    }

    public static final Cache createHttpCache(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long maxCacheBytes = 52428800;
        // The cache is capped at the smaller of one eighth of the maximum heap and 50 MiB
        // (52428800 bytes). For example, a 256 MiB heap gives 32 MiB, while a 512 MiB heap gives
        // 64 MiB and is capped to 50 MiB.
        long min = Math.min(Runtime.getRuntime().maxMemory() / 8, maxCacheBytes);
        return new Cache(new File(context.getCacheDir(), "responses"), min);
    }

    public static final File customizationDir() {
        File file = new File(appFilesDir(), "customization");
        ensureDir(file);
        return file;
    }

    public static final void ensureDir(File file) {
        // An existing path counts as success even if it is a file. A failed mkdirs is only logged,
        // so callers still get their File back.
        if (file.exists() || file.mkdirs()) {
            return;
        }
        CommonUtils.logMessage("MissingContent Cant create DIR ", file.getPath());
    }

    public static final ArrayList<File> ensureAppDirs(String subdirName) {
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            List findWritableDirs = findWritableDirs();
            // No writable roots throws CacheException. At most two roots are used, even if more
            // are writable, in the order findWritableDirs returns them.
            if (findWritableDirs.isEmpty()) {
                AppLog.logInfo("Could not determine app dir.");
                throw new CacheException("No usable storage found!!!");
            }
            arrayList.add(new File((File) findWritableDirs.get(0), subdirName));
            if (findWritableDirs.size() > 1) {
                arrayList.add(new File((File) findWritableDirs.get(1), subdirName));
            }
            for (Object dir : arrayList) {
                ensureDir((File) dir);
            }
            return arrayList;
        } catch (Throwable thrown) {
            // Every throwable, including the CacheException above, is rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public static final List findWritableDirs() {
        List dirs;
        try {
            // External directories are filtered only when removable storage is detected; otherwise
            // the single app files directory is used.
            if (isExternalRemovable()) {
                AppConfig config = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getStateHolder();
                ArrayList arrayList = new ArrayList();
                for (Object obj : loadExternalDirs()) {
                    File file = (File) obj;
                    if (file.canWrite()) {
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                        // Writable paths that start with /dev/null are dropped.
                        if (!StringsKt.startsWith(absolutePath, "/dev/null", false)) {
                            arrayList.add(obj);
                        }
                    }
                }
                dirs = arrayList;
                // With the environment flag set, the removable storage comes first.
                if (config.getEnvironmentFlag()) {
                    dirs = CollectionsKt.reversed(arrayList);
                }
            } else {
                dirs = CollectionsKt.listOf(appFilesDir());
            }
        } catch (Exception e) {
            AppLog.logInfo(e.getMessage());
            dirs = CollectionsKt.listOf(appFilesDir());
        }
        return dirs;
    }

    public static final boolean isExternalRemovable() {
        try {
            List<File> list = loadExternalDirs();
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                File file = (File) obj;
                if (file.canWrite()) {
                    String absolutePath = file.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    if (!StringsKt.startsWith(absolutePath, "/dev/null", false)) {
                        arrayList.add(obj);
                    }
                }
            }
            // Needs at least two writable entries. The removability check then runs on the second
            // entry of the full scanned list, not of the filtered one.
            if (arrayList.size() > 1) {
                File secondary = loadExternalDirs().size() > 1 ? (File) storageDirs.get(1) : null;
                return secondary != null && Environment.isExternalStorageRemovable(secondary);
            }
            return false;
        } catch (Exception e) {
            AppLog.logInfo(e.getMessage());
            return false;
        }
    }

    public static final List loadExternalDirs() {
        if (needsDirScan) {
            File[] externalFilesDirs = AppContext.requireContext().getExternalFilesDirs(null);
            Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(...)");
            // getExternalFilesDirs can return null entries for storage that is not available.
            // Those are dropped, so indexes count only the volumes that are present.
            storageDirs = ArraysKt.filterNotNull(externalFilesDirs);
            needsDirScan = false;
        }
        return storageDirs;
    }

    public static final File previewDir() {
        File file = new File(appFilesDir(), "preview");
        ensureDir(file);
        return file;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
