/*
 * Applies a document info view save listener to the outline pager adapter once it is available.
 * Tag 0 passes both to PdfOutlineView.l, and any other tag passes them to PdfOutlineView.h.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewSaveListener;

public final class j0_2 implements LazyObjectHolder.Function {
    public final OnDocumentInfoViewSaveListener b;
    public final int a;

    public j0_2(OnDocumentInfoViewSaveListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void apply_2(Object o) {
        PdfOutlineView.OutlinePagerAdapter outlinePagerAdapter = (PdfOutlineView.OutlinePagerAdapter) o;
        switch (a) {
            case 0:
                PdfOutlineView.l(b, outlinePagerAdapter);
                break;
            default:
                PdfOutlineView.h(b, outlinePagerAdapter);
        }
    }
}
