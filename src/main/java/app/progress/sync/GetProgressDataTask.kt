/*
 * Syncs reading progress between the server and the local progress store, for one product when
 * productId is set and for every product when it is null. The task runs in three steps that each
 * return a TaskStatus: readDb may end the task early with the local copy, accessWeb turns server
 * items into Progress objects, and writeDb upserts them. The shared result field carries data from
 * one step to the next. cachedProgress is only filled by readDb, so accessWeb can keep the last
 * used reader only if readDb ran first.
 */
package app.progress.sync

import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.context.AppContext
import app.flow.ProgressRepositoryImpl
import app.flow.ProgressStore
import app.login.DefaultResults
import app.login5.AuthComponent
import app.json.TaskContext
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import app.result.ApiResult
import app.result.ResultStatus
import app.log.AppLog
import analytics.LogTagKey
import analytics.SentryLogger
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemListRetro
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemRetro

class GetProgressDataTask(
    private val productId: String?,
    private val ignoreDebounce: Boolean,
    observer: TaskObserver
) : DataTask("GetProgressDataKrakenTask", 1, if (productId != null) NetworkType2.ANY else NetworkType2.WEB, observer) {

    override var result: ApiResult = DefaultResults.initial()
    /**
     * The store comes from the Hilt entry point's sessionManager and is cast to
     * ProgressRepositoryImpl at every use, so any other ProgressStore implementation fails with a
     * ClassCastException.
     */
    private val repository: ProgressStore =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).sessionManager
    /**
     * A full sync gets the tag "GetProgressDataTask(null)", and getId returns this same tag.
     */
    private val tag: String = "${GetProgressDataTask::class.simpleName}($productId)"
    /**
     * Set only by readDb, then read by the single-product branch of accessWeb to copy
     * lastUsedReader into the new server item.
     */
    private var cachedProgress: Progress? = null

    override fun getId(): String = tag

    override suspend fun readDb(db: TaskContext): TaskStatus {
        // A full sync never checks the local store here and always goes on to the network.
        if (productId == null) return TaskStatus.SHOULD_CONTINUE
        val progress = (repository as ProgressRepositoryImpl).getProgressByProductId(productId)
        cachedProgress = progress
        if (progress != null) {
            // If shouldBeUpdated() is false and ignoreDebounce is false, the local copy becomes
            // the result and the task finishes. If either one is true, the task continues to the
            // server.
            return if (progress.shouldBeUpdated() || ignoreDebounce) {
                AppLog.logVerbose("Progress for productId=$productId being collected. Should be updated: ${progress.shouldBeUpdated()} Ignore Debounce: $ignoreDebounce")
                TaskStatus.SHOULD_CONTINUE
            } else {
                AppLog.logInfo("Progress for productId=$productId is up-to-date. Do not sync.")
                result = ApiResult(listOf(progress), null)
                TaskStatus.FINISH_EXECUTION
            }
        }
        // With no local copy there is nothing to return, so the task must fetch.
        AppLog.logInfo("No local progress for productId=$productId")
        return TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun writeDb(db: TaskContext): TaskStatus {
        // A failed result or missing data ends the task without writing anything.
        if (!result.ok) return TaskStatus.FINISH_EXECUTION
        val progressList = (result.data ?: return TaskStatus.FINISH_EXECUTION) as List<*>
        for (item in progressList) {
            val progress = item as Progress
            if (progress.lastUsedReader == null) {
                // Keep the reader remembered in the local copy
                val localProgress = (repository as ProgressRepositoryImpl).getProgressByProductId(progress.productId)
                progress.lastUsedReader = localProgress?.lastUsedReader
            }
            (repository as ProgressRepositoryImpl).upsertProgress(progress)
        }
        // After a full sync, the result is replaced by every stored progress, not just the items
        // the server returned. A single-product result stays as the server list.
        if (productId == null) {
            result = ApiResult((repository as ProgressRepositoryImpl).getAllProgress(), null)
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(authEngine: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        if (productId != null) {
            // The single-product path makes one call for productId.
            val response = webCallPerformer.performCall(authEngine.credentials.getProgressItem(productId))
            if (response.ok && response.data != null) {
                val responseData = response.data as ProgressItemRetro
                if (responseData.selleVex == null) {
                    reportMissingSelleVex(responseData)
                    // A single item without a selleVex fails the whole task instead of storing a
                    // partial Progress.
                    result = ApiResult(false, AppContext.getString2(R.string.missing_sellevex))
                } else {
                    val progress = Progress(
                        responseData.productId,
                        responseData.selleVex,
                        responseData.timestamp,
                        responseData.majorPosition ?: "",
                        responseData.minorPosition,
                        lastUpdateTimeMillis = System.currentTimeMillis(),
                        syncedToServer = true,
                        lastUsedReader = cachedProgress?.lastUsedReader,
                        reflowPosition = responseData.reflowPosition
                    )
                    result = ApiResult(listOf(progress), null)
                }
            } else {
                // NOT_FOUND is turned into a successful result without a Progress. Any other
                // failure keeps the response in result.
                if (response.responseCode != ResultStatus.NOT_FOUND) {
                    result = ApiResult(response, null as Any?)
                } else {
                    result = ApiResult(true, null as String?)
                }
            }
            return chooseResult()
        } else {
            val response = webCallPerformer.performCall(authEngine.credentials.getProgressItems())
            if (response.ok && response.data != null) {
                val progressDataList = (response.data as ProgressItemListRetro).progressList
                // All local copies are loaded in one query for the server's productIds instead of
                // one query per item.
                val productIds = progressDataList.map { it.productId }
                val localProgressList = (repository as ProgressRepositoryImpl).getProgressForProducts(productIds)
                val onlineProgressList = ArrayList<Progress>()
                for (progressData in progressDataList) {
                    // Items without a selleVex are reported and dropped, and the rest of the
                    // list is still stored.
                    if (progressData.selleVex != null) {
                        // Each server item searches the local list for its reader, so the work
                        // grows with server items times local items.
                        val reader = localProgressList.find { it.productId == progressData.productId }?.lastUsedReader
                        onlineProgressList.add(
                            Progress(
                                progressData.productId,
                                progressData.selleVex,
                                progressData.timestamp,
                                progressData.majorPosition ?: "",
                                progressData.minorPosition,
                                lastUpdateTimeMillis = System.currentTimeMillis(),
                                syncedToServer = true,
                                lastUsedReader = reader,
                                reflowPosition = progressData.reflowPosition,
                            )
                        )
                    } else {
                        reportMissingSelleVex(progressData)
                    }
                }
                // The list may be empty if the server returned no items or every item lacked a
                // selleVex.
                result = ApiResult(onlineProgressList, null)
            } else {
                // A failed full sync stores the response, so writeDb stops at its ok check and
                // writes nothing.
                result = ApiResult(response, null as Any?)
            }
            return chooseResult()
        }
    }

    private companion object {
        /**
         * Sends the item's fields to Sentry under the ProgressSync category. Fields that are null
         * are converted with toString and arrive as the text "null".
         */
        fun reportMissingSelleVex(data: ProgressItemRetro) {
            SentryLogger.log(
                "Progress without SelleVex found",
                null,
                mapOf(LogTagKey.CATEGORY to "ProgressSync"),
                null,
                mapOf(
                    "ProgressItemRetro.productId" to data.productId,
                    "ProgressItemRetro.selleVex" to data.selleVex.toString(),
                    "ProgressItemRetro.timestamp" to data.timestamp.toString(),
                    "ProgressItemRetro.majorPosition" to data.majorPosition.toString(),
                    "ProgressItemRetro.minorPosition" to data.minorPosition.toString(),
                ),
                // The group id and level take their defaults (the message, INFO); no flexible tags.
                0x26
            )
        }
    }
}
