// Stand-in for the PSPDFKit SDK (closed, not served): options of a document save.
package com.pspdfkit.document;

public class DocumentSaveOptions {
    private final boolean incremental;

    public DocumentSaveOptions(boolean incremental) {
        this.incremental = incremental;
    }

    public boolean isIncremental() {
        return incremental;
    }
}
