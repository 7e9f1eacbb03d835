/*
 * Binds one PdfDocument and a kind so that it can act as an RxJava Function or Consumer. accept
 * hands the kind itself on to PdfFragment.m0 as data. apply uses the kind only to choose between
 * two static helpers.
 */
package com.pspdfkit.annotations.actions;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.document.datastore.DocumentDataStore;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class c_2 implements Function, Consumer {
    public final int b;
    public final PdfDocument a;

    public c_2(PdfDocument document, int kind) {
        this.b = kind;
        this.a = document;
    }

    @Override
    public void accept(Object value) {
        int kind = this.b;
        DocumentDataStore store = (DocumentDataStore) value;
        // Unlike in apply, the kind is not a selector here; it is passed on as an argument
        // together with the document and the received store.
        PdfFragment.m0(this.a, kind, store);
    }

    @Override
    public Object apply(Object value) {
        int kind = this.b;
        PdfDocument document = this.a;
        switch (kind) {
            case 0:
                return AbstractFormAction.c(document, (String) value);
            // Every kind other than 0, negatives included, goes to PdfFragment.A, with the value
            // cast to a Boolean.
            default:
                return PdfFragment.A(document, (Boolean) value);
        }
    }
}
