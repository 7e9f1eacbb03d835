package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.utils.PdfLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * A catch operator that logs any errors encountered while fetching or processing
 * TextBlockDetails.
 */
internal class ParseErrorLogger(private val owner: ContentEditingModeHandler) {
    /**
     * Nothing is emitted after logging, so a failed parse leaves textBlocks unchanged.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        PdfLog.e(
            "PSPDFKit.ContentEditing",
            "parseTextBlockDetails(${owner.pageIndex})",
            e
        )
    }
}
