package app.titledetails

import app.enums.LoanOutcome
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity

/**
 * Passes [details] to the activity's refresh handler.
 */
internal suspend fun TitleDetailsActivity.refreshTitleDetails(
    details: LoanOutcome,
) {
    // Details are handed over unchanged; nothing is filtered or mapped here.
    handleLoanOutcome(details)
}
