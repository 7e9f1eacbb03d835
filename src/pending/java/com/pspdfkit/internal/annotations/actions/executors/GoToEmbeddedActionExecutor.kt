/*
 * Opens a PDF that is embedded in the current document when a GoToEmbeddedAction runs.
 * executeAction looks up the embedded file by the action's path asynchronously. openEmbeddedFile
 * then prepares that file for sharing to obtain a content Uri, replaces the fragment's document
 * source with it and moves to the action's page. The returned boolean only reports whether the
 * lookup was started, not whether the file opened.
 */
package com.pspdfkit.internal.annotations.actions.executors

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.IntRange
import com.pspdfkit.annotations.actions.ActionSender
import com.pspdfkit.annotations.actions.GoToEmbeddedAction
import com.pspdfkit.document.DocumentSource
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.files.EmbeddedFile
import com.pspdfkit.document.providers.ContentResolverDataProvider
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor
import com.pspdfkit.internal.Modules
import com.pspdfkit.ui.PdfFragment
import io.reactivex.rxjava3.internal.functions.g_2

/**
 * An executor for {@link GoToEmbeddedAction} that will try to retrieve the target embedded file and open it in the view.
 */
class GoToEmbeddedActionExecutor(private val fragment: PdfFragment) :
    ActionExecutor<GoToEmbeddedAction> {

    private fun openEmbeddedFile(embeddedFile: EmbeddedFile, @IntRange(from = 0) pageIndex: Int) {
        DocumentSharingProviderProcessor.prepareEmbeddedFileForSharing(fragment.requireContext(), embeddedFile)
            .p(Modules.getThreading().getIoScheduler(10))
            .m({ uri: Uri -> Handler(Looper.getMainLooper()).post {
                fragment.setCustomPdfSource(
                    DocumentSource(
                        ContentResolverDataProvider(uri)
                    )
                )
                // Set after the source is replaced, so the index applies to the embedded document
                // rather than the one being left.
                fragment.pageIndex = pageIndex
            } }, g_2.e)
    }

    override fun executeAction(action: GoToEmbeddedAction, actionSender: ActionSender?): Boolean {
        // Returns false and does nothing when the path is null or empty or no document is loaded.
        if (!TextUtils.isEmpty(action.pdfPath) && fragment.document != null) {
            val document: PdfDocument =
                fragment.document!!
            document.embeddedFilesProvider
                .getEmbeddedFileWithFileNameAsync(action.pdfPath!!, true)
                .e({ embeddedFile: EmbeddedFile ->
                    openEmbeddedFile(
                        embeddedFile,
                        action.pageIndex
                    )
                },
                    g_2.e,
                    g_2.c
                )
            return true
        }
        return false
    }
}
