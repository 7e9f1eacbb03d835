/*
 * Posts a loan notification for each loan in the current overview that has loan info. The group
 * summary is shown first, then an expires-soon notice if renewals remain, or a due notice if none
 * do.
 */
package app.wishlist2

import app.download.notification.LoanNotifications
import app.library.SubscriptionViewModel
import app.loans3.MyLoansData
import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal class LoanRenewalsCoroutine(private val fragment: MyContentFragment) {

    suspend fun execute() {
        val model: SubscriptionViewModel = fragment.subscriptionViewModel
        val myLoansData =
            model.myLoansRepository.loanOverview.value ?: MyLoansData()
        val loans = myLoansData.loans as List<ProductLoanTuple>
        for (loan in loans) {
            val loanInfo = loan.loanInfo
            // Loans without loan info are skipped, and no group summary is shown for them.
            if (loanInfo != null) {
                LoanNotifications.showGroupSummary(fragment.requireContext())
                val renewalsLeft = loanInfo.renewalsLeft
                val nums = renewalsLeft.toInt()
                val product: ProductShort_OLD = loan.product
                // Example: renewalsLeft 2 gives the expires-soon notice, while 0 or a negative
                // count gives the due notice.
                if (nums > 0) LoanNotifications.showLoanExpiresSoonNotification(
                    fragment.requireContext(),
                    loanInfo, product
                )
                else LoanNotifications.showLoanDueNotification(
                    fragment.requireContext(),
                    loanInfo, product
                )
            }
        }
    }
}
