/*
 * Carries an int and one object and either runs once the document view is ready or applies itself
 * to the outline pager adapter. For the view, tag 0 treats the object as an
 * InternalDocumentListener for its static a helper, and any other tag treats it as a Range for A0.
 * apply_2 ignores the tag and needs the object to be a PdfDocument, so an instance holding a Range
 * fails its cast there.
 */
package com.pspdfkit.ui;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;

public final class h0_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable, LazyObjectHolder.Function {
    public final int b;
    public final Object c;
    public final int a;

    public h0_2(Object c, int b, int a) {
        this.a = a;
        this.c = c;
        this.b = b;
    }

    /**
     * Fixes the tag at 2, which run sends down its default Range branch.
     */
    public h0_2(int b, Range c) {
        this.a = 2;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.InternalDocumentListener.a((PdfFragment.InternalDocumentListener) c, b, view);
                break;
            default:
                PdfFragment.A0(b, (Range) c, view);
        }
    }

    @Override
    public final void apply_2(Object o) {
        PdfOutlineView$3.a((PdfDocument) c, b, (PdfOutlineView.OutlinePagerAdapter) o);
    }
}
