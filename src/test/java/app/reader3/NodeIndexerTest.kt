/*
 * Parses small HTML bodies with Jsoup and runs NodeIndexer.indexTree over them. It checks that
 * every node, text nodes included, is numbered in document order, that elements whose ids are in
 * the anchor list become AnchorNodes, and that a second call keeps counting where the first
 * stopped.
 */
package app.reader3

import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Search in the book: a chapter's nodes are numbered in reading order and the table-of-contents anchors are marked. */
class NodeIndexerTest {

    @Test
    fun nodesAreNumberedInReadingOrderAndListedIdsBecomeAnchors() {
        val body = Jsoup.parseBodyFragment(
            "<h1 id=\"ch2\">Chapter 2</h1><p>The <em id=\"note\">storm</em> came.</p><p id=\"s2\">Later</p>"
        ).body()
        // Only ch2 and s2 are listed; the em's id note is not.
        val indexer = NodeIndexer(arrayListOf("ch2", "s2"))

        indexer.indexTree(body)

        val names = (0 until indexer.nodes.size).map { (indexer.nodes[it] as ReaderNode).node.nodeName() }
        // Depth-first preorder: body 0, h1 1, its text 2, p 3, The 4, em 5, storm 6, came. 7,
        // second p 8, Later 9.
        assertEquals(listOf("body", "h1", "#text", "p", "#text", "em", "#text", "#text", "p", "#text"), names)

        val anchors = (0 until indexer.nodes.size).filter { indexer.nodes[it] is AnchorNode }
            .associateWith { (indexer.nodes[it] as AnchorNode).anchorId }
        assertEquals(mapOf(1 to "ch2", 8 to "s2"), anchors)
        // an id that is not a listed anchor stays a plain node
        assertTrue(indexer.nodes[5] is StandardNode)
        // Entry 5 wraps the very em element from the parsed tree, not a copy.
        assertSame(body.child(1).child(0), (indexer.nodes[5] as ReaderNode).node)
    }

    @Test
    fun aSecondTreeContinuesTheNumbering() {
        val indexer = NodeIndexer(arrayListOf("end"))
        // The first tree gives p and One numbers 0 and 1; the second continues with p at 2 and Two
        // at 3.
        indexer.indexTree(Jsoup.parseBodyFragment("<p>One</p>").body().child(0))
        indexer.indexTree(Jsoup.parseBodyFragment("<p id=\"end\">Two</p>").body().child(0))

        assertEquals(4, indexer.nodes.size)
        assertEquals("end", (indexer.nodes[2] as AnchorNode).anchorId)
    }
}
