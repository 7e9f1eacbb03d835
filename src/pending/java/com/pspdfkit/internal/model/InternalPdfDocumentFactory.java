/*
 * Declares how the per-document helpers of an InternalPdfDocument are built: annotation, bookmark
 * and form providers, an embedded files provider, and the PDF and XMP metadata objects. Each
 * create method is given the document the helper belongs to.
 */
package com.pspdfkit.internal.model;

import androidx.annotation.NonNull;

import com.pspdfkit.document.files.EmbeddedFilesProvider;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.bookmarks.InternalBookmarkProvider;
import com.pspdfkit.internal.document.metadata.DocumentPdfMetadataImpl;
import com.pspdfkit.internal.document.metadata.DocumentXmpMetadataImpl;
import com.pspdfkit.internal.forms.InternalFormProvider;

public interface InternalPdfDocumentFactory {

    /**
     * Every method takes a non-null document and is annotated to return a non-null object, so
     * callers may use the result without a null check.
     */
    @NonNull
    InternalAnnotationProvider createAnnotationProvider(@NonNull InternalPdfDocument document);

    @NonNull
    InternalBookmarkProvider createBookmarkProvider(@NonNull InternalPdfDocument document);

    @NonNull
    InternalFormProvider createFormProvider(@NonNull InternalPdfDocument document);

    @NonNull
    EmbeddedFilesProvider createEmbeddedFilesProvider(@NonNull InternalPdfDocument document);

    @NonNull
    DocumentPdfMetadataImpl createDocumentPdfMetadata(@NonNull InternalPdfDocument document);

    @NonNull
    DocumentXmpMetadataImpl createDocumentXmpMetadata(@NonNull InternalPdfDocument document);
}
