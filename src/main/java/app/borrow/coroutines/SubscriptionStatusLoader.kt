/*
 * Works out which product id the item stands for and passes it to wishlistEntryController. If an
 * anchor view is given, it shows a menu there. It then stores the root product's subscription
 * state on the view and sets the badge visibility.
 */
package app.borrow.coroutines

import android.view.View
import app.dispatch2.MyLoansRepository
import app.sync3.WishListSyncRepository
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import io.sentry.hints.i_2

/**
 * 订阅状态加载器
 *
 * 加载最新一期产品，查询根产品的订阅状态，并更新视图的订阅标识。
 *
 * @param itemView 要更新的列表项视图
 * @param anchorView 传给 showMenu 的视图，可为空
 */
class SubscriptionStatusLoader(
    private val itemView: ProductListItemView,
    private val anchorView: View?
) {
    /**
     * 加载并更新订阅状态
     */
    suspend fun load() {
        // productShortOLD must be set before load runs, and the repository must be a
        // MyLoansRepository, or the forced casts throw.
        val productId = itemView.productShortOLD!!.latestAvailableIssueProductId
        val productShort = productId?.let {
            (itemView.repository as MyLoansRepository).fetchProductForId(it)
        }
        // If there is no latest issue id, or the fetch returns null, the item's own product id is
        // used instead.
        val productId2 = (productShort?.id ?: itemView.productShortOLD!!.id)!!
        i_2.wishlistEntryController(productId2, emptyList()).apply {
            anchorView?.let { showMenu(it, productId2) }
        }
        // Looks up the subscription by the root product id, falling back to the product's own id
        // when there is no root, using NetworkType2.ANY.
        itemView.subscribed = (itemView.repository as MyLoansRepository)
            .isSubscribed(itemView.productShortOLD!!.rootProductId.let { rootId -> rootId
                    ?: itemView.productShortOLD!!.id }!!, NetworkType2.ANY)
        // The badge follows highlightState, not the subscription value stored just above.
        itemView.holder.let { holder ->
            holder.badgeText?.visibility =
                if (itemView.highlightState) View.VISIBLE else View.GONE
        }
    }
}
