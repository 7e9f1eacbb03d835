package com.pspdfkit.jetpack.compose

import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.document.PdfDocument

/**
 * Events triggered to Compose when the user changes page.
 *
 * @param onPageChanged listener to call on page change.
 */
public fun PdfFragment.addPageChangedListener(onPageChanged: (Int) -> (Unit)) {
    // Each call adds another listener, and none is removed here; only page changes are forwarded.
    addDocumentListener(object : DocumentListener {
        override fun onPageChanged(document: PdfDocument, pageIndex: Int) {
            onPageChanged.invoke(pageIndex)
        }
    })
}
