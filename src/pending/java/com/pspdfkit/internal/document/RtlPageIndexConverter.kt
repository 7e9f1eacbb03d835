package com.pspdfkit.internal.document

/**
 * Converter for the page index for the document with the [PageBinding.RIGHT_EDGE] and horizontal scroll direction.
 */
internal class RtlPageIndexConverter(private val pageCount: Int) : PageIndexConverter {
    override fun getAdapterIndexFromPageIndex(pageIndex: Int) = invert(pageIndex)
    override fun getPageIndexFromAdapterIndex(adapterIndex: Int) = invert(adapterIndex)

    /**
     * This function is its own inverse, so both directions share it; with 4 pages, 0 ↔ 3 and 1 ↔
     * 2.
     */
    private fun invert(position: Int) = pageCount - 1 - position
}
