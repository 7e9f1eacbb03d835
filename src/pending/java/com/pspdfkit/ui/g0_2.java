/*
 * Defers handing an annotation creation mode change listener to PdfFragment until the document
 * view is ready. Tag 0 passes the listener and the view to G, and any other tag passes them to s0.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public final class g0_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final AnnotationManager.OnAnnotationCreationModeChangeListener b;
    public final int a;

    public g0_2(AnnotationManager.OnAnnotationCreationModeChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.G(b, view);
                break;
            default:
                PdfFragment.s0(b, view);
        }
    }
}
