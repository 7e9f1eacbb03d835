/*
 * Loads browse items for a node through EntityAccess and returns the loaded entities' values.
 */
package app.task3

import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode

class ItemsMapper(
    private val entityAccess: EntityAccess,
    private val items: Int
) : (Any?) -> Iterable<*> {
    override operator fun invoke(invoke: Any?): Iterable<*> {
        // An items value of 0 casts the input to a root node, and any other value casts it to a
        // child node.
        return when (items) {
            0 -> entityAccess.loadBrowseItems(invoke as BrowseItemRootNode).entitiesById.values
            else -> entityAccess.loadBrowseItems(invoke as BrowseItemNode).entitiesById.values
        }
    }
}
