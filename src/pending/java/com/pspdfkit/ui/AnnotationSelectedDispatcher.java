/*
 * Holds one OnAnnotationSelectedListener and applies it to the DocumentView passed to run. Action
 * 0 registers it through PdfFragment, and every other action value unregisters it. Both fields are
 * final and public, so one instance always performs the same step.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public final class AnnotationSelectedDispatcher implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int action;
    public final AnnotationManager.OnAnnotationSelectedListener listener;

    public AnnotationSelectedDispatcher(AnnotationManager.OnAnnotationSelectedListener onAnnotationSelectedListener, int i) {
        this.action = i;
        this.listener = onAnnotationSelectedListener;
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        int i = this.action;
        AnnotationManager.OnAnnotationSelectedListener onAnnotationSelectedListener = this.listener;
        switch (i) {
            case 0:
                PdfFragment.registerAnnotationSelectedListener(onAnnotationSelectedListener, documentView);
                return;
            // This branch covers all non-zero codes, so removal is what happens for any value
            // except 0.
            default:
                PdfFragment.unregisterAnnotationSelectedListener(onAnnotationSelectedListener, documentView);
                return;
        }
    }
}
