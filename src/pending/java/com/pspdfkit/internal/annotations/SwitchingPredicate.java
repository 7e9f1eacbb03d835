/*
 * Packs three string-keyed RxJava filters into one Predicate class. test() casts the incoming
 * value to Annotation or EmbeddedFile and delegates to the static matcher that caseId selects,
 * passing the stored string as the key.
 */
package com.pspdfkit.internal.annotations;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.files.EmbeddedFile;
import com.pspdfkit.internal.document.files.EmbeddedFilesProviderImpl;

import io.reactivex.rxjava3.functions.Predicate;

public final class SwitchingPredicate implements Predicate {
    public final int caseId;
    public final String string;

    public SwitchingPredicate(String string, int caseId) {
        this.caseId = caseId;
        this.string = string;
    }

    @Override
    public final boolean test(Object value) {
        int caseId = this.caseId;
        String string = this.string;
        // Only caseId 0 expects an Annotation; any other value expects an EmbeddedFile, and a
        // value of the wrong type throws ClassCastException.
        switch (caseId) {
            case 0:
                return AnnotationProviderImpl.matchesInReplyToUuid(string, (Annotation) value);
            case 1:
                return EmbeddedFilesProviderImpl.matchesEmbeddedFile(string, (EmbeddedFile) value);
            default:
                return EmbeddedFilesProviderImpl.matchesAnnotationEmbeddedFile(string, (EmbeddedFile) value);
        }
    }
}
