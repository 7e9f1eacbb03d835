/*
 * Restarts document loading with the activity's current document target after a bookmark delete.
 */
package com.calvano.digital.library.mobile.android.pdf

suspend fun PDFReaderActivity.reloadAfterBookmarkDelete() {
    startDocumentLoading(currentDocumentTarget())
}
