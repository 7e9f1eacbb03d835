// Stand-in for the PSPDFKit SDK (closed, not served): an annotation on a page.
package com.pspdfkit.annotations;

public abstract class Annotation {
    private final int pageIndex;

    protected Annotation(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
