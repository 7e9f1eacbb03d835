/*
 * Calls the given worker's doWork directly and passes back its WorkManager result unchanged.
 */
package evvetec

import androidx.work.ListenableWorker.Result
import com.calvano.digital.library.mobile.android.notification.worker.EvveTecWorker

class EvveTecWorkerContinuation(private val expiryWorker: EvveTecWorker) {

	suspend operator fun invoke(): Result {
		return expiryWorker.doWork()
	}
}
