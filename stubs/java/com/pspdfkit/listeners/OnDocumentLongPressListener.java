// Stand-in for the PSPDFKit SDK (closed, not served): a long press on a page.
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;

public interface OnDocumentLongPressListener {
    boolean onDocumentLongPress(PdfDocument document, int pageIndex, MotionEvent event, PointF pagePosition,
                                Annotation longPressedAnnotation);
}
