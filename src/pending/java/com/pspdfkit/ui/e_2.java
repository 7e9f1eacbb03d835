/*
 * Defers a call into PdfFragment until a document view is ready, carrying three ints, a float and
 * a long. Tag 0 forwards them with the view to o1, and any other tag forwards them to p1.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;

public final class e_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final float e;
    public final long f;

    /**
     * The tag is the last constructor argument, even though it is the first field.
     */
    public e_2(int b, int c, int d, float e, long f, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public final void run(DocumentView view) {
        switch (a) {
            case 0:
                PdfFragment.o1(b, c, d, e, f, view);
                break;
            default:
                PdfFragment.p1(b, c, d, e, f, view);
        }
    }
}
