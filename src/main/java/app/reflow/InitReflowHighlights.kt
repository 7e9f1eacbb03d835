/*
 * Builds per-page highlight rectangles for reflow from the owner's replica map and stores them in
 * the supplied PageListMap, keyed by page index. init first checks that the replica map, its page
 * list and at least one block exist. It then walks every document page, scales that page's text
 * blocks to page coordinates and pairs each rectangle with the block's chapter and id.
 */
package app.reflow

import android.graphics.RectF
import app.pdf.coroutines.HighLightData
import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.utils.Block
import com.pspdfkit.document.PdfDocument
import highlight.HighlightData
import highlight.PageListMap

internal class InitReflowHighlights(
    private val owner: ReflowRepository,
    private val document: PdfDocument,
    private val highlightMap: PageListMap,
) {

    suspend fun init() {
        val replicaMap = owner.replicaMap
        if (replicaMap == null) {
            AppLog.logDebugWithTag("PDFREFLOW", "No blocks found")
            return
        }
        val pages = replicaMap.pages
        if (pages == null) {
            AppLog.logDebugWithTag("PDFREFLOW", "No blocks found")
            return
        }
        // Summing over all pages means a map whose pages are all empty is treated like no map, and
        // no page entries are written.
        val numOfBlocks = pages.sumOf { it.blocks.size }
        if (numOfBlocks <= 0) {
            AppLog.logDebugWithTag("PDFREFLOW", "No blocks found")
            return
        }

        for (pageIndex in 0 until document.pageCount) {
            AppLog.logDebugWithTag("PDFREFLOW", "initReflowHighlights. Adding for page $pageIndex.")
            var pageHighlights: List<HighlightData> = emptyList()
            val key = pageIndex
            if (owner.replicaMap != null) {
                val pageHeight = document.getPageSize(pageIndex).height
                val pageWidth = document.getPageSize(pageIndex).width
                // Only the first replica page with a matching pageIndex is used; a document page
                // without one still gets an empty list written below.
                val blocks = owner.replicaMap?.pages?.firstOrNull { it.pageIndex == pageIndex }?.blocks.orEmpty()
                // Block coordinates are multiplied by the page size, so they are fractions: left
                // 0.1 on a 600-wide page gives x 60. The type match ignores case.
                pageHighlights = blocks
                    .filter { it.type.lowercase() == "text" }
                    .map { block: Block ->
                        val rect = RectF(
                            block.coord.left * pageWidth,
                            block.coord.top * pageHeight,
                            block.coord.right * pageWidth,
                            block.coord.bottom * pageHeight
                        )
                        val highlightData = HighLightData(block.chapter, block.id)
                        val highlightData2 = HighlightData(rect, highlightData)

                        AppLog.logDebugWithTag("PDFREFLOW", "initReflowHighlights. New highlight data $highlightData2 for page $pageIndex.")
                        highlightData2
                    }
            }
            highlightMap.put(key, pageHighlights)
        }
    }
}
