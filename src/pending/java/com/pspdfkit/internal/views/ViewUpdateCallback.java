/*
 * Holds a kind code and a boolean, and passes the boolean to one static setter picked by kind.
 * Each instance can act as three callback types. apply maps kind 0 to coordinated-view scrolling
 * and the other kinds to outline pager adapter settings. run maps kind 1 to zooming and every
 * other kind to interaction. accept ignores kind and hands the flag to the received object's c
 * method.
 */
package com.pspdfkit.internal.views;

import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.ui.PdfOutlineView;

import io.sentry.hints.g_2;

public final class ViewUpdateCallback implements LazyObjectHolder.Function, PdfFragmentViewCoordinator.OnViewsCreatedRunnable, io.sentry.util.a_2 {
    public final int kind;
    public final boolean flag;

    /**
     * The flag comes before the kind here, the reverse of the field order, so swapped arguments
     * still compile.
     */
    public ViewUpdateCallback(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void accept(Object t) {
        ((g_2) t).c(flag);
    }

    @Override
    public final void apply(Object view) {
        int kind = this.kind;
        boolean flag = this.flag;
        // The same kind number has a different meaning in run, where 1 is zooming, so a caller's
        // kind is tied to the interface it invokes.
        switch (kind) {
            case 0:
                PdfFragmentViewCoordinator.applyScrollingEnabled(flag, (PdfFragmentViewCoordinator.CoordinatedViews) view);
                return;
            case 3:
                PdfOutlineView.applyShowPageLabels(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
            case 4:
                PdfOutlineView.applyBookmarkAddingEnabled(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
            case 5:
                PdfOutlineView.applyBookmarkEditingEnabled(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
            case 6:
                PdfOutlineView.applyBookmarkRenamingEnabled(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
            case 7:
                PdfOutlineView.applyAnnotationEditingEnabled(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
            // Any kind not listed, including 1 and 2, lands here and casts view to
            // OutlinePagerAdapter.
            default:
                PdfOutlineView.applyDocumentInfoViewEnabled(flag, (PdfOutlineView.OutlinePagerAdapter) view);
                return;
        }
    }

    @Override
    public final void run(PdfFragmentViewCoordinator.CoordinatedViews coordinatedViews) {
        int kind = this.kind;
        boolean flag = this.flag;
        switch (kind) {
            case 1:
                PdfFragmentViewCoordinator.applyZoomingEnabled(flag, coordinatedViews);
                return;
            // Every kind but 1, including 0, toggles interaction.
            default:
                PdfFragmentViewCoordinator.applyInteractionEnabled(flag, coordinatedViews);
                return;
        }
    }
}
