/*
 * Unchecked casts from public interfaces to their internal implementations; each throws
 * ClassCastException when the receiver is any other implementation.
 */
package com.pspdfkit.internal.utilities

import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.annotations.InternalAnnotationProvider
import com.pspdfkit.internal.model.InternalPdfDocument

internal fun AnnotationProvider.asInternal(): InternalAnnotationProvider {
    return this as InternalAnnotationProvider
}

internal fun PdfDocument.asInternalDocument(): InternalPdfDocument {
    return this as InternalPdfDocument
}
