/*
 * Recycler item factory like AnnotationViewItemCreator, but each view it builds is also bound to
 * the one PdfDocument fixed at construction. The index picks which static helper on
 * AnnotationViewsFactoryImpl is called.
 */
package com.pspdfkit.internal.views.annotations;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.utilities.recycler.Recycler;

public final class DocumentAnnotationViewItemCreator implements Recycler.RecyclableItemCreator {
    public final int index;
    public final AnnotationViewsFactoryImpl factory;
    public final PdfDocument document;

    public DocumentAnnotationViewItemCreator(final AnnotationViewsFactoryImpl factory, final PdfDocument document, final int index) {
        this.index = index;
        this.factory = factory;
        this.document = document;
    }

    @Override
    public final Object create() {
        // Index mapping: 0 markup, 1 rendered markup, 2 scalable free text; every other value,
        // e.g. 3 or -1, yields a rendered view.
        switch (index) {
            case 0: return AnnotationViewsFactoryImpl.createMarkupView(factory, document);
            case 1: return AnnotationViewsFactoryImpl.createRenderedMarkupView(factory, document);
            case 2: return AnnotationViewsFactoryImpl.createScalableFreeTextView(factory, document);
            default: return AnnotationViewsFactoryImpl.createRenderedView(factory, document);
        }
    }
}
