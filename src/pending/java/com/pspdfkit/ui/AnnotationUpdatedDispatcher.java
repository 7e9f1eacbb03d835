/*
 * Binds an OnAnnotationUpdatedListener to a DocumentView when run is called. Action code 0 hands
 * the listener to PdfFragment for registration on that view, and any other code hands it over for
 * unregistration. Nothing is stored beyond the two final fields.
 */
package com.pspdfkit.ui;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;

public final class AnnotationUpdatedDispatcher implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int action;
    public final AnnotationProvider.OnAnnotationUpdatedListener listener;

    public AnnotationUpdatedDispatcher(AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener, int i) {
        this.action = i;
        this.listener = onAnnotationUpdatedListener;
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        int i = this.action;
        AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener = this.listener;
        switch (i) {
            case 0:
                PdfFragment.registerAnnotationUpdatedListener(onAnnotationUpdatedListener, documentView);
                return;
            // Any action other than 0, including negative values, takes this unregister path.
            default:
                PdfFragment.unregisterAnnotationUpdatedListener(onAnnotationUpdatedListener, documentView);
                return;
        }
    }
}
