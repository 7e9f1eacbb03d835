/*
 * Handles taps in an outline pager view by forwarding them to the adapter's static helpers. Tag 0
 * treats the tapped item as an OutlineElement for b, and any other tag treats it as an Annotation
 * for a. A tapped item of the other type fails the cast.
 */
package com.pspdfkit.ui;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.internal.views.outline.OutlinePagerBaseView;

public final class l0_2 implements OutlinePagerBaseView.OnItemTappedListener {
    public final PdfOutlineView.OutlinePagerAdapter b;
    public final int a;

    public l0_2(int a, PdfOutlineView.OutlinePagerAdapter b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void onItemTapped(OutlinePagerBaseView view, Object janus) {
        switch (a) {
            case 0:
                PdfOutlineView.OutlinePagerAdapter.b(b, view, (OutlineElement) janus);
                break;
            default:
                PdfOutlineView.OutlinePagerAdapter.a(b, view, (Annotation) janus);
        }
    }
}
