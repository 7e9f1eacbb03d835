/*
 * An RxJava Action whose run() calls one of AnnotationSyncCoordinator's static callbacks, picked
 * by the kind given at construction: 0 calls onSyncCompleted, 1 calls onSyncDisposed, and every
 * other value calls onSyncTerminated.
 */
package com.pspdfkit.instant.internal.document;

public final class AnnotationSyncAction implements io.reactivex.rxjava3.functions.Action {
    // Selects which coordinator callback run() invokes.
    public final int kind;
    public final AnnotationSyncCoordinator coordinator;

    public AnnotationSyncAction(AnnotationSyncCoordinator annotationSyncCoordinator, int i) {
        this.kind = i;
        this.coordinator = annotationSyncCoordinator;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AnnotationSyncCoordinator annotationSyncCoordinator = this.coordinator;
        switch (i) {
            case 0:
                AnnotationSyncCoordinator.onSyncCompleted(annotationSyncCoordinator);
                return;
            case 1:
                AnnotationSyncCoordinator.onSyncDisposed(annotationSyncCoordinator);
                return;
            // Any kind other than 0 or 1, including negative values, lands here.
            default:
                AnnotationSyncCoordinator.onSyncTerminated(annotationSyncCoordinator);
                return;
        }
    }
}
