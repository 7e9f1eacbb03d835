package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.utils.PdfLog

/**
 * Logs an error that occurred during text block rendering.
 *
 * @param error The exception/error that occurred
 */
internal fun ContentEditingModeHandler.logTextBlockRenderingError(error: Throwable) {
    // Only the throwable's string form goes into the message, so no stack trace is logged.
    PdfLog.e("PSPDFKit.ContentEditing", "Error on textblock rendering page $pageIndex: $error")
}
