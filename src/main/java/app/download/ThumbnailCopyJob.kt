/*
 * Copies page thumbnails for a loan. reflow.json in the loan's reflow folder is parsed leniently
 * as a ServerReplicaMap and converted to a ReplicaMap. Each page's thumbnail under
 * basePath/relativeDir is then copied to the thumbnail folder as loanId-pageIndex.jpg through the
 * owner's content container stream. Without reflow.json or the source folder nothing is copied.
 * Each page is handled on its own: a path outside the folder, a missing source or an existing copy
 * is logged and skipped, and an exception on one page is reported without stopping the rest.
 */
package app.download

import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.utils.ReplicaMap
import com.calvano.digital.library.mobile.android.pdf.utils.ServerReplicaMap
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import sysavik.LoanPaths
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader

/****
 * Copies the page thumbnails listed in reflow.json
 * into the loan's thumbnail folder
 */
class ThumbnailCopyJob(media: PrintMedia, basePath:String, relativeDir:String, owner: PdfDownloadTask) {

    private val owner = owner
    private val media = media
    private val basePath = basePath
    private val relativeDir = relativeDir

    internal fun run() {
        val pr = media
        val pdfFolder = LoanPaths.reflowDirPath(pr.loanId)
        val reflowResultFile = File(pdfFolder, "reflow.json")
        if (reflowResultFile.exists()) {
            val builder = Gson().newBuilder()
            builder.setPrettyPrinting()
            val gson = builder.create()
            val remotePages: ReplicaMap
            val jsonReader = JsonReader(FileReader(reflowResultFile))
            // Lenient mode accepts JSON that strict parsing rejects; a parse failure here is
            // outside the per-page try and leaves run.
            jsonReader.isLenient = true
            jsonReader.use {
                remotePages = (gson.fromJson<Any>(it, ServerReplicaMap::class.java) as ServerReplicaMap).toModel()
            }
            val destDir = LoanPaths.thumbnailFolder(pr.loanId)
            // Folder holding the original thumbnails
            val folder =  "$basePath${File.separator}$relativeDir${File.separator}"

            val sourcesDir = File(folder)
            // A missing source folder ends the job silently, unlike a missing reflow.json.
            if (sourcesDir.exists() && sourcesDir.isDirectory()) {
                // File exists so proceed to copy thumbnail from book to app
                val pdf = media
                // Copy Thumbnails
                for (page in remotePages.pages) {
                    try {
                        val thumbFile = File(sourcesDir.absolutePath+File.separator+page.thumbnail)
                        // Named by page index, not by the source name, e.g. loan L7 page 3 becomes
                        // L7-3.jpg.
                        val relocatedFile = File(destDir, pdf.loanId + "-" + page.pageIndex + ".jpg")
                        // Checked before existence, so a thumbnail path leading out of the folder
                        // is reported even if no such file exists.
                        if (!isWithin(sourcesDir, thumbFile)) {
                            AppLog.reportMessageWithTag(
                                "PdfReflow",
                                "PDF thumb ${thumbFile.name} outside source folder"
                            )
                        } else if (!thumbFile.exists()) {
                            AppLog.reportMessageWithTag(
                                "PdfReflow",
                                "PDF thumb ${thumbFile.name} NOT found"
                            )
                        } else if (relocatedFile.exists()) {
                            // An existing destination is kept, so a rerun copies only pages still
                            // missing.
                            AppLog.logDebugWithTag(
                                "PdfReflow",
                                "PDF thumb ${thumbFile.name} already there"
                            )
                        } else {
                            AppLog.logDebugWithTag("PdfReflow", "Found PDF thumb ${thumbFile.name}")
                            // With no container the page is skipped and nothing is logged after
                            // the found message.
                            owner.epubSession.container?.let {
                                val srcStream = it.openStream(thumbFile.absolutePath, false)
                                relocatedFile.parentFile?.takeIf { !it.exists() }?.apply {
                                    this.mkdirs()
                                }
                                val destFos = FileOutputStream(relocatedFile)
                                destFos.use { outputFos ->
                                    srcStream.use { inputFile ->
                                        inputFile.copyTo(outputFos, 8096)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.reportExceptionWithTag(
                            "PdfReflow",
                            "Error copying thumb ${page.thumbnail}",
                            e
                        )
                    }
                }
            }
        } else {
            AppLog.logInfoWithTag("PDFREFLOW", "No mapping file found ${reflowResultFile.absolutePath}")
        }
    }

    /**
     * Canonical parent walk: base itself counts, and .. or symlinks that lead out return false.
     * Canonical resolution can throw, which the per-page catch reports.
     */
    private fun isWithin(base: File, candidate: File): Boolean {
        val baseFile = base.canonicalFile
        var current: File? = candidate.canonicalFile
        while (current != null) {
            if (current == baseFile) return true
            current = current.parentFile
        }
        return false
    }
}
