package com.pspdfkit.internal.ui.thumbnail

import androidx.annotation.IntRange
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.configuration.theming.StaticThumbnailBarThemeConfiguration
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.utils.Size
import kotlin.math.ceil

/**
 * Class for handling the layout for [StaticThumbnailsLayoutManager]'s thumbnails. Upon laying out calculates and holds
 * calculated page positions to be displayed onto the view.
 *
 * @param document Document to calculate size and position for.
 */
internal class StaticThumbnailLayout(private val document: PdfDocument) {

    /** True if thumbnails should be displayed in pairs. */
    private var useDoublePageMode = false

    /** True if thumbnails should be displayed in reverse order. */
    private var isRTLMode = false

    /** True if first page should be separate of the pairs of thumbnails while in [useDoublePageMode]. */
    private var firstPageSingle = false

    /** Amount of space given to this thumbnail bar in px. */
    private var amountOfAvailableSpace = 0

    /** Padding which will be added between thumbnails. In px. */
    private var thumbnailPaddingPx = 0

    /** [StaticThumbnailBarThemeConfiguration] for calculation of thumbnails size. */
    private lateinit var thumbnailBarThemeConfiguration: StaticThumbnailBarThemeConfiguration

    /** Calculated thumbnails positions which can be displayed. */
    private val calculatedPagePositionsMutable = mutableListOf<ThumbnailPosition>()

    /** Cache for pages' sizes */
    private val thumbnailSizeCache = mutableMapOf<Int, Size>()

    /**
     * Calculates the thumbnail positions for the current available space for displaying them in single page mode.
     */
    private fun calculatePagePositionsForSinglePage() {
        var startPosition: Int

        // Max number of thumbnails we can display and on calculation failure this is the first
        // max number to be used and it should be around half of how many thumbnails are allowed
        // to be shown in the thumbnail bar.
        // If number of pages is 20, first max thumbnail count is 10,
        // If number of pages is 30, first max thumbnail count is 12,
        // If number of pages is 55, first max thumbnail count is 12,
        // If number of pages is 13, first max thumbnail count is 6,
        // etc..
        val absoluteMaxThumbnailCount = minOf(MAX_THUMBNAILS, document.pageCount)
        // The search starts at half the cap and moves one step at a time: up while the set fits,
        // down while it doesn't. Example: 55 pages give a cap of 25 and a first try of 12. An
        // empty document gives a first try of 1, which selects nothing and yields an empty layout.
        var nextTryMaxThumbnailsCount: Int = maxOf(1, absoluteMaxThumbnailCount / 2)

        val positionsForCurrentThumbnailsSize = mutableListOf<ThumbnailPosition>()
        val positionsForPreviousThumbnailSize = mutableListOf<ThumbnailPosition>()
        do {
            positionsForCurrentThumbnailsSize.clear()

            var pagesToDisplay =
                selectPagesToShowInThumbnails(document.pageCount, nextTryMaxThumbnailsCount)
            if (isRTLMode) {
                // Reversing before layout puts the last selected page at x = 0.
                pagesToDisplay = pagesToDisplay.reversed()
            }

            startPosition = 0

            for (page in pagesToDisplay) {
                val thumbnailSize = getThumbnailSize(page)
                // The x offset accumulates integer-truncated widths plus padding from the strip
                // start.
                positionsForCurrentThumbnailsSize.add(ThumbnailPosition(page, startPosition, thumbnailSize))

                // Advance the thumbnail position for next one.
                startPosition += thumbnailSize.width.toInt() + thumbnailPaddingPx
            }

            // Last difference in padding should get deleted.
            startPosition -= thumbnailPaddingPx

            // startPosition is now the total strip width. Once any set has fitted, the first set
            // that overflows ends the search and the last fitting set is kept. Before that, each
            // overflow shrinks the count by one. If even one thumbnail overflows, the count runs
            // down to zero and the result is empty.
            if (startPosition > amountOfAvailableSpace) {
                // Finishing condition - When we can't display first minimal acceptable amount AND the previous set of
                // thumbnails. This will make sure during zoom in the previous thumbnail set will still be displayed.
                if (positionsForPreviousThumbnailSize.isNotEmpty()) {
                    break
                }
                // For the current max thumbnail count we aren't able to fit it into available space,
                // which means we have to reduce the max thumbnails count in order to fit it to the
                // screen.
                nextTryMaxThumbnailsCount--
            } else {
                // For the current max thumbnail count we managed to fit it into available space. We
                // will save it and do the loop again in case amount of thumbnails can be increased
                // to fill the screen space further.
                positionsForPreviousThumbnailSize.clear()
                positionsForPreviousThumbnailSize.addAll(positionsForCurrentThumbnailsSize)
                nextTryMaxThumbnailsCount += 1
            }
        } while (nextTryMaxThumbnailsCount >= 1 && nextTryMaxThumbnailsCount <= absoluteMaxThumbnailCount)

        // The result is replaced only after the search ends, so stored positions always come from
        // one complete fitting set, or are empty.
        calculatedPagePositionsMutable.clear()
        calculatedPagePositionsMutable.addAll(positionsForPreviousThumbnailSize)
    }

    /**
     * Calculates the thumbnail positions for the current available space for displaying them in double page mode.
     */
    private fun calculatePagePositionsForDoublePage() {
        var startPosition: Int

        // Max number of thumbnails we can display and on calculation failure this is the first
        // max number to be used and it should be around half of how many thumbnails are allowed
        // to be shown in the thumbnail bar.
        // If number of pages is 20, first max thumbnail count is 10,
        // If number of pages is 30, first max thumbnail count is 12,
        // If number of pages is 55, first max thumbnail count is 12,
        // If number of pages is 13, first max thumbnail count is 6,
        // etc..
        val absoluteMaxThumbnailCount = minOf(MAX_THUMBNAILS, document.pageCount)
        var nextTryMaxThumbnailsCount: Int = maxOf(1, absoluteMaxThumbnailCount / 2)
        var anySetFitted = false

        val positionsForCurrentThumbnailsSize = mutableListOf<ThumbnailPosition>()
        val positionsForPreviousThumbnailSize = mutableListOf<ThumbnailPosition>()
        do {
            positionsForCurrentThumbnailsSize.clear()

            var pagesToDisplay =
                selectDoublePagesToShowInThumbnails(document.pageCount, nextTryMaxThumbnailsCount, firstPageSingle)
            if (isRTLMode) {
                pagesToDisplay = pagesToDisplay.reversed()
            }

            startPosition = 0
            // Padding follows position in pagesToDisplay, not page index. With firstPageSingle the
            // first entry gets padding after it, and then every second entry does. Entries
            // therefore sit flush in pairs, with gaps only between pairs. Without firstPageSingle,
            // the second entry is the first to get padding.
            var nextThumbnailPad = firstPageSingle

            for (page in pagesToDisplay) {
                val thumbnailSize = getThumbnailSize(page)
                positionsForCurrentThumbnailsSize.add(ThumbnailPosition(page, startPosition, thumbnailSize))

                // Advance the thumbnail position for next one.
                startPosition += thumbnailSize.width.toInt()
                if (nextThumbnailPad) startPosition += thumbnailPaddingPx

                nextThumbnailPad = !nextThumbnailPad
            }

            // Last difference in padding should get deleted.
            if (!nextThumbnailPad) startPosition -= thumbnailPaddingPx

            if (startPosition > amountOfAvailableSpace) {
                // Finishing condition - When we can't display first minimal acceptable amount AND the previous set of
                // thumbnails. This will make sure during zoom in the previous thumbnail set will still be displayed.
                if (anySetFitted) {
                    break
                }
                // For the current max thumbnail count we aren't able to fit it into available space,
                // which means we have to reduce the max thumbnails count in order to fit it to the
                // screen.
                nextTryMaxThumbnailsCount--
            } else {
                // For the current max thumbnail count we managed to fit it into available space. We
                // will save it and do the loop again in case amount of thumbnails can be increased
                // to fill the screen space further.
                positionsForPreviousThumbnailSize.clear()
                positionsForPreviousThumbnailSize.addAll(positionsForCurrentThumbnailsSize)
                anySetFitted = true
                nextTryMaxThumbnailsCount += 1
            }
        } while (nextTryMaxThumbnailsCount >= 1 && nextTryMaxThumbnailsCount <= absoluteMaxThumbnailCount)

        calculatedPagePositionsMutable.clear()
        calculatedPagePositionsMutable.addAll(positionsForPreviousThumbnailSize)
    }

    /**
     * Exposes the backing list itself, so its contents change whenever a recalculation runs.
     */
    val calculatedPagePositions: List<ThumbnailPosition>
        get() = calculatedPagePositionsMutable

    /**
     * Page indices come in the same left-to-right order as the positions, which is reversed in RTL
     * mode.
     */
    fun getDisplayedPages() = calculatedPagePositionsMutable.map { it.pageIndex }

    fun getThumbnailSize(@IntRange(from = 0) pageIndex: Int): Size {
        // Requires updateThemeAttributes to have run first, or the lateinit configuration access
        // throws. Sizes stay cached per page index until the next theme update.
        if (!thumbnailSizeCache.containsKey(pageIndex)) {
            if (thumbnailBarThemeConfiguration.usePageAspectRatio) {
                val pageSizeAspectRatio = document.getPageSize(pageIndex)
                // Example: a 612 × 792 page with thumbnailHeight 100 gives a width of about 77.3,
                // which the layout later truncates to 77 px.
                val aspectRatio = pageSizeAspectRatio.width / pageSizeAspectRatio.height
                val height = thumbnailBarThemeConfiguration.thumbnailHeight
                val width = aspectRatio * height
                thumbnailSizeCache[pageIndex] = Size(width, height.toFloat())
            } else {
                val width = thumbnailBarThemeConfiguration.thumbnailWidth.toFloat()
                val height = thumbnailBarThemeConfiguration.thumbnailHeight.toFloat()
                thumbnailSizeCache[pageIndex] = Size(width, height)
            }
        }
        // The key was just stored, so getValue does not throw here.
        return thumbnailSizeCache.getValue(pageIndex)
    }

    /**
     * Updates the available space and recalculates the thumbnail's position.
     *
     * @param amountOfAvailableSpace Available size in amount of pixels for the thumbnail layout manager.
     */
    fun updateAvailableSpace(amountOfAvailableSpace: Int) {
        // Unchanged space skips the relayout, so values from updateThemeAttributes take effect
        // only when a different space value arrives.
        if (amountOfAvailableSpace == this.amountOfAvailableSpace) return
        this.amountOfAvailableSpace = amountOfAvailableSpace

        // As soon as possible available space changes, recalculate the thumbnail positions.
        if (useDoublePageMode) {
            calculatePagePositionsForDoublePage()
        } else {
            calculatePagePositionsForSinglePage()
        }
    }

    /**
     * Updates current theme values stored inside to recalculate positions on next change of available space
     * and to be used on calculation of page positions when updating available space.
     *
     * @param thumbnailPaddingPx     Padding between displayed thumbnails in px.
     * @param useDoublePageMode      If document is in double page mode.
     * @param isRTLMode              If document is in right to left reading mode.
     * @param firstPageSingle        If first page should be displayed separate from the rest in double page mode.
     * @param thumbnailBarThemeConfiguration [StaticThumbnailBarThemeConfiguration] for proper calculation of thumbnail sizes.
     */
    fun updateThemeAttributes(
            thumbnailPaddingPx: Int,
            useDoublePageMode: Boolean,
            isRTLMode: Boolean,
            firstPageSingle: Boolean,
            thumbnailBarThemeConfiguration: StaticThumbnailBarThemeConfiguration
    ) {
        // Only stores values. Positions keep the old layout until updateAvailableSpace receives a
        // new value.
        this.thumbnailPaddingPx = thumbnailPaddingPx
        this.useDoublePageMode = useDoublePageMode
        this.isRTLMode = isRTLMode
        this.firstPageSingle = firstPageSingle
        this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration

        // Since now measurement will change purge lastly cached values.
        thumbnailSizeCache.clear()
    }

    companion object {

        const val MAX_THUMBNAILS = 25

        /**
         * Selects the most appropriate (roughly evenly distributed) thumbnail pages to be shown,
         * based on supplied [maxThumbnails], [documentPageCount] and [firstPageSingle] parameters.
         * List will include last page if there is room for it.
         *
         * [documentPageCount] does not need to be even and whole parameter expectations should be
         * fulfilled.
         *
         * @param documentPageCount Number of pages within the processing document.
         * @param maxThumbnails Maximum allowed amount of pages to be displayed. (For double page
         * only single side (left) of target spread).
         * @param firstPageSingle If first page needs to be shown by itself (Double page mode of
         * view).
         *
         * @return Thumbnail positions which will be populated for pager thumbnails.
         */
        @JvmStatic
        fun selectDoublePagesToShowInThumbnails(
                // Inputs
                documentPageCount: Int,
                maxThumbnails: Int,
                firstPageSingle: Boolean
        ): List<Int> {
            // Expectations:
            //  1) maxThumbnails > 0
            //  2) documentPageCount > 0

            if (maxThumbnails == 0 || documentPageCount == 0) return emptyList()

            // Calculation will only pick 1st page of double pages.
            val calculatedThumbnailPositions: MutableList<Int> = ArrayList(maxThumbnails)

            // We always need to add the first page.
            calculatedThumbnailPositions.add(0)
            var currentPageAddCount = 1

            // If first page isn't single, add page 1 as well (if document has more than one page).
            if (!firstPageSingle && documentPageCount > 1) {
                calculatedThumbnailPositions.add(1)
                currentPageAddCount++
            }

            // Invalid thumbnail count given, can't calculate it.
            if (maxThumbnails < currentPageAddCount) {
                // E.g. maxThumbnails 1 when pages 0 and 1 are both required returns an empty list,
                // which the layout counts as a fitting set.
                return emptyList()
            }

            // Last page must be added unless already contained. We need to adjust for the single first page if
            // document has even number of pages.
            val isDoublePaged = (documentPageCount % 2 == if (firstPageSingle) 1 else 0)
            // Last page if document is not odd.
            val penultimatePage = (documentPageCount - if (isDoublePaged) 2 else 1)
            // Skipped when the last spread is already listed, e.g. a two-page document without
            // firstPageSingle, where 0 and 1 were added above.
            if (penultimatePage > calculatedThumbnailPositions[calculatedThumbnailPositions.size - 1]) {
                // No more calculation can be made in case max thumbnails count is to small.
                if (maxThumbnails < currentPageAddCount + (if (isDoublePaged) 2 else 1)) {
                    // Too little room for the last spread, so only the leading entries are
                    // returned and the last page is left out.
                    return calculatedThumbnailPositions
                }

                calculatedThumbnailPositions.add(penultimatePage)
                currentPageAddCount++

                // If document is in double page format, we also need to add last page.
                if (isDoublePaged) {
                    calculatedThumbnailPositions.add(penultimatePage + 1)
                    currentPageAddCount++
                }
            }

            // Rest of pages, currentPageAddCount is accounted for here, if one is shown and maxThumbnails is even then
            // we need to get the next number until it is even again, otherwise above loop will fit out maximum
            // allowed amount of thumbnails.
            var remainingPagesToPick = maxThumbnails - currentPageAddCount
            // Remaining pages are picked in pairs.
            if (remainingPagesToPick % 2 == 1) {
                // Pages are added in pairs, so an odd remainder loses one.
                remainingPagesToPick--
            }
            if (remainingPagesToPick == 0) {
                return calculatedThumbnailPositions
            }
            // Example: 10 pages, maxThumbnails 6, first page not single. Pages 0, 1, 8 and 9 are
            // already in (count 4) and 2 remain. The step is 20 / 6 ≈ 3.33, and the first estimate
            // rounds up to 4, so 4 and 5 are added. The sorted result is [0,1,4,5,8,9].
            val distanceCoversion =
                (2f * documentPageCount) / (remainingPagesToPick + currentPageAddCount) // CurrentPageAddCount included

            var currentEstimation = 0f
            var prepositionedPage: Int
            // The estimate grows by a positive step each pass. The loop ends once the rounded-up
            // page reaches documentPageCount or the count reaches maxThumbnails. A pair with a
            // page already present is skipped, which can leave fewer entries than maxThumbnails.
            do {
                // Get next estimation.
                currentEstimation += distanceCoversion

                // Set the first page of next thumbnail pair.
                prepositionedPage = ceil(currentEstimation.toDouble()).toInt()

                // Don't add if it is in already added list!
                if (!calculatedThumbnailPositions.contains(prepositionedPage) &&
                        !calculatedThumbnailPositions.contains(prepositionedPage + 1)
                ) {
                    // We need to always make sure last page's page itself is not picked, so thumbnail will display
                    // last page and its pair.
                    if (prepositionedPage < documentPageCount) {
                        // Two thumbnails.
                        currentPageAddCount += 2
                        calculatedThumbnailPositions.add(prepositionedPage)
                        calculatedThumbnailPositions.add(prepositionedPage + 1)
                    }
                }
            } while (prepositionedPage < documentPageCount && currentPageAddCount < maxThumbnails)

            // We don't expect previous coverage of pages not to be sorted.
            if (calculatedThumbnailPositions.size > 1) {
                // Pairs from the estimation loop are appended after the last-spread entries, so
                // sorting restores ascending page order.
                calculatedThumbnailPositions.sort()
            }

            return calculatedThumbnailPositions
        }

        /**
         * Selects the most appropriate (roughly evenly distributed) thumbnail pages to be shown,
         * based on supplied [maxThumbnails] and [documentPageCount] parameters.
         * List will always include last page.
         *
         * [documentPageCount] does not need to be even and whole parameter expectations should
         * be fulfilled.
         *
         * @param documentPageCount Number of pages within the processing document.
         * @param maxThumbnails Maximum allowed amount of pages to be displayed.
         *
         * @return Thumbnail positions which will be populated for pager thumbnails.
         */
        @JvmStatic
        fun selectPagesToShowInThumbnails(
                // Inputs
                documentPageCount: Int,
                maxThumbnails: Int
        ): List<Int> {
            // Expectations:
            //  1) maxThumbnails > 0
            //  2) documentPageCount > 0
            if (maxThumbnails == 0 || documentPageCount == 0) return emptyList()

            val calculatedThumbnailPositions: MutableList<Int> = ArrayList(maxThumbnails)

            // If the number of pages is less than the max thumbnails amount, we simply add all pages.
            if (documentPageCount <= maxThumbnails) {
                for (i in 0 until documentPageCount) {
                    calculatedThumbnailPositions.add(i)
                }
                return calculatedThumbnailPositions
            }

            // Its more than 0 so it won't be divisible by 0 on line below.
            if (maxThumbnails == 1) {
                // With maxThumbnails 1 the step would divide by zero, so only the first page is
                // shown.
                calculatedThumbnailPositions.add(0)
                return calculatedThumbnailPositions
            }
            // documentPageCount > maxThumbnails here, so the step exceeds 1 and the rounded-up
            // indices rise strictly without duplicates. Example: 55 pages and 12 thumbnails give a
            // step of 54 / 11 ≈ 4.91. That yields 0, 5, 10, … 50, with 54 appended below.
            val distanceCoversion = (documentPageCount - 1) / (maxThumbnails - 1.toFloat())

            // Let's begin the evaluation! :)
            // We will rather not add last page, instead we just make sure last page is included.
            for (i in 0 until maxThumbnails - 1) {
                // The clamp keeps a float rounding overshoot from ceil within the last valid
                // index.
                calculatedThumbnailPositions.add(
                        MathUtils.clamp(ceil((i * distanceCoversion).toDouble()).toInt(), 0, documentPageCount - 1)
                )
            }

            // Add last page, if not included, of course.
            if (!calculatedThumbnailPositions.contains(documentPageCount - 1)) {
                // The loop stops at i = maxThumbnails - 2, so i * step stays below the last index.
                // The last page is therefore normally added here, bringing the total to
                // maxThumbnails.
                calculatedThumbnailPositions.add(documentPageCount - 1)
            }
            return calculatedThumbnailPositions
        }
    }

}
