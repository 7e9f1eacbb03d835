/*
 * Finishes a downloaded item before it is marked complete. writeDb branches on the kind of item:
 * EPUB zips are extracted, then their JPEGs are recompressed, and magazine issues that also exist
 * as PDF get a reflow mapping and TOC images. PDFs are loaded to count pages and store a page
 * layout, and tracks are moved into place and their duration is read. The record is saved through
 * prepareDownloadable once before processing and once after the final status is set. epubSession
 * must be prepared by prepareBook before the image and reflow helpers read its container and
 * pubBox, and any failing helper may overwrite result.
 */
package app.download

import android.view.WindowManager

import android.content.Context

import dagger.hilt.android.EntryPointAccessors

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.view.WindowInsets
import android.webkit.MimeTypeMap
import app.account.DownloadRepository
import app.analytics.PerfTimer
import app.catalog.ResultDispatcher
import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ServiceLocator
import app.encryption.EncryptedDataProvider
import app.extraction.ZipExtractor
import app.json.TaskContext
import app.log.AppLog
import app.reader2.EpubSession
import app.result.ApiResult
import app.task3.DataTask
import app.task3.NetworkType2
import app.task3.TaskStatus
import app.xml.XmlNode
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import sysavik.LoanPaths
import io.sentry.a3_2
import app.sysavik.ContentServerProvider
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.truncate
import kotlin.reflect.g0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs with priority 1 on any network type. result starts as a success value built from
 * downloadData and is replaced by a failure ApiResult only by the helpers that catch errors.
 */
class PdfDownloadTask(
    val downloadData: DownloadData,
    listener: ResultDispatcher,
) : DataTask(
    name       = PdfDownloadTask::class.simpleName!!,
    priority = 1,
    from   = NetworkType2.ANY,
    callback = listener,
) {
    /**
     * Shared session state that writeDb fills through prepareBook. compressImages,
     * prepareReflowAssets and convertPdfToReflow read its container or pubBox, so they must run
     * after that call.
     */
    internal val epubSession  = EpubSession()
    /**
     * Holds the page layout per loan id. processPdfLayout writes it and then reads it back.
     */
    private val layoutClient: DownloadRepository =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).cacheStore

    init {
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).stateHolder
    }

    override var result: ApiResult = ApiResult(downloadData, null)

    /**
     * Returns FINISH_EXECUTION when the branch for this item kind succeeded, otherwise ERROR. The
     * EPUB post-steps (images, reflow) report their own failures but never change success.
     */
    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        val success: Boolean
        var pagesTotal: Int? = null

        val downloadable = downloadData.downloadable
        // First save, with no page count, before any processing. The save at the end repeats it
        // with the final status and pages.
        prepareDownloadable(downloadable, null)

        // EPUB branch: the zip at downloadTempFile is extracted into file/productId, and any
        // exception marks the download as failed.
        if (downloadable is PrintMedia && downloadable.type == ReadableType.EPUB) {
            val zipFile   = downloadable.downloadTempFile
            val destFile  = File(downloadable.file, downloadable.productId)
            var extractor: ZipExtractor? = null
            success = try {
                val newExtractor = ZipExtractor(zipFile, destFile, downloadable)
                extractor = newExtractor
                AppLog.logInfo("Used extractor: ${newExtractor.tag}")
                // The lambda reads the extractor variable, so it runs the instance created just
                // above. The PerfTimer start and stop bracket only the extraction.
                val extraction = { extractor?.invoke() }
                PerfTimer.startTimes["Extracting zip"] = System.currentTimeMillis()
                extraction()
                val seconds = PerfTimer.stopTimer("Extracting zip")
                AppLog.logInfoWithTag(name, "Finished extraction in $seconds")
                true
            } catch (e: Exception) {
                AppLog.reportMessage("Unzipping failed with extractor ${extractor?.tag}")
                AppLog.reportException(e)
                // Only EPUB extraction failures set the generic error message. PDF and track
                // failures set a result without a message.
                result = ApiResult(false, AppContext.getString2(R.string.task_pdf_download_error_generic))
                false
            }
        } else if (downloadable is PrintMedia && downloadable.type == ReadableType.PDF) {
            val pages = processPdfLayout(downloadable)
            if (pages != null && pages > 0) {
                pagesTotal = pages
                success = true
            } else {
                result = ApiResult(false, null as String?)
                success = false
            }
        } else if (downloadable is Track) {
            success = fetchTrackDuration(downloadable)
        } else {
            success = true
        }

        // These steps run only after a successful EPUB extraction. Each helper catches its own
        // errors, except the ones noted in processReflow.
        if (success && downloadable is PrintMedia && downloadable.type == ReadableType.EPUB) {
            val folder    = downloadable.fileSystemPath + "/" + downloadable.productId
            // True when the print asset store has a PDF for the same product id, looked up as a
            // magazine issue.
            val hasPdf    = EntryPointAccessors.fromApplication(AppContext.requireContext(), ServiceLocator::class.java)
                .printAssets()
                .findMediaForProduct(
                    ProductShort_OLD.SelleVex.MagazineIssue,
                    downloadable.productId,
                    ReadableType.PDF,
                ) != null

            epubSession.prepareBook(downloadable, true, hasPdf)

            // Must follow prepareBook because it uses epubSession.container. If that container is
            // null, no image is touched and the call still returns true.
            compressImages(folder, downloadable)

            // Magazine issues that also exist as PDF may carry a reflow mapping
            if (hasPdf && processReflow(downloadable)) {
                prepareReflowAssets(folder, downloadable)
                convertPdfToReflow(folder, downloadable)
            }
        }

        if (success) {
            // A track counts as FINISHED only if isContentAvailable is true, otherwise UNTOUCHED.
            // Every other kind becomes FINISHED.
            downloadable.downloadStatus = (
                (downloadable as? Track)?.let {
                    if (it.isContentAvailable()) DownloadStatus.FINISHED else DownloadStatus.UNTOUCHED
                } ?: DownloadStatus.FINISHED
            )
        } else {
            // Cleanup is wrapped so that a failed delete is only logged, and the final save and
            // ERROR return still happen.
            try {
                downloadable.downloadStatus = DownloadStatus.FAILED
                downloadable.downloadTempFile.deleteRecursively()
                downloadable.file.deleteRecursively()
            } catch (e: Exception) {
                AppLog.reportExceptionWithTag(name, e.message, e)
            }
        }

        // Second save, which carries the final status. pagesTotal is non-null only for a PDF that
        // loaded with pages.
        prepareDownloadable(downloadable, pagesTotal)

        return if (success) TaskStatus.FINISH_EXECUTION else TaskStatus.ERROR
    }

    /**
     * For each JPEG under folder: reads it through the session container into a ".plain" temp
     * file, decodes it, may downsample it, and re-encodes it at JPEG quality 75. The original is
     * replaced only when the result is smaller. Returns false only when an exception escapes the
     * loop.
     */
    suspend fun compressImages(folder: String, media: PrintMedia): Boolean {
        return try {
            AppLog.logDebugWithTag("ImageMod", "Starting image conversion")
            val startTime = System.currentTimeMillis()
            val files = collectJpegFiles(File(folder))
            val container = epubSession.container
            if (container != null) {
                for (file in files) {
                    // The on-disk size of the original is measured before anything is rewritten.
                    // The comparison further down is against this value.
                    val originalLength = File(file.path).length()
                    // A leftover temp file from an earlier run is removed before writing.
                    val plainFile = File(file.path + ".plain")
                    if (plainFile.exists()) plainFile.delete()

                    // Write the readable image to a temporary file so it can be decoded
                    val stream = container.openStream(file.path, false)
                    // Both streams are closed by use before decodeFile runs, so the temp file is
                    // complete when it is decoded.
                    val bitmap = stream.use { input ->
                        FileOutputStream(plainFile).use { output ->
                            input.use { it.copyTo(output, 8096) }
                        }
                        BitmapFactory.decodeFile(plainFile.path)
                    }
                    if (plainFile.exists()) plainFile.delete()
                    // Files that cannot be decoded are skipped, and their temp file is already
                    // gone.
                    if (bitmap == null) continue

                    // On Android R and later, the window size is taken minus the navigation bar
                    // and cutout insets. Older versions use the default display size.
                    val screenSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val metrics = (AppContext.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                        val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                            WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
                        )
                        val horizontalInsets = insets.right + insets.left
                        val verticalInsets = insets.top + insets.bottom
                        val bounds = metrics.bounds
                        Size(bounds.width() - horizontalInsets, bounds.height() - verticalInsets)
                    } else {
                        val display = (AppContext.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                        val point = Point()
                        display.getSize(point)
                        Size(point.x, point.y)
                    }

                    // The target is the mean of the screen sides. For example, 1080x2400 gives
                    // 1740.
                    val targetSize = (screenSize.width + screenSize.height) / 2.0f
                    val imageSize = Size(bitmap.width, bitmap.height)
                    // Power-of-two style factor by which the image exceeds the screen
                    val factor = truncate(ceil(log2(maxOf(imageSize.width, imageSize.height) / targetSize))).toInt()
                    // A factor of 1 or less means the image is only re-encoded, never scaled.
                    val scaledSize = if (factor > 1 && (bitmap.width > targetSize || bitmap.height > targetSize)) {
                        Size(bitmap.width / factor, bitmap.height / factor).also {
                            AppLog.logDebugWithTag(
                                "ImageMod",
                                "Downsampling ${file.path} ${bitmap.width}/${bitmap.height} to ${it.width}/${it.height}"
                            )
                        }
                    } else null

                    // The compressed copy is written next to the original, and a stale copy is
                    // removed first.
                    val compressedFile = File(file.path + ".compressed")
                    if (compressedFile.exists()) compressedFile.delete()
                    AppLog.logDebugWithTag("ImageMod", "Reducing quality to 75% ${file.path}")
                    if (scaledSize != null) {
                        // Filtering is off (false) when scaling.
                        val scaled = Bitmap.createScaledBitmap(bitmap, scaledSize.width, scaledSize.height, false)
                        FileOutputStream(compressedFile).use { scaled.compress(Bitmap.CompressFormat.JPEG, 75, it) }
                    } else {
                        FileOutputStream(compressedFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it) }
                    }

                    if (compressedFile.exists()) {
                        // The original is replaced only when the new file is strictly smaller.
                        // Otherwise the original stays and the compressed copy is deleted below.
                        if (compressedFile.length() < originalLength) {
                            val compressed = File(file.path + ".compressed")
                            val targetPath = file.path
                            val bufferSize = 10240
                            var written = 0
                            // On the IO dispatcher, copies the compressed bytes over the original
                            // path in 10240-byte chunks. It counts the bytes written for the log,
                            // then deletes the compressed copy.
                            withContext(Dispatchers.IO) {
                                compressed.inputStream().use { input ->
                                    FileOutputStream(targetPath).use { output ->
                                        val buffer = ByteArray(bufferSize)
                                        var read = input.read(buffer)
                                        while (read >= 0) {
                                            output.write(buffer, 0, read)
                                            written += read
                                            read = input.read(buffer)
                                        }
                                    }
                                }
                                compressed.delete()
                                AppLog.logDebugWithTag("ImageMod", "Replaced $targetPath for ${media.productId} ($written bytes)")
                            }
                            // Skips the "not changed" log and the delete that are meant for the
                            // not-smaller case.
                            continue
                        }
                        AppLog.logDebugWithTag("ImageMod", "File size not changed or increased ${file.path}")
                        compressedFile.delete()
                    }
                }
            }

            // Duration in whole seconds (integer division).
            AppLog.logDebugWithTag("ImageMod", "Finished image conversion in ${(System.currentTimeMillis() - startTime) / 1000}s")
            true
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag("ImageMod", "Error while compressing images", e)
            false
        }
    }

    /**
     * Collects the image srcs from the TOC extension at every nesting level. Each is copied into
     * the loan's shared dir under its file name alone, so two images with the same name in
     * different folders end in one file, and the last one copied wins. Returns false on any
     * exception.
     */
    suspend fun prepareReflowAssets(folder: String, media: PrintMedia): Boolean {
        return try {
            val bookBox             = epubSession.pubBox
            // Used only in the log. findOpfFile throws on an invalid container.xml, which makes
            // this return false.
            val originalTocLink     = findOpfFile(media).name
            val tocLinks            = bookBox.publication.tableOfContents.flattenLinks()
            val imageLinks          = tocLinks
                .mapNotNull { it.calvanoTocExtension?.image?.imageSrc }
            val loanFolder          = File(LoanPaths.sharedDirPath(media.loanId))

            withContext(Dispatchers.IO) {
                if (!loanFolder.exists()) loanFolder.mkdirs()
                val container = epubSession.container
                for (imageSrc in imageLinks) {
                    val target = File(loanFolder, imageSrc.substringAfterLast('/'))
                    // If the container is null, nothing is copied but the result is still true.
                    container?.openStream(File(folder, imageSrc).path, false)?.use { input ->
                        FileOutputStream(target).use { output -> input.copyTo(output) }
                    }
                }
                AppLog.logDebugWithTag(
                    "PdfReflow",
                    "Prepared ${imageLinks.size} of ${tocLinks.size} toc images for ${media.productId} ($originalTocLink)"
                )
            }
            true
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("PdfReflow", e)
            false
        }
    }

    /**
     * Hands the folder and the OPF directory, relative to folder, to ThumbnailCopyJob and runs it
     * synchronously on IO. For example, folder/OEBPS/content.opf yields "OEBPS".
     */
    suspend fun convertPdfToReflow(folder: String, media: PrintMedia): Boolean {
        return try {
            val bookBox         = epubSession.pubBox
            val originalTocLink = findOpfFile(media).name
            withContext(Dispatchers.IO) {
                AppLog.logDebugWithTag(name, "Reflow content for ${media.productId}: ${File(folder, originalTocLink).path}")
                // The OPF file always lies under the book folder, so parentFile is set.
                ThumbnailCopyJob(media, folder, findOpfFile(media).parentFile!!.relativeTo(File(folder)).path, this@PdfDownloadTask).run()
            }
            true
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("PdfReflow", e)
            false
        }
    }

    /**
     * Finds the reflow mapping named in the OPF manifest and copies it to reflow/reflow.json for
     * the loan. Returns false when the lookup finds no mapping or the copy fails.
     */
    suspend fun processReflow(media: PrintMedia): Boolean {
        val reflowFolder   = File(LoanPaths.reflowDirPath(media.loanId))
        val reflowJsonFile = File(reflowFolder, "reflow.json")
        val mapping: File
        // Only IllegalStateException (the error() and throw calls in the two finders) is caught
        // here. An exception from opening a stream propagates out of processReflow and out of
        // writeDb.
        try {
            val opfFile    = findOpfFile(media)
            AppLog.logVerboseWithTag("PdfReflow", "OPF File: ${opfFile.absolutePath}")
            mapping        = findReflowMapping(media, opfFile)
        } catch (e: IllegalStateException) {
            AppLog.reportExceptionWithMessage("PdfReflow", e)
            return false
        }
        AppLog.logVerboseWithTag("PdfReflow", "Reflow JSON: ${mapping.absolutePath}")

        // A manifest entry that points to a missing file ends reflow without an error.
        if (!mapping.exists()) return false
        return try {
            // Encrypted media is read through the content server, after the parent folder is
            // created. Unencrypted media is copied as a file.
            if (media.encryptionIV != null) {
                if (reflowJsonFile.parentFile?.exists() == false) reflowJsonFile.parentFile?.mkdirs()
                val server = ContentServerProvider.getContentServer(AppContext.requireContext(), media)
                withContext(Dispatchers.IO) {
                    server.openStream(mapping.path, false).use { input ->
                        FileOutputStream(reflowJsonFile).use { out -> input.copyTo(out) }
                    }
                }
            } else {
                // copyTo replaces a reflow.json left from an earlier run.
                mapping.copyTo(reflowJsonFile, overwrite = true)
            }
            true
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("PdfReflow", e)
            false
        }
    }

    /**
     * Reads META-INF/container.xml of the extracted book and takes the first rootfile with the OPF
     * package media type. Returns its full-path resolved against the book folder, for example
     * bookFolder/OEBPS/content.opf.
     */
    suspend fun findOpfFile(media: PrintMedia): File {
        val bookFolder       = File(media.file, media.productId)
        val contentContainer = File(bookFolder, "META-INF/container.xml")
        val server = ContentServerProvider.getContentServer(AppContext.requireContext(), media)
        // Only opening the stream is moved to IO. Parsing runs on the caller's dispatcher.
        val stream = withContext(Dispatchers.IO) { server.openStream(contentContainer.path, false) }
        val ePubPath = stream.use { data ->
            val parser = a3_2(3)
            parser.parse(data, false)
            val nodeRootFiles: XmlNode = parser.root().firstNamed("rootfiles")
                ?: error("Invalid container.xml, no rootfiles")
            val nodeRootFile: XmlNode = nodeRootFiles.children.find {
                (it as XmlNode).name == "rootfile" && it.attributes["media-type"] == "application/oebps-package+xml"
            } as XmlNode? ?: error("Invalid container.xml, no rootfile")
            // A missing full-path throws the same message as a missing rootfile.
            val fullPath = nodeRootFile.attributes["full-path"] as String?
            AppLog.logInfoWithTag("PdfReflow", "ePub Package path: $fullPath")
            fullPath ?: error("Invalid container.xml, no rootfile")
        }
        return File(bookFolder, ePubPath)
    }

    /**
     * Accepts the manifest with or without the "opf:" prefix and takes the first item with the
     * reflow JSON media type. Its href is resolved against the OPF folder, for example
     * OEBPS/content.opf with href reflow.json gives OEBPS/reflow.json.
     */
    suspend fun findReflowMapping(media: PrintMedia, opfFile: File): File {
        val server = ContentServerProvider.getContentServer(AppContext.requireContext(), media)
        val stream = withContext(Dispatchers.IO) { server.openStream(opfFile.path, false) }
        val opfFilePath = stream.use { data ->
            val parser = a3_2(3)
            parser.parse(data, false)
            val manifest: XmlNode = parser.root().firstNamed("manifest")
                ?: parser.root().firstNamed("opf:manifest")
                ?: throw IllegalStateException("Invalid opf, no manifest")
            val item = manifest
                .children.find {
                    (it as XmlNode).name == "item" && it.attributes["media-type"] == "application/borrowbox-reflow+json"
                } as XmlNode? ?: throw IllegalStateException("Invalid opf, no reflow item")
            val href = item.attributes["href"] as String?
            AppLog.logInfoWithTag("PdfReflow", "Reflow mapping: $href")
            href ?: throw IllegalStateException("Invalid opf, no reflow href")
        }
        return File(opfFile.parentFile, opfFilePath)
    }

    /**
     * Returns the page count, or null if anything throws. On failure the layout falls back to
     * "AUTO" and result becomes a failure without a message.
     */
    suspend fun processPdfLayout(downloadable: Downloadable): Int? {
        var pages: Int? = null
        var document: com.tom_roush.pdfbox.pdmodel.PDDocument? = null

        try {
            val loanRootDir = File(LoanPaths.sharedDirPath(downloadable.loanId))
            // mkdir creates only the last directory level, so its parent must already exist.
            if (!loanRootDir.exists()) loanRootDir.mkdir()

            val encryptionIV = downloadable.encryptionIV
            val encryptionKey = downloadable.encryptionKey
            // Decryption needs both the IV and the key to be non-empty. Otherwise the temp file is
            // loaded as plain PDF.
            val encryptedProvider = if (!encryptionIV.isNullOrEmpty() && !encryptionKey.isNullOrEmpty()) {
                EncryptedDataProvider(downloadable.downloadTempFile, downloadable.loanId, encryptionIV, encryptionKey)
            } else null

            AppContext.requireContext().applicationContext.assets

            val loaded = if (encryptedProvider != null) {
                // The decrypted stream is closed once load returns. With main-memory-only settings
                // the whole document is held in memory.
                EncryptedDataProvider.openDecryptedStream(encryptedProvider).use { input ->
                    com.tom_roush.pdfbox.pdmodel.PDDocument.load(
                        input,
                        com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly()
                    )
                }
            } else {
                com.tom_roush.pdfbox.pdmodel.PDDocument.load(
                    File(downloadable.downloadTempFile.path),
                    com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly()
                )
            }
            // Kept outside the try so the finally block closes it even when a later step throws.
            document = loaded

            pages = loaded.numberOfPages
            AppLog.logDebugWithTag("PdfProcessing", "Total pages for ${downloadable.productId} : $pages")

            // Reads the PageLayout entry of the document information dictionary. If it is missing,
            // "AUTO" is stored.
            val layoutKey = loaded.documentInformation?.cosObject?.getString(com.tom_roush.pdfbox.cos.COSName.PAGE_LAYOUT)
            if (layoutKey != null) {
                AppLog.logDebugWithTag("PdfProcessing", "Metadata for ${downloadable.productId} $layoutKey")
                layoutClient.putStringValue(downloadable.loanId, layoutKey)
            } else {
                AppLog.logInfoWithTag("PdfProcessing", "No Metadata for ${downloadable.productId}. Assuming AUTO mode")
                layoutClient.putStringValue(downloadable.loanId, "AUTO")
            }
            // Read back only for the log below.
            val value = layoutClient.getKeyPageLayout2(downloadable.loanId)

            AppLog.logDebugWithTag("PdfProcessing", "Layout for ${downloadable.productId} : $value")

            // The temp file is moved to downloadable.file only after the load and the layout store
            // have succeeded.
            downloadable.downloadTempFile.renameTo(File(downloadable.file.toString()))
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag("PdfProcessing", "Error processPdfLayout for ${downloadable.productId}", e)
            layoutClient.putStringValue(downloadable.loanId, "AUTO")
            result = ApiResult(false, null as String?)
        } finally {
            // Runs on both success and failure, and does nothing if the load itself threw.
            document?.close()
        }

        return pages
    }

    /**
     * Moves the temp file into place first, since the parser reads track.file. A duration is
     * stored only when it is above zero, so null or 0 leaves the old value. Returns true even when
     * no duration was found, and false only on an exception.
     */
    suspend fun fetchTrackDuration(track: Track): Boolean {
        return try {
            track.downloadTempFile.renameTo(track.file)
            Mp3DurationParser().computeDuration(
                mp3File = track.file,
                key = track.encryptionKey,
                iv  = track.encryptionIV,
                loanId        = track.loanId,
            )?.takeIf { it > 0 }?.let { track.duration = it }
            true
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Could not retrieve track duration", e)
            result = ApiResult(false, null as String?)
            false
        }
    }

    companion object {
        /**
         * Walks root recursively and keeps files whose extension maps to image/jpeg; content is
         * not checked. A null listFiles (not a directory, or unreadable) adds nothing.
         */
        fun collectJpegFiles(root: File): ArrayList<File> {
            val files = ArrayList<File>()
            root.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    files.addAll(collectJpegFiles(file))
                } else {
                    val mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.absolutePath))
                    if (mime == "image/jpeg") files.add(file)
                }
            }
            return files
        }

        /**
         * Depth-first pre-order: each link comes before its children, at every level.
         */
        private fun List<Link>.flattenLinks(): List<Link> = flatMap { listOf(it) + it.children.flattenLinks() }

        // Stores the downloadable's current state in the local database
        suspend fun prepareDownloadable(downloadable: Downloadable, pages: Int?) {
            // Only PrintMedia and Track are stored, and any other kind is a no-op. pages reaches
            // the database only for print media.
            if (downloadable is PrintMedia) {
                EntryPointAccessors.fromApplication(AppContext.requireContext(), ServiceLocator::class.java)
                    .printAssets()
                    .insertPrintMedia(downloadable, pages)
            } else if (downloadable is Track) {
                EntryPointAccessors.fromApplication(AppContext.requireContext(), ServiceLocator::class.java)
                    .printAssets()
                    .insertTrack(downloadable)
            }
        }
    }
}
