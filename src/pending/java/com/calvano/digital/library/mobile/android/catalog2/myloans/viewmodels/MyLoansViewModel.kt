/*
 * A ViewModel for a loans screen that exposes the loans repository's loans, magazines, format
 * counts, subscriptions and summary as LiveData, plus suspend calls that pass through to that
 * repository or to the library info repository. Each repository stream is created lazily on first
 * access and then reused. Page state starts at loading and changes only when callers set it.
 * Subscribe, unsubscribe and the refresh helpers always call refreshAll before refreshCache.
 * Magazines for one root product come from a switchMap over a posted root product id.
 */
package com.calvano.digital.library.mobile.android.catalog2.myloans.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.entity.access.EntityAccess.LoanAccessType
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsModel
import com.calvano.digital.library.mobile.android.the_kraken.data.CustomizedElement
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import com.bravato.BorrowBoxLibrary.R
import h4.LibraryInfoRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import l.AppHolder
import q4.LoanInfoSync
import s.LoansRepository
import t.LoanItem
import t.LoanSummary
import w0.LoanAvailability
import y6.ApiResult

class MyLoansViewModel @Inject constructor(private val myLoansRepository: LoansRepository,
                                           private val libraryInfoRepository: LibraryInfoRepository) : ViewModel() {

    /**
     * Each index matches the constant's declaration position (0, 1, 2), so getIndex gives the same
     * number as ordinal.
     */
    enum class PageState(private val index: Int) {
        LoadingPage(0), ContentPage(1), RetryPage(2);

        fun getIndex(): Int {
            return index
        }
    }

    private val pageState = MutableLiveData<PageState>()

    fun getPageState(): LiveData<PageState> = pageState

    init {
        // postValue hands the value to the main thread later, so reading getPageState().value
        // right after construction can still return null.
        pageState.postValue(PageState.LoadingPage)
    }

    /**
     * Uses postValue, so this is callable from any thread; if several states are posted before the
     * main thread runs, observers see only the last one.
     */
    fun setPageState(state: PageState) {
        this.pageState.postValue(state)
    }

    /**
     * The repository call runs only on the first getLoansData() or performLocalThenRemoteRefresh
     * read; later reads return the same LiveData instance.
     */
    private val loansData by lazy {
        myLoansRepository.loans()
    }

    private val magazinesData by lazy {
        myLoansRepository.magazines()
    }

    private val formatCountsData by lazy {
        myLoansRepository.formatCounts()
    }

    private val subscriptionsData by lazy {
        myLoansRepository.subscriptions()
    }

    private val summaryData by lazy {
        myLoansRepository.summary()
    }

    private val rootProductId = MutableLiveData<String>()

    /**
     * Every post, even one repeating the previous id, reruns the switchMap block below and starts
     * another load.
     */
    fun setRootProductId(productId: String) {
        rootProductId.postValue(productId)
    }

    // Each new root product id starts a load and switches to the repository's magazines data
    private val switchedMagazines = Transformations.switchMap(rootProductId) { productId ->
        viewModelScope.launch {
            // The load runs in viewModelScope and is cancelled when the ViewModel is cleared; the
            // LiveData below is returned at once and fills in once the load writes to it.
            myLoansRepository.loadMagazines(productId)
        }
        myLoansRepository.myMagazinesData()
    }

    fun getSwitchedMagazines() = switchedMagazines

    fun getLoansData(): LiveData<List<LoanItem>> = loansData

    fun getSummaryData(): LiveData<LoanSummary> = summaryData

    fun getMagazinesData(): LiveData<List<LoanItem>> = magazinesData

    fun getFormatCountsData(): LiveData<Map<ProductShort_OLD.SelleVex, Int>> = formatCountsData

    fun getSubscriptionsData(): LiveData<List<LoanItem>> = subscriptionsData

    suspend fun getProductDetail(productId: String): ProductDetail = myLoansRepository.getProductDetail(productId)

    suspend fun getLoanByProductId(productId: String): LoanItem? =
            myLoansRepository.getLoanByProductId(productId)

    suspend fun getLibraryInfo(): LoanAvailability = libraryInfoRepository.fetchLibraryInfo()

    suspend fun loadLoanCount(selleVex: ProductShort_OLD.SelleVex, audience: String): Boolean =
            myLoansRepository.countLoans(selleVex, audience)

    suspend fun loadFormatCounts() = myLoansRepository.fetchFormatCounts()

    suspend fun borrowLoan(loanItem: LoanItem): ApiResult<LoanInfo> = myLoansRepository.borrow(loanItem)

    suspend fun subscribeTo(productId: String): Boolean {
        // Passes null as the second argument; on a false result nothing is refreshed and false is
        // returned.
        val result = myLoansRepository.subscribe(productId, null)
        if (result) {
            myLoansRepository.refreshAll()
            // Refreshes the cache for any access type without invalidating it.
            myLoansRepository.refreshCache(LoanAccessType.ANY, false)
        }
        return result
    }

    suspend fun unsubscribeFrom(productId: String): Boolean {
        // The initial true is replaced by the unsubscribe result once await returns.
        var result = true
        // The unsubscribe call runs on the IO dispatcher; wait for it before refreshing
        viewModelScope.async(Dispatchers.IO) {
            result = myLoansRepository.unsubscribe(productId)
        }.await()

        if (result) {
            myLoansRepository.refreshAll()
            // Only invalidate is named here, so the access type is left to the repository's
            // default.
            myLoansRepository.refreshCache(invalidate = false)
        }
        return result
    }

    suspend fun isSubscribedTo(productId: String): Boolean {
        // Each call fetches the subscription list again; a product counts as subscribed if any
        // entry's rootProductId equals the given id.
        val subscriptions = myLoansRepository.fetchSubscriptions()
        val subscriptionInfo = subscriptions.firstOrNull { it.rootProductId == productId }
        return subscriptionInfo != null
    }

    suspend fun getSubscriptionInfoFor(productId: String): SubscriptionEntryModel? {
        val subscriptions = myLoansRepository.fetchSubscriptions()
        return subscriptions.firstOrNull { it.rootProductId == productId }
    }

    suspend fun changeSubscriptionSettings(model: SubscriptionEntryModel): Boolean {
        val rootProductId = model.rootProductId
        // Only automaticallyBorrow and notifications are copied from the model into the settings
        // sent to the repository.
        val settings = SubscriptionSettingsModel(automaticallyBorrow = model.automaticallyBorrow,
                notifications = model.notifications)
        return myLoansRepository.updateSubscriptionSettings(rootProductId, settings)
    }

    suspend fun getCustomText(customName: String): String {
        // A null custom text falls back to the generic "unknown error, try again" string.
        return libraryInfoRepository.getText(customName) ?: AppHolder.getString(R.string.app_generic_error_unknownErrorTryAgain)
    }

    suspend fun getCustomizedElement(styleDefinition: StyleDefinition): CustomizedElement {
        return libraryInfoRepository.customizeElement(styleDefinition)
    }

    fun performLocalThenRemoteRefresh() {
        viewModelScope.launch {
            // The local cache refresh always runs; the remote steps after it run only if
            // ConnectionMonitor reports a connection at that moment.
            myLoansRepository.refreshCache(LoanAccessType.LOCAL)
            if (ConnectionMonitor.isConnected()) {
                myLoansRepository.refreshAll()
                myLoansRepository.refreshCache(LoanAccessType.ANY, forceRefresh = true)
                // Reads the current value of the loans LiveData, which is null until something has
                // loaded it, giving an empty list; items whose info is null are dropped.
                val loans = getLoansData().value?.mapNotNull { it.info }
                LoanInfoSync.onLoansRefreshed(loans ?: emptyList())
            }
        }
    }

    suspend fun refreshLoans(){
        myLoansRepository.refreshAll()
    }

    suspend fun refreshSummary(): LoanSummary{
        return myLoansRepository.fetchSummary()
    }

    /**
     * With the defaults, the cache for any access type is invalidated after refreshAll completes.
     */
    suspend fun invalidateAndRefreshLoanCache(invalidate: Boolean = true,
                                              loanAccess: LoanAccessType = LoanAccessType.ANY) {
        myLoansRepository.refreshAll()
        myLoansRepository.refreshCache(loanAccess, invalidate)
    }

    suspend fun fetchLoanInfo(loanItem: LoanItem): ApiResult<LoanInfo> {
        return myLoansRepository.fetchLoanInfo(loanItem)
    }
}
