/*
 * Wraps one of two index-based page edits as an RxJava Action. run() passes the stored provider,
 * annotation and integer to AnnotationProviderImpl, choosing the move or the indexed add by
 * caseId.
 */
package com.pspdfkit.internal.annotations;

import com.pspdfkit.annotations.Annotation;

import io.reactivex.rxjava3.functions.Action;

public final class AnnotationIndexAction implements Action {
    public final int caseId;
    public final AnnotationProviderImpl provider;
    public final Annotation object;
    public final int integer;

    public AnnotationIndexAction(AnnotationProviderImpl provider, Annotation object, int integer, int caseId) {
        this.caseId = caseId;
        this.provider = provider;
        this.object = object;
        this.integer = integer;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        AnnotationProviderImpl provider = this.provider;
        int integer = this.integer;
        Annotation object = this.object;
        // Only caseId 0 moves the annotation; any other value adds it at the stored index, so the
        // integer means a target position in both cases.
        switch (caseId) {
            case 0:
                AnnotationProviderImpl.invokeMoveAnnotation(provider, object, integer);
                return;
            default:
                AnnotationProviderImpl.invokeAddAnnotationToPageAt(provider, object, integer);
                return;
        }
    }
}
