/*
 * An RxJava Action that, when run, calls one of two static coordinator methods and passes it the
 * stored coordinator. Index 0 resets the rendering dirty flag, and any other index refreshes dirty
 * annotations. The coordinator must be passed explicitly because those methods are static.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.functions.Action;

public final class AnnotationRenderingRunnable implements Action {
    public final int index;
    public final AnnotationRenderingCoordinator coordinator;

    public AnnotationRenderingRunnable(AnnotationRenderingCoordinator annotationRenderingCoordinator, int index) {
        this.index = index;
        this.coordinator = annotationRenderingCoordinator;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        int index = this.index;
        AnnotationRenderingCoordinator annotationRenderingCoordinator = this.coordinator;
        switch (index) {
            case 0:
                AnnotationRenderingCoordinator.resetRenderingDirtyFlag(annotationRenderingCoordinator);
                return;
            default:
                AnnotationRenderingCoordinator.refreshDirtyAnnotations(annotationRenderingCoordinator);
                return;
        }
    }
}
