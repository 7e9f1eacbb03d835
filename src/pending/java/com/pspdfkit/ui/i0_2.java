/*
 * Applies a document info view mode change listener to the outline pager adapter once it is
 * available. Tag 0 passes both to PdfOutlineView.p, and any other tag passes them to
 * PdfOutlineView.i.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;

public final class i0_2 implements LazyObjectHolder.Function {
    public final OnDocumentInfoViewModeChangeListener b;
    public final int a;

    public i0_2(OnDocumentInfoViewModeChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void apply_2(Object o) {
        PdfOutlineView.OutlinePagerAdapter outlinePagerAdapter = (PdfOutlineView.OutlinePagerAdapter) o;
        switch (a) {
            case 0:
                PdfOutlineView.p(b, outlinePagerAdapter);
                break;
            default:
                PdfOutlineView.i(b, outlinePagerAdapter);
        }
    }
}
