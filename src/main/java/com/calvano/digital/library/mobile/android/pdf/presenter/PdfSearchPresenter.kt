/*
 * Holds text search state for the PDF reader activity: a TextSearch, its SearchOptions and a
 * searching flag, which stay null or false until set from outside.
 */
package com.calvano.digital.library.mobile.android.pdf.presenter

import androidx.lifecycle.LifecycleObserver
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.pspdfkit.document.search.SearchOptions
import com.pspdfkit.document.search.TextSearch

class PdfSearchPresenter(pdfReaderActivity: PDFReaderActivity): LifecycleObserver
{
    val activity = pdfReaderActivity


    var textSearch: TextSearch? = null
    var searchOptions: SearchOptions? = null
    var searching: Boolean = false
}
