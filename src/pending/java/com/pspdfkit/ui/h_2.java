/*
 * Wraps a PdfFragment as several callback types and forwards each callback to a fragment helper.
 * Password submission and document view readiness ignore the tag. Coordinated views go to U for
 * tag 1 and to r0 otherwise. Consumed values go to o0 as a List for tag 0 and to x0 as an Integer
 * for tag 1, and for any other tag they become the fragment's selected form element.
 */
package com.pspdfkit.ui;

import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class h_2 implements PdfPasswordView.OnPasswordSubmitListener, PdfFragmentViewCoordinator.OnViewsCreatedRunnable, PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable, io.reactivex.rxjava3.functions.b_2, Consumer {
    public final int a;
    public final PdfFragment b;

    public h_2(PdfFragment fragment, int a) {
        this.a = a;
        this.b = fragment;
    }

    @Override
    public void onPasswordSubmit(PdfPasswordView view, String password) {
        PdfFragment.W(b, view, password);
    }

    @Override
    public void run(DocumentView view) {
        PdfFragment.u0(b, view);
    }

    @Override
    public void run(PdfFragmentViewCoordinator.CoordinatedViews views) {
        switch (a) {
            default:
                PdfFragment.r0(b, views);
                break;
            case 1:
                PdfFragment.U(b, views);
        }
    }

    /**
     * The consumed value's type must match the tag, or the cast throws a ClassCastException.
     */
    @Override
    public void accept(Object o) {
        switch (a) {
            case 0:
                PdfFragment.o0(b, (List) o);
                break;
            case 1:
                PdfFragment.x0(b, (Integer) o);
                break;
            default:
                b.setSelectedFormElement((FormElement) o);
        }
    }
}
