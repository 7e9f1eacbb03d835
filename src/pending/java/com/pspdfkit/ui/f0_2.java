/*
 * Defers handing a form element editing mode change listener to PdfFragment until the document
 * view is ready. Tag 0 passes the listener and the view to l0, and any other tag passes them to
 * j1.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.FormManager;

public final class f0_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final FormManager.OnFormElementEditingModeChangeListener b;
    public final int a;

    public f0_2(FormManager.OnFormElementEditingModeChangeListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.l0(b, view);
                break;
            default:
                PdfFragment.j1(b, view);
        }
    }
}
