/*
 * Runs one blocking document operation as a Callable, chosen by the int given at construction: 0
 * saves if modified and returns the boxed boolean, 1 returns the outline, 2 returns the pending
 * result, and any other value returns the default result.
 */
package com.pspdfkit.internal.documentinfo;

import com.pspdfkit.internal.model.InternalPdfDocument;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DocumentOperationCallable implements Callable {
    public final int operation;
    public final InternalPdfDocument document;

    public DocumentOperationCallable(InternalPdfDocument internalPdfDocument, int i) {
        this.operation = i;
        this.document = internalPdfDocument;
    }

    @Override
    public final Object call() throws IOException {
        int i = this.operation;
        InternalPdfDocument internalPdfDocument = this.document;
        switch (i) {
            case 0:
                // An IOException thrown by the document propagates out of call() to whoever runs
                // it.
                boolean zSaveIfModified = internalPdfDocument.saveIfModified();
                return Boolean.valueOf(zSaveIfModified);
            case 1:
                return internalPdfDocument.getOutline();
            case 2:
                return InternalPdfDocument.loadPendingResult(internalPdfDocument);
            default:
                return InternalPdfDocument.loadDefaultResult(internalPdfDocument);
        }
    }
}
