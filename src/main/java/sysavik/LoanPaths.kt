package sysavik

import app.context.AppContext
import java.io.File

/**
 * Where a loan's files live inside the app's private storage: the loan folder holds the shared
 * assets (toc images), its reflow folder the reflow map and table of contents, its thumbnails
 * folder the page thumbnails.
 */
object LoanPaths {
    private fun loanFolder(loanId: String): File = File(File(AppContext.requireContext().filesDir, "loans"), loanId)

    @JvmStatic
    fun sharedDirPath(loanId: String): String = loanFolder(loanId).path

    @JvmStatic
    fun reflowDirPath(loanId: String): String = File(loanFolder(loanId), "reflow").path

    /** The reflow map, reflow.json in the reflow folder. */
    @JvmStatic
    fun reflowDataPath(loanId: String): String = File(reflowDirPath(loanId), "reflow.json").path

    @JvmStatic
    fun tocFilePath(loanId: String): String = File(reflowDirPath(loanId), "toc.json").path

    /** The folder of the page thumbnails named "<id>-<pageIndex>.jpg". */
    @JvmStatic
    fun thumbnailFolder(id: String): File = File(loanFolder(id), "thumbnails")
}
