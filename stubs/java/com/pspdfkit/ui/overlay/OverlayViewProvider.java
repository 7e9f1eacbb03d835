// Stand-in for the PSPDFKit SDK (closed, not served): supplies views that a PdfFragment lays over
// a page.
package com.pspdfkit.ui.overlay;

import android.content.Context;
import android.view.View;

import com.pspdfkit.document.PdfDocument;

import java.util.List;

public abstract class OverlayViewProvider {

    /** The views to lay over a page (each with OverlayLayoutParams), or null for none. */
    public abstract List<View> getViewsForPage(Context context, PdfDocument document, int pageIndex);

    /** The views of a page were put on screen. */
    public void onViewsShown(int pageIndex, List<View> views) {
    }

    /** The views of a page were taken off screen. */
    public void onViewsHidden(int pageIndex, List<View> views) {
    }
}
