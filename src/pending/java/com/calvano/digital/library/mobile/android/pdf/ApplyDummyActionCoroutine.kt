/*
 * Starts document loading at the target supplied by the given document action.
 */
package com.calvano.digital.library.mobile.android.pdf

import docaction.DocumentAction

suspend fun PDFReaderActivity.applyDummyAction(dummyActionHandler: DocumentAction) {
    startDocumentLoading(dummyActionHandler.documentTarget())
}
