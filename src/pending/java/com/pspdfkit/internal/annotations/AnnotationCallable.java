/*
 * Defers one of four annotation queries so it can run later: call() passes the stored provider and
 * annotation to the AnnotationProviderImpl static method that caseId selects. The three fields are
 * fixed at construction, so one instance always runs the same query.
 */
package com.pspdfkit.internal.annotations;

import com.pspdfkit.annotations.Annotation;

import java.util.concurrent.Callable;

public final class AnnotationCallable implements Callable {
    public final int caseId;
    public final AnnotationProviderImpl provider;
    public final Annotation object;

    public AnnotationCallable(AnnotationProviderImpl provider, Annotation object, int caseId) {
        this.caseId = caseId;
        this.provider = provider;
        this.object = object;
    }

    @Override
    public final Object call() {
        int caseId = this.caseId;
        Annotation object = this.object;
        AnnotationProviderImpl provider = this.provider;
        // Only 0, 1 and 2 are matched explicitly; every other value, including negatives, falls
        // through to the replies lookup.
        switch (caseId) {
            case 0:
                return AnnotationProviderImpl.invokeGetReviewHistory(provider, object);
            case 1:
                return AnnotationProviderImpl.invokeFlattenedAnnotationReplies(provider, object);
            case 2:
                return AnnotationProviderImpl.invokeGetZIndex(provider, object);
            default:
                return AnnotationProviderImpl.invokeGetAnnotationReplies(provider, object);
        }
    }
}
