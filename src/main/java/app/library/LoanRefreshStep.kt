/*
 * Refreshes loans from local data first, then, only when online, refreshes them over the network
 * and reschedules loan notification work for the loaded loans.
 */
package app.library

import app.access.EntitySource
import app.analytics.NetworkUtils
import app.dispatch2.refreshLoans
import app.download.notification.EvveTecRescheduler
import app.download.notification.LoanNotifications
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

suspend fun SubscriptionViewModel.refreshLoansAndReschedule() {
    // The local pass runs before the connectivity check, so offline callers still get stored
    // loans.
    myLoansRepository.refreshLoans(EntitySource.LOCAL, force = false, viaNetwork = false)
    val connectionVerified = NetworkUtils.connectionVerified
    if (!ConnectivityChecker.isOnline()) return

    myLoansRepository.refreshLoans(EntitySource.ANY, force = false, viaNetwork = true)
    // Loans of the current entries; nothing loaded yet means no loans
    val loans: List<LoanInfo> = myLoansRepository.loanItems.value?.mapNotNull { it.loanInfo } ?: emptyList()
    val downloadManager = LoanNotifications.getManager()
    // The rescheduler runs in its own main-thread scope with a supervisor job, so this function
    // does not wait for it.
    CoroutineScope(Dispatchers.Main + SupervisorJob()).launch { EvveTecRescheduler(loans)(this) }
}
