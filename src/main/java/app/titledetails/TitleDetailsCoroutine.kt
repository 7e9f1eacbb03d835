/*
 * A suspending extension that passes a loan outcome to the activity's handleLoanOutcome.
 */
package app.titledetails

import app.enums.LoanOutcome
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity

suspend fun TitleDetailsActivity.titleDetailsCoroutine(listener: LoanOutcome) {
    handleLoanOutcome(listener)
}
