/*
 * A Runnable that InstantDocumentListenerMainThreadDelegate posts to its main-thread Handler;
 * run() hands the stored document to one of that delegate's static notify methods, chosen by kind.
 * The delegate builds it with 0 for corruption, 1 for invalidation, 2 for sync finished and 3 for
 * sync started, so the listener callback fires on the thread that runs the Handler's looper.
 */
package com.pspdfkit.instant.internal.listeners;

import com.pspdfkit.instant.document.InstantPdfDocument;

public final class DocumentDelegateRunnable implements Runnable {
    // Selects which listener callback run() forwards to.
    public final int kind;
    public final InstantDocumentListenerMainThreadDelegate delegate;
    public final InstantPdfDocument document;

    /**
     * All fields are final, so the posted task carries a fixed snapshot of delegate, document and
     * kind.
     */
    public DocumentDelegateRunnable(InstantDocumentListenerMainThreadDelegate instantDocumentListenerMainThreadDelegate, InstantPdfDocument instantPdfDocument, int i) {
        this.kind = i;
        this.delegate = instantDocumentListenerMainThreadDelegate;
        this.document = instantPdfDocument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        InstantPdfDocument instantPdfDocument = this.document;
        InstantDocumentListenerMainThreadDelegate instantDocumentListenerMainThreadDelegate = this.delegate;
        switch (i) {
            case 0:
                InstantDocumentListenerMainThreadDelegate.notifyDocumentCorrupted(instantDocumentListenerMainThreadDelegate, instantPdfDocument);
                return;
            case 1:
                InstantDocumentListenerMainThreadDelegate.notifyDocumentInvalidated(instantDocumentListenerMainThreadDelegate, instantPdfDocument);
                return;
            case 2:
                InstantDocumentListenerMainThreadDelegate.notifySyncFinished(instantDocumentListenerMainThreadDelegate, instantPdfDocument);
                return;
            // Kind 3 and any unmatched value end here as a sync-started notice.
            default:
                InstantDocumentListenerMainThreadDelegate.notifySyncStarted(instantDocumentListenerMainThreadDelegate, instantPdfDocument);
                return;
        }
    }
}
