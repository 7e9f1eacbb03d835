package com.calvano.digital.library.mobile.android.pdf

import android.net.Uri
import docsource.EncryptedDocumentSource
import document.LoadedDocument
import java.io.File
import loadoptions.LoadOptions

suspend fun PDFReaderActivity.loadLayoutModeAltDocument(documentSource: EncryptedDocumentSource?, file: Uri): LoadedDocument? {
    // Falls back to the file when there is no source or it yields no document
    return documentSource?.let {
        LoadedDocument.fromSource(it.dataSource(), LoadOptions.standard())
    } ?: file.path?.let {
        // Unlike the layout-mode loader, the file route here keeps the standard options; a
        // pathless Uri yields null.
        LoadedDocument.fromFile(File(it), "", null, null, LoadOptions.standard())
    }
}
