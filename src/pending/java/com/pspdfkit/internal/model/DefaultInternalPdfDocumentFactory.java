package com.pspdfkit.internal.model;

import androidx.annotation.NonNull;

import com.pspdfkit.bookmarks.BookmarkProviderFactory;
import com.pspdfkit.document.files.EmbeddedFilesProvider;
import com.pspdfkit.forms.FormProviderFactory;
import com.pspdfkit.internal.annotations.AnnotationProviderImpl;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.bookmarks.InternalBookmarkProvider;
import com.pspdfkit.internal.document.files.EmbeddedFilesProviderImpl;
import com.pspdfkit.internal.document.metadata.DocumentPdfMetadataImpl;
import com.pspdfkit.internal.document.metadata.DocumentXmpMetadataImpl;
import com.pspdfkit.internal.forms.InternalFormProvider;

/**
 * Creates implementations for PDF document providers.
 */
public class DefaultInternalPdfDocumentFactory implements InternalPdfDocumentFactory {

    /**
     * Create an annotation provider for document.
     */
    @NonNull
    @Override
    public InternalAnnotationProvider createAnnotationProvider(@NonNull InternalPdfDocument document) {
        // Each call builds a new provider and nothing is cached. Repeated calls for one document
        // give separate instances.
        return new AnnotationProviderImpl(document);
    }

    /**
     * Create a bookmark provider for document.
     */
    @NonNull
    @Override
    public InternalBookmarkProvider createBookmarkProvider(@NonNull InternalPdfDocument document) {
        // Bookmark and form providers come from their own factories instead of being constructed
        // here.
        return BookmarkProviderFactory.fromInternalDocument(document);
    }

    /**
     * Create an embedded files provider for document.
     */
    @NonNull
    @Override
    public EmbeddedFilesProvider createEmbeddedFilesProvider(@NonNull InternalPdfDocument document) {
        return new EmbeddedFilesProviderImpl(document);
    }

    /**
     * Create an XMP metadata provider for document.
     */
    @NonNull
    @Override
    public DocumentXmpMetadataImpl createDocumentXmpMetadata(@NonNull InternalPdfDocument document) {
        // Both metadata implementations are built with the same true flag alongside the document.
        return new DocumentXmpMetadataImpl(document, true);
    }

    /**
     * Create a PDF metadata provider for document.
     */
    @NonNull
    @Override
    public DocumentPdfMetadataImpl createDocumentPdfMetadata(@NonNull InternalPdfDocument document) {
        return new DocumentPdfMetadataImpl(document, true);
    }

    /**
     * Create a form provider for document.
     */
    @NonNull
    @Override
    public InternalFormProvider createFormProvider(@NonNull InternalPdfDocument document) {
        return FormProviderFactory.createFromInternalDocument(document);
    }
}
