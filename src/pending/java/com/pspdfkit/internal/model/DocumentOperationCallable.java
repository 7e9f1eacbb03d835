/*
 * Wraps a single save of an InternalPdfDocument as a Callable. The constructor captures the
 * document, the save options and an operation code. The call method then passes them to one of two
 * static save methods.
 */
package com.pspdfkit.internal.model;

import com.pspdfkit.document.DocumentSaveOptions;

import java.util.concurrent.Callable;

/**
 * Runs one of two save operations of a document, selected by {@code operation}.
 */
public final class DocumentOperationCallable implements Callable {
    public final int operation;
    public final InternalPdfDocument document;
    public final DocumentSaveOptions options;

    public DocumentOperationCallable(InternalPdfDocument document, DocumentSaveOptions options, int operation) {
        this.operation = operation;
        this.document = document;
        this.options = options;
    }

    @Override
    public final Object call() {
        int operation = this.operation;
        DocumentSaveOptions options = this.options;
        InternalPdfDocument document = this.document;
        // Code 0 runs saveInternal. Any other value, not just 1, falls through to
        // saveChangesInternal. Either method's result is returned as the Callable's Object result.
        switch (operation) {
            case 0:
                return InternalPdfDocument.saveInternal(document, options);
            default:
                return InternalPdfDocument.saveChangesInternal(document, options);
        }
    }
}
