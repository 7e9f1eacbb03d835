/*
 * Feeds each value of a product's progress flow to a new ProgressChangeHandler built from the
 * view, product and animate flag. It suspends while the flow is collected; a repository other than
 * ProgressRepositoryImpl makes the cast throw.
 */
package app.borrow.coroutines

import kotlinx.coroutines.flow.FlowCollector

import app.flow.ProgressRepositoryImpl
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView

suspend fun observeProductProgress(
    product: ProductShort_OLD,
    view: ProductListItemView,
    animate: Boolean
) {
    AppLog.logVerbose("Progress: observeProgressFor " + product.title + " (" + product.id + ")")
    val productSource = view.progressRepository

    val productId = product.id
    (productSource as ProgressRepositoryImpl).observeProgressByProductId(
        productId
    ).collect(
        FlowCollector { ProgressChangeHandler(view, product, animate).emit(it) }
    )


}
