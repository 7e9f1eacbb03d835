/*
 * Handles a renew-loan action tapped in a notification for one product. It first tidies the
 * loan-expires-soon notification group, then writes a block of connectivity and task-queue
 * diagnostics to the log. Next it finds the product's currently loaned item in the loan repository
 * obtained through the application's Hilt entry point. When an item with loan info exists, it
 * loads credits, asks the repository to renew, and shows a toast whose text depends on whether the
 * expiry moved later. A missing item shows a general error toast, while missing loan info or a
 * failed renewal is only logged.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.service.notification.StatusBarNotification
import android.widget.Toast
import app.context.AppContext
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import dagger.hilt.android.EntryPointAccessors
import app.download.notification.LoanNotifications
import app.log.AppLog
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.notification.NotificationActionReceiver

/**
 * Only the path that passes both lookups and gets an ok renewal outcome can show a success toast;
 * every early return leaves the loan untouched.
 */
suspend fun renewLoanFromNotification(
    context: Context,
    productId: String,
    receiver: NotificationActionReceiver
) {
    // Cancel the "expiring soon" notification if it is the only one left in its group
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
        // Active notifications can be queried only from Android M on; older versions get an empty
        // list, so nothing is cancelled there.
        val activeNotifications: List<StatusBarNotification> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activeNotifications.toList()
            } else {
                listOf()
            }
        val loanExpiresSoonGroupId = NotificationChannelType.LOAN_EXPIRES_SOON.group.key
        // Collects the ids of shown notifications whose group key equals the loan-expires-soon
        // group key.
        val loanExpiresSoonIds = activeNotifications
            .filter { it.notification.group == loanExpiresSoonGroupId }
            .map { it.id }
        LoanNotifications.getManager()
        val summaryId = -793112865
        // Cancels only when exactly one notification of that group remains and it carries this id;
        // for example, ids [summaryId] cancel, while [summaryId, 42] or [] do not.
        if (loanExpiresSoonIds.size == 1 &&
            loanExpiresSoonIds.single() == summaryId
        ) {
            cancel(summaryId)
        }
    }
    AppLog.logVerboseWithTag(
        "NotifyManager",
        "Detected user input through notification to renew product $productId"
    )

    val repository = AppContext.getRepository()
    // The task handler is fetched before the diagnostic block so that its queues can be written to
    // the log below.
    val taskHandler = repository.taskHandler

    // Log connectivity and task queue state for diagnostics
    try {
        AppLog.logInfoWithTag("CONNECTIVITY", ">>>>>>>>> NETWORK >>>>>>>>>")
        AppLog.logInfoWithTag("CONNECTIVITY", "ConnectivityManager:")
        // The as? cast yields null if the service is not a ConnectivityManager, and every later
        // access uses ?., so the lines print null instead of throwing.
        val connectivityManager = AppContext.requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        AppLog.logInfoWithTag("CONNECTIVITY", "activeNetworkInfo:")
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ isConnected: " + activeNetworkInfo?.isConnected
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ type: ${activeNetworkInfo?.typeName} (${activeNetworkInfo?.type})"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ subtype: ${activeNetworkInfo?.subtypeName} (${activeNetworkInfo?.subtype})"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ detailedState: ${activeNetworkInfo?.detailedState?.name}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ isConnectedOrConnecting: ${activeNetworkInfo?.isConnectedOrConnecting}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ isFailover: ${activeNetworkInfo?.isFailover}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ isRoaming: ${activeNetworkInfo?.isRoaming}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ extraInfo: ${activeNetworkInfo?.extraInfo}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ isAvailable: ${activeNetworkInfo?.isAvailable}"
        )
        AppLog.logInfoWithTag(
            "CONNECTIVITY",
            "+ reason: ${activeNetworkInfo?.reason}"
        )
        // restrictBackgroundStatus exists only from API N, so it is logged only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppLog.logInfoWithTag(
                "CONNECTIVITY",
                "connectivityManager.restrictBackgroundStatus: " +
                        "${connectivityManager?.restrictBackgroundStatus}"
            )
        }
        // activeNetwork and getNetworkCapabilities need API M, and the capabilities are null when
        // there is no active network, in which case all transport lines are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLog.logInfoWithTag(
                "CONNECTIVITY",
                "activeNetwork(M):"
            )
            val network = connectivityManager?.activeNetwork
            val capabilities = connectivityManager?.getNetworkCapabilities(network)
            capabilities?.let {
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ WIFI: " + it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                )
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ CELLULAR: " + it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                )
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ ETHERNET: " + it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                )
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ BLUETOOTH: " + it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                )
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ linkDownstreamBandwidthKbps: " + it.linkDownstreamBandwidthKbps
                )
                AppLog.logInfoWithTag(
                    "CONNECTIVITY",
                    "+ linkUpstreamBandwidthKbps: " + it.linkUpstreamBandwidthKbps
                )
                // signalStrength and transportInfo were added in API Q, so they are logged only
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppLog.logInfoWithTag(
                        "CONNECTIVITY",
                        "+ signalStrength: " + it.signalStrength
                    )
                    AppLog.logInfoWithTag(
                        "CONNECTIVITY",
                        "+ transportInfo: " + it.transportInfo
                    )
                }
            }
        }
        AppLog.logInfoWithTag("CONNECTIVITY", "<<<<<<<<< NETWORK <<<<<<<<<")

        AppLog.logInfoWithTag("TASKS", ">>>>>>>>> TASKS >>>>>>>>>")
        AppLog.logInfoWithTag("TASKS", "List (lQ):")
        // Each of the four task collections is printed with the same two lines per task: its name,
        // then its counters, source, state and flags, with fW always written as false.
        for (task in taskHandler.localQueue) {
            AppLog.logInfoWithTag("TASKS", "+ " + task.name)
            AppLog.logInfoWithTag(
                "TASKS",
                "  fC=" + task.failureCount + " f=" + task.source.name
                        + " s=" + task.state.name + " rFT=" + task.initialFlag
                        + " fW=false M_T=" + task.maxFailures
                        + " eS=" + task.status.name + " tA=" + task.retryOnFailure
            )
        }
        AppLog.logInfoWithTag("TASKS", "List (wQ):")
        // Same per-task format as above, for the web queue.
        for (task in taskHandler.webQueue) {
            AppLog.logInfoWithTag("TASKS", "+ " + task.name)
            AppLog.logInfoWithTag(
                "TASKS",
                "  fC=" + task.failureCount + " f=" + task.source.name
                        + " s=" + task.state.name + " rFT=" + task.initialFlag
                        + " fW=false M_T=" + task.maxFailures
                        + " eS=" + task.status.name + " tA=" + task.retryOnFailure
            )
        }
        AppLog.logInfoWithTag("TASKS", "List (rT):")
        // Same per-task format, for tasks currently running.
        for (task in taskHandler.runningTasks) {
            AppLog.logInfoWithTag("TASKS", "+ " + task.name)
            AppLog.logInfoWithTag(
                "TASKS",
                "  fC=" + task.failureCount + " f=" + task.source.name
                        + " s=" + task.state.name + " rFT=" + task.initialFlag
                        + " fW=false M_T=" + task.maxFailures
                        + " eS=" + task.status.name + " tA=" + task.retryOnFailure
            )
        }
        AppLog.logInfoWithTag("TASKS", "List (rWT):")
        // Same per-task format, for web tasks currently running.
        for (task in taskHandler.runningWebTasks) {
            AppLog.logInfoWithTag("TASKS", "+ " + task.name)
            AppLog.logInfoWithTag(
                "TASKS",
                "  fC=" + task.failureCount + " f=" + task.source.name
                        + " s=" + task.state.name + " rFT=" + task.initialFlag
                        + " fW=false M_T=" + task.maxFailures
                        + " eS=" + task.status.name + " tA=" + task.retryOnFailure
            )
        }
        AppLog.logInfoWithTag("TASKS", "<<<<<<<<< TASKS <<<<<<<<<")
    } catch (ex: Exception) {
        // Any exception in the diagnostic block is only printed, so logging problems never stop
        // the renewal that follows.
        ex.printStackTrace()
    }

    // The loan data source comes from the application-level Hilt entry point, and it is cast to
    // MyLoansRepository both for the lookup and for loading credits.
    val loanDataSource: LoanDataSource = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getPreferences()
    // Only items with LOANED status are matched, so a null result means this product has no active
    // loan to renew.
    val productLoanTuple = (loanDataSource as MyLoansRepository).findLoanItem(productId, listOf(LoanInfo.LoanStatus.LOANED))
    // This is the only failure that shows the user an error toast; the later failures are written
    // to the log only.
    if (productLoanTuple == null) {
        Toast.makeText(
            context,
            context.getString(R.string.error_message_general),
            Toast.LENGTH_LONG
        )
            .show()
        return
    }
    val loanInfo = productLoanTuple.loanInfo
    // An item can be found without loan info; without it there is no old expiry to compare
    // against, so renewal is not attempted.
    if (loanInfo == null) {
        AppLog.reportMessageWithTag(
            "NotifyManager",
            "No loanInfo for $productId found!"
        )
        return
    }

    // Credits are loaded on the same repository instance before renewLoan is called with the tuple
    // that was found.
    AppLog.logInfoWithTag(
        "NotifyManager",
        "Renewing loan for '$productId' + $loanInfo"
    )
    (loanDataSource as MyLoansRepository).loadCredits()
    val outcome = loanDataSource.renewLoan(productLoanTuple)
    // On failure the outcome's error text is logged and no toast is shown.
    if (!outcome.ok) {
        AppLog.reportMessageWithTag(
            "NotifyManager",
            "Could not renew loan: '" + outcome.errorText + "'"
        )
        return
    }
    // Provide feedback that loan was renewed
    val loanRenewed = outcome.data as LoanInfo?
    if (loanRenewed != null) {
        // Compares the days left before and after renewal; for example, 2 before and 16 after
        // picks the success message, while equal values pick the no-download message.
        val wasRenewed = loanInfo.expiresInDaysFromNow < loanRenewed.expiresInDaysFromNow
        val message = if (wasRenewed) {
            context.getString(R.string.notification_renew_loan_download_success)
        } else {
            context.getString(R.string.notification_renew_loan_no_download_success)
        }
        // A toast appears only when the outcome data is a non-null LoanInfo, so an ok outcome
        // without data ends silently.
        Toast.makeText(context, message, Toast.LENGTH_LONG)
            .show()
    }
}
