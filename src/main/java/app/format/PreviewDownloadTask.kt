/*
 * Downloads a product format's preview file into the preview directory, then can read a PDF's page
 * layout metadata or unpack an archive next to the downloaded file. Creating a PreviewDownloadTask
 * at once launches PreviewDownloadCoroutine on a private IO scope. downloadFile sets filePath,
 * which readMetadata's reader and extractArchive then rely on. Cancelling that shared scope is how
 * downloadFile stops or signals failure, and the status string records which outcome happened.
 */
package app.format

import app.access.EntityAccess
import app.access.StorageDirs
import app.catalog2.PreviewViewModel
import app.context.AppContext
import app.context.CommonUtils
import app.context.AppComponent
import app.context.WebtacleComponent
import app.login5.getSessionToken
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.log.AppLog
import app.login.DefaultResults
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import dagger.hilt.android.EntryPointAccessors
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

/**
 * The constructor's fileName and url arguments go only to the launched coroutine; the url and
 * fileName properties start as null and are read separately by downloadFile and extractArchive.
 */
class PreviewDownloadTask(val host: PreviewViewModel, val format: ProductShort_OLD.Format, fileName: String, url: String) {

    /**
     * SupervisorJob keeps one failing child from cancelling the others; cancelling the scope
     * itself is what the copy loop in downloadFile checks through isActive.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var url : URL? = null
    /**
     * Incremented on each non-200 response; once it passes 20, downloadFile skips the request
     * entirely.
     */
    private var retryCount = 0
    var fileName: String? = null
    var filePath: String? = null
    /**
     * Set to "not enough space", "paused" or "io exception" by downloadFile; it stays "canceled"
     * if none of those paths runs.
     */
    var status = "canceled"

    init {
        // Qualified this is needed because plain this inside launch is the CoroutineScope, not the
        // task.
        this.scope.launch { PreviewDownloadCoroutine(this@PreviewDownloadTask, fileName, url)() }
    }

    fun clearCache() {
        val cacheDirToDelete = StorageDirs.previewDir()
        // list() returns null when the directory is missing or unreadable, and the null-safe check
        // then skips the loop.
        val filesToDelete = cacheDirToDelete.list()
        if (filesToDelete?.isNotEmpty() == true) {
            for (filePath in filesToDelete) {
                StorageDirs.recreateDir(File("$cacheDirToDelete/$filePath"), true)
            }
        }
    }

    /**
     * Blocks the calling thread through runBlocking and the synchronous execute call. Returns true
     * once at least one byte was written, even if the copy was cut short by cancellation. Most
     * false paths also cancel the scope.
     */
    fun downloadFile(format: ProductShort_OLD.Format): Boolean {
        val client = EntryPointAccessors.fromApplication(AppContext.getContext(), AppComponent::class.java).okHttpClient()
        val url = this.url
        val scope = this.scope
        if (url != null) {
            // Get session token
            val repository = AppContext.getRepository().owner.component
            val loginInformation = EntryPoints.get(repository, WebtacleComponent::class.java).webtacle

            // The result is accepted only as an ApiResult; any other non-null value makes the cast
            // throw.
            val sessionTokenResult = runBlocking { loginInformation.getSessionToken() } as ApiResult?
            val sessionToken = when {
                // Without an ok result holding LoginInformation the token is null, and the else
                // branch below cancels the scope without a request.
                sessionTokenResult?.ok == true -> (sessionTokenResult.data as LoginInformation?)?.sessionToken
                else -> null
            }

            // Setting the file extension.
            val ePub = ProductShort_OLD.Format.ePub
            val fileExtension = when (format) {
                ePub -> ".epub"
                else -> ".pdf"
            }
            // Size multiplier used for the free space check.
            val sizeMultiplier = when (format) {
                // Example: a 10 MiB ePub counts as 24 MiB in the space check.
                ePub -> 2.4
                else -> 1.0
            }

            // File paths
            val dir = StorageDirs.previewDir()
            // Set before any request, so filePath holds a path even when the download later fails.
            filePath = "$dir/$fileName$fileExtension"

            // Download process
            if (sessionToken != null && retryCount <= 20) {

                // Creating the request
                val request = Request.Builder()
                    .url(url)
                    .addHeader("x-borrowbox-authorization", "Bearer $sessionToken")
                    .build()

                // Declared outside try so the finally block can close it on every exit, including
                // the returns inside.
                var response: Response? = null
                try {
                    // Connecting to the internet and initializing the IO streams
                    val call = client.newCall(request)
                    response = call.execute()
                    if (response.code == 200) {
                        // A missing body is turned into an IOException so it takes the same catch
                        // path as network errors.
                        val body = response.body ?: throw IOException()

                        // ensures there's enough space for the download
                        val storageDir = StorageDirs.findWritableDirs().last() as File
                        // Integer division gives whole MiB. Example: with 500 MiB free, a 100 MiB
                        // PDF and a threshold of 150, 500 <= 250 is false, so the download
                        // proceeds.
                        val bytesAvailable = storageDir.usableSpace / 1048576
                        // An unknown length (-1) rounds to 0 MiB here, so only the threshold is
                        // checked.
                        val downloadSize = (body.contentLength() * sizeMultiplier / 1048576).toLong()
                        // The 150 fallback applies only when getInstance returns null.
                        val spaceThreshold =
                            FirebaseRemoteConfig.getInstance()?.getLong("STORAGE_THRESHOLD") ?: 150L
                        // If we have too little space left turn off the download.
                        if (bytesAvailable <= (downloadSize + spaceThreshold)) {
                            status = "not enough space"
                            scope.cancel()
                            return false
                        }

                        val responseInput = body.byteStream()
                        // false means an existing file at filePath is overwritten rather than
                        // appended to.
                        val responseOutput = FileOutputStream(filePath, false)
                        responseOutput.use { outputStream ->
                            val writeBuffer = ByteArray(4096)
                            var bytesRead = responseInput.read(writeBuffer)
                            var bytesDownloaded = 0L
                            // Keep downloading if we have more bytes and we're not paused.
                            while (bytesRead != -1 && scope.isActive) {
                                outputStream.write(writeBuffer, 0, bytesRead)
                                // increment bytes downloaded then read next buffer
                                bytesDownloaded += bytesRead
                                bytesRead = responseInput.read(writeBuffer)
                            }

                            // If coroutine is canceled, stop downloading, close the download stream.
                            if (!scope.isActive) {
                                // Cancelling the call releases the connection; the partial file
                                // stays on disk.
                                call.cancel()
                                status = "paused"
                            }

                            // No Download - Kill It.
                            if (bytesDownloaded == 0L) {
                                // Thrown inside use, so the output stream is still closed before
                                // the catch below runs.
                                status = "io exception"
                                throw IOException(
                                    "Download size was 0"
                                )
                            }

                            responseInput.close()
                            outputStream.flush()
                            return true
                        }
                    } else {
                        // After 21 non-200 responses retryCount reaches 21, and later calls take
                        // the "Surpassed maximum retries" branch.
                        retryCount++
                        scope.cancel()
                        return false
                    }
                } catch (e: IOException) {
                    // Failure ends in the final return false.
                    AppLog.reportExceptionWithMessage("DownloadTask", e)
                    status = "io exception"
                    scope.cancel()
                } finally {
                    response?.close()
                }
            } else {
                // Only retry exhaustion is logged; a missing token cancels silently.
                if (retryCount > 20) {
                    AppLog.logDebugWithTag("PreviewDownloader", "Surpassed maximum retries.")
                }
                scope.cancel()
            }
        } else {
            scope.cancel()
        }
        return false
    }

    /**
     * Stores the document catalog's PageLayout name under "Preview" in the cache store. An empty
     * string is stored when the file can't be read, has no layout entry, or an exception occurs
     * before the assignment.
     */
    suspend fun readMetadata() {
        var document: PDDocument? = null
        var appdata = ""

        try {
            val context = AppContext.getContext().applicationContext
            val assets = context.assets

            document = withContext(Dispatchers.IO) {
                // The read runs on the IO dispatcher; its result must be a PDDocument or null, or
                // the cast throws and is caught below.
                ReadPreviewFileCoroutine(this@PreviewDownloadTask)() as PDDocument?
            }

            val metadata = document?.documentCatalog?.cosObject?.getNameAsString(COSName.PAGE_LAYOUT)
            appdata = if (document != null && metadata != null) {
                AppLog.logInfo("PageLayout Metadata $metadata")
                metadata
            } else {
                AppLog.logInfo("PageLayout No Metadata.")
                ""
            }
            document?.close()

        } catch (exception: Exception) {
            AppLog.reportException(exception)
        } finally {
            document?.close()
        }

        // Runs after the try, so a value is stored even when reading failed.
        val downloadRepository = EntryPointAccessors.fromApplication(AppContext.getContext(), AppComponent::class.java).getCacheStore()
        downloadRepository.putStringValue("Preview", appdata)
    }

    /**
     * Needs filePath set by downloadFile. Example: filePath "/p/abc.epub" with fileName "abc"
     * unpacks into "/p/abc". The directory is named after the fileName property, not the file's
     * extension-less name.
     */
    fun extractArchive() {
        // Setting variables
        val prefix = File(filePath)
        // A path without '/' gives -1 here, and substring then throws
        // StringIndexOutOfBoundsException, which the IOException catch does not handle.
        val lastIndexOfSlash = prefix.toString().lastIndexOf('/')
        val destinationPath = prefix.toString().substring(0, lastIndexOfSlash)

        val destination = File(destinationPath, fileName)
        val source = File(prefix.toString())

        try {
            // Rename the file, create the destination and open an input stream on the file
            prefix.renameTo(source)
            destination.mkdir()
            val zipIn = ZipInputStream(FileInputStream(source))

            // Set entry
            zipIn.use { zipFile ->
                var entry = zipFile.nextEntry
                while (entry != null) {

                    // Making the destination file
                    val destinationFile = File(destination, entry.name)

                    // Checks for tampering: stops extracting if the entry leaves the destination
                    val destinationCanonicalPath = destinationFile.canonicalPath
                    val destinationCanonicalDir = destination.canonicalPath
                    // An entry such as "../x" resolves outside the destination. The non-local
                    // return leaves the entries already written, skips deleting the archive, and
                    // still closes zipIn through use.
                    if (destinationCanonicalPath != destinationCanonicalDir &&
                        !destinationCanonicalPath.startsWith(destinationCanonicalDir + File.separator)) return

                    // Creating parent directory if it does not already exist
                    val destinationParent = destinationFile.parentFile
                    if (destinationParent != null) {
                        // mkdirs also covers entries whose parent folders appear in the archive
                        // only after the files inside them.
                        destinationParent.mkdirs()
                    } else {
                        AppLog.reportMessage("DestinationParent was null")
                    }

                    // Write the entry's contents
                    if (!entry.isDirectory) {
                        val buffer = ByteArray(8096)
                        var length: Int
                        val writer = FileOutputStream(destinationFile)
                        val bos = BufferedOutputStream(writer, 8096)
                        try {
                            // The also block stores each read count in length before it is
                            // compared with -1.
                            while (zipFile.read(buffer, 0, 8096).also { length = it } != -1) {
                                bos.write(buffer, 0, length)
                            }
                            bos.flush()
                        } finally {
                            bos.close()
                            writer.close()
                        }
                    }

                    // Moves to next entry until all files are in:
                    entry = zipFile.nextEntry
                }
                // The archive is removed only after every entry was processed without an early
                // return or exception.
                source.delete()
            }
        } catch (error: IOException) {
            // A failed extraction leaves any files already written and the archive itself in
            // place.
            CommonUtils.logMessage("Extraction failed with errorType message = ", error.message)
        }
    }
}
