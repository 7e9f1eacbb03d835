package app.borrow.coroutines

import kotlinx.coroutines.flow.FlowCollector

import app.flow.ProgressRepositoryImpl
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import org.chromium.support_lib_boundary.util.b_2

suspend fun observeProductProgress(
    product: ProductShort_OLD,
    view: ProductListItemView,
    animate: Boolean
) {
    AppLog.logVerbose("Progress: observeProgressFor " + product.title + " (" + product.id + ")")
    val productSource = view.progressRepository

    val productId = product.id
    // Progress for this product id goes to ProgressChangeHandler with the view and animate flag.
    // The cast throws if the view's source is another repository type.
    b_2.s(
        (productSource as ProgressRepositoryImpl).observeProgressByProductId(
            productId
        ),
        FlowCollector { ProgressChangeHandler(view, product, animate).emit(it) }
    )


}
