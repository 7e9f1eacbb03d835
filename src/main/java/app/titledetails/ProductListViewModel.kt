/*
 * Loads pages of back issues for one parent/child pair and hands them, as card items, to a
 * fragment that is held only weakly. onProgressUpdated asks LoanManager for issue ids on the
 * shared main scope, turns them into short products on the IO dispatcher, builds a GuiDataPage and
 * then shows a no-results page, a loaded page or a failure page. pageSize and hasLoaded carry over
 * between calls: onRefreshRequested reuses the last page size and reloads only before the first
 * success, unless forced. onQueryChanged is separate: it fetches one product and adds it as a
 * single item.
 */
package app.titledetails

import android.support.wearable.view.j_2
import androidx.lifecycle.ViewModel
import app.callback.MoreFromPageResult
import app.callback.ProductShortLoader
import app.card.SimpleCardItemData
import app.context.AppContext
import app.covers.CoverRequestFactory
import app.di.GuiDataPage
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.listeners.DebouncedClickListeners
import app.log.AppLog
import app.product3.WishlistEntryController
import app.productlist.BackIssuesConfiguration
import app.productlist.LoadingListener
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import app.task.LoanManager
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal class ProductListViewModel(
    _listener: ProductListFragment,
    private val request: BackIssuesConfiguration,
    private val resources: j_2
) : ViewModel(),
    LoadingListener {

    /**
     * The fragment is held weakly so this view model does not keep it alive. Every use goes
     * through get(), and a null result quietly skips the UI update.
     */
    private val listenerRef = WeakReference(_listener)
    private val repository = ProductShortLoader(AppContext.requireContext())
    /**
     * Starts at 20 and is replaced by each onProgressUpdated, so a later refresh asks for the same
     * page size.
     */
    private var pageSize = 20
    /**
     * Set only after a page with content is shown. It decides whether a failure calls loadProducts
     * or shows the retry page, and it gates onRefreshRequested.
     */
    private var hasLoaded = false
    private var loadCount = 0
    /**
     * Holds the page load that is in flight; each new request cancels it before launching, so only
     * one load runs at a time.
     */
    private var loadJob: Job? = null

    private val storage: LoanManager =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
            .productRepositoryProvider.get() as LoanManager

    private val scope: CoroutineScope =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
            .coroutineScopes()
            .mainScope

    /**
     * Runs in its own Main scope rather than the shared scope, so cancelling loadJob never stops
     * it. The fetch runs on IO, and any failure is only reported, with nothing changed on screen.
     */
    override fun onQueryChanged(productId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    repository.fetchProductShort(productId, true)
                }
                listenerRef.get()?.addGuiData(result.toListItem(request.availableOnly))
            } catch (e: Exception) {
                AppLog.reportException(e)
            }
        }
    }

    override fun onProgressUpdated(
        currentLastProductPosition: Int,
        newPageSize: Int,
        refresh: Boolean
    ) {
        pageSize = newPageSize
        // Cancels the older load first, so its page cannot arrive after a newer request.
        loadJob?.cancel()
        loadJob = scope.launch {
            val perPageProductList = try {
                val result = storage.getBackIssues(
                    request.parentId,
                    request.childId,
                    currentLastProductPosition,
                    newPageSize
                )
                val nextPageRequest = MoreFromPageResult(
                    result,
                    MoreFromPage.Type.ISSUES,
                    result.size < newPageSize,
                    ProductShort_OLD.SelleVex.MagazineIssue
                )
                // A null or empty id list gives null instead of a query, which sends control to
                // the else branch below.
                withContext(Dispatchers.IO) {
                    (nextPageRequest.productIds as List<String>?)
                        ?.takeUnless { it.isEmpty() }
                        ?.let {
                            repository.queryProducts(it, false) to nextPageRequest.hasMore
                        }
                }
            } catch (e: CancellationException) {
                // Cancellation from the cancel() above is rethrown so it is not treated as a load
                // failure and does not show the retry page.
                throw e
            } catch (e: Exception) {
                showLoadFailure()
                return@launch
            }

            if (perPageProductList != null) {
                try {
                    val result2 = perPageProductList.toGuiDataPage(currentLastProductPosition, request.availableOnly)
                    val activity = listenerRef.get()
                    // Only the first page (pageIndex 0) with no visible card items counts as
                    // empty; later pages are loaded even when they have nothing to show.
                    if (result2.pageIndex == 0 && result2.noneSelected()) {
                        activity?.showNoResultsPage()
                    } else {
                        activity?.updateResultsPage()
                        activity?.loadGuiDataPage(result2)
                        hasLoaded = true
                        loadCount++
                    }
                } catch (e: Exception) {
                    showLoadFailure()
                }
            } else {
                val activity = listenerRef.get()
                // At position 0 nothing has been shown yet, so the no-results page appears.
                // Otherwise an empty page is appended with the Boolean true; for example, position
                // 40 gives last position 41.
                if (currentLastProductPosition == 0) {
                    activity?.showNoResultsPage()
                } else {
                    activity?.loadGuiDataPage(
                        Pair(emptyList<ProductShort_OLD>(), true)
                            .toGuiDataPage(currentLastProductPosition, request.availableOnly)
                    )
                }
            }
        }
    }

    private fun showLoadFailure() {
        val activity = listenerRef.get()
        if (hasLoaded) {
            activity?.loadProducts()
        } else {
            activity?.showRetryPage()
        }
    }

    /**
     * A refresh restarts from position 0 with the stored page size. Once a page has loaded it
     * happens only when force is true.
     */
    override fun onRefreshRequested(force: Boolean, flag: Boolean) {
        if (!hasLoaded || force) {
            onProgressUpdated(0, pageSize, true)
        }
    }

    private fun Pair<List<ProductShort_OLD>, Boolean>.toGuiDataPage(
        currentLastProductPosition: Int,
        availableOnly: Boolean
    ): GuiDataPage {
        // Worked example: for position 40, a false Boolean gives new last position 42 and a true
        // one gives 41. The old position is passed as the final argument.
        val firstIndex = currentLastProductPosition + 1
        val newLastProductPosition = if (!second) (currentLastProductPosition + 2) else firstIndex
        val listItems = first.map { productShort ->
            val result = productShort.toListItem(availableOnly)
            result
        }
        return GuiDataPage(ArrayList<Any>(listItems), pageSize, newLastProductPosition, currentLastProductPosition)
    }

    /**
     * Counts only SimpleCardItemData entries whose isItemVisible is true; items of any other type
     * never count.
     */
    private fun GuiDataPage.noneSelected(): Boolean {
        val count = guiData.asSequence()
            .filterIsInstance(SimpleCardItemData::class.java)
            .filter(SimpleCardItemData::isItemVisible)
            .count()
        return count == 0
    }

    /**
     * The subtitle is null when narrators is null. An empty availability string is passed as null
     * and also marks the item invisible, as does availableOnly being false. The second subtitle is
     * the series text for series items, otherwise the first teaser's information or an empty
     * string. The wishlist controller uses latestAvailableIssueProductId when present, else id.
     */
    fun ProductShort_OLD.toListItem(availableOnly: Boolean): SimpleCardItemData {
        val subtitle = narrators?.joinToString(", ") {
            PerformerNameMapper.NARRATOR_NAME.invoke(it)
        }
        val availabilityText = availabilityUiString
        val invisible = !availableOnly || availabilityText == ""
        val subtitleAuthors = if (isInSeries) {
            seriesText
        } else {
            teasers.firstOrNull()?.information.orEmpty()
        }

        return SimpleCardItemData(
            subtitleAuthors,
            title,
            authorsAsString,
            subtitle,
            "",
            if (availabilityText == "") null else availabilityText,
            CoverRequestFactory.createCoverRequest(this, false),
            DebouncedClickListeners.create(this@toListItem.id, resources, true, 1),
            WishlistEntryController(latestAvailableIssueProductId ?: id, emptyList<Int>()),
            invisible,
            isInSeries,
            availability?.isSoldOut ?: false,
            id,
            8192
        )
    }
}
