/*
 * Adapts one of two callbacks to an RxJava Supplier: the selector fixed at construction decides
 * what get() does with target.
 */
package com.pspdfkit.internal.forms;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

import io.reactivex.rxjava3.functions.Supplier;

import kotlin.jvm.functions.Function0;

public final class SwitchingSupplier implements Supplier {
    public final int selector;
    public final Object target;

    public SwitchingSupplier(Object target, int i) {
        this.selector = i;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (this.selector) {
            case 0:
                return FormObserver.invokeFunction((Function0) this.target);
            // Any selector other than 0 lands here, so target must then be a PdfStaticThumbnailBar
            // or the cast throws.
            default:
                return PdfStaticThumbnailBar.supplyValue((PdfStaticThumbnailBar) this.target);
        }
    }
}
