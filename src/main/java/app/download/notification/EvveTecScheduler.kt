/*
 * Enqueues one WorkManager request that runs EvveTecWorker once the time until triggerTime has
 * elapsed. The request carries the loan id and whether renewals remain. The work is unique per
 * loan id with REPLACE, so scheduling the same loan again replaces its earlier request.
 */
package app.download.notification

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.notification.worker.EvveTecWorker
import kotlinx.coroutines.CoroutineScope
import org.joda.time.Instant
import java.util.concurrent.TimeUnit

/**
 * Schedules a worker that sends the loan expiry notification at the given trigger time.
 */
internal class EvveTecScheduler(
    private val loanInfo: LoanInfo,
    private val triggerTime: Instant
) {

	suspend operator fun invoke(scope: CoroutineScope): Boolean {
		AppLog.logInfoWithTag(
			"NotifyManager",
			"Loan expiry notification for ${loanInfo.productId} at $triggerTime (expires at ${loanInfo.end})"
		)

		// Milliseconds from now until the trigger, e.g. a trigger two hours ahead gives 7,200,000.
		val delay = triggerTime.minus(Instant.now().millis).millis
		val request = OneTimeWorkRequestBuilder<EvveTecWorker>()
			.addTag("loan_expires")
			.setInputData(
				workDataOf(
					"LOAN_ID" to loanInfo.id,
					"CAN_RENEW" to (loanInfo.renewalsLeft.toInt() > 0),
				)
			)
			.setInitialDelay(delay, TimeUnit.MILLISECONDS)
			.keepResultsForAtLeast(10000L, TimeUnit.MILLISECONDS)
			.build()

		AppLog.logInfoWithTag("NotifyManager", "Adding loan expiry notification: ${loanInfo.id}")
		WorkManager.getInstance(LoanNotifications.getManager().context).enqueueUniqueWork(
			loanInfo.id,
			ExistingWorkPolicy.REPLACE,
			request,
		)

		// Always true once enqueued; the value only reaches the rescheduler's log.
		return true
	}
}
