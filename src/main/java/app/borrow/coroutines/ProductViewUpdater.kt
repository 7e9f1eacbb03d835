package app.borrow.coroutines

import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime

/**
 * 产品视图更新器
 *
 * 在协程中更新 ProductListItemView 的产品数据和状态，使用 mutex 保证线程安全。
 *
 * @param itemView 要更新的列表项视图
 * @param product 产品快照数据
 * @param availability 可用性信息
 * @param loanInfo 借阅信息
 * @param time 传给 updateLook2 的时间
 */
class ProductViewUpdater(
    private val itemView: ProductListItemView,
    private val product: ProductShort_OLD?,
    private val availability: Availability,
    private val loanInfo: LoanInfo,
    private val time: DateTime
) {
    /**
     * 更新视图数据和外观
     */
    suspend fun update(): Unit = itemView.mutex.withLock {
        // A null snapshot leaves the view's data and look unchanged, though the lock is still
        // taken and released.
        if (product == null) return@withLock
        // All three fields are set under the view's mutex before updateLook2, so other holders of
        // that mutex never see a half-updated item.
        itemView.productShort = product
        itemView.availability = availability
        itemView.loanInfo = loanInfo
        itemView.updateLook2(time)
    }
}
