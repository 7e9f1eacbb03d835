package app.progress.sync

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.flow.ProgressStore
import app.log.AppLog
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.json.TaskContext
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemListRetro
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemRetro

/**
 * Sync the progress data to the server.
 * If Loan Format is null or Position is negative, progress item is ignored.
 * If the product id list is null or empty, all stored progress gets synced.
 *
 */
class ProgressSyncTask(private val productIds: List<String>?, callback: TaskObserver) : DataTask(
    "PutProgressDataKrakenTask",
    priority = 1,
    from = NetworkType2.ANY, callback = callback
) {
    private val pendingProgress = ArrayList<Progress>()
    override var result: ApiResult = DefaultResults.initial()
    private val apiService: ProgressStore =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).sessionManager

    override suspend fun readDb(c: TaskContext): TaskStatus {
        // A null or empty id list syncs all stored progress; ids with no stored progress are
        // skipped by mapNotNull.
        val progresses = productIds?.let { ids ->
            if (ids.isEmpty()) apiService.getAllProgress()
            else ids.mapNotNull { productId -> apiService.getProgressByProductId(productId) }
        } ?: apiService.getAllProgress()

        // Only items not yet synced are kept; accessWeb and writeDb both work from this list.
        pendingProgress.addAll(progresses.filter { !it.syncedToServer })

        return if (pendingProgress.isEmpty()) {
            AppLog.logInfo("ProgressSync: No progress items to sync, cancel sync.")
            // Nothing to sync counts as success, so the task ends here without a web call.
            result = ApiResult(true, null as String?)
            TaskStatus.FINISH_EXECUTION
        } else {
            AppLog.logInfo("ProgressSync: ${pendingProgress.size} progress items to sync.")
            TaskStatus.SHOULD_CONTINUE
        }
    }

    override suspend fun writeDb(c: TaskContext): TaskStatus {
        if (result.ok) {
            AppLog.logInfo("ProgressSync: Synced to server:")
            // Every pending item is marked synced, including those left out of the request, so
            // none of them is sent again.
            pendingProgress.forEach { progress ->
                progress.syncedToServer = true
                AppLog.logInfo("ProgressSync: → $progress")
                apiService.upsertProgress(progress)
            }
        } else {
            AppLog.reportWarning("ProgressSync: Failed to sync to server(${result.responseCode}")
        }
        return TaskStatus.FINISH_EXECUTION
    }

    /**
     * Access the web to perform the task.
     *
     * If ProgressList size is 1 -> use put by product ID Endpoint
     * If ProgressList size is bigger than 1 -> use put list Endpoint
     *
     * @param w The AuthComponent providing the web API.
     * @param m The InnerWebCallPerformer for making HTTP calls.
     * @return The TaskStatus representing the result of the task execution.
     */
    override suspend fun accessWeb(w: AuthComponent, m: InnerWebCallPerformer): TaskStatus {
        // Items with createdTimeSeconds <= 0, a negative minorPosition or a null selleVex are
        // left out of the request but stay in pendingProgress. For example, 3 pending with one
        // null selleVex sends 2 items through the list endpoint.
        val pl = pendingProgress
            .filter { it.createdTimeSeconds > 0 && it.minorPosition >= 0 }
            .mapNotNull { progress ->
                if (progress.selleVex == null) {
                    AppLog.reportMessage("Issue Putting Progress: ${progress.productId} has a null SelleVex ($progress).")
                    null
                } else progress
            }
            .map { ProgressItemRetro(it.productId, it.selleVex, it.createdTimeSeconds, it.majorPosition, it.minorPosition, it.reflowPosition) }
        val progressItemListRetro = ProgressItemListRetro(pl)
        AppLog.logInfo("ProgressSync: Items to sync:")
        progressItemListRetro.progressList.forEach { AppLog.logInfo("ProgressSync: → $it") }

        // If every item was filtered out, no call is made and the result is still ok.
        this.result = when {
            progressItemListRetro.progressList.size == 1 -> {
                val progressItem = progressItemListRetro.progressList.first()
                m.performPlainCall(w.credentials.putProgressItem(progressItem.productId, progressItem))
            }
            progressItemListRetro.progressList.size > 1  -> m.performPlainCall(w.credentials.putProgressItems(progressItemListRetro))
            else                                         -> ApiResult(true, null as String?)
        }

        return chooseResult()
    }
}
