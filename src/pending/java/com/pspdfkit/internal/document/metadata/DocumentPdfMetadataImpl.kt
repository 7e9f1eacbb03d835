/*
 * Reads and writes a document's PDF metadata through the inherited native metadata object. Generic
 * reads and the full metadata map query the native side directly, while the typed properties for
 * the eight standard keys read the inherited standardMetadata map. Every write goes through set,
 * which updates native metadata, copies standard keys into standardMetadata, and sets dirty under
 * the instance lock. Keywords are stored as one comma-separated string and dates as PDF date
 * strings.
 */
package com.pspdfkit.internal.document.metadata

import android.text.TextUtils

import com.pspdfkit.document.PdfValue
import com.pspdfkit.document.metadata.DocumentPdfMetadata
import com.pspdfkit.internal.document.MetadataConverters
import com.pspdfkit.internal.jni.NativeDateUtilities
import com.pspdfkit.internal.model.InternalPdfDocument

import java.util.Arrays
import java.util.Date
import java.util.regex.Pattern

/**
 * Allows to modify PDF metadata of a document.
 */
internal class DocumentPdfMetadataImpl(document: InternalPdfDocument, canEdit: Boolean) : DocumentMetadata(document, canEdit), DocumentPdfMetadata {

    /**
     * Only these keys are copied into standardMetadata by set; any other key is written to native
     * metadata alone.
     */
    companion object {
        private const val PDF_METADATA_TITLE = "Title"
        private const val PDF_METADATA_AUTHOR = "Author"
        private const val PDF_METADATA_SUBJECT = "Subject"
        private const val PDF_METADATA_KEYWORDS = "Keywords"
        private const val PDF_METADATA_CREATOR = "Creator"
        private const val PDF_METADATA_PRODUCER = "Producer"
        private const val PDF_METADATA_CREATION_DATE = "CreationDate"
        private const val PDF_METADATA_MODIFICATION_DATE = "ModDate"

        /** List of all possible standard metadata fields that are returned by PSPDFKit JNI. */
        private val STANDARD_METADATA_KEYS = Arrays.asList(PDF_METADATA_TITLE,
                PDF_METADATA_AUTHOR,
                PDF_METADATA_SUBJECT,
                PDF_METADATA_KEYWORDS,
                PDF_METADATA_CREATOR,
                PDF_METADATA_PRODUCER,
                PDF_METADATA_CREATION_DATE,
                PDF_METADATA_MODIFICATION_DATE)
    }

    /**
     * Reads native metadata directly, so it works for any key, standard or not, and may return
     * null.
     */
    override operator fun get(key: String): PdfValue? {
        val obj = nativeDocumentMetadata.getFromPDF(key, 0)
        return MetadataConverters.nativePdfObjectToPdfValue(obj)
    }

    override operator fun set(key: String, value: PdfValue?) {
        // The read-only check runs before the lock is taken, so a non-editable instance throws
        // UnsupportedOperationException without touching native state.
        if (!canEdit) {
            throw UnsupportedOperationException("Document metadata are read-only!")
        }

        synchronized(this) {
            nativeDocumentMetadata.setInPDF(key, MetadataConverters.pdfValueToNativePdfObject(value), 0)
            // The cache must stay in step because typed getters such as title read only
            // standardMetadata; a null value removes the cached entry so those getters return
            // null.
            if (STANDARD_METADATA_KEYS.contains(key)) {
                if (value == null) {
                    standardMetadata.remove(key)
                } else {
                    standardMetadata[key] = value.string
                }
            }
            // Every successful write marks unsaved changes until markMetadataAsSavedToDisk clears
            // the flag.
            dirty = true
        }
    }

    /**
     * Builds a new snapshot on each access; keys whose native value converts to null are left out.
     */
    override val metadata: Map<String, PdfValue>
        get() = synchronized(this) {
            val map: MutableMap<String, PdfValue> = HashMap()
            for (key in nativeDocumentMetadata.getTopLevelKeysFromPDF(0)) {
                val adapted = MetadataConverters.nativePdfObjectToPdfValue(nativeDocumentMetadata.getFromPDF(key, 0))
                if (adapted != null) {
                    map[key!!] = adapted
                }
            }
            map
        }

    /**
     * Typed accessors read the cache and write through set, so assigning null removes the key and
     * read-only instances throw.
     */
    override var title: String?
        get() = standardMetadata[PDF_METADATA_TITLE]
        set(title) {
            this[PDF_METADATA_TITLE] = if (title == null) null else PdfValue(title)
        }

    override var author: String?
        get() = standardMetadata[PDF_METADATA_AUTHOR]
        set(author) {
            this[PDF_METADATA_AUTHOR] = if (author == null) null else PdfValue(author)
        }

    override var subject: String?
        get() = standardMetadata[PDF_METADATA_SUBJECT]
        set(subject) {
            this[PDF_METADATA_SUBJECT] = if (subject == null) null else PdfValue(subject)
        }

    override var keywords: List<String?>?
        get() {
            val keywords = standardMetadata[PDF_METADATA_KEYWORDS] ?: return null
            val keywordList: MutableList<String?> = ArrayList()
            // Splits on commas with any surrounding whitespace and drops empty pieces, so "a ,
            // b,,c" gives [a, b, c].
            for (keyword in keywords.split(Pattern.compile("\\s*,\\s*").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (!TextUtils.isEmpty(keyword)) {
                    keywordList.add(keyword)
                }
            }
            // Null comes back only for an empty stored string; a string of only separators, such
            // as ",", yields an empty list.
            return if (keywords.isEmpty()) null else keywordList
        }
        set(keywords) {
            // A null or empty list removes the key instead of storing an empty string.
            if (keywords == null || keywords.isEmpty()) {
                this[PDF_METADATA_KEYWORDS] = null
            } else {
                val keywordsStringBuilder = StringBuilder()
                // Skips null or empty entries and adds a comma after each kept entry that is not
                // at the last index, so [a, null, b] becomes "a,b".
                for (i in keywords.indices) {
                    if (!TextUtils.isEmpty(keywords[i])) {
                        keywordsStringBuilder.append(keywords[i])
                        if (i < keywords.size - 1) {
                            keywordsStringBuilder.append(",")
                        }
                    }
                }
                // If every entry was empty, the stored value is an empty string, which the getter
                // reports as null.
                this[PDF_METADATA_KEYWORDS] = PdfValue(keywordsStringBuilder.toString())
            }
        }

    override var creator: String?
        get() = standardMetadata[PDF_METADATA_CREATOR]
        set(creator) {
            this[PDF_METADATA_CREATOR] = if (creator == null) null else PdfValue(creator)
        }

    override var producer: String?
        get() = standardMetadata[PDF_METADATA_PRODUCER]
        set(producer) {
            this[PDF_METADATA_PRODUCER] = if (producer == null) null else PdfValue(producer)
        }

    override var creationDate: Date?
        get() {
            val date = standardMetadata[PDF_METADATA_CREATION_DATE] ?: return null
            // Dates are cached as PDF date strings and parsed on each read; the setter formats
            // them back with pdfDateToString.
            return NativeDateUtilities.stringToPdfDate(date)
        }
        set(creationDate) {
            if (creationDate == null) {
                this[PDF_METADATA_CREATION_DATE] = null
            } else {
                this[PDF_METADATA_CREATION_DATE] = PdfValue(NativeDateUtilities.pdfDateToString(creationDate))
            }
        }

    override var modificationDate: Date?
        get() {
            val date = standardMetadata[PDF_METADATA_MODIFICATION_DATE] ?: return null
            return NativeDateUtilities.stringToPdfDate(date)
        }
        set(modificationDate) {
            if (modificationDate == null) {
                this[PDF_METADATA_MODIFICATION_DATE] = null
            } else {
                this[PDF_METADATA_MODIFICATION_DATE] = PdfValue(NativeDateUtilities.pdfDateToString(modificationDate))
            }
        }
}
