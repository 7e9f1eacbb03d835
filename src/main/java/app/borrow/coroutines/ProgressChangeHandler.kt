/*
 * Handles progress updates for one product. Each non-null Progress is logged with the product's
 * title and id and passed to the item view with the stored animation flag.
 */
package app.borrow.coroutines

import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress

/**
 * 阅读进度变更处理器
 *
 * 接收进度变更事件并更新列表项视图的进度显示。
 *
 * @param itemView 要更新的列表项视图
 * @param product 产品快照数据
 * @param animated 传给 updateProgress 的动画标志
 */
class ProgressChangeHandler(
    private val itemView: ProductListItemView,
    private val product: ProductShort_OLD,
    private val animated: Boolean
) {
    /**
     * 接收进度变更事件并更新视图
     *
     * @param progress 最新的进度数据，可能为 null
     */
    suspend fun emit(
        progress: Progress?
    ) {
        // A null emission is dropped without logging, so the view keeps the last progress it
        // received.
        if (progress != null) {
            AppLog.logVerbose("Progress: Change to ${product.title} (${product.id}) observed: ${progress.majorPosition}, ${progress.minorPosition}")
            itemView.updateProgress(product, progress, animated)
        }
    }
}
