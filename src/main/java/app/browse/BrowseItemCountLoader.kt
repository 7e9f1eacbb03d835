/*
 * Resolves a browse item's product count and scope id once per pager, then loads a page of its
 * products through BrowsePager.loadPage.
 */
package app.browse

import app.context.AppContext
import app.di.GuiDataPage
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun loadBrowseItemCount(id: Int?, pager: BrowsePager): GuiDataPage {
    if (id == null)
        throw BrowseError.NORESULTS_ERROR.exception

    // The node is fetched only on the first call for this pager; later calls reuse the stored
    // count and scope id.
    if (pager.scopeId == -1) {
        val result = suspendCancellableCoroutine<BrowseItemNode> { continuation ->
            pager.productCache?.loadEntity(BrowseItemNode::class.java, id, ProductLoadSuccess(continuation, 0), ProductLoadFailure(continuation, 1), AppContext.requireContext())
        }
        pager.productCount = result.productCount
        pager.scopeId = (result.scopeId.get() as Number).toInt()
    }

    return pager.loadPage()
}
