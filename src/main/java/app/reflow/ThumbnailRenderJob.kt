package app.reflow

import android.graphics.Bitmap
import android.graphics.RectF
import app.context.AppContext
import app.log.AppLog
import com.pspdfkit.document.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Renders one page as a JPEG thumbnail named "<fileNamePrefix>-<pageIndex>.jpg" inside
 * thumbnailDir.
 */
class ThumbnailRenderJob(
    private val fileNamePrefix: String,
    private val pageIndex: Int,
    private val thumbnailDir: File,
    private val document: PdfDocument,
    private val startTimeMillis: Long,
) {

    /**
     * Renders a page thumbnail (JPEG).
     * @return false if the thumbnail already exists, true once a render was attempted (even if it failed).
     */
    suspend fun run(): Boolean {
        val thumbFileName = "$fileNamePrefix-$pageIndex.jpg"
        val thumbFile = File(thumbnailDir, thumbFileName)

        // An existing file counts as done, so a repeat run skips this page without rendering.
        if (thumbFile.exists()) {
            AppLog.logInfoWithTag("PDFRREFLOW", "File already existing $thumbFileName")
            return false
        }

        var bitmap: Bitmap? = null
        try {
            if (thumbFile.parentFile?.exists() == false) thumbFile.parentFile?.mkdirs()
            val currentPageSize = document.getPageSize(pageIndex).toRect()
            // The thumbnail is the page size divided by 2.5. A 600x800 page gives a 240x320
            // bitmap.
            val size = RectF(0f, 0f, currentPageSize.width() / 2.5f, currentPageSize.height() / 2.5f)
            AppLog.logDebugWithTag("PDFREFLOW", "Render page ${pageIndex} ${startTimeMillis - System.currentTimeMillis()}")
            // blockingGet holds the calling thread until the render finishes. A render error is
            // thrown and handled by the catch below.
            bitmap = document
                .renderPageToBitmapAsync(AppContext.requireContext(), pageIndex, size.width().toInt(), size.height().toInt())
                .blockingGet()
            AppLog.logDebugWithTag("PDFREFLOW", "Done render B${pageIndex} ${System.currentTimeMillis() - startTimeMillis}")
            thumbFile.createNewFile()
            // The whole JPEG (quality 80) is encoded in memory before the file is written.
            val bos = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            val dataArray = bos.toByteArray()
            FileOutputStream(thumbFile).use { fos ->
                fos.write(dataArray)
                fos.flush()
            }
            return true
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag("PDFREFLOW", "Error generating thumbnail $thumbFileName", e)
            // A failure still returns true, so callers cannot tell a failed render from a
            // successful one.
            return true
        } finally {
            // Runs on success and on failure, so the bitmap is recycled once it has been written
            // or has failed.
            bitmap?.recycle()
        }
    }
}
