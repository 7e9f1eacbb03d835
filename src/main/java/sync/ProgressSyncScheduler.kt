/*
 * Enqueues a ProgressSyncWorker that needs a connected network, but only when the settings
 * repository reports progress sync enabled; otherwise it logs a warning and stops. With a product
 * id the request is tagged per product and carries that id as input; without one it uses the
 * "sync/progress/all" tag. Queued work under the same tag is cancelled before the new request is
 * added.
 */
package sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.log.AppLog
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.progress.ProgressSyncWorker
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope

internal class ProgressSyncScheduler(
    private val context: Context,
    private val productId: String?
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		val isProgressSyncEnabled = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
			.settingsRepository()
			.isSyncEnabled()
		if (!isProgressSyncEnabled) {
			AppLog.reportWarningWithTag(
				"ProgressSyncWorker",
				"Progress sync worker for $productId could not start, due to disabled progress sync"
			)

			return
		}

		val manager = WorkManager.getInstance(context)
		val request = OneTimeWorkRequestBuilder<ProgressSyncWorker>().run {
			// setInputData returns the non-null builder, so the Elvis branch runs only when
			// productId is null; e.g. "abc" gives tag "sync/progress/abc" and input PRODUCT_ID
			// "abc".
			productId?.let {
				manager.cancelAllWorkByTag("sync/progress/$it")
				addTag("sync/progress/$it")
				setInputData(workDataOf("PRODUCT_ID" to it))
			} ?: run {
				manager.cancelAllWorkByTag("sync/progress/all")
				addTag("sync/progress/all")
			}

			setConstraints(
				Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED)
					.build()
			)

			// Inside run the builder is the receiver, so this produces the request assigned above.
			build()
		}

		AppLog.logInfoWithTag("ProgressSyncWorker", "Started progress sync worker for $productId")
		manager.enqueue(request)
	}
}
