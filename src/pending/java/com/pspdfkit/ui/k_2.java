/*
 * Defers handing a text selection mode change listener to PdfFragment until the document view is
 * ready. Tag 0 passes the listener and the view to b0, and any other tag passes them to D0.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

public final class k_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final TextSelectionManager.OnTextSelectionModeChangeListener b;
    public final int a;

    public k_2(TextSelectionManager.OnTextSelectionModeChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.b0(b, view);
                break;
            default:
                PdfFragment.D0(b, view);
        }
    }
}
