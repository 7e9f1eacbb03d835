/*
 * Routes a list emitted through an RxJava Consumer to one of two static coordinator steps, picked
 * by the index fixed at construction: 0 brings annotations to the front later, and any other value
 * applies overlay annotations.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class AnnotationRenderingListConsumer implements Consumer {
    public final int index;
    public final AnnotationRenderingCoordinator coordinator;

    public AnnotationRenderingListConsumer(AnnotationRenderingCoordinator annotationRenderingCoordinator, int index) {
        this.index = index;
        this.coordinator = annotationRenderingCoordinator;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int index = this.index;
        AnnotationRenderingCoordinator annotationRenderingCoordinator = this.coordinator;
        // The cast happens before the switch, so a value that is not a List throws
        // ClassCastException whichever branch would run; null passes the cast and reaches the
        // coordinator as is.
        List list = (List) value;
        switch (index) {
            case 0:
                AnnotationRenderingCoordinator.bringAnnotationsToFrontLater(annotationRenderingCoordinator, list);
                return;
            default:
                AnnotationRenderingCoordinator.applyOverlayAnnotations(annotationRenderingCoordinator, list);
                return;
        }
    }
}
