package com.pspdfkit.internal.document

import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.document.PageBinding
import com.pspdfkit.document.PdfDocument

/**
 * Converter for the page index between the document index (coordinate used by [PdfDocument]) and
 * the adapter index (position).
 */
internal interface PageIndexConverter {

    /**
     * Converts page index to the adapter index (position).
     *
     * @param pageIndex The index of the page.
     * @return The adapter index.
     */
    fun getAdapterIndexFromPageIndex(pageIndex: Int): Int

    /**
     * Converts adapter index to the page index.
     *
     * @param adapterIndex The adapter index (position).
     * @return The page index.
     */
    fun getPageIndexFromAdapterIndex(adapterIndex: Int): Int

    companion object {
        /**
         * Factory method for creating instance of the [PageIndexConverter].
         *
         * @param document The document for which the conversion is needed.
         * @param configuration The view configuration for the document.
         * @param useDoublePage Whether double page mode is used.
         */
        fun createPageIndexConverterForDocument(
            document: PdfDocument,
            configuration: PdfConfiguration,
            useDoublePage: Boolean
        ): PageIndexConverter {
            // useDoublePage is not checked here, so horizontal RTL always reverses the whole
            // order; with 5 pages, page 0 sits at adapter index 4.
            if (document.pageBinding == PageBinding.RIGHT_EDGE && configuration.scrollDirection == PageScrollDirection.HORIZONTAL) {
                return RtlPageIndexConverter(document.pageCount)
            } else if (document.pageBinding == PageBinding.RIGHT_EDGE &&
                configuration.scrollDirection == PageScrollDirection.VERTICAL && useDoublePage
            ) {
                // With RTL binding and double pages, the pages within each spread are swapped.
                return RtlVerticalDoublePageIndexConverter(
                    document.pageCount,
                    configuration.isFirstPageAlwaysSingle
                )
            } else {
                // Every other combination falls through here, including left-edge binding and
                // right-edge binding scrolled vertically with single pages.
                return DefaultPageIndexConverter()
            }
        }
    }
}
