/*
 * Selects loaned editions whose root is this product, that are expired per isIssueExpired, and
 * that are not its latest issue cover. That one list then drives the caption, the stacked covers,
 * the description, the click handler and the page-text anchoring.
 */
package app.borrow.coroutines

import android.support.wearable.watchface.decompositionface.b_2
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.a_2
import app.context.AppContext
import app.dispatch2.MyLoansRepository
import app.geofence.isIssueExpired
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import com.bravato.BorrowBoxLibrary.R

/**
 * 往期期刊堆叠更新器
 *
 * 从借阅信息中筛选出同一根产品的往期期刊，更新视图的堆叠布局和相关标识。
 *
 * @param itemView 要更新的列表项视图
 * @param product 当前产品快照数据
 */
class BackIssueStackUpdater(
    private val itemView: ProductListItemView,
    private val product: ProductShort_OLD
) {
    /**
     * 更新堆叠视图和相关标识
     */
    suspend fun update() {
        // If the summary or its edition list is missing, orEmpty gives an empty list, which hides
        // the stack.
        val backIssues = (itemView.repository as MyLoansRepository).magazineSummary.value
            ?.editionLoans?.filter {
                it.product.rootProductId == product.id &&
                        isIssueExpired(it.product) && it.product.id != product.myLatestIssueCoverId
            }?.sortedWith(b_2(15)).orEmpty()
        AppLog.logTagged(
            "ProductListItemView",
            "Magazine ${itemView.productShortOLD?.id} has ${backIssues.map { it.product.id }} back issues on loan (in stack)"
        )
        itemView.holder.let { holder ->
            holder.captionText?.visibility =
                if (backIssues.isEmpty()) View.INVISIBLE else View.VISIBLE
            // The caption and the stack are shown or hidden together, and INVISIBLE keeps their
            // space in the layout.
            holder.stackLayout?.visibility =
                if (backIssues.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            holder.stackLayout?.updateItems(backIssues)
            // For example, three back issues give the plural string for count 3, formatted with 3,
            // while none gives an empty description.
            holder.stackLayout?.contentDescription =
                if (backIssues.isEmpty()) "" else AppContext.getQuantityStringFormatted(
                    R.plurals.app_myLoans_myMagazine_backIssuesCount,
                    backIssues.size,
                    backIssues.size
                )
            holder.stackLayout?.setOnItemClicked(a_2(itemView, 5))
            (holder.pageText?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // With no back issues, the page text's right edge aligns to the parent. Otherwise
                // it aligns to the cover's right edge, and rightToLeft is cleared in both cases.
                if (backIssues.isEmpty()) {
                    rightToLeft = ConstraintLayout.LayoutParams.UNSET
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    rightToLeft = ConstraintLayout.LayoutParams.UNSET
                    rightToRight = R.id.productListItemView_cover
                }
            }.also {
                // Reassigning layoutParams applies the changed constraints to the view.
                holder.pageText?.layoutParams = it
            }
        }
    }
}
