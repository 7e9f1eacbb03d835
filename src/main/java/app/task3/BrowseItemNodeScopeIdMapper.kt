package app.task3

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode

/**
 * A function object, so it can be passed wherever a (BrowseItemNode) -> Int? is expected. A node
 * without a scope gives null (PreloadBrowseItemsTask drops those).
 */
object BrowseItemNodeScopeIdMapper: (BrowseItemNode) -> Int? {
    override fun invoke(it: BrowseItemNode): Int? {
        return (it.unsafeGetScopeId())
    }
}
