/*
 * Converts the server page map into a ReplicaMap in two passes over the same entries. The first
 * pass builds a Page per entry, with flipped block coordinates and the first non-blank article
 * href as its main chapter. The second pass builds the navigation: for each page, the article
 * whose block scores lowest on x + |1 - y|, and for each lowercased href, the lowest page it
 * appears on.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import pdf.reflow.PdfReflowNavMap

import java.util.HashMap

import kotlin.math.abs

@Keep
data class ServerReplicaMap(
    @SerializedName("pages") val pages: Map<String, PageContent> = emptyMap()
) {
    /**
     * Converts the server pages into the model. Each block's coordinates are
     * rewritten as x = 1 - (y + height), y = x, w = x + width and h = 1 - y.
     */
    fun toModel(): ReplicaMap {
        val meta = Meta(
            title = "Unknown"
        )

        // Page order follows the map's iteration order, not the page number.
        val pages = this.pages.map {
            val key = it.key
            val page = it.value

            // This is an empty string when no article has a non-blank href.
            val href = page.articles.firstOrNull { it.href.isNotBlank() }
                ?.href ?: ""

            // A non-numeric key throws NumberFormatException and aborts the whole conversion.
            val pageNum = key.toInt()

            // Example: x=0.1, y=0.2, width=0.3, height=0.4 becomes bottom=0.4, left=0.1, right=0.4, top=0.8.
            val blocks = page.articles.map { article ->
                article.blocks.map { block ->
                    Block(
                        chapter = article.href,
                        coord = Coord(
                            bottom = 1 - (block.coord.y + block.coord.height),
                            left = block.coord.x,
                            right = block.coord.x + block.coord.width,
                            top = 1 - block.coord.y
                        ),
                        id = block.order.toString(),
                        type = block.type
                    )
                }
            }.flatten()

            val image =
                Images(
                    full = "",
                    thumbFile = ""
                )

            val thumbnail = page.thumbnail

            Page(
                pageIndex = pageNum,
                mainChapter = href,
                blocks = blocks,
                images = image,
                thumbnail = thumbnail
            )
        }

        // This reads this.pages again, so the scores below use the unflipped server coordinates.
        val navigation = run {
            val pageReflowIndexes = HashMap<Int, String>()
            val pageNumMap = HashMap<String, Int>()
            val reverseArticleMap = HashMap<String, List<Int>>()

            this.pages.forEach {
                val key = it.key
                val value = it.value

                val pageNum = key.toInt()
                // Articles without blocks are skipped, since minBy throws on an empty
                // list.
                if (value.articles.isNotEmpty() == true) {
                    // For example, blocks at (0.1, 0.9) and (0, 0.5) score 0.2 and 0.5, so this
                    // article's best is 0.2, and it beats an article whose best is 0.3; ties keep
                    // the first one found.
                    val article = value.articles.filter { it.blocks.isNotEmpty() }.map {
                        it to it.blocks.minBy {
                            // block nearest to x = 0, y = 1
                            it.coord.x + abs(1f - it.coord.y)
                        }
                    }.minByOrNull {
                        // article whose nearest block is closest to x = 0, y = 1
                        it.second.coord.x + abs(1f - it.second.coord.y)
                    }?.first?.href?.lowercase()
                    // Pages whose articles all lack blocks get no entry.
                    if (article != null) pageReflowIndexes[pageNum] = article
                }

                // An href seen on pages 5 and then 2 ends as [2, 5]; an href repeated on one page
                // lists that page twice.
                value.articles.forEach {
                    reverseArticleMap[it.href.lowercase()] =
                        (listOf(pageNum) + (reverseArticleMap[it.href.lowercase()] ?: emptyList())).sorted()
                }
            }

            // first() is the lowest page, for example 2 for [2, 5]; each list holds at least one
            // page.
            pageNumMap.putAll(reverseArticleMap.map { it.key.lowercase() to it.value.first() }
                .toMap())

            PdfReflowNavMap(pageReflowIndexes, pageNumMap)
        }

        return ReplicaMap(meta = meta, pages = pages, navNap = navigation)
    }
}
