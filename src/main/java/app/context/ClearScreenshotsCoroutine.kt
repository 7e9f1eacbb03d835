package app.context

import app.access.StorageDirs
import app.log.AppLog
import com.calvano.digital.library.mobile.android.BaseApplication
import java.io.File
import kotlin.reflect.g0_2

/**
 * The Clear screenshots continuation.
 *
 * Deletes the files accepted by [OldFileFilter] from the screenshots folder of the HTTP cache
 * directory.
 */
suspend fun clearScreenshotsCoroutine(application: BaseApplication) {
    // Any failure is reported and swallowed, so this cleanup never throws to the caller.
    try {
        val path = "${StorageDirs.createHttpCache(application).directory}/screenshots"
        val oldScreenshotsDir = File(path)
        if (oldScreenshotsDir.exists() && oldScreenshotsDir.isDirectory) {
            // listFiles returns null when the folder can't be listed; that case visits no files.
            for (oldScreenShot in oldScreenshotsDir.listFiles(OldFileFilter()) ?: emptyArray()) {
                g0_2.deleteFileOrDirectory(oldScreenShot)
            }
        }
    } catch (e: Exception) {
        AppLog.reportException(e)
    }
}
