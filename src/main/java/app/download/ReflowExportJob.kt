/*
 * Exports reflow content for a loan. The reflow data list is written as JSON to the loan's reflow
 * data path. Each named image under sourceDir/relativePath is copied to the same name in outputDir
 * through the owner's content container stream. An image is copied only when the source exists and
 * both paths resolve inside their folders. When either check fails, or the container is null, the
 * image is skipped without a log.
 */
package app.download

import app.log.AppLog
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.google.gson.Gson
import sysavik.LoanPaths
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter

/****
 * Writes the reflow data as JSON and copies
 * the reflow images into the output folder
 */
class ReflowExportJob(media: PrintMedia,
                      imageNames: List<String>,
                      reflowData: List<*>,
                      sourceDir: String,
                      relativePath: String,
                      outputDir: File,
                      owner: PdfDownloadTask) {

    private val media = media
    private val imageNames = imageNames
    private val reflowData = reflowData
    private val sourceDir = sourceDir
    private val relativePath = relativePath
    private val outputDir = outputDir
    private val owner = owner

    /****
     * Copy json reflow
     */

    internal fun run() {
        val reflowPath = LoanPaths.reflowDataPath(media.loanId)
        val outputFile = File(reflowPath)
        val baseFolder = outputFile.parentFile
        if (baseFolder != null && !baseFolder.exists()) {
            baseFolder.mkdirs()
        }
        val writer = FileWriter(outputFile)
        writer.use {
            val gson = Gson()
            // Only the raw runtime class, such as ArrayList, is passed, so no element type is
            // declared to Gson.
            val type = reflowData.javaClass
            gson.toJson(reflowData, type, writer)
            writer.flush()
        }
        val sourceFolder = File(sourceDir + File.separator + relativePath)
        for (imageName in imageNames) {
            val localImagePath = sourceDir+ File.separator + relativePath + File.separator + imageName
            val imageFile = File(localImagePath)
            val relocatedFile = File(outputDir, imageName)
            // An image name such as ../x.png resolves outside sourceFolder and is skipped.
            if (imageFile.exists() && isWithin(sourceFolder, imageFile) && isWithin(outputDir, relocatedFile)) {
                val baseFolder = relocatedFile.parentFile
                if (baseFolder != null && !baseFolder.exists()) {
                    baseFolder.mkdirs()
                }
                AppLog.logDebugWithTag(
                    "PdfReflow",
                    "Copying image: $imageName to ${relocatedFile.absolutePath}"
                )
                // Open the source stream through the content server
                owner.epubSession.container?.let {
                    val srcStream = it.openStream(localImagePath, false)
                    // An existing file at the destination is overwritten.
                    val destFos = FileOutputStream(relocatedFile)
                    destFos.use { outputFos ->
                        srcStream.use { inputFile ->
                            inputFile.copyTo(outputFos, 8096)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves both paths canonically, so .. and symlinks are followed, then walks candidate's
     * parents up to the root; base itself counts as within. For base /a/b, /a/b/c/d.png matches at
     * /a/b, while /a/b/../x becomes /a/x and fails.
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
