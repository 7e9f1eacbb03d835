package app.productlist

import android.support.wearable.view.j_2
import app.access.EntitySource
import app.context.AppContext
import app.di.GuiDataPage
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sysavik.CardItemMapper

/**
 * Loads the loan history of one format page by page (My Loans' "see all" and the history screen)
 * and hands the cards to the list fragment, held weakly.
 */
class MyLoansHistoryPresenter(
    listener: ProductListFragment,
    private val params: MyLoansHistoryConfiguration,
    private val activityStarter: j_2,
) : LoadingListener {

    private val listenerRef = WeakReference(listener)
    private val repository = MyLoansRepository(AppContext.requireContext())
    private val cardMapper = CardItemMapper(8)
    private var loaded = false

    override fun onQueryChanged(query: String) {
        // A changed title reloads the list, so its card shows the new state.
        onRefreshRequested(true, false)
    }

    override fun onProgressUpdated(page: Int, adjustedMaxPaging: Int, byUser: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val tuples = repository.loadLoanHistory(params.selleVex, page * PAGE_SIZE, PAGE_SIZE, EntitySource.ANY)
                val cards = cardMapper.mapToItems(tuples.map { it.product }, activityStarter, params.availableOnly)
                loaded = true
                val fragment = listenerRef.get() ?: return@launch
                if (page == 0 && cards.isEmpty()) {
                    fragment.showNoResultsPage()
                } else {
                    // A short page is the last one.
                    val pageCount = if (tuples.size < PAGE_SIZE) page + 1 else page + 2
                    fragment.loadGuiDataPage(GuiDataPage(cards, PAGE_SIZE, pageCount, page))
                }
            } catch (e: Exception) {
                listenerRef.get()?.showRetryPage()
            }
        }
    }

    override fun onRefreshRequested(showError: Boolean, viewWasDestroyed: Boolean) {
        if (!loaded || showError) {
            onProgressUpdated(0, PAGE_SIZE, viewWasDestroyed)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
