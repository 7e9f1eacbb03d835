/*
 * Defers one of four document tasks behind a single Callable. The untyped target and object2 are
 * cast in call() to the types that caseId requires, and then passed with the integer to a static
 * method on AnnotationProviderImpl, DocumentEditorImpl or DocumentComparisonDialogImpl. The fields
 * are fixed at construction.
 */
package com.pspdfkit.internal.annotations;

import com.pspdfkit.document.processor.ComparisonDocument;
import com.pspdfkit.document.processor.NewPage;
import com.pspdfkit.internal.document.editor.DocumentEditorImpl;
import com.pspdfkit.internal.document.processor.DocumentComparisonDialogImpl;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public final class DocumentCallable implements Callable {
    public final int caseId;
    /**
     * Holds the UUID string, the page list, the NewPage or the ComparisonDocument, depending on
     * caseId.
     */
    public final Object object2;
    /**
     * Its runtime class must match caseId: AnnotationProviderImpl for 0, DocumentEditorImpl for 1
     * and 2, and DocumentComparisonDialogImpl otherwise. A mismatch throws ClassCastException
     * inside call().
     */
    public final Object target;
    public final int integer;

    public DocumentCallable(Object target, int integer, Object object2, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.integer = integer;
        this.object2 = object2;
    }

    @Override
    public final Object call() throws IOException {
        int caseId = this.caseId;
        int integer = this.integer;
        Object object2 = this.object2;
        Object target = this.target;
        // For example, caseId 1 casts target to DocumentEditorImpl and object2 to List before
        // passing them with integer. Case 3 passes integer last rather than second.
        switch (caseId) {
            case 0:
                return AnnotationProviderImpl.invokeGetAnnotationByUuid((AnnotationProviderImpl) target, integer, (String) object2);
            case 1:
                return DocumentEditorImpl.invokeWithPages((DocumentEditorImpl) target, integer, (List) object2);
            case 2:
                return DocumentEditorImpl.invokeAddPage((DocumentEditorImpl) target, integer, (NewPage) object2);
            default:
                return DocumentComparisonDialogImpl.invokeProcessComparisonDocument((DocumentComparisonDialogImpl) target, (ComparisonDocument) object2, integer);
        }
    }

    /**
     * Fixes caseId to 3, so call() always runs the comparison processing, with its argument types
     * checked at compile time.
     */
    public DocumentCallable(DocumentComparisonDialogImpl documentComparisonDialogImpl, ComparisonDocument comparisonDocument, int integer) {
        this.caseId = 3;
        this.target = documentComparisonDialogImpl;
        this.object2 = comparisonDocument;
        this.integer = integer;
    }
}
