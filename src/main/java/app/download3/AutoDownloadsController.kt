package app.download3

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the automatic downloads: of new loans when the loans change, of waiting loans when the
 * network allows it again.
 */
interface AutoDownloadsController : AutoDownloadsListener {
    val coroutineScope: CoroutineScope

    /**
     * Downloads those of [loans] that the user's setting and the current network allow and that
     * were not cancelled before.
     */
    suspend fun downloadLoans(loans: List<LoanInfo>)
}
