/*
 * Reads and writes XMP metadata entries, each addressed by a key and an XML namespace, through the
 * inherited native metadata object. Reads convert the native record to a PdfValue. Writes require
 * an editable instance and mark the document dirty.
 */
package com.pspdfkit.internal.document.metadata

import com.pspdfkit.document.PdfValue
import com.pspdfkit.document.metadata.DocumentXmpMetadata
import com.pspdfkit.internal.document.MetadataConverters
import com.pspdfkit.internal.jni.NativeXMPMetadataRecord
import com.pspdfkit.internal.model.InternalPdfDocument

/**
 * Allows to modify XMP metadata of a document.
 */
internal class DocumentXmpMetadataImpl(document: InternalPdfDocument, canEdit: Boolean) : DocumentMetadata(document, canEdit), DocumentXmpMetadata {

    override operator fun get(key: String, xmlNamespace: String): PdfValue? {
        val obj = nativeDocumentMetadata.getFromXMP(key, xmlNamespace, 0)
        return MetadataConverters.nativeXmpObjectToPdfValue(obj)
    }

    override operator fun set(key: String, value: String?, namespace: String, namespacePrefix: String) {
        if (!canEdit) {
            throw UnsupportedOperationException("Document metadata are read-only!")
        }

        synchronized(this) {
            // Wraps the value in a new NativeXMPMetadataRecord with null and false for its other
            // two arguments. Dirty is then set under the lock so hasUnsavedChanges reports the
            // write.
            nativeDocumentMetadata.setInXMP(key, NativeXMPMetadataRecord(value, null, false), namespace, namespacePrefix, 0)
            dirty = true
        }
    }
}
