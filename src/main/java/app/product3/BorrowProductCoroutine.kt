/*
 * Launches a coroutine in the receiver scope that opens the subscription dialog for the product
 * with a BORROW loan type, and returns the launched Job.
 */
package app.product3

import android.view.View
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.borrowProductCoroutine(
    view: View,
    logic: WishlistEntryController,
    product: ProductShort_OLD
) = launch {
    SubscriptionDialogLauncher(
        view.context,
        logic,
        product,
        LoanType.BORROW
    ).launch()
}
