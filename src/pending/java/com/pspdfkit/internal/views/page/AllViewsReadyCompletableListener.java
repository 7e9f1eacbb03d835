/*
 * Adapts the callback fired when all annotation views are ready onto the stored c_2 value: when
 * the detector reports readiness, it casts that value to f_2 and calls its a method.
 */
package com.pspdfkit.internal.views.page;

import com.pspdfkit.internal.views.annotations.AnnotationViewsReadyDetector;

import io.reactivex.rxjava3.core.c_2;

public final class AllViewsReadyCompletableListener implements AnnotationViewsReadyDetector.OnAllViewsReadyListener {

    public final c_2 completable;

    public AllViewsReadyCompletableListener(c_2 completable) {
        this.completable = completable;
    }

    @Override
    public final void onAllViewsReady() {
        ((io.reactivex.rxjava3.internal.operators.completable.f_2) this.completable).a();
    }
}
