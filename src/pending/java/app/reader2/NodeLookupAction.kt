package app.reader2

import app.sync.results.SearchResult2
import com.google.android.gms.cast.framework.media.c_2
import org.jsoup.nodes.Node

class NodeLookupAction(
    val owner: ReaderCounterRepository,
    val nodes: List<Any?>,
    val cursor: SearchResult2
) {
    operator fun invoke(): SearchResult2? {
        // An index past the list end gives null instead of throwing.
        val node = try {
            nodes[cursor.nodeIndex] as Node?
        } catch (exception: IndexOutOfBoundsException) {
            null
        }

        return if (node != null) {
            // The same cursor is updated in place and returned.
            this.cursor.node=node
            c_2.u0(node)
            this.cursor
        } else {
            null
        }
    }
}
