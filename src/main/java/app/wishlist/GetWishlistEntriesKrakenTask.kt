/*
 * Reads the locally stored wishlist and returns it as entries holding the product id and selleVex
 * value. Items marked for deletion are left out unless includeDeleted is set. The task works only
 * on local data and sets result before returning.
 */
package app.wishlist

import app.login.DefaultResults
import app.result.ApiResult
import app.sync3.SyncState
import app.task3.DataTask
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import app.json.TaskContext
import app.wishlist4.WishlistEntryEntity
import app.wishlist5.KrakenService
import app.loans2.DispatchFunction

class GetWishlistEntriesKrakenTask(
    private val includeDeleted: Boolean,
    callback: TaskObserver?
) : DataTask(
    "GetWishlistEntriesKrakenTask", 1, NetworkType2.LOCAL, callback
) {
    override var result: ApiResult = DefaultResults.initial()

    private val service: KrakenService by lazy { DispatchFunction(this, 3)() as KrakenService }

    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        val entries = ArrayList<WishlistEntryEntity>()

        val items = service.getWishlist()

        if (items.isNotEmpty()) {
            val productIds = ArrayList<String>()
            for (item in items) {
                productIds.add(item.productId)
            }

            for (item in items) {
                // Example: with includeDeleted false, three stored items in states ADD, SYNCED and
                // DELETE give two entries.
                if (includeDeleted || item.state != SyncState.DELETE) {
                    entries.add(WishlistEntryEntity(item.productId, item.selleVex))
                }
            }

        }

        // An empty store yields a result holding an empty list.
        result = ApiResult(entries, null)

        return chooseResult()
    }

}
