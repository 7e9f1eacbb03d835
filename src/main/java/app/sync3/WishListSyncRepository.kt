/*
 * Bridges the wishlist screen to background tasks and local lookups by turning each callback-based
 * task into a suspending call. Task-backed methods enqueue a task on the app repository inside
 * suspendCancellableCoroutine, and cancel that task if the coroutine is cancelled. Product and
 * loan lookups run on Dispatchers.IO. loadWishList may start a throttled sync and then calls
 * showPage, which reads the entries, filters them by format, slices one page, joins products with
 * loan info and hands the result to the fragment's lifecycle scope. lastSyncTime and mutex are
 * shared by every throttleSync call.
 */
package app.sync3

import androidx.lifecycle.lifecycleScope
import app.access.CacheResult
import app.account.DownloadRepository
import app.account.SyncRepository
import app.context.AppContext
import app.dispatch2.ContinuationCallback
import app.log.AppLog
import app.loans3.ProductLoanTuple
import app.task.KrakenTaskCallback
import app.wishlist.AddToWishlistKrakenTask
import app.wishlist.GetWishlistEntriesKrakenTask
import app.wishlist.IsInWishlistKrakenTask
import app.wishlist.RemoveFromWishlistTask
import app.wishlist.SyncWishlistTask
import app.wishlist2.PageState
import app.wishlist2.WishListRenderAction
import app.wishlist2.WishlistListSetup
import app.wishlist4.WishlistData
import app.wishlist4.WishlistEntryEntity
import app.wishlist4.WishlistProductTupleEntryEntity
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import kotlin.math.ceil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * The repository passed in must also be a SyncRepository, because loadWishList casts it without a
 * check.
 */
class WishListSyncRepository(val repository: DownloadRepository) : LoanApi {
    /**
     * Holds the wall-clock millis when the last sync started; the initial 0 lets the first call
     * through.
     */
    var lastSyncTime = 0L
    /**
     * Held for a whole throttleSync call, so concurrent callers take turns, and each waits while
     * the previous caller awaits its task result.
     */
    val mutex = Mutex()

    override suspend fun addWishItem(wishlistEntry: WishlistEntryEntity): Boolean {
        // The yield lets an already cancelled caller stop before any task is enqueued; the other
        // suspending methods open the same way.
        yield()
        // The coroutine stays suspended until the WishlistKrakenTask callback resumes cont with
        // the Boolean result.
        return suspendCancellableCoroutine { cont ->
            val task = AppContext.getRepository().enqueue(
                AddToWishlistKrakenTask(
                    wishlistEntry,
                    WishlistKrakenTask(cont, wishlistEntry, 0)
                )
            )
            // Cancelling the coroutine cancels the enqueued task, so the task does not keep
            // running for a caller that has gone.
            cont.invokeOnCancellation {
                task.cancel(null)
            }
        }
    }

    override suspend fun checkConnection(): List<WishlistEntryEntity> {
        yield()
        // Suspends until the ContinuationCallback resumes with the entry list produced by
        // GetWishlistEntriesKrakenTask.
        return suspendCancellableCoroutine { cont ->
            val task = AppContext.getRepository().enqueue(
                GetWishlistEntriesKrakenTask(false, ContinuationCallback(5, cont))
            )
            cont.invokeOnCancellation {
                task.cancel(null)
            }
        }
    }

    override suspend fun loadById(productId: String): CacheResult {
        yield()
        return withContext(Dispatchers.IO) {
            ProductShortLookup(productId)()
        }
    }

    override suspend fun loadWishList(
        wishListFragment: WishListFragment,
        selleVex: SelleVex,
        isNetworkAvailable: Boolean,
        isForced: Boolean
    ) {
        yield()
        // The stale check is read once, before any sync runs, so both conditions below see the
        // same value.
        val shouldSync = (repository as SyncRepository).isWishlistSyncStale()
        if (isForced || shouldSync) {
            // Passes force=true even for a non-forced load. The result is false only when a real
            // sync ran and its task reported false.
            val syncStarted = throttleSync(true)
            val context = wishListFragment.context
            // The toast appears only for a forced load whose sync reported false, and only while
            // the fragment still has a context.
            if (isForced && !syncStarted && context != null) {
                ToastHelper.showToast(
                    context,
                    1,
                    wishListFragment.getText(R.string.sync_in_progress)
                )
            }
        }
        // When the network is up and the load is neither forced nor stale, nothing is rendered
        // here. Offline loads always render page 0 with 25 entries.
        if (!isNetworkAvailable || isForced || shouldSync) {
            showPage(wishListFragment, 0, 25, selleVex)
        }
    }

    override suspend fun queryItems(productIds: List<String>): List<LoanInfo> {
        // Any exception other than cancellation yields an empty list, so callers get no LoanInfo
        // and their entries carry a null loan.
        return try {
            withContext(Dispatchers.IO) {
                LoanInfoQuery(productIds)()
            }
        } catch (e: CancellationException) {
            // The exception is rethrown so cancellation still propagates; otherwise the generic
            // catch below would swallow it.
            throw e
        } catch (e: Exception) {
            AppLog.reportMessage("SQLException Error: $e")
            emptyList()
        }
    }

    override suspend fun removeWishItem(productId: String): Boolean? {
        yield()
        // Enqueues an IsInWishlistKrakenTask for productId; the nullable result comes from the
        // KrakenTaskCallback.
        return suspendCancellableCoroutine<Boolean?> { cont ->
            val task = AppContext.getRepository().enqueue(
                IsInWishlistKrakenTask(KrakenTaskCallback(cont, productId, 2), productId)
            )
            cont.invokeOnCancellation {
                task.cancel(null)
            }
        }
    }

    override suspend fun showLoanStatus(wishListFragment: LoanSpec, productId: String) {
        yield()
        val result = withContext(Dispatchers.IO) { ProductShortsByIds(productId)() }
        // Continues only when the lookup has no optional value and found at least one product.
        if (!result.optional.isPresent() && result.entitiesById.isNotEmpty()) {
            val ids = listOf(productId)
            val loanInfoList = queryItems(ids)
            // Only the first product in the map is used, even if the lookup returned several.
            val product = result.entitiesById.values.firstOrNull() as ProductShort_OLD?
            if (product != null) {
                val loanInfo = loanInfoList.firstOrNull { it.productId == product.id }
                // If no loan info matches the product, the entry is left untouched.
                if (loanInfo != null) {
                    updateEntry(wishListFragment, product, loanInfo)
                }
            }
        }
    }

    override suspend fun showPage(
        loanSpec: LoanSpec,
        pageIndex: Int,
        pageSize: Int,
        format: SelleVex
    ) {
        yield()
        // The full entry list is fetched again through the task on every page request.
        val entries = checkConnection()
        val fragment = loanSpec as WishListFragment
        val allProductIds = entries.filter { it.selleVex == format }.map { it.productId }
        // For example, 53 ids with pageSize 25 give ceil(2.12) = 3 pages, and an empty list forces
        // 0.
        val pageCount = ceil(allProductIds.size.toDouble() / pageSize).toInt().let { if (allProductIds.size <= 0) 0 else it }
        // A negative index, or no ids in this format, shows the empty state.
        if (pageIndex < 0 || pageCount <= 0) {
            fragment.showEmptyState()
            return
        }
        // With 53 ids, page 2 gives start 50 and end 75, which is clamped to 53, so the page holds
        // three ids; page 3 would start at 75.
        val start = pageIndex * pageSize
        val end = pageSize + start
        val toIndex = if (end > allProductIds.size) allProductIds.size else end
        // A page past the end renders an empty content page that keeps the real pageCount, instead
        // of showing the empty state.
        if (start >= toIndex) {
            fragment.wishlistViewModel.publishState(PageState.ContentPage)
            val data = WishlistData(pageIndex, pageCount, emptyList())
            // launchWhenResumed holds rendering until the fragment is resumed.
            fragment.lifecycleScope.launchWhenResumed { WishListRenderAction(fragment, data)() }
            return
        }
        val pageIds = allProductIds.subList(start, toIndex)
        val result = withContext(Dispatchers.IO) { ProductShortsByCollection(kotlin.jvm.internal.Ref.ObjectRef<Collection<String>>().apply { element = pageIds })() }
        // Loan info is queried for this page only. A failed query gives an empty list, so every
        // tuple on the page carries a null loan.
        val loanInfoList = queryItems(pageIds)
        val tuples = ArrayList<WishlistProductTupleEntryEntity>()
        // Content is rendered when at least one product was found and the lookup either has no
        // optional value or reports missing ids.
        if (!result.optional.isPresent() || result.missing.size > 0) {
            if (!result.entitiesById.isEmpty()) {
                for (id in pageIds) {
                    // Tuples follow the order of pageIds, not map order. Ids without a product are
                    // skipped, so a page can hold fewer than pageSize entries.
                    val product = result.entitiesById.values.firstOrNull { (it as ProductShort_OLD).id == id } as ProductShort_OLD?
                    if (product != null) {
                        val loanInfo = loanInfoList.firstOrNull { it.productId == product.id }
                        val productId = product.id
                        val availability = product.availability
                        tuples.add(
                            WishlistProductTupleEntryEntity(
                                productId, ProductLoanTuple(
                                    product,
                                    loanInfo,
                                    availability
                                )
                            )
                        )
                    }
                }
                fragment.wishlistViewModel.publishState(PageState.ContentPage)
                val data = WishlistData(pageIndex, pageCount, tuples)
                fragment.lifecycleScope.launchWhenResumed { WishListRenderAction(fragment, data)() }
                return
            }
        }
        // Reached when no products were found, or when an optional value is present and nothing is
        // missing. A present value clears emptyStateShown and asks for a retry page.
        if (result.optional.isPresent()) {
            fragment.emptyStateShown = false
            fragment.wishlistViewModel.publishState(PageState.RetryPage)
        } else {
            fragment.showEmptyState()
        }
    }

    override suspend fun updateEntry(
        wishListFragment: LoanSpec,
        product: ProductShort_OLD?,
        loanInfo: LoanInfo
    ) {
        yield()
        // A null product does nothing.
        if (product != null) {
            val productId = product.id
            val availability = product.availability
            val tuple = ProductLoanTuple(product, loanInfo, availability)
            val entry = WishlistProductTupleEntryEntity(
                productId, tuple
            )
            val fragment = wishListFragment as WishListFragment
            val scope = fragment.lifecycleScope
            val action = WishlistListSetup(entry, fragment)
            // setup runs only once the fragment is resumed.
            scope.launchWhenResumed { action.setup() }
        }
    }

    override suspend fun updateWishItem(wishlistEntry: WishlistEntryEntity): Boolean? {
        yield()
        // Enqueues a RemoveFromWishlistTask for the entry and suspends for the nullable Boolean
        // from its callback.
        return suspendCancellableCoroutine<Boolean?> { cont ->
            val task = AppContext.getRepository().enqueue(
                RemoveFromWishlistTask(
                    wishlistEntry,
                    WishlistKrakenTask(cont, wishlistEntry, 1)
                )
            )
            cont.invokeOnCancellation {
                task.cancel(null)
            }
        }
    }

    // Runs the wishlist sync at most once every 3 seconds; a skipped sync counts as successful.
    suspend fun throttleSync(force: Boolean): Boolean {
        // lock suspends instead of blocking the thread. The finally releases the lock even if the
        // sync throws or is cancelled.
        mutex.lock()
        try {
            return if (System.currentTimeMillis() - lastSyncTime < 3000L) {
                true
            } else {
                // The timestamp is set before the task runs, so a failed or cancelled sync still
                // blocks further syncs for 3 seconds from its start.
                lastSyncTime = System.currentTimeMillis()
                yield()
                suspendCancellableCoroutine<Boolean> { cont ->
                    val task = AppContext.getRepository().enqueue(
                        SyncWishlistTask(force, ContinuationCallback(6, cont))
                    )
                    cont.invokeOnCancellation {
                        task.cancel(null)
                    }
                }
            }
        } finally {
            mutex.unlock()
        }
    }
}
