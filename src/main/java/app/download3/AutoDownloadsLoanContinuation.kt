package app.download3

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Launched when the stored loans changed (CacheUpdater): offers the current loans to the
 * controller, which downloads the new ones.
 */
class AutoDownloadsLoanContinuation(
    private val controller: AutoDownloadsController,
    private val loans: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.downloadLoans(loans.filterIsInstance<LoanInfo>())
    }
}
