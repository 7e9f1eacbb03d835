/*
 * Carries a single int that is a value, not a tag, and forwards it either with the outline pager
 * adapter to PdfOutlineView$3.b or with the ready document view to q0. Both methods pass along the
 * same value.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;

public final class k0_2 implements LazyObjectHolder.Function, PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int a;

    public k0_2(int a) {
        this.a = a;
    }

    @Override
    public final void apply_2(Object o) {
        PdfOutlineView$3.b(a, (PdfOutlineView.OutlinePagerAdapter) o);
    }

    @Override
    public final void run(DocumentView view) {
        PdfFragment.q0(a, view);
    }
}
