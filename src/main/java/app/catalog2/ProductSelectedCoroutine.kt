/*
 * Finishes a successful loan. It passes the loan info, which may be null, to the listener, hands
 * the product to the view model, then posts an AvailabilityChangedEvent for it on the default
 * EventBus.
 */
package app.catalog2

import app.catalog.AvailabilityChangedEvent
import app.loan.LoanEventListener
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import org.greenrobot.eventbus.EventBus

fun productSelectedCoroutine(callback: LoanEventListener, loanInfo: LoanInfo?, product: ProductShort_OLD, viewModel: ProductDetailViewModel
) {
    callback.onLoanSuccess(loanInfo)
    viewModel.onProductUpdated(product)
    EventBus.getDefault().post(
        AvailabilityChangedEvent(product)
    )
}
