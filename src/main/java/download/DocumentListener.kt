package download

import app.access.StorageDirs
import app.context.AppContext
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Book covers used to be kept in the cache folder, which the system may clear; they now live in
 * the "covers" folder of the app's files (the folder the reset step recreates).
 */
class DocumentListener private constructor() {

    /**
     * Moves the cover files left in the old cache folder to the covers folder (a cover already
     * there is kept) and removes the old folder. Does nothing once the old folder is gone.
     */
    suspend fun migrateCacheLegacyBookCoverFiles() = withContext(Dispatchers.IO) {
        val legacyDir = File(AppContext.requireContext().cacheDir, "covers")
        val files = legacyDir.listFiles() ?: return@withContext
        val coversDir = File(StorageDirs.appFilesDir(), "covers")
        StorageDirs.ensureDir(coversDir)
        for (file in files) {
            val target = File(coversDir, file.name)
            if (file.isFile && !target.exists() && !file.renameTo(target)) {
                AppLog.logInfo("Could not move cover ${file.path}")
            }
        }
        legacyDir.deleteRecursively()
    }

    companion object {
        @JvmStatic
        val instance = DocumentListener()
    }
}
