/*
 * Helpers that locate downloaded content on disk for a Downloadable. resolveInBaseDirs builds one
 * candidate path per base dir. existingTempFiles and filterNonEmpty take lists of that shape and
 * keep only the entries that really exist. findBaseDirFor maps a file back to the base dir that
 * holds it, and findExternalTmpFile chooses among temp copies, deleting any copy that lies inside
 * the app's own ebook and emagazine dirs. Every path test is a plain string prefix or suffix check
 * on getPath, not a comparison of canonical paths.
 */
package app.download4;

import app.access.StorageDirs;
import app.context.CommonUtils;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;


import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public abstract class DownloadFiles {
    // Returns the first temp file outside the ebook/emagazine storage dirs; copies inside those dirs are deleted.
    public static final File findExternalTmpFile(ArrayList files) {
        // Only the first dir of each list is compared. CollectionsKt.first throws
        // NoSuchElementException if ensureAppDirs returns an empty list.
        File file = CollectionsKt.first(StorageDirs.ensureAppDirs("ebooks"));
        File file2 = CollectionsKt.first(StorageDirs.ensureAppDirs("emagazines"));
        Iterator it = files.iterator();
        while (it.hasNext()) {
            File file3 = (File) it.next();
            String path = file3.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            String path2 = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path2, "getPath(...)");
            // This is a case-insensitive prefix test on the raw path text, so a sibling folder
            // whose name merely begins with the same text also counts as inside.
            if (!StringsKt.startsWith(path, path2, true)) {
                String path3 = file3.getPath();
                Intrinsics.checkNotNullExpressionValue(path3, "getPath(...)");
                String path4 = file2.getPath();
                Intrinsics.checkNotNullExpressionValue(path4, "getPath(...)");
                if (!StringsKt.startsWith(path3, path4, true)) {
                    return file3;
                }
            }
            // Only files under one of the two app dirs reach this point. Each is removed before
            // the loop moves on, so every such entry ahead of the returned file is deleted, while
            // entries after it are left untouched.
            String path5 = file3.getPath();
            Intrinsics.checkNotNullExpressionValue(path5, "getPath(...)");
            // A .pdf sits one level deeper, so its grandparent dir is deleted; any other file has
            // its parent dir deleted. For example, for a/b/c.pdf folder a is removed, and for
            // a/b/c.epub folder a/b is removed.
            if (StringsKt.endsWith(path5, ".pdf", false)) {
                File parentFile = file3.getParentFile().getParentFile();
                Intrinsics.checkNotNullExpressionValue(parentFile, "getParentFile(...)");
                FilesKt.deleteRecursively(parentFile);
                AppLog.logInfo("Tmp duplication: Deleted _tmp on SD-card: " + file3.getPath());
            } else {
                File parentFile2 = file3.getParentFile();
                Intrinsics.checkNotNullExpressionValue(parentFile2, "getParentFile(...)");
                FilesKt.deleteRecursively(parentFile2);
                AppLog.logInfo("Tmp duplication: Deleted _tmp on SD-card: " + file3.getPath());
            }
        }
        // Thrown when the list is empty or when every entry lay inside the two app dirs and was
        // deleted above.
        throw new IllegalArgumentException("tmpFiles contained no valid internal file " + files);
    }

    /**
     * Keeps input order and appends the Downloadable temp suffix to each path. Only results that
     * exist as regular files survive, so a directory with that name is dropped, and the result may
     * be empty.
     */
    public static final ArrayList existingTempFiles(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            arrayList2.add(new File(CommonUtils.concatPair(file.getPath(), Downloadable.Companion.getTEMP_SUFFIX())));
        }
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : arrayList2) {
            if (((File) obj).isFile()) {
                arrayList3.add(obj);
            }
        }
        return arrayList3;
    }

    /**
     * Returns the first base dir, in getDownloadableBaseDirs order, whose path is a case-sensitive
     * prefix of the file's path. Unlike findExternalTmpFile, case matters here.
     */
    public static final File findBaseDirFor(Downloadable downloadable, File file) {
        Intrinsics.checkNotNullParameter(downloadable, "<this>");
        Intrinsics.checkNotNullParameter(file, "file");
        for (File file2 : downloadable.getDownloadableBaseDirs()) {
            String path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            String path2 = file2.getPath();
            Intrinsics.checkNotNullExpressionValue(path2, "getPath(...)");
            if (StringsKt.startsWith(path, path2, false)) {
                return file2;
            }
        }
        // Thrown when no base dir path prefixes the file's path.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * The first entry alone decides how the whole list is checked, so every path in the list must
     * be of one kind.
     */
    public static final List filterNonEmpty(ArrayList files) {
        if (files.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        String path = ((File) CollectionsKt.first(files)).getPath();
        Intrinsics.checkNotNull(path);
        ArrayList arrayList;
        // Other paths are treated as content folders: each is kept only if it exists, is a
        // directory and lists at least one entry. If listFiles returns null, as on an I/O error,
        // the folder is excluded.
        if (!StringsKt.endsWith(path, ".pdf", false) && !StringsKt.endsWith(path, ".mp3package", false)) {
            arrayList = new ArrayList();
            for (Object element : files) {
                File file = (File) element;
                if (file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null && !(listFiles.length == 0)) {
                        arrayList.add(element);
                    }
                }
            }
        } else {
            // Single-file formats (.pdf or .mp3package, matched as case-sensitive suffixes) only
            // need to exist.
            arrayList = new ArrayList();
            for (Object element2 : files) {
                if (((File) element2).exists()) {
                    arrayList.add(element2);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns one File per base dir, in the same order, built as new File(baseDir, suffix) with no
     * existence check. For example, base /a with suffix b/c gives /a/b/c.
     */
    public static final ArrayList resolveInBaseDirs(Downloadable downloadable, String filePathSuffix) {
        Intrinsics.checkNotNullParameter(downloadable, "<this>");
        Intrinsics.checkNotNullParameter(filePathSuffix, "filePathSuffix");
        Iterable<File> downloadableBaseDirs = downloadable.getDownloadableBaseDirs();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(downloadableBaseDirs, 10));
        for (File file : downloadableBaseDirs) {
            arrayList.add(new File(file.getPath(), filePathSuffix));
        }
        return arrayList;
    }
}
