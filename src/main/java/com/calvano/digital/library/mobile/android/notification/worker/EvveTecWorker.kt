/*
 * A WorkManager job that posts a loan-ending notification for the loan named in its input data. It
 * refreshes the loan list, finds the matching loan and shows the group summary. It then shows
 * either the expires-soon notice or the due notice, chosen by the CAN_RENEW flag. Every path,
 * including a missing id or loan, returns success, so WorkManager never retries this work.
 */
package com.calvano.digital.library.mobile.android.notification.worker

import app.context.AppComponent
import app.context.AppContext

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.context.MoreFromViewModel

import app.access.EntitySource

import app.download.notification.LoanNotifications

import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.dispatch2.fetchWithDefaults

import app.log.AppLog

import dagger.hilt.android.EntryPointAccessors

class EvveTecWorker(
    appContext: Context,
    workerParms: WorkerParameters,
) : CoroutineWorker(appContext, workerParms) {
    /**
     * The entry point is requested with the MoreFromViewModel class and cast to AppComponent to
     * reach getPreferences.
     */
    private val loanDataSource: LoanDataSource =
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), MoreFromViewModel::class.java) as AppComponent).getPreferences()

    override suspend fun doWork(): Result {
        AppLog.logInfoWithTag("NotifyManager", "inputData $inputData")
        // With no LOAN_ID in the input, the job ends as succeeded and shows nothing.
        val loanId = inputData.getString("LOAN_ID") ?: return Result.success()
        AppLog.logInfoWithTag(
            "NotifyManager",
            "Checking loanEndsSoon info for loan $loanId",
        )
        // Called before loanItems is read, so the lookup below sees the list after this fetch.
        loanDataSource.fetchWithDefaults(EntitySource.ANY, false)
        // The data source is cast to MyLoansRepository to read its loan list. A null list counts
        // as empty, which leads to the not-found report and a success result.
        val loanTuple = (loanDataSource as MyLoansRepository).loanItems.value.orEmpty()
            .find {
                it.loanInfo?.id == loanId
            } ?: run {
            AppLog.reportMessageWithTag("NotifyManager", "loanInfo was unexpectedly null for $loanId")
            return Result.success()
        }
        val loanInfo = loanTuple.loanInfo ?: return Result.success()
        AppLog.logInfoWithTag(
            "NotifyManager",
            "Showing 'Your loan ends soon' notification for loan $loanId",
        )
        // Make sure summary notification group exists.
        LoanNotifications.showGroupSummary(applicationContext)
        // CAN_RENEW defaults to false, so input without the flag shows the due notification.
        if (inputData.getBoolean("CAN_RENEW", false)) {
            LoanNotifications.showLoanExpiresSoonNotification(
                applicationContext,
                loanInfo,
                loanTuple.product,
            )
        } else {
            LoanNotifications.showLoanDueNotification(applicationContext, loanInfo, loanTuple.product)
        }
        return Result.success()
    }
}
