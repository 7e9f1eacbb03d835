/*
 * Wraps either the removal or the addition of an annotation as an RxJava Action. run() passes the
 * stored provider and annotation to the AnnotationProviderImpl static method that caseId selects.
 */
package com.pspdfkit.internal.annotations;

import com.pspdfkit.annotations.Annotation;

import io.reactivex.rxjava3.functions.Action;

public final class AnnotationTaskAction implements Action {
    public final int caseId;
    public final AnnotationProviderImpl provider;
    public final Annotation object;

    public AnnotationTaskAction(AnnotationProviderImpl provider, Annotation object, int caseId) {
        this.caseId = caseId;
        this.provider = provider;
        this.object = object;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        Annotation object = this.object;
        AnnotationProviderImpl provider = this.provider;
        // Only caseId 0 removes the annotation; any other value adds it, so a caseId outside the
        // expected range performs an addition.
        switch (caseId) {
            case 0:
                AnnotationProviderImpl.invokeRemoveAnnotationFromPage(provider, object);
                return;
            default:
                AnnotationProviderImpl.invokeAddAnnotationToPage(provider, object);
                return;
        }
    }
}
