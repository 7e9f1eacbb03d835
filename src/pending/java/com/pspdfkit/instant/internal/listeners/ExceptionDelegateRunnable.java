/*
 * A Runnable posted by InstantDocumentListenerMainThreadDelegate for the two callbacks that carry
 * an InstantException. run() passes the stored document and exception to the delegate's static
 * notifySyncError when kind is 0, and to notifyAuthenticationFailed otherwise. The delegate builds
 * it with 0 for sync errors and 1 for failed authentication, so both callbacks reach the wrapped
 * listener on the main thread.
 */
package com.pspdfkit.instant.internal.listeners;

import com.pspdfkit.instant.document.InstantPdfDocument;
import com.pspdfkit.instant.exceptions.InstantException;

public final class ExceptionDelegateRunnable implements Runnable {
    // Selects which listener callback run() forwards to.
    public final int kind;
    public final InstantDocumentListenerMainThreadDelegate delegate;
    public final InstantPdfDocument document;
    public final InstantException exception;

    public ExceptionDelegateRunnable(InstantDocumentListenerMainThreadDelegate instantDocumentListenerMainThreadDelegate, InstantPdfDocument instantPdfDocument, InstantException instantException, int i) {
        this.kind = i;
        this.delegate = instantDocumentListenerMainThreadDelegate;
        this.document = instantPdfDocument;
        this.exception = instantException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        InstantDocumentListenerMainThreadDelegate instantDocumentListenerMainThreadDelegate = this.delegate;
        InstantException instantException = this.exception;
        InstantPdfDocument instantPdfDocument = this.document;
        switch (i) {
            case 0:
                InstantDocumentListenerMainThreadDelegate.notifySyncError(instantDocumentListenerMainThreadDelegate, instantPdfDocument, instantException);
                return;
            // Kind 1, as used for failed authentication, and any other non-zero value end here.
            default:
                InstantDocumentListenerMainThreadDelegate.notifyAuthenticationFailed(instantDocumentListenerMainThreadDelegate, instantPdfDocument, instantException);
                return;
        }
    }
}
