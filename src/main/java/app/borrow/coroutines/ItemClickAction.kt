/*
 * Runs as a no-argument function that passes the clicked item view and product id to the consumer.
 * Type 0 forwards a click only while the parent list's visibleWindow flag is clear. Every other
 * type forwards each call.
 */
package app.borrow.coroutines

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView

/**
 * 列表项点击处理动作
 *
 * 类型 0 时仅在父级 MultiLinearRecyclerView 尚未标记时处理点击，标记后 1 秒执行延迟任务；
 * 其他类型直接处理点击。
 *
 * @param type 处理类型（0 或其他）
 * @param repository 接收视图和产品 ID 的处理者
 * @param itemView 列表项视图
 * @param product 被点击的产品
 */
class ItemClickAction(
    private val type: Int,
    private val repository: ViewLabelConsumer,
    private val itemView: ProductListItemView,
    private val product: ProductShort_OLD
) : () -> Unit {
    /**
     * 执行点击处理逻辑
     */
    override fun invoke() {
        when (type) {
            0 -> {
                val recycleView = itemView.parent as? MultiLinearRecyclerView
                // If the parent is not a MultiLinearRecyclerView, the safe cast yields null and
                // this check fails, so nothing is forwarded.
                if (recycleView?.visibleWindow == false) {
                    // The flag is set before the consumer runs, so taps on any item in the same
                    // list skip this branch for the next 1000 ms.
                    recycleView.visibleWindow = true
                    val productId = product.id
                    repository.accept(itemView, productId)
                    itemView.postDelayed({ recycleView.visibleWindow = false }, 1000)
                }
            }

            else -> {
                val productId2 = product.id
                repository.accept(itemView, productId2)
            }
        }
    }
}
