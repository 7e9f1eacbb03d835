// Stand-in for the PSPDFKit SDK (closed, not served): converts page-view coordinates (origin top
// left, y down) of a page to PDF coordinates (origin bottom left, y up).
package com.pspdfkit.projection;

import android.graphics.RectF;

import com.pspdfkit.document.PdfDocument;

public class PdfProjection {
    private final PdfDocument document;

    public PdfProjection(PdfDocument document) {
        this.document = document;
    }

    /** Maps a rectangle given in page-view points (y down) to PDF points (y up). */
    public RectF toPdfRect(RectF rect, int pageIndex) {
        float pageHeight = document.getPageSize(pageIndex).height;
        return new RectF(rect.left, pageHeight - rect.top, rect.right, pageHeight - rect.bottom);
    }
}
