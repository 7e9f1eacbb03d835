/*
 * Completes a successful loan in order: the listener receives the loan info, the view model takes
 * the updated product, then an availability-changed event for that product goes out on the default
 * EventBus.
 */
package app.catalog2

import app.loan.LoanEventListener
import app.catalog.AvailabilityChangedEvent
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import org.greenrobot.eventbus.EventBus

internal class LoanEventCoroutine(
    private val listener: LoanEventListener,
    private val loanInfo: LoanInfo,
    private val product: ProductShort_OLD,
    private val vm: ProductDetailViewModel
) {
    fun run() {
        listener.onLoanSuccess(loanInfo)
        vm.onProductUpdated(product)
        EventBus.getDefault().post(AvailabilityChangedEvent(product))
    }
}
