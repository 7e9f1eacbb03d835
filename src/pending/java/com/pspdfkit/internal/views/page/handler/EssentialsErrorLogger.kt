package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.utils.PdfLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * A catch operator that logs any errors encountered while fetching or processing
 * TextBlockEssentials.
 */
internal class EssentialsErrorLogger(private val owner: ContentEditingModeHandler) {
    /**
     * Nothing is emitted after logging, so the handler's essentials are left as they were.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        PdfLog.e(
            "PSPDFKit.ContentEditing",
            "updateTextBlockEssentials(${owner.pageIndex})",
            e
        )
    }
}
