/*
 * Wraps a path-based save of an InternalPdfDocument as a Callable. It captures the document,
 * target path, save options and an operation code, and call forwards them to one of two static
 * save methods, returning that method's result.
 */
package com.pspdfkit.internal.model;

import com.pspdfkit.document.DocumentSaveOptions;

import java.util.concurrent.Callable;

/**
 * Runs one of two path-based save operations of a document, selected by {@code operation}.
 */
public final class PathSaveCallable implements Callable {
    public final int operation;
    public final InternalPdfDocument document;
    public final String path;
    public final DocumentSaveOptions options;

    public PathSaveCallable(InternalPdfDocument document, String path, DocumentSaveOptions options, int operation) {
        this.operation = operation;
        this.document = document;
        this.path = path;
        this.options = options;
    }

    @Override
    public final Object call() {
        int operation = this.operation;
        InternalPdfDocument document = this.document;
        DocumentSaveOptions options = this.options;
        String path = this.path;
        // Code 0 saves the document itself to the path through saveToPathInternal. Any other value
        // writes through saveCopyToPathInternal, which by its name writes a copy.
        switch (operation) {
            case 0:
                return InternalPdfDocument.saveToPathInternal(document, path, options);
            default:
                return InternalPdfDocument.saveCopyToPathInternal(document, path, options);
        }
    }
}
