/*
 * Adds one product to the wishlist. Offline, readDb stores the entry locally in the ADD sync state
 * and finishes at once. Online, accessWeb sends it to the server, and writeDb then stores it as
 * SYNCED or still ADD depending on that call and logs the wishlist size to analytics. The result
 * field carries the web outcome from accessWeb into writeDb, then holds the task's final outcome.
 */
package app.wishlist

import app.analytics.AnalyticsKey
import app.analytics.EventParam
import app.analytics.IntValue
import app.analytics.KeyValueEntry
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.log.AppLog
import app.login.DefaultResults
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.sync3.SyncState
import app.sync3.WishlistKrakenTask
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import app.json.TaskContext
import app.login5.AuthComponent
import app.wishlist3.WishlistEntity
import app.wishlist4.WishlistEntryEntity
import app.wishlist5.KrakenService
import app.loans2.DispatchFunction
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.WishlistRetro

class AddToWishlistKrakenTask(
    private val entry: WishlistEntryEntity,
    callback: WishlistKrakenTask
) : DataTask("AddToWishlistKrakenTask", 1, NetworkType2.ANY, callback) {
    /**
     * Seconds since the epoch, taken once at construction and used for both timestamps, so every
     * step of this task writes the same times.
     */
    private val startTime2 = System.currentTimeMillis() / 1000
    override var result: ApiResult = DefaultResults.initial()

    /**
     * Resolved on first use and cast to KrakenService; an object of another type fails the cast at
     * that point.
     */
    private val service: KrakenService by lazy { DispatchFunction(this, 2)() as KrakenService }

    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        // When online the web call goes first; offline the addition is queued locally
        if (ConnectivityChecker.isOnline()) {
            return TaskStatus.SHOULD_CONTINUE
        }

        try {
            service.insertAll(
                arrayOf(
                    WishlistEntity(
                        entry.productId,
                        startTime2,
                        startTime2,
                        entry.selleVex,
                        SyncState.ADD
                    )
                )
            )
            result = ApiResult(true, null as String?)
        } catch (exception: Exception) {
            // A failed insert is recorded as an error result instead of being thrown, and the task
            // still finishes.
            result = ApiResult(exception, null, null, null, null, 30)
        }

        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        try {
            // result.ok must be read before this block overwrites result. A successful web call
            // gives SYNCED, and a failed one keeps the entry in ADD.
            service.insertAll(
                arrayOf(
                    WishlistEntity(
                        entry.productId,
                        startTime2,
                        startTime2,
                        entry.selleVex,
                        if (result.ok) SyncState.SYNCED else SyncState.ADD
                    )
                )
            )
            result = ApiResult(true, null as String?)
        } catch (exception: Exception) {
            result = ApiResult(exception, null, null, null, null, 30)
        }

        try {
            // Analytics runs after the insert. Its failures, including a missing application
            // instance, are only logged, so they never change result.
            val size = service.getWishlist().size
            val bucket = bucketFor(size)
            val params = listOf<KeyValueEntry>(
                StringValue(EventParam.BUCKET.event, bucket),
                IntValue(EventParam.COUNT.event, size)
            )

            BaseApplication.instance!!.getAnalytics().logEvent(
                AnalyticsKey.IWISHLIST_BUCKET.key,
                TranslatorList(params)
            )
        } catch (exception: Exception) {
            AppLog.reportMessage("Error sending Firebase Event")
        }

        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(component: AuthComponent, performer: InnerWebCallPerformer): TaskStatus {
        val credentials = component.getCredentials()
        val retroEntry = WishlistRetro.WishlistEntryRetro(
            entry.productId,
            entry.selleVex.webserviceName,
            false,
            startTime2,
            startTime2
        )
        val retroCall = credentials.putWishlistItem(entry.productId, retroEntry)
        // The call's outcome goes into result, which writeDb reads to choose the sync state.
        result = performer.performPlainCall(retroCall)
        return TaskStatus.SHOULD_CONTINUE
    }

}
