/*
 * Defers handing a content editing mode change listener to PdfFragment until the document view is
 * ready. Tag 0 passes the listener and the view to x, and any other tag passes them to I0.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.ContentEditingManager;

public final class o_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final ContentEditingManager.OnContentEditingModeChangeListener b;
    public final int a;

    public o_2(ContentEditingManager.OnContentEditingModeChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.x(b, view);
                break;
            default:
                PdfFragment.I0(b, view);
        }
    }
}
