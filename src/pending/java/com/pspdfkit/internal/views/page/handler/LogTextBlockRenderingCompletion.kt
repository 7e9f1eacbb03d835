package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.utils.PdfLog
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Logs the completion status of text block rendering.
 *
 * @param renderedCount Number of text blocks that were rendered
 * @param totalCount Total number of text blocks to render
 * @param error Optional error if the operation was cancelled, null for normal completion
 */
internal fun ContentEditingModeHandler.logTextBlockRenderingCompletion(
    renderedCount: Ref.IntRef,
    totalCount: Int,
    error: Throwable?
) {
    // A null error means the flow finished normally, and only then is text rendering switched off.
    if (error == null) {
        PdfLog.d(
            "PSPDFKit.ContentEditing",
            "Completed textblock rendering page $pageIndex (rendered ${renderedCount.element}/$totalCount)"
        )
        enableTextRendering(false)
    } else if (error is CancellationException) {
        PdfLog.d(
            "PSPDFKit.ContentEditing",
            "Completed textblock rendering page $pageIndex by cancellation (rendered ${renderedCount.element}/$totalCount)"
        )
    }
}
