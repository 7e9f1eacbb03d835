/*
 * Picks how a preview is reached: a locally stored copy goes straight to the reader, while a
 * missing one needs product details carrying both a format and a preview URL before a download
 * task is built; otherwise nothing happens.
 */
package app.catalog2

import app.access.StorageDirs
import app.format.PreviewDownloadTask
import app.log.AppLog
import java.io.File
import java.io.IOException

internal class DownloadCheckTask(private val vm: PreviewViewModel) {
    // Opens the preview when it is already stored, otherwise starts its download.
    fun run() {
        var previewExists = false
        try {
            val dir = File(StorageDirs.previewDir(), vm.productId)
            val pdf = File(StorageDirs.previewDir(), "${vm.productId}.pdf")
            // A preview counts as stored either as a folder or as a single PDF, both named by the
            // product id.
            previewExists = dir.isDirectory || pdf.isFile
        } catch (e: IOException) {
            // A failure while resolving the directory is logged and treated as not stored.
            AppLog.logException(e)
        }

        if (previewExists) {
            vm.openReader()
            return
        }

        val detail = vm.productDetail
        if (detail != null) {
            val format = detail.format
            val previewUrl = detail.previewUrl
            if (format != null && previewUrl != null) {
                PreviewDownloadTask(
                    vm,
                    format,
                    vm.productId,
                    previewUrl.toString()
                )
            }
        }
    }
}
