// Stand-in for the PSPDFKit SDK (closed, not served): a drawable placed on a page, told how PDF
// points map to the page view.
package com.pspdfkit.ui.drawable;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class PdfDrawable extends Drawable {
    private final Matrix pdfToPageTransformation = new Matrix();

    /** Called when the page's PDF-to-view mapping changes. */
    public void updatePdfToViewTransformation(Matrix matrix) {
        pdfToPageTransformation.set(matrix);
        invalidateSelf();
    }

    public Matrix getPdfToPageTransformation() {
        return pdfToPageTransformation;
    }
}
