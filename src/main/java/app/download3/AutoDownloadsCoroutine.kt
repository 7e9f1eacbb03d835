package app.download3

import android.content.Context
import app.analytics.NetworkStatus
import app.dispatch2.MyLoansRepository
import app.log.AppLog

/**
 * Run on every connection change: once the device is online again, the loans still waiting for
 * their automatic download are offered to the controller.
 */
class AutoDownloadsCoroutine(
    private val controller: AutoDownloadsController,
    private val context: Context,
    private val networkState: NetworkStatus,
) {
    suspend operator fun invoke() {
        if (networkState == NetworkStatus.OFFLINE) return
        val loans = (controller as app.download.repository.AudioProductLoader).productRepo as MyLoansRepository
        AppLog.logInfoWithTag("AutoDownloads", "Connection changed to $networkState; checking loans")
        controller.downloadLoans(loans.fetchMyLoans())
    }
}
