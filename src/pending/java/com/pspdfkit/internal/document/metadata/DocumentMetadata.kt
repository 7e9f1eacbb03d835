package com.pspdfkit.internal.document.metadata

import com.pspdfkit.internal.jni.NativeDocumentMetadata
import com.pspdfkit.internal.model.InternalPdfDocument

/**
 * Base class for document PDF and XMP metadata implementations.
 */
internal abstract class DocumentMetadata(document: InternalPdfDocument, val canEdit: Boolean) {
    /**
     * Subclass setters set this inside synchronized(this). The reads and resets here take the same
     * lock.
     */
    var dirty = false

    val nativeDocumentMetadata: NativeDocumentMetadata = NativeDocumentMetadata.create(document.nativeDocument)

    /**
     * Map containing standard metadata of the document.
     */
    val standardMetadata: MutableMap<String, String> = document.nativeDocument.metadata

    fun hasUnsavedChanges(): Boolean = synchronized(this) { dirty }

    /**
     * Only clears the unsaved flag. It writes nothing to disk itself.
     */
    fun markMetadataAsSavedToDisk() {
        synchronized(this) {
            dirty = false
        }
    }

}
