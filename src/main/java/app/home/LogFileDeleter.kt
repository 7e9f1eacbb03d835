/*
 * Deletes log.txt from the app's private file storage and from the external cache directory. It
 * logs a warning for each copy that exists but cannot be removed.
 */
package app.home

import android.content.Context
import app.log.AppLog
import app.startup2.EmailShareHelper
import java.io.File

class LogFileDeleter(
  private val owner: LogViewModel
) {
  suspend fun execute() {
    val logRepository = owner.logRepository as EmailShareHelper
    val ctx: Context = logRepository.context

    val logFileName = "log.txt"
    // getFileStreamPath resolves the name under the app's private files directory.
    val internalFile = ctx.getFileStreamPath(logFileName)
    var success = true
    if (internalFile.exists()) {
      if (!internalFile.delete()) {
        AppLog.reportWarning(
          "Could not delete log file at " + internalFile.absolutePath + " but the file existed"
        )
        success = false
      }
    }
    // externalCacheDir is null when shared storage is unavailable, and then only the internal copy
    // is checked.
    val externalCacheDir = ctx.externalCacheDir
    val externalFile = if (externalCacheDir != null) File(externalCacheDir, logFileName) else null
    if (externalCacheDir != null && externalFile != null && externalFile.exists()) {
      if (!externalFile.delete()) {
        success = false
        AppLog.reportWarning(
          "Could not delete log file at " + externalFile.absolutePath + " but the file existed"
        )
      }
    }
  }
}
