/*
 * Bundles a mode, a target object and a boolean so that one apply call can route to one of two
 * static view updaters. Mode 0 treats the target as a PdfFragmentViewCoordinator and applies the
 * flag to its coordinated views. Every other mode treats the target as search input text.
 */
package com.pspdfkit.internal.views;

import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.ui.search.PdfSearchView;
import com.pspdfkit.ui.search.PdfSearchViewLazy;

public final class ViewActionFunction implements LazyObjectHolder.Function {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public ViewActionFunction(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void apply(Object view) {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0:
                PdfFragmentViewCoordinator.updateViewsEnabled((PdfFragmentViewCoordinator) target, flag, (PdfFragmentViewCoordinator.CoordinatedViews) view);
                return;
            default:
                // Any mode other than 0 lands here, so target must be a String and view a
                // PdfSearchView, or the casts throw ClassCastException.
                PdfSearchViewLazy.applyInputFieldText((String) target, flag, (PdfSearchView) view);
        }
    }
}
