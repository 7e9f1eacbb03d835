/*
 * Returns the current loan once the user confirms, and skips the prompt entirely when the loan is
 * already marked as returned.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Asks whether to return the loan and starts the return when confirmed.
 */
class LoanReturnCoroutine(
    private val activity: R2EpubActivity
) {
    suspend fun run() {
        if (activity.isLoanReturned) {
            return
        }
        if (activity.confirmLoanReturn()) {
            val downloadable = activity.downloadable
            // Nothing happens without a downloadable or a loan id, even after the user confirms.
            if (downloadable != null) {
                val loanId = downloadable.getLoanId()
                if (loanId != null) {
                    activity.bottomController().returnLoan(activity.product, loanId, -1, true)
                }
            }
        }
    }
}
