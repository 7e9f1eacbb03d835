/*
 * Removes one product from the wishlist, either through a web delete call or by writing a local
 * row marked SyncState.DELETE. When offline, readDb writes that pending-delete row, reports
 * success and ends the task. Otherwise accessWeb stores the call outcome in result, and writeDb
 * uses result.ok to choose between deleting the local row and writing the pending-delete row.
 * writeDb then logs the wishlist size to analytics.
 */
package app.wishlist

import app.analytics.AnalyticsKey
import app.analytics.EventParam
import app.analytics.IntValue
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.json.TaskContext
import app.log.AppLog
import app.loans2.DispatchFunction
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.sync3.SyncState
import app.sync3.WishlistKrakenTask
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import app.wishlist3.WishlistEntity
import app.wishlist4.WishlistEntryEntity
import app.wishlist5.KrakenService
import com.calvano.digital.library.mobile.android.BaseApplication

class RemoveFromWishlistTask(
    private val entry: WishlistEntryEntity,
    task: WishlistKrakenTask
) : DataTask("RemoveFromWishlistKrakenTask", 1, NetworkType2.ANY, task) {

    /**
     * Starts as the initial default; accessWeb and readDb overwrite it, and writeDb reads
     * result.ok to pick its branch.
     */
    override var result: ApiResult = DefaultResults.initial()

    private val database2: KrakenService by lazy { DispatchFunction(this, 5)() as KrakenService }

    /**
     * Seconds since the epoch, taken once at construction, so every row this task writes carries
     * the same timestamp even if the task runs later.
     */
    private val requestTime = System.currentTimeMillis() / 1000

    override suspend fun accessWeb(authComponent: AuthComponent, callPerformer: InnerWebCallPerformer): TaskStatus {
        val call = authComponent.credentials.deleteWishlistItem(entry.productId)
        result = callPerformer.performPlainCall(call)

        // Continues whether or not the call succeeded, so a failure is handled in writeDb.
        return TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun readDb(context: TaskContext): TaskStatus {
        if (ConnectivityChecker.isOnline()) {
            return TaskStatus.SHOULD_CONTINUE
        }

        // Offline: queue the removal locally so it is synced later
        val dao = database2

        // Reads the existing row only to keep its created time. With created 1000 and requestTime
        // 2000, the row becomes (productId, 1000, 2000, selleVex, DELETE); with no existing row,
        // both times are 2000.
        val existingWishlistEntry = dao.getWishlist().find { it.productId == entry.productId }

        dao.insertAll(
            arrayOf(
                WishlistEntity(
                    entry.productId,
                    existingWishlistEntry?.created ?: requestTime,
                    requestTime,
                    entry.selleVex,
                    SyncState.DELETE
                )
            )
        )
        // Reports success without contacting the server, and FINISH_EXECUTION stops the task here.
        result = ApiResult(true, null as String?)
        return TaskStatus.FINISH_EXECUTION
    }


    override suspend fun writeDb(c: TaskContext): TaskStatus {

        try {
            val dao = database2

            if (result.ok) {
                // Runs inside a Room transaction.
                dao.removeFromWishlist(listOf(entry.productId))
            } else {
                // A failed web call writes the same pending-delete row as the offline path.
                val existingWishlistEntry = dao.getWishlist().find { it.productId == entry.productId }

                dao.insertAll(
                    arrayOf(
                        WishlistEntity(
                            entry.productId,
                            existingWishlistEntry?.created ?: requestTime,
                            requestTime,
                            entry.selleVex,
                            SyncState.DELETE
                        )
                    )
                )
            }

            // Set after either branch, so a failed web call still ends as success once the local
            // row is written.
            result = ApiResult(true, null as String?)
        } catch (e: Exception) {
            // Any DAO exception replaces result with an error ApiResult.
            result = ApiResult(e, null, null, null, null, 30)
        }

        // Analytics runs in its own try, so a failure here never changes result.
        try {
            val wishlistEntries = database2.getWishlist()
            val size = wishlistEntries.size
            val bucket = bucketFor(size)

            val events = listOf(
                StringValue(EventParam.BUCKET.event, bucket),
                IntValue(EventParam.COUNT.event, size)
            )
            BaseApplication.instance!!.getAnalytics().logEvent(
                AnalyticsKey.IWISHLIST_BUCKET.key,
                TranslatorList(events),
            )
        } catch (ex: Exception) {
            // Analytics errors are only logged, and the task still finishes normally.
            AppLog.reportMessage("Error sending Firebase Event")
        }

        return TaskStatus.FINISH_EXECUTION
    }
}
