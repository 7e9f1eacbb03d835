/*
 * Looks up the node at the search result's node index and stores it on that result. An
 * out-of-range index returns null instead of throwing.
 */
package app.reader2

import app.sync.results.SearchResult2
import com.calvano.digital.library.mobile.android.readium2.utils.positionPathOf
import org.jsoup.nodes.Node

class NodeLookupAction(
    val owner: ReaderCounterRepository,
    val nodes: List<Any?>,
    val cursor: SearchResult2
) {
    operator fun invoke(): SearchResult2? {
        val node = try {
            // Only an out-of-range index is caught; an element that is not a Node still throws
            // ClassCastException.
            nodes[cursor.nodeIndex] as Node?
        } catch (exception: IndexOutOfBoundsException) {
            null
        }

        return if (node != null) {
            this.cursor.node=node
            positionPathOf(node)
            this.cursor
        } else {
            null
        }
    }
}
