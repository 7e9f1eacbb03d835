/*
 * Defers handing an annotation creation mode settings change listener to PdfFragment until the
 * document view is ready. Tag 0 passes the listener and the view to P, and any other tag passes
 * them to n1.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public final class j_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final AnnotationManager.OnAnnotationCreationModeSettingsChangeListener b;
    public final int a;

    public j_2(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.P(b, view);
                break;
            default:
                PdfFragment.n1(b, view);
        }
    }
}
