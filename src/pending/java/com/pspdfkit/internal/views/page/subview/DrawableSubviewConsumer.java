/*
 * Adapts a DrawableSubview callback to an RxJava Consumer, choosing by the constructor's mode
 * which static DrawableSubview method receives each emitted value.
 */
package com.pspdfkit.internal.views.page.subview;

import android.util.Pair;

import com.pspdfkit.ui.drawable.PdfDrawable;

import io.reactivex.rxjava3.functions.Consumer;

public final class DrawableSubviewConsumer implements Consumer {
    public final int mode;
    public final DrawableSubview subview;

    public DrawableSubviewConsumer(DrawableSubview subview, int mode) {
        this.mode = mode;
        this.subview = subview;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 casts the value to a PdfDrawable. Any other mode casts it to a Pair, so a
        // mismatched value throws ClassCastException.
        switch (this.mode) {
            case 0:
                DrawableSubview.prepareDrawable(this.subview, (PdfDrawable) obj);
                return;
            default:
                DrawableSubview.storeDrawables(this.subview, (Pair) obj);
                return;
        }
    }
}
