/*
 * Routes values emitted to an RxJava Consumer into one of three static subview methods, picked by
 * the mode given at construction, casting both the subview and the value.
 */
package com.pspdfkit.internal.views.page.subview;

import com.pspdfkit.internal.views.page.PageView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class SubviewResultConsumer implements Consumer {
    public final int mode;
    public final PageView.Subview subview;

    public SubviewResultConsumer(PageView.Subview subview, int mode) {
        this.mode = mode;
        this.subview = subview;
    }

    @Override
    public final void accept(Object obj) {
        // Modes 0 and 1 require an AnnotationsSubview. Every other mode requires a TileSubview;
        // for example, TileSubview subscribes with mode 2, so its built tile list replaces the
        // current tiles.
        switch (this.mode) {
            case 0:
                AnnotationsSubview.storeAnnotations((AnnotationsSubview) this.subview, (List) obj);
                return;
            case 1:
                AnnotationsSubview.replaceAnnotationDrawables((AnnotationsSubview) this.subview, (List) obj);
                return;
            default:
                TileSubview.replaceTiles((TileSubview) this.subview, (List) obj);
                return;
        }
    }
}
