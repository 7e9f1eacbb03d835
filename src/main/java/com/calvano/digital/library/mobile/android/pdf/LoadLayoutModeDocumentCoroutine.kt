package com.calvano.digital.library.mobile.android.pdf

import android.net.Uri
import app.encryption.EncryptedDataProvider
import com.pspdfkit.document.DocumentSource
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader

suspend fun PDFReaderActivity.loadLayoutModeDocument(documentSource: EncryptedDataProvider?, file: Uri): PdfDocument? {
    // Falls back to the file when there is no source or it yields no document
    return documentSource?.let {
        PdfDocumentLoader.openDocument(this, DocumentSource(it))
    } ?: file.path?.let {
        // A Uri without a path yields null rather than a document.
        PdfDocumentLoader.openDocument(this, DocumentSource(file))
    }
}
