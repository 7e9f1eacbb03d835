/*
 * Chooses which loans to download automatically, starts those downloads, and loads audiobook
 * details. A shared blacklist of loan ids is filled by `cancelDownload`, `initBlacklist` and the
 * completion callback of LoanDownloadJob, and `downloadLoans` skips every id in it. The job calls
 * back into `loadAudioDetail` for audiobooks. `productRepo` must be a MyLoansRepository, because
 * both `initBlacklist` and `loadAudioDetail` cast it.
 */
package app.download.repository

import android.content.Context
import app.config3.AppConfig
import app.context.AppContext
import app.db.PrintAssetDaoContract
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.task3.AudioBookInformationTask
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import kotlinx.coroutines.CoroutineScope
import app.analytics.NetworkUtils
import app.context.AppComponent
import app.download3.AutoDownloadPolicy
import app.download3.AutoDownloadsController
import app.download3.CancelReason
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.ConcurrentHashMap

class AudioProductLoader(
    val context: Context,
    val scope: CoroutineScope,
    val productRepo: LoanDataSource,
    val downloads: PrintAssetDaoContract,
    val playerStore: AppConfig
) : AutoDownloadsController {

    override val coroutineScope: CoroutineScope get() = scope

    /**
     * Loans not to be downloaded automatically, with the reason: cancelled by the user or for want
     * of space, or held when the setting was first set.
     */
    private val blacklist = ConcurrentHashMap<String, CancelReason>()

    override fun cancelDownload(loanId: String, reason: CancelReason) {
        // Recording the id before cancelling keeps later `downloadLoans` passes from restarting
        // this loan. A second cancel just overwrites the reason.
        blacklist[loanId] = reason
        AppLog.logInfoWithTag("ContentDownloadRepository", "Download of loan $loanId cancelled: $reason")
        com.google.firebase.heartbeatinfo.e_2.cancelLoanDownload(context, loanId, false)
    }

    /**
     * Every loan the repository returns now gets the same reason, so only loans that appear later
     * are downloaded automatically.
     */
    override suspend fun initBlacklist(reason: CancelReason) {
        (productRepo as MyLoansRepository).fetchMyLoans().forEach { blacklist[it.id] = reason }
    }

    /**
     * Nothing is downloaded unless the user accepted automatic downloads; with the Wi-Fi policy
     * only on Wi-Fi. A loan already downloaded is only marked so (ALREADY_FINISHED).
     */
    override suspend fun downloadLoans(loans: List<LoanInfo>) {
        val settings = EntryPointAccessors.fromApplication(context, AppComponent::class.java).settingsRepository()
        if (!ConnectivityChecker.isOnline() || !settings.hasAcceptedAutoDownloads()) return
        if (settings.getAutomaticDownloadsPolicy() == AutoDownloadPolicy.WIFI && !NetworkUtils.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) return
        // For example, with three loans where one is not LOANED and one is blacklisted, only one
        // loan remains waiting.
        val waiting = loans.filter { it.loanStatus == LoanInfo.LoanStatus.LOANED && !blacklist.containsKey(it.id) }
        if (waiting.isEmpty()) return
        AppLog.logInfoWithTag("ContentDownloadRepository", "Automatic download of ${waiting.size} loans")
        // The job reports each finished loan id, and that id is blacklisted as ALREADY_FINISHED,
        // so later passes skip it.
        LoanDownloadJob(this, waiting) { loanId -> blacklist[loanId] = CancelReason.ALREADY_FINISHED }.run()
    }

    suspend fun loadAudioDetail(
        product: ProductShort_OLD,
        loanId: String,
        callback: ((String) -> Unit)
    ) {
        val productId = product.id

        // If no detail is found, `detail` is null and is passed on as is. A result of a type other
        // than ProductDetail makes the cast throw.
        val detail = ((productRepo as MyLoansRepository).loadProductDetails(productId) as com.calvano.digital.library.mobile.android.entity.model.ProductDetail?)?.toAudioPlayerDetail()

        // The audio download is not run here. A task is enqueued, and AudioBookDownloadCallback
        // receives the detail, the loan and the caller's callback.
        AppContext.getRepository().enqueue(
            AudioBookInformationTask(
            loanId,
            productId,
            product.title,
            AudioBookDownloadCallback(detail, callback, loanId, this, product)
            )
        )
    }

}
