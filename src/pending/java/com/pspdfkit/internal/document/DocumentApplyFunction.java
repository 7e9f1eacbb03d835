/*
 * Adapts an InternalPdfDocument to an RxJava Function whose behavior is picked by mode. Mode 0
 * saves the document, if modified, with the given save options. Every other mode fetches the
 * selected annotations for a parceled annotation.
 */
package com.pspdfkit.internal.document;

import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.internal.annotations.ParceledAnnotation;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.views.document.SpecialModeState;

import io.reactivex.rxjava3.functions.Function;

public final class DocumentApplyFunction implements Function {
    public final InternalPdfDocument document;
    // Selects which operation this shared function performs.
    public final int mode;

    public DocumentApplyFunction(InternalPdfDocument document, int mode) {
        this.mode = mode;
        this.document = document;
    }

    @Override
    public final Object apply(Object obj) {
        // The input is cast to the type the chosen mode expects, so a mismatched argument fails
        // with ClassCastException rather than being ignored.
        switch (this.mode) {
            case 0:
                return this.document.saveIfModifiedAsync((DocumentSaveOptions) obj);
            default:
                return SpecialModeState.fetchSelectedAnnotations(this.document, (ParceledAnnotation) obj);
        }
    }
}
