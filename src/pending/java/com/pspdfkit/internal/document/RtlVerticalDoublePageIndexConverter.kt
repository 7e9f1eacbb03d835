package com.pspdfkit.internal.document

/**
 * Converter for the page index for the document with [PageBinding.RIGHT_EDGE], vertical scroll direction
 * and double page layout.
 */
internal class RtlVerticalDoublePageIndexConverter(
    private val pageCount: Int,
    private val isFirstPageAlwaysSingle: Boolean
) : PageIndexConverter {
    /**
     * Swaps the two pages of each spread. Applying it twice gives back the original index, so both
     * directions share it.
     */
    private fun invert(position: Int): Int {
        // The first page is shown as a single page, so it stays in place.
        if (position == 0 && isFirstPageAlwaysSingle) {
            return 0
        }

        return when {
            pageCount % 2 == 0 -> {
                // Handling for even number of pages.
                when {
                    isFirstPageAlwaysSingle -> {
                        when {
                            position == pageCount - 1 -> position // Last page of even doc is always single
                            // The spreads are (1,2),(3,4). With 6 pages, 2 maps to 1, 3 maps to 4,
                            // and 5 stays.
                            position % 2 == 0 -> position - 1
                            else -> position + 1
                        }
                    }
                    else -> {
                        when {
                            // The spreads are (0,1),(2,3), so with 4 pages 0 ↔ 1 and 2 ↔ 3.
                            position % 2 == 1 -> position - 1
                            else -> position + 1
                        }
                    }
                }
            }
            else -> {
                // Handling for odd number of pages.
                when {
                    isFirstPageAlwaysSingle -> {
                        when {
                            // Page 0 returned early, so every later page pairs up; 5 pages give
                            // the spreads (1,2),(3,4).
                            position % 2 == 0 -> position - 1
                            else -> position + 1
                        }
                    }
                    else -> {
                        when {
                            position == pageCount - 1 -> position // Last page of odd doc is always single
                            position % 2 == 1 -> position - 1
                            else -> position + 1
                        }
                    }
                }
            }
        }
    }

    override fun getAdapterIndexFromPageIndex(pageIndex: Int) = invert(pageIndex)

    override fun getPageIndexFromAdapterIndex(adapterIndex: Int) = invert(adapterIndex)
}
