/*
 * Holds a list of pending document-view actions and serves it two ways. When a page is rendered,
 * it clears the list. When a document view is ready, it hands the list and the view to
 * PdfFragment.runPendingDocumentViewActions. The list is stored by reference, so clearing it
 * empties it for every holder too.
 */
package com.pspdfkit.internal.views.page;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.PdfFragment;

import java.util.List;

public final class PendingViewsListener implements AnnotationRenderingCoordinator.OnPageRenderedListener, PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final List list;

    public PendingViewsListener(List list) {
        this.list = list;
    }

    @Override // com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator.OnPageRenderedListener
    public final void onPageRendered() {
        this.list.clear();
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        PdfFragment.runPendingDocumentViewActions(this.list, documentView);
    }
}
