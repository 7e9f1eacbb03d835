package com.calvano.digital.library.mobile.android.pdf.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Read magazine articles as reflowed text: the server's replica map becomes the reader's page and navigation model. */
class ServerReplicaMapTest {

    private fun block(x: Float, y: Float, w: Float, h: Float, order: Int, type: String = "text") =
        ServerBlock(ServerCoord(x, y, w, h), type, order)

    private val server = ServerReplicaMap(
        mapOf(
            "3" to PageContent(
                listOf(
                    ServerArticle("", listOf(block(0.9f, 0.5f, 0.05f, 0.05f, 9, "ad"))),
                    ServerArticle("Sport/Match.xhtml", listOf(block(0.6f, 0.5f, 0.3f, 0.2f, 2))),
                    ServerArticle("News/Lead.xhtml", listOf(block(0.1f, 0.2f, 0.3f, 0.4f, 1, "title"), block(0.1f, 0.7f, 0.3f, 0.1f, 3)))
                ),
                "thumb-3.jpg"
            ),
            "5" to PageContent(
                listOf(ServerArticle("sport/match.xhtml", listOf(block(0f, 0.5f, 1f, 0.3f, 1)))),
                "thumb-5.jpg"
            )
        )
    )

    @Test
    fun pagesCarryTheirBlocksWithEdgesFlippedToBottomUpCoordinates() {
        val model = server.toModel()
        val page3 = model.pages.single { it.pageIndex == 3 }

        // the first article with a non-blank href names the page's chapter
        assertEquals("Sport/Match.xhtml", page3.mainChapter)
        assertEquals("thumb-3.jpg", page3.thumbnail)
        assertEquals(listOf("9", "2", "1", "3"), page3.blocks.map { it.id })

        val title = page3.blocks.single { it.id == "1" }
        assertEquals("News/Lead.xhtml", title.chapter)
        assertEquals("title", title.type)
        assertEquals(0.4f, title.coord.bottom, 1e-6f) // 1 - (y + height)
        assertEquals(0.1f, title.coord.left, 1e-6f)
        assertEquals(0.4f, title.coord.right, 1e-6f) // x + width
        assertEquals(0.8f, title.coord.top, 1e-6f) // 1 - y

        // each page lists the chapters of its blocks once, in first-seen order
        assertEquals(listOf("", "Sport/Match.xhtml", "News/Lead.xhtml"), model.getHrefPageCollection()[3])
    }

    @Test
    fun navigationOpensEachPageAtItsLeftmostArticleAndEachArticleAtItsFirstPage() {
        val nav = server.toModel().navNap

        assertEquals("news/lead.xhtml", nav.pageToTextView[3])
        assertEquals("sport/match.xhtml", nav.pageToTextView[5])
        // the same article on pages 5 and 3 (href case differs) leads back to page 3
        assertEquals(3, nav.textViewToPage["sport/match.xhtml"])
        assertEquals(3, nav.textViewToPage["news/lead.xhtml"])
    }
}
