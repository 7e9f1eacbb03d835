package app.startup2

import android.content.Intent
import java.io.File

/**
 * The send-log screen's data ([EmailShareHelper]): writes the log file and builds the email that
 * sends it to support.
 */
interface LogRepository {
    /** Writes the collected log to a file (in the cache directory when [useCacheDir]). */
    suspend fun createLogFile(useCacheDir: Boolean): File?

    /** The chooser intent of an email to support with [files] attached. */
    suspend fun sendLogs(files: List<File>, frameDimension: String, subject: String, comment: String = ""): Intent
}
