/*
 * Wraps one AnnotationEditingModeChangeListener as a callback that receives a DocumentView. Action
 * 0 registers the listener on that view through PdfFragment, and any other value unregisters it.
 * The action and the listener are fixed at construction, so each call to run repeats the same step
 * on whatever view it is given.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public final class AnnotationEditingModeDispatcher implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int action;
    public final AnnotationManager.OnAnnotationEditingModeChangeListener listener;

    public AnnotationEditingModeDispatcher(AnnotationManager.OnAnnotationEditingModeChangeListener onAnnotationEditingModeChangeListener, int i) {
        this.action = i;
        this.listener = onAnnotationEditingModeChangeListener;
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        int i = this.action;
        AnnotationManager.OnAnnotationEditingModeChangeListener onAnnotationEditingModeChangeListener = this.listener;
        switch (i) {
            case 0:
                PdfFragment.registerAnnotationEditingModeChangeListener(onAnnotationEditingModeChangeListener, documentView);
                return;
            // Every non-zero action ends up here, not only 1, so an unexpected code unregisters
            // the listener instead of failing.
            default:
                PdfFragment.unregisterAnnotationEditingModeChangeListener(onAnnotationEditingModeChangeListener, documentView);
                return;
        }
    }
}
