/*
 * Handles the borrow action for a product. It first asks the notifier whether a loan may be
 * requested; on failure it shows an event dialog on the main dispatcher and stops. A magazine or
 * issue goes straight to the loan flow when an existing entry shares its root or its title is
 * released only once. Otherwise, after an optional restricted-content confirmation, a confirm
 * dialog shows the remaining credits and passes control to LoanCallback. Every other kind starts
 * the loan flow directly with no title.
 */
package app.product3

import app.dispatch2.MyLoansRepository
import app.dialog.LoanDialogs
import android.content.Context
import app.dispatch2.fetchAllLoans
import app.dialog.LoanConfirmDialogBuilder
import app.geofence.confirmRestricted
import app.geofence.isIssueExpired
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionDialogLauncher(
    private val context: Context,
    private val viewModel: WishlistEntryController,
    private val product: ProductShort_OLD,
    private val listener: LoanType
) {
    suspend fun launch() {
        val loanFailure = viewModel.notifier.requestLoan(product, listener)
        if (loanFailure != null) {
            CoroutineScope(Dispatchers.Main.immediate).launch { LoanDialogs.showEventDialog(context, loanFailure) }
            return
        }

        when (product.selleVex) {
            ProductShort_OLD.SelleVex.Magazine, ProductShort_OLD.SelleVex.MagazineIssue -> {
                val rootId = product.rootProductId
                // Details are loaded only when a root id exists. The name falls back to the
                // product's own title and the frequency to UNKNOWN.
                val detail = if (rootId == null) null else (viewModel.wishlistRepository as MyLoansRepository).loadProductDetails(rootId)
                val productName = detail?.title ?: product.title
                val releaseFrequency = detail?.releaseFrequency
                    ?: ProductShort_OLD.ReleaseFrequency.UNKNOWN

                val subscriptionEntries = viewModel.wishlistRepository.fetchAllLoans()
                var existingSubscription: SubscriptionEntryModel? = null
                // The first entry whose rootProductId equals the product's wins. A product with no
                // root matches an entry with no root.
                for (entry in subscriptionEntries) {
                    if (entry.rootProductId == product.rootProductId) {
                        existingSubscription = entry
                        break
                    }
                }

                // These cases skip the confirm dialog, and the resolved name is passed as the loan
                // flow's source.
                if (existingSubscription != null || releaseFrequency == ProductShort_OLD.ReleaseFrequency.ONCE) {
                    viewModel.startLoanFlow(context, product, listener, productName, false, null)
                } else {
                    // Restricted titles need confirmation first; a result of -2 aborts
                    val doContinue = if (product.isRestricted) {
                        confirmRestricted(context) != -2
                    } else {
                        true
                    }

                    if (doContinue) {
                        val myLoans = (viewModel.wishlistRepository as MyLoansRepository).creditsByFormat.value
                        // Credits are looked up by the product's kind, and one is reserved for
                        // this loan, so 3 credits show as 2. A missing map or kind gives 0.
                        val freeCredits = if (myLoans != null) {
                            val credit = myLoans[product.selleVex]
                            if (credit != null) credit - 1 else 0
                        } else {
                            0
                        }

                        // Keeps the shown count at zero or above: a kind with 0 credits gives -1
                        // above, which becomes 0 here.
                        val newCredits = freeCredits.coerceAtLeast(0)
                        val isExpired = product.isIssueExpired()
                        LoanConfirmDialogBuilder(
                            context, listener, productName!!, isExpired, newCredits, releaseFrequency,
                            LoanCallback(viewModel, product, context, listener, productName)
                        ).createConfirmDialog().show()
                    } else {
                        return
                    }
                }
            }
            else ->
                viewModel.startLoanFlow(context, product, listener, null, false, null)
        }
    }
}
