/*
 * Defers handing a form element updated listener to PdfFragment until the document view is ready.
 * Tag 0 passes the listener and the view to G0, and any other tag passes them to t0.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.FormManager;

public final class f_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final FormManager.OnFormElementUpdatedListener b;
    public final int a;

    public f_2(FormManager.OnFormElementUpdatedListener b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.G0(b, view);
                break;
            default:
                PdfFragment.t0(b, view);
        }
    }
}
