package app.titledetails

import app.enums.LoanOutcome
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Passes [details] to the activity's refresh handler.
 */
internal suspend fun TitleDetailsActivity.refreshTitleDetails(
    details: LoanOutcome,
) {
    // Details are handed over unchanged; nothing is filtered or mapped here.
    handleLoanOutcome(details)
}

/**
 * The coroutine TitleDetailsObserver2 starts (once resumed) for a loan outcome.
 */
class TitleDetailsRefresher(
    private val activity: TitleDetailsActivity,
    private val details: LoanOutcome,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.refreshTitleDetails(details)
    }
}
