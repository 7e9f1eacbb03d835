/*
 * Saves the tail of a log buffer to log.txt and reports the outcome through logSource.state as a
 * OneShotValue. Success posts Complete with the file; a missing cache directory or an IOException
 * posts LibraryError with a Dismissed code. writeLog returns the same file, or null in those error
 * cases, so callers can use either the return value or the posted state.
 */
package app.startup2

import android.content.Context
import android.os.Build
import com.google.android.gms.common.wrappers.a_2
import com.google.firebase.heartbeatinfo.e_2
import app.log.AppLog
import app.once.OneShotValue
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes the last 1048576 characters of the collected log to a `log.txt` file
 * and posts the file on success. Below API 24, unless [useCacheDir] is set, the
 * file goes to app-private file storage; otherwise it goes to the cache directory.
 */
internal class LogFileWriter(
    private val useCacheDir: Boolean,
    private val logSource: EmailShareHelper,
) {
    suspend fun writeLog(): File? {
        val context: Context = this.logSource.context
        val buffer: String = e_2.readLogcat()

        // Keeps at most the last 1048576 characters. A 1,500,000-character buffer gives startIndex
        // 451,424. A 1,000-character buffer gives -1,047,576, which is clamped to 0 so the whole
        // buffer is written.
        var startIndex: Int = buffer.length - 1048576
        if (startIndex < 0) {
            startIndex = 0
        }
        val logExcerpt: String = buffer.substring(startIndex, buffer.length)
        var stream: FileOutputStream? = null
        var fileStreamPath: File? = null
        try {
            if (!this.useCacheDir && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileStreamPath = context.getFileStreamPath("log.txt")
                stream = context.openFileOutput("log.txt", 1)
            } else {
                val cacheDir = context.getCacheDir()
                // A null cache directory is reported as NO_CACHE_DIR and nothing is written; the
                // finally block still runs with stream still null.
                if (cacheDir == null) {
                    this.logSource.state.postValue(
                        OneShotValue(
                            LibraryError(
                                Dismissed.NO_CACHE_DIR,
                                "Cache directory missing"
                            )
                        )
                    )
                    return null
                } else {
                    fileStreamPath = File(cacheDir, "log.txt")
                    // append = false truncates any log.txt left from an earlier write.
                    stream = FileOutputStream(fileStreamPath, false)
                }
            }
            // toByteArray encodes as UTF-8, so the file can hold more bytes than the excerpt has
            // characters.
            stream?.write(logExcerpt.toByteArray())
            fileStreamPath?.let {
                logSource.state.postValue(OneShotValue(Complete(it)))
            }
            return fileStreamPath
        } catch (e: IOException) {
            AppLog.reportException(e)
            var error: Dismissed = Dismissed.WRITE_FAILED
            val message = e.toString()
            logSource.state.postValue(OneShotValue(LibraryError(error, message)))
            return null
        } finally {
            try {
                stream?.close()
            } catch (e2: IOException) {
                // Errors while closing are ignored.
            }
        }
    }

}
