/*
 * Answers a JavaScript print request either by opening the print dialog or by printing directly
 * with the given options, depending on whether the request enables UI.
 */
package com.pspdfkit.internal.ui.javascript

import com.pspdfkit.internal.document.javascript.JsPlatformDelegate
import com.pspdfkit.internal.document.javascript.JsPrintParams
import com.pspdfkit.internal.ui.PdfUiImpl

/**
 * JS platform delegate that forwards print requests to [PdfUiImpl].
 */
internal class PdfActivityJsPlatformDelegate(val pdfUiImpl: PdfUiImpl) : JsPlatformDelegate {

    override fun printDocument(jsPrintParams: JsPrintParams): Boolean {
        if (jsPrintParams.uiEnabled) {
            pdfUiImpl.showPrintDialog()
        } else {
            pdfUiImpl.performPrint(jsPrintParams.printOptions)
        }
        // Returns true on both paths.
        return true
    }
}
