/*
 * Two-way sync of the wishlist between a local store reached through a KrakenService and the
 * server's wishlist calls, run as a DataTask in three stages. readDb decides from connectivity,
 * the skipSync flag and the repository's staleness check whether to go on. accessWeb fetches the
 * remote list, matches it against local rows by productId and lastModified, rebuilds the local
 * table and pushes pending local changes. writeDb reads the shared result field that accessWeb
 * leaves. Only when that result is ok does it drop DELETE rows, mark the rest SYNCED and trigger
 * the repository's other sync items.
 */
package app.wishlist

import app.account.DownloadRepository
import app.analytics.NetworkUtils
import app.context.AppContext
import app.json.TaskContext
import app.context.AppComponent
import app.log.AppLog.logDebug
import app.log.AppLog.logInfo
import app.log.AppLog.reportExceptionWithMessage
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.sync3.SyncState
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import app.wishlist3.WishlistEntity
import app.wishlist5.KrakenService
import app.loans2.DispatchFunction
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.WishlistRetro
import dagger.hilt.android.EntryPointAccessors

/**
 * When skipSync is true, both the staleness check in readDb and the already-synced shortcut in
 * accessWeb are bypassed, so the network reconciliation runs anyway.
 */
class SyncWishlistTask(
    val skipSync: Boolean,
    callback: TaskObserver?
) : DataTask("SyncWishlistKrakenTask", 1, NetworkType2.ANY, callback) {
    override var result: ApiResult = DefaultResults.initial()
    /**
     * Resolved on the first access of value, so readDb never creates the service, and accessWeb
     * and writeDb share one instance.
     */
    private val daoProvider: Lazy<KrakenService> = lazy { DispatchFunction(this, 6)() as KrakenService }
    /**
     * Fetched through a Hilt entry point at construction, so AppContext must already hold a
     * context when the task is built.
     */
    private val downloadRepository: DownloadRepository =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getCacheStore()

    override suspend fun readDb(context: TaskContext): TaskStatus {
        val isVerified = NetworkUtils.connectionVerified
        // Being offline ends the task with a successful result, not an error.
        if (!ConnectivityChecker.isOnline()) {
            logInfo("Wishlist: Not connected. Skip sync.")
            result = ApiResult(true, null as String?)
            return TaskStatus.FINISH_EXECUTION
        }

        if (skipSync) {
            return TaskStatus.SHOULD_CONTINUE
        }

        // A wishlist that is not stale also ends the task successfully without any web call.
        if (!downloadRepository.isWishlistSyncStale()) {
            result = ApiResult(true, null as String?)
            return TaskStatus.FINISH_EXECUTION
        }

        return TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun accessWeb(
        authComponent: AuthComponent,
        webCallPerformer: InnerWebCallPerformer
    ): TaskStatus {
        // This is the only check that skips the fetch, and with skipSync true it never does.
        if (daoProvider.value.isDatabaseSynced() && !skipSync) {
            result = ApiResult(true, null as String?)
            return TaskStatus.FINISH_EXECUTION
        }

        logDebug("Wishlist: Database is not synced")
        val localProducts = daoProvider.value.getWishlist()

        val webCall = authComponent.credentials.getWishlist()
        val apiResult = webCallPerformer.performCall(webCall)

        // A failed call or a null body leaves the local rows untouched and sets a failed result.
        val remoteProducts = apiResult.data as WishlistRetro?
        if (!apiResult.ok || remoteProducts == null) {
            result = ApiResult(false, null as String?)
            return chooseResult()
        }
        // Split local entries into ones to send to the server and ones to drop locally
        val updateRemoteList = mutableListOf<WishlistRetro.WishlistEntryRetro>()
        val deleteList = mutableListOf<String>()
        // Pending entries without a newer or equal remote copy are sent; deletions only when the
        // server still has the entry.
        localProducts.forEach { local ->
            val hasOverride = local.state != SyncState.SYNCED &&
                remoteProducts.entries.none { remote ->
                    local.productId == remote.productId && local.lastModified <= remote.lastModified
                } &&
                (local.state != SyncState.DELETE || remoteProducts.entries.any { it.productId == local.productId })
            // Example: a local entry that is not SYNCED with lastModified 200, against a remote
            // copy at 150, is sent. If the remote copy is at 200 it is not sent, so it falls to
            // deleteList and the remote copy replaces it below. A DELETE entry that the server
            // lacks also lands in deleteList.
            if (hasOverride) {
                // The third argument marks the entry as a deletion for the server.
                updateRemoteList.add(
                    WishlistRetro.WishlistEntryRetro(
                        local.productId,
                        local.selleVex.webserviceName,
                        local.state == SyncState.DELETE,
                        local.lastModified,
                        local.created
                    )
                )
            } else {
                // Every entry that is not sent is removed here, SYNCED ones included, and the
                // server copies stored below rebuild the list.
                deleteList.add(local.productId)
            }
        }

        logDebug("Wishlist: Removing ${deleteList.size} old or synced products from list")
        daoProvider.value.removeFromWishlist(deleteList)

        // Store remote entries locally unless the local copy is newer
        val remoteEntities = remoteProducts.entries.mapNotNull {
            // Remote entries whose selleVex value SelleVex.from maps to null are skipped.
            if (ProductShort_OLD.SelleVex.from(it.selleVex) != null &&
                !localProducts.any { local ->
                    local.productId == it.productId && local.lastModified > it.lastModified
                }) {
                WishlistEntity(it.productId, it.created, it.lastModified, ProductShort_OLD.SelleVex.from(it.selleVex), SyncState.SYNCED)
            } else {
                null
            }
        }
        if (remoteEntities.isNotEmpty()) {
            // Pending local entries kept above are not overwritten, because remote copies older
            // than them were filtered out.
            daoProvider.value.putToWishlist(*remoteEntities.toTypedArray())
        }
        logDebug("Wishlist: ${updateRemoteList.size} entries to put to server")

        // With nothing to push, result is ok straight away.
        if (updateRemoteList.isNotEmpty()) {
            val putResult = webCallPerformer.performPlainCall(
                authComponent.credentials.putWishlist(
                    WishlistRetro(updateRemoteList)
                )
            )
            // Only the put outcome decides result here, since the fetch has already succeeded.
            result = if (putResult.ok) {
                logDebug("Wishlist: Put list success")
                ApiResult(true, null as String?)
            } else {
                ApiResult(false, null as String?)
            }
        } else {
            result = ApiResult(true, null as String?)
        }

        // Both exits after the fetch attempt return through chooseResult with result already set.
        return chooseResult()
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {

        // A failed or still-initial result skips all local writes, and both branches finish the
        // task.
        if (result.ok) {
            try {
                // This runs only after the fetch and any put succeeded, so local changes are
                // marked SYNCED, and local deletions removed, only once the server has them.
                daoProvider.value.removeFromWishlist(
                    daoProvider.value.getWishlist().filter { it.state == SyncState.DELETE }.map { it.productId }
                )
                // The list is read again after the removal, so only rows that are neither SYNCED
                // nor DELETE are rewritten as SYNCED, with their other fields kept.
                val entityPending = daoProvider.value.getWishlist()
                    .filter {
                        it.state != SyncState.SYNCED
                    }.map {
                        WishlistEntity(
                            it.productId,
                            it.created,
                            it.lastModified,
                            it.selleVex,
                            SyncState.SYNCED
                        )
                    }
                if (entityPending.isNotEmpty()) {
                    daoProvider.value.putToWishlist(*entityPending.toTypedArray())
                }
                // Other sync items
                downloadRepository.syncItems()
                logDebug("Wishlist: Sync completed")
            } catch (e: Exception) {
                // Any exception in the local writes or in syncItems replaces the ok result with
                // one built from the exception. Rows already changed stay changed.
                reportExceptionWithMessage("Sync Error", e)
                result = ApiResult(e, null, null, null, null, 30)
            }
            return TaskStatus.FINISH_EXECUTION
        } else {
            return TaskStatus.FINISH_EXECUTION
        }
    }
}
