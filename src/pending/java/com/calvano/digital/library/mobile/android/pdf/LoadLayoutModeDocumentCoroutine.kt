package com.calvano.digital.library.mobile.android.pdf

import android.net.Uri
import docsource.EncryptedDocumentSource
import document.LoadedDocument
import java.io.File
import loadoptions.LoadOptions

suspend fun PDFReaderActivity.loadLayoutModeDocument(documentSource: EncryptedDocumentSource?, file: Uri): LoadedDocument? {
    // Falls back to the file when there is no source or it yields no document
    return documentSource?.let {
        LoadedDocument.fromSource(it.dataSource(), LoadOptions.standard())
    } ?: file.path?.let {
        // A Uri without a path yields null rather than a document; this route uses the fallback
        // load options.
        LoadedDocument.fromFile(File(it), "", null, null, LoadOptions.fileFallback())
    }
}
