/*
 * One Action class serves two coordinator callbacks, and the index given at construction picks
 * which one runs. Index 0 notifies a page-rendered listener, and any other index recycles an
 * annotation view later. The untyped argument is cast only when run() executes, so its type must
 * match the index.
 */
package com.pspdfkit.internal.views.page;

import com.pspdfkit.internal.views.annotations.AnnotationView;

import io.reactivex.rxjava3.functions.Action;

public final class AnnotationRenderingActionRunnable implements Action {
    public final int index;
    public final AnnotationRenderingCoordinator coordinator;
    public final Object argument;

    public AnnotationRenderingActionRunnable(AnnotationRenderingCoordinator annotationRenderingCoordinator, Object argument, int index) {
        this.index = index;
        this.coordinator = annotationRenderingCoordinator;
        this.argument = argument;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        int index = this.index;
        AnnotationRenderingCoordinator annotationRenderingCoordinator = this.coordinator;
        Object argument = this.argument;
        // Any index other than 0 takes the recycle branch, so a value such as 5 recycles instead
        // of failing. An argument that is not an AnnotationView then throws ClassCastException.
        switch (index) {
            case 0:
                AnnotationRenderingCoordinator.notifyPageRendered(annotationRenderingCoordinator, (AnnotationRenderingCoordinator.OnPageRenderedListener) argument);
                return;
            default:
                AnnotationRenderingCoordinator.recycleAnnotationViewLater(annotationRenderingCoordinator, (AnnotationView) argument);
                return;
        }
    }
}
