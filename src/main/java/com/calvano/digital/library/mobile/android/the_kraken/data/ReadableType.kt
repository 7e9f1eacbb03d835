/*
 * The two print formats, each with a stable integer id for storage, plus helpers that map ids and
 * product formats back to a format and supply the path suffix for each.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

enum class ReadableType(val id: Int) {
    EPUB(0),
    PDF(1);

    companion object {
        /**
         * EPUB paths get no extension, while PDF paths end in ".pdf"; PrintMedia.filePathSuffix
         * appends these.
         */
        const val EPUB_SUFFIX = ""
        const val PDF_SUFFIX = ".pdf"

        fun fromId(databaseId: Int): ReadableType {
            // Any id other than 0 or 1 falls back to EPUB, so fromId(7) returns EPUB.
            return if (databaseId == EPUB.id) EPUB else if (databaseId == PDF.id) PDF else EPUB //TODO: should default to EPUB, or nulll??
        }

        fun fromProductFormat(oldShortFormat: ProductShort_OLD.Format): ReadableType {
            return when (oldShortFormat) {
                ProductShort_OLD.Format.PDF -> PDF
                ProductShort_OLD.Format.ePub -> EPUB
                // Audio products have no readable format and are rejected with ClassCastException.
                ProductShort_OLD.Format.MP3 -> throw ClassCastException("MP3 is no valid EBook format")
            }
        }
    }

}
