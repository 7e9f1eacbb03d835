/*
 * Cancels every pending reminder tagged "loan_expires", then, unless remote config disables expiry
 * notifications, schedules a new one per non-magazine loan whose reminder time has not passed.
 * Each EvveTecScheduler runs as an async child of the caller's scope, and all results are awaited
 * and logged together.
 */
package app.download.notification

import androidx.work.WorkManager
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class EvveTecRescheduler(private val loans: List<LoanInfo>) {
	suspend operator fun invoke(scope: CoroutineScope) {
		AppLog.logInfoWithTag("NotifyManager", "MyLoans were updated!")
		// Cancelling before the config check clears old reminders even when notifications are
		// switched off.
		WorkManager.getInstance(LoanNotifications.getManager().context).cancelAllWorkByTag("loan_expires")

		// A null config instance counts as enabled.
		val isEnabled = FirebaseRemoteConfig.getInstance()?.getBoolean("expiry_notification") ?: true
		if (!isEnabled) {
			return
		}

		val jobs = mutableListOf<Deferred<Boolean>>()
		for (loan in loans) {
			if (loan.selleVex == ProductShort_OLD.SelleVex.Magazine ||
				loan.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
			) {
				continue
			}

			// One day before the loan ends
			val triggerTime = loan.end.minus(86400000L)

			// A loan ending in 12 hours has a trigger 12 hours ago, so it gets no reminder.
			if (!triggerTime.isBeforeNow) {
				val scheduler = EvveTecScheduler(loan, triggerTime)
				jobs.add(scope.async { scheduler(scope) })
			}
		}

		// If any scheduling job throws, awaitAll fails with that exception.
		val jobResult = jobs.awaitAll()
		AppLog.logVerboseWithTag("NotifyManager", "Expiry notification jobs: $jobResult")
	}
}
