/*
 * Keeps the user's current loans, loan history, loan credits, magazine issues and subscriptions,
 * and publishes them through MutableLiveData fields. Reads go through the EntityAccess singleton
 * and ProductShortProvider on Dispatchers.IO. Server actions are enqueued as tasks on
 * AppContext.getRepository(), and their callbacks resume the suspended caller. loanItems acts as a
 * cache for the lookup methods, and loanOverview supplies the past magazine loans. Two timestamp
 * maps throttle repeated refreshes, so repeated calls within a short window fall back to local
 * data.
 */
package app.dispatch2

import app.download3.AutoDownloadsController
import app.context.AppComponent
import app.context.AppContext
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsModel
import com.google.common.base.Optional
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Hashtable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.loans3.MyLoansData
import app.loans3.MyMagazinesData
import app.loans3.ProductLoanTuple
import app.access.EntityAccess
import app.access.EntitySource
import app.access.LoanAction
import app.access.LoanTask
import app.product.ProductShortProvider
import app.access.SingletonResult
import app.access.StorageDirs
import app.analytics.AnalyticsEvent
import app.analytics.ErrorCode
import app.analytics.TranslatorList
import app.log.AppLog
import app.startup2.ConnectivityChecker
import app.loans2.DeleteSubscriptionTask
import app.loans2.SubscriptionsSyncTask
import app.loans2.SubscriptionLoanTask
import app.task3.DeleteLoansTask
import app.access.LoanActionTask
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId
import com.google.common.base.Function
import dagger.hilt.android.EntryPointAccessors
import app.task3.NetworkType2
import app.download3.CancelReason
import app.geofence.filterLoanedIssuesFor
import app.content.sync.MagazineIssueTask
import app.task.KrakenTaskCallback

/**
 * One instance owns all the LiveData fields and both throttle maps, so throttling is tracked per
 * instance. The context is passed to loan actions and used to reach the downloads controller.
 */
class MyLoansRepository(val context: Context) : LoanDataSource {

    companion object {
        /**
         * Tag used by every log and report call in this class.
         */
        val TAG = MyLoansRepository::class.java.simpleName
        /**
         * Find the first loan that pairs to this product
         */
        @JvmStatic
        fun matchLoanItem(repo: MyLoansRepository, product: ProductShort_OLD, loanInfos: List<LoanInfo>) : ProductLoanTuple? {
            //find loan info matching this product
            val info = loanInfos.firstOrNull { it.productId == product.id }
            //magazines are paired even without a loan
            if(info != null || product.getSelleVex() == ProductShort_OLD.SelleVex.Magazine) {
                //use Availability from Product
                val availability = product.availability
                // info is null here when a Magazine has no loan with its id, so callers must
                // handle a tuple without loan info.
                return ProductLoanTuple(product, info, availability)
            }
            // Only a non-magazine product with no loan of the same id ends up here. When several
            // loans share the id, the first in list order wins.
            return null
        }
    }

    /**
     * EntityAccess.getInstance() is called on first use, and getLoanDatabase returns this value.
     * queryLoanInfos calls getInstance itself.
     */
    val loanFetcher by lazy { EntityAccess.getInstance() }

    /**
     * Read as a cache by findLoanItem, splitLoans, areAllLoaned and hasAnyLoanedItem. A cache hit
     * needs both the product id and the loan status to match.
     */
    val loanItems = MutableLiveData<List<ProductLoanTuple>>()

    val loanHistory = MutableLiveData<List<ProductLoanTuple>>()

    /**
     * refreshLoans sets this with value, which LiveData allows only on the main thread, while
     * clearLoans posts an empty map.
     */
    val creditsByFormat = MutableLiveData<Map<ProductShort_OLD.SelleVex, Int>> ()

    /**
     * Milliseconds from currentTimeMillis, per source. A missing key counts as 0, so the first
     * refresh from a source is not throttled.
     */
    val lastRefreshTimes = HashMap<EntitySource, Long>()

    /**
     * Same scheme as lastRefreshTimes, but used by refreshSubscriptionSources with a 10000 ms
     * window.
     */
    val lastSubscriptionRefreshTimes = HashMap<NetworkType2, Long>()

    /**
     * Emptied by invalidateLoans and clearLoans, and read first by hasLoan.
     */
    val loanList = MutableLiveData<List<ProductLoanTuple>>()

    val magazineSummary = MutableLiveData<MyMagazinesData>()

    /**
     * magazineSummary and loadMagazineIssues take a magazine's past loans from this value. When it
     * has not been set yet, they see no past loans.
     */
    val loanOverview = MutableLiveData<MyLoansData>()

    /**
     * Posts the latest issue, the past loans and the other issues of a magazine
     */
    suspend fun magazineSummary(
        magazineRootId: String
    ) {
        // Already sorted by descending product id, so the first element is treated as the latest
        // issue.
        val loans = loadMagazineIssues(magazineRootId)
        val lastIssue = loans.firstOrNull()
        // Past loans come from loanOverview, not from the issues just loaded. distinct relies on
        // the equality of ProductLoanTuple.
        val all = loanOverview.value?.loans?.filterIsInstance<ProductLoanTuple>()?.filter {
            it.product.rootProductId == magazineRootId
        }?.distinct() ?: emptyList()
        // Loan ids are compared as strings, so "9" sorts ahead of "10". Tuples without loan info
        // sort last.
        val past = all.sortedWith(compareByDescending<ProductLoanTuple> { it.loanInfo?.id })
        // Every issue but the first. Example: 3 issues give indices 1 and 2, while 0 or 1 issues
        // give an empty list.
        val available = loans.takeIf { it.size > 1 }?.subList(1, loans.size) ?: emptyList()
        // postValue lets this run off the main thread. The value arrives on the main thread later.
        magazineSummary.postValue(MyMagazinesData(Optional.fromNullable(lastIssue), past, available))
    }

    /**
     * Requests a subscription loan with the given settings
     */
    suspend fun canRenew(
        magazineRootId: String?,
        settings: SubscriptionSettingsModel
    ) : Boolean {
        // Gives cancellation a chance to take effect before any network work starts.
        yield()
        //if user is offline, disallow subscription renew
        if(!ConnectivityChecker.isOnline()) {
            return false
        }
        //no subscription loan for a missing magazine root
        if(magazineRootId == null) {
            return false
        }
        // When the product lookup finds nothing, the root id itself is sent as the subscription
        // id.
        var productId: String = magazineRootId
        //lookup magazine issues with root
        val subscription = fetchProducts(listOf(magazineRootId)).firstOrNull()
        if(subscription != null) {
            // A found product must be a Magazine with a root product id. Any other format, or a
            // null root, returns false without enqueuing a task.
            productId = when(subscription.getSelleVex()) {
                ProductShort_OLD.SelleVex.Magazine -> subscription.rootProductId ?: return false
                else -> return false
            }
        }
        // Suspends until the task's callback resumes the continuation. Cancelling the caller also
        // ends the wait.
        val result = suspendCancellableCoroutine<Boolean?> { continuation ->
            AppContext.getRepository().enqueue(
                SubscriptionLoanTask(productId,
                    isNewSubscription = false,
                    settings = settings,
                    resultCallback = ContinuationCallback(6, continuation)
                )
            )
        }
        // A null result from the task counts as false.
        return result ?: false
    }

    /**
     * Refreshes the loans, falling back to the local store when called too often
     */
    suspend fun refreshLoans(
        source: EntitySource,
        force: Boolean,
        viaNetwork: Boolean,
    ) : Unit {
        // The throttle decision compares against the time stored under the requested source.
        val currMillis = System.currentTimeMillis()
        // Within 5000 ms of the last recorded refresh for this source, any non-LOCAL source is
        // throttled: the loans are not invalidated first, and the time is recorded under LOCAL.
        // Example: refreshes from the same source at 1000 ms and 4000 ms are 3000 ms apart, so the
        // second one does not invalidate.
        val usedSource = if(currMillis - (lastRefreshTimes[source] ?: 0L) < 5000 && source != EntitySource.LOCAL) {
            AppLog.logInfo("Refresh ${source.name} too soon. Throttling with local store.")
            EntitySource.LOCAL
        } else {
            invalidateLoans()
            source
        }
        // A throttled call stores its time under LOCAL, so the requested source keeps its older
        // time. Example: a refresh at 1000 ms, a throttled call at 4000 ms, and a call at 6500 ms
        // is 5500 ms after 1000 and invalidates again.
        lastRefreshTimes[usedSource] = System.currentTimeMillis()
        AppLog.logDebugWithTag(TAG, "Refreshing My Loan data: ${usedSource.name} last ${lastRefreshTimes[source]}")
        // Credits load on IO. The assignment below then runs back on the calling context, which
        // must be the main thread for value.
        val credits = withContext(Dispatchers.IO) {
            loadCredits()
        }
        creditsByFormat.value = credits
        // The refresher gets the requested source, not the throttled one. Throttling only affects
        // invalidation and the stored time.
        LoanStateRefresher(this, !viaNetwork, source, true, force).refresh()
    }

    /**
     * Loan credits left per loan format
     */
    suspend fun loadCredits(
    ): HashMap<ProductShort_OLD.SelleVex, Int> {
        // The map stays empty on an error code or a missing entity, so callers see no credits
        // rather than an exception.
        val output = HashMap<ProductShort_OLD.SelleVex, Int>()
        val entityResult = loadLoanData(EntitySource.ANY)
        // A present optional carries an ErrorCode instead of data.
        if(entityResult.optional.isPresent) {
            val errorCode = entityResult.optional.get() as ErrorCode
            AppLog.reportMessageWithTag(TAG, "ea - Error result: ${errorCode.name}")
            return output
        }
        val entity = entityResult.entity
        if(entity == null) {
            AppLog.reportMessageWithTag(TAG, "ea - Loan info request was null")
            return output
        }
        // The entity is cast to MyLoans, and its credits are copied into a new HashMap.
        val credits = (entity as MyLoans).credits
        credits.forEach {
            output[it.key] = it.value
        }
        return output
    }

    /**
     * Asks the server whether the magazine may be loaned
     */
    suspend fun isLoanAllowed(magazineId: String): Boolean {
        // Lets cancellation take effect before the connectivity check.
        yield()
        //not possible while offline
        if(!ConnectivityChecker.isOnline()) {
            return false
        }
        // The product detail lookup blocks, so it runs on IO.
        val magazine = withContext(Dispatchers.IO) { fetchProductAvailability(magazineId) }
        // False when the detail, its short product, or its availability is missing, or when the
        // availability is anything but AVAILABLE.
        return magazine?.productShort?.availability?.availabilityType == Availability.AvailabilityType.AVAILABLE
    }

    /**
     * Returns the loan of the given item
     */
    suspend fun returnLoan(
        it: ProductLoanTuple
    ) : ApiResult {
        yield()
        // suspendCoroutine is not cancellable, so the caller waits until the action's callback
        // resumes it. A continuation resumed more than once throws IllegalStateException.
        return suspendCoroutine<ApiResult?> { continuation ->
            val db = getLoanDatabase()
            // A tuple without loan info passes a null id to the action.
            val id = it.loanInfo?.id
            // The analytics event is logged before the action starts, whatever its outcome.
            BaseApplication.getAnalytics().logEvent(
                AnalyticsEvent.ILOAN_RETURN.eventName(),
                TranslatorList(ArrayList<Any>())
            )
            // The callback casts its result to ApiResult, resumes the caller with it, and returns
            // null.
            db.startLoanAction(LoanAction.RETURN, it.product, id, Function<Any?, Any?> { result -> continuation.resume(result as ApiResult); null }, context)
        }!!
    }

    /**
     * Renews the loan of the given item
     */
    suspend fun renewLoan(
        it: ProductLoanTuple
    ) : ApiResult {
        yield()
        return suspendCoroutine<ApiResult?> { continuation ->
            val db = getLoanDatabase()
            val loanInfo = it.loanInfo
            BaseApplication.getAnalytics().logEvent(
                AnalyticsEvent.ILOAN_RENEW.eventName(),
                TranslatorList(ArrayList<Any>())
            )
            // Builds a renew action for the tuple's loan info, with the same resume-on-callback
            // pattern as returnLoan.
            val renewTask = LoanActionTask(db, loanInfo, Function<Any?, Any?> { result -> continuation.resume(result as ApiResult); null }, 2)
            // The task is registered with the database before execute starts it.
            db.trackTask(renewTask)
            renewTask.execute(context)
        }!!
    }

    /**
     * Resets all loan data
     */
    fun clearLoans() {
        // All values are posted, so this may run on any thread. The throttle timestamps are left
        // as they are.
        loanItems.postValue(emptyList())
        loanHistory.postValue(emptyList())
        creditsByFormat.postValue(emptyMap())
        loanList.postValue(emptyList())
        loanOverview.postValue(MyLoansData())
        // Resets the summary to no latest issue and empty past and available lists.
        magazineSummary.postValue(MyMagazinesData(Optional.absent<ProductLoanTuple>(), emptyList<ProductLoanTuple>(), emptyList<ProductLoanTuple>()))
    }

    /**
     * Whether a loan of the given format exists for the product
     */
    suspend fun hasLoan(
        format: ProductShort_OLD.SelleVex?,
        productId: String
    ) : Boolean {
        // Uses the current loans of the requested format. A null format matches products whose
        // getSelleVex() returns null.
        val list = loanList.value?.filter {
            it.product.getSelleVex() == format
        }.takeIf {
            // When no current loan of that format is listed, the first 30 history entries (offset
            // 0) are read from the local store instead.
            !it.isNullOrEmpty()
        } ?: loadLoanHistory(format, 0, 30, EntitySource.LOCAL)
        // True as soon as any entry has the product id.
        return list.firstOrNull { it.product.id == productId } != null
    }

    /**
     * Cancels the member's subscription to the magazine (MyLoansViewModel.unsubscribeFrom)
     */
    suspend fun unsubscribe(magazineRootId: String): Boolean {
        yield()
        // Offline returns false without enqueuing the delete task.
        if (!ConnectivityChecker.isOnline()) {
            return false
        }
        // A null result from the delete task counts as false.
        return suspendCancellableCoroutine<Boolean?> { continuation ->
            AppContext.getRepository().enqueue(DeleteSubscriptionTask(ContinuationCallback(6, continuation), magazineRootId))
        } ?: false
    }

    /**
     * Requests a loan for the magazine subscription
     */
    suspend fun canBorrow(magazineRootId: String?, productId: String?) : Boolean {
        yield()
        //disable borrowing if not currently online
        if(!ConnectivityChecker.isOnline()) {
            return false
        }
        //use rootId to check for a subscription
        if(magazineRootId == null) {
            return false
        }
        // As in canRenew, the root id is used when no product is found.
        var subscriptionId: String = magazineRootId
        //lookup magazine issues with root
        val subscription = fetchProducts(listOf(magazineRootId)).firstOrNull()
        if(subscription != null) {
            subscriptionId = when(subscription.getSelleVex()) {
                ProductShort_OLD.SelleVex.Magazine -> subscription.rootProductId ?: return false
                else -> return false
            }
        }
        // Unlike canRenew, this sends currentProductId and passes no settings or new-subscription
        // flag.
        val result = suspendCancellableCoroutine<Boolean?> { continuation ->
            AppContext.getRepository().enqueue(
                SubscriptionLoanTask(subscriptionId,
                    currentProductId = productId,
                    resultCallback = ContinuationCallback(6, continuation)
                )
            )
        }
        // A null result from the task counts as false.
        return result ?: false
    }

    /**
     * Query for current loans that match productId and don't have a CheckIn date
     */
    suspend fun hasActiveLoan(productId: String) : Boolean {
        // findLoanItem can return a tuple whose loanInfo is null when the database has no LOANED
        // row. That case yields false.
        val result = findLoanItem(productId, listOf(LoanInfo.LoanStatus.LOANED))
        // The loan is only read here. The result is false when no loan info is found.
        return result?.loanInfo != null
    }

    /**
     * Cancels the download of the loan and deletes its local files
     */
    suspend fun reportLoan(
        loaned: ProductLoanTuple
    ) : Boolean {
        yield()
        // Cancellable wait. It resumes with the delete task's result, or with false right away
        // when the tuple has no loan id.
        return suspendCancellableCoroutine { continuation ->
            val id = loaned.loanInfo?.id
            if(id != null) {
                // The object returned by getLogger() is cast to AutoDownloadsController. Any other
                // type throws ClassCastException.
                val downloader = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getLogger() as AutoDownloadsController
                // The download is cancelled before the deletion is enqueued, so no download keeps
                // writing into the files being removed.
                downloader.cancelDownload(id, CancelReason.USER_INTERACTION)
                // Deletes this one loan id for the product's format. The boolean flag is passed as
                // true.
                AppContext.getRepository().enqueue(
                    DeleteLoansTask(loaned.product.getSelleVex(), listOf(id), true, ContinuationCallback(6, continuation)
                    )
                )
            } else {
                continuation.resume(false)
            }
        }
    }

    /**
     * Runs reportLoan on every issue of the magazine
     */
    suspend fun areAllLoaned(
        magazineId: String,
    ) : Boolean {
        // Each issue is handled in turn, since map awaits every reportLoan before starting the
        // next.
        val results = filterLoanedIssuesFor(magazineId, loanItems.value).map { reportLoan(it) }
        // True unless some call returned false. An empty issue list gives true.
        return !results.contains(false)
    }

    /**
     * Bypasses the subscription throttle and does not update lastSubscriptionRefreshTimes.
     */
    suspend fun refreshSubscriptions() : Any? {
        yield()
        // Resumes with whatever the sync task's callback delivers.
        return suspendCancellableCoroutine<Any?> { continuation ->
            AppContext.getRepository().enqueue(SubscriptionsSyncTask(ContinuationCallback(5, continuation), NetworkType2.ANY))
        }
    }

    /**
     * Loan infos of the current user
     */
    suspend fun fetchMyLoans() : List<LoanInfo> {
        // Reads the MyLoans singleton from any source on IO. Unlike loadLoanData, it does not
        // yield first.
        val entityResult = withContext(Dispatchers.IO) {
            getLoanDatabase().getSingleton(MyLoans::class.java, EntitySource.ANY)
        }
        // On an error code, or a null entity or loan list, the result is an empty list and a
        // report is logged.
        return if(entityResult.optional.isPresent) {
            val errorCode = entityResult.optional.get() as ErrorCode
            AppLog.reportMessageWithTag(TAG, "ea - Error result: ${errorCode.name}")
            emptyList()
        }
        else {
            val loans = (entityResult.entity as MyLoans?)?.loans
            if(loans != null) {
                loans
            }
            else {
                AppLog.reportMessageWithTag(TAG, "ea - Error. Entity is null")
                emptyList()
            }
        }
    }

    /**
     * Every data access except queryLoanInfos goes through this getter.
     */
    fun getLoanDatabase() : EntityAccess {
        return loanFetcher
    }

    /**
     * One page of the loan history, paired with its products
     */
    suspend fun loadLoanHistory(
        selleVex: ProductShort_OLD.SelleVex?,
        offset: Int,
        limit: Int,
        entityId: EntitySource
    ) : List<ProductLoanTuple> {
        val list = ArrayList<ProductLoanTuple>()
        // An empty list is returned when either the page or its products cannot be read.
        val historyPart = fetchLoanPage(selleVex, offset, limit, entityId) ?: return list
        val loanProducts = fetchLoanInfos(historyPart, entityId) ?: return list
        //map loan data to product data
        historyPart.loanInfos.forEachIndexed { _, loan ->
            val loanItem = loanProducts[loan.productId]
            // A loan whose product is missing is skipped, so the page can hold fewer tuples than
            // limit.
            if(loanItem == null) {
                AppLog.reportWarningWithTag(TAG, "Loan ${loan.id} is lacking a matching product ID (for ${loan.productId}).")
                return@forEachIndexed
            }
            // Each tuple takes its availability from the product, not from the loan.
            list.add(ProductLoanTuple(loanItem, loan, loanItem.availability))
        }
        return list
    }

    suspend fun fetchLoanPage(
        productType: ProductShort_OLD.SelleVex?,
        offset: Int,
        limit: Int,
        entityId: EntitySource
    ): LoanHistoryPart? {
        yield()
        return withContext(Dispatchers.IO) {
            // The page is keyed by one CompoundId of format, offset and limit, and the first
            // entity returned is taken as the page.
            getLoanDatabase().cacheManager.getEntities(LoanHistoryPart::class.java, listOf(CompoundId(productType, offset, limit)) as Collection<String>, entityId).first() as LoanHistoryPart?
        }
    }

    /**
     * Issues of a magazine, including the latest available one and the past loans
     */
    suspend fun loadMagazineIssues(magazineRootId: String) : List<ProductLoanTuple> {
        // Ids of this magazine's past loans, taken from loanOverview.
        val pastIssueIds = loanOverview.value?.loans?.filterIsInstance<ProductLoanTuple>()?.filter {
            it.product.rootProductId == magazineRootId
        }?.map { it.product.id }?.distinct() ?: emptyList()
        var latestIssueIds = emptyList<String>()
        // The latest available issue, when known, is placed first among the ids.
        fetchProductForId(magazineRootId)?.latestAvailableIssueProductId?.let {
            latestIssueIds = listOf(it)
        }
        // Issue ids come from the store first, with up to 1000 ids requested from offset 0.
        var issueIds = latestIssueIds + fetchIssueIds(magazineRootId, false)
        //fetch again when a past issue is missing
        for (pastIssueId in pastIssueIds) {
            // Each past id missing from the list triggers a forced fetch, and the checks that
            // follow use the new list. Example: with past ids a and b both missing, one refetch
            // happens, and a second only if b is still absent.
            if(!issueIds.contains(pastIssueId)) {
                issueIds = latestIssueIds + fetchIssueIds(magazineRootId, true)
            }
        }
        // distinct drops the latest id when the fetch also returns it. With every status allowed,
        // any cached tuple that has loan info is reused.
        val issues = splitLoans(issueIds.distinct(), LoanInfo.LoanStatus.values().toList())
        // Numeric product ids compare by value, so "10" sorts ahead of "9". magazineSummary takes the
        // first element as the latest issue.
        return issues.sortedWith(compareByDescending<ProductLoanTuple> { it.product.id.toLongOrNull() }.thenByDescending { it.product.id })
    }

    /**
     * First loaned or reserved loan info of the product
     */
    suspend fun findActiveLoan(productId: String) : LoanInfo? {
        // The first match follows the query order, which is by foreignLoanHistoryPart_id
        // ascending.
        return queryLoanInfos(listOf(productId),
            listOf(
                LoanInfo.LoanStatus.LOANED,
                LoanInfo.LoanStatus.RESERVED
            )
        ).firstOrNull()
    }

    /**
     * Not a suspend function: the database query runs on the caller's thread.
     */
    fun queryLoanInfos(
        items: List<String>,
        status: List<LoanInfo.LoanStatus>
    ) : List<LoanInfo> {
        var list = emptyList<LoanInfo>()
        // Selects loans whose status and product id are both in the given lists.
        try {
            val builder = EntityAccess.getInstance().getDatabaseHelper()
                .getDao(LoanInfo::class.java)
                .queryBuilder()
            val where = builder.where()
            where.`in`("loanStatus", status)
            where.and()
            where.`in`("productId", items)
            builder.orderBy("foreignLoanHistoryPart_id", true)
            // A null query result becomes an empty list.
            list = builder.query() ?: emptyList()
        } catch (e: Exception) {
            // Any exception is logged and leaves the list empty, so callers see no loans instead
            // of a failure.
            AppLog.reportMessage("SQLException Error: $e")
        }
        return list
    }

    /**
     * Runs the same detail lookup as isLoanAllowed on IO, with no connectivity check.
     */
    suspend fun loadProductDetails(productId: String) : ProductDetail? {
        yield()
        return withContext(Dispatchers.IO) {
            fetchProductAvailability(productId)
        }
    }

    suspend fun fetchProductForId(productId: String) : ProductShort_OLD? {
        val ids = listOf(productId)
        // Null when the provider returns no product for the id.
        return fetchProducts(ids).firstOrNull()
    }

    suspend fun fetchProducts(ids: List<String>): List<ProductShort_OLD> {
        yield()
        return withContext(Dispatchers.IO) {
            // Products are looked up on IO. The result can be shorter than ids when some are not
            // found.
            ProductShortProvider.fetch(ids)
        }
    }

    suspend fun loadLoanData(source: EntitySource): SingletonResult {
        yield()
        return withContext(Dispatchers.IO) {
            // The returned SingletonResult carries either the entity or an error code in its
            // optional.
            getLoanDatabase().getSingleton(MyLoans::class.java, source)
        }
    }

    suspend fun fetchLoanInfos(
        historyPart: LoanHistoryPart,
        entityId: EntitySource
    ): Hashtable<String, ProductShort_OLD>? {
        yield()
        return withContext(Dispatchers.IO) {
            // Looks up the products of every loan on the page and returns them keyed by product
            // id.
            getLoanDatabase().cacheManager.getEntities(ProductShort_OLD::class.java, historyPart.loanInfos.map { it.productId }, entityId).entitiesById as Hashtable<String, ProductShort_OLD>?
        }
    }

    /**
     * Loads the subscriptions, falling back to local data when called too often
     */
    suspend fun refreshSubscriptionSources(source: NetworkType2): List<SubscriptionEntryModel> {
        yield()
        var output = source
        val currMillis = System.currentTimeMillis()
        // Example: a call at 20000 ms, after one at 12000 ms, is 8000 ms later, so it reads LOCAL.
        if(currMillis - (lastSubscriptionRefreshTimes[source] ?: 0L) < 10000 && source != NetworkType2.LOCAL) {
            AppLog.logInfo("Refresh subscriptions from ${source.name} too soon. Throttling with local data.")
            output = NetworkType2.LOCAL
        } else {
            AppLog.logInfo("Refresh subscriptions from ${source.name}.")
            // Unlike refreshLoans, only an unthrottled call stores a time, and it stores it under
            // the requested source.
            lastSubscriptionRefreshTimes[source] = System.currentTimeMillis()
        }
        // Suspends until the sync task's callback resumes with the subscription list.
        return suspendCancellableCoroutine { continuation ->
            AppContext.getRepository().enqueue(
                SubscriptionsSyncTask(ContinuationCallback(5, continuation), output)
            )
        }
    }

    /**
     * Returns the cached item, or builds it from the product and loan tables
     */
    suspend fun findLoanItem(
        productId: String,
        status: List<LoanInfo.LoanStatus>,
    ) : ProductLoanTuple? {
        // A cached tuple without loan info never matches, because a status list holds no null.
        loanItems.value?.firstOrNull {  loanItem ->
            val product = loanItem.product
            val loanInfo = loanItem.loanInfo
            product.id == productId && status.contains(loanInfo?.loanStatus)
        }?.let { return it }
        // On a cache miss, the product and its loan are read separately.
        val product = fetchProducts(listOf(productId)).firstOrNull()
        if(product == null) {
            AppLog.reportWarningWithTag(TAG, "Could not get ProductLoanTuple, $productId has no Product")
            return null
        }
        val loanInfo = queryLoanInfos(listOf(productId), status).firstOrNull()
        // A missing loan is only logged, and the tuple is still built with null loan info.
        if(loanInfo == null) {
            AppLog.reportWarningWithTag(TAG, "Could not get ProductLoanTuple, $productId has no LoanInfo")
        }
        val availability = product.availability
        // A product without availability yields null.
        if(availability == null) {
            AppLog.reportWarningWithTag(TAG, "Could not get ProductLoanTuple, $productId has no Availability")
            return null
        }
        return ProductLoanTuple(product, loanInfo, availability)
    }

    /**
     * Takes cached items where possible and loads the rest from the product and loan tables
     */
    suspend fun splitLoans(
        ids: List<String>,
        statusList: List<LoanInfo.LoanStatus>
    ) : List<ProductLoanTuple> {
        // ids that find a cached tuple with a matching status go to combined, and the rest go to
        // remainder.
        val remainder = ArrayList<String>()
        val combined = ArrayList<ProductLoanTuple>()
        for (id in ids) {
            val cached = loanItems.value?.firstOrNull { loanItem ->
                loanItem.product.id == id && statusList.contains(loanItem.loanInfo?.loanStatus)
            }
            if(cached != null) {
                combined.add(cached)
            } else {
                remainder.add(id)
            }
        }
        // Only the uncached ids are fetched, in one product call and one loan query.
        val products = fetchProducts(remainder)
        val loanInfos = queryLoanInfos(remainder, statusList)
        products.map { it.id to it.availability }.toMap()
        for (product in products) {
            // Each product takes the first loan row for its id. A product with no row gets null
            // loan info.
            val loanInfo = loanInfos.firstOrNull { it.productId == product.id }
            combined.add(ProductLoanTuple(product, loanInfo, product.availability))
        }
        // Cached tuples come first in id order, then the fetched ones in fetch order. Ids without
        // a product are dropped.
        return combined
    }

    /**
     * Whether a loaned item has non-empty files on the device
     */
    suspend fun isDownloaded(productId: String) : Boolean {
        // A null lookup or a tuple without a LOANED loan info returns false.
        val loan = findLoanItem(productId, listOf(LoanInfo.LoanStatus.LOANED)) ?: return false
        val loanInfo = loan.loanInfo
        if(loanInfo == null || loanInfo.loanStatus != LoanInfo.LoanStatus.LOANED) {
            return false
        }
        // The loan id names the folder checked under each content directory.
        val loanId: String = loanInfo.id
        //include audiobook, magazine, and ebook locations
        val pathNames = StorageDirs.ensureAppDirs("audiobooks") +
            StorageDirs.ensureAppDirs("ebooks") + StorageDirs.ensureAppDirs("emagazines")
        //map pathNames to folderPaths
        val folderPaths = pathNames.map { File(it, loanId) }.filter { folderPath->
            //ensure folder at path exists
            folderPath.exists() && folderPath.isDirectory &&
                //which is not empty
                folderPath.listFiles()?.isNotEmpty() ?: false
        }
        //if any folder contains loan items, then at least one book was downloaded
        return folderPaths.isNotEmpty()
    }

    /**
     * Whether any issue of the magazine is downloaded
     */
    suspend fun hasAnyLoanedItem(
        magazineId: String
    ) : Boolean {
        // Only loaned issues of the magazine held in loanItems are checked.
        val loanItems = filterLoanedIssuesFor(magazineId, loanItems.value)
        // any stops at the first issue whose files are found.
        return loanItems.map { it.product.id }.any {
            isDownloaded(it)
        }
    }

    suspend fun invalidateLoans() : Unit {
        // Only loanList is emptied. loanItems and the other values stay as they are.
        AppLog.logDebugWithTag(TAG, "Invalidating My Loan data")
        return withContext(Dispatchers.IO) {
            // postValue hands the empty list to the main thread, so running on IO is allowed.
            loanList.postValue(emptyList())
        }
    }

    /**
     * Whether a subscription exists for the magazine root
     */
    suspend fun isSubscribed(
        magazineRootId: String,
        source: NetworkType2
    ) : Boolean {
        // Goes through the throttled refresh, so a quick repeat call reads local subscriptions.
        val list = refreshSubscriptionSources(source)
        return list.any {
            it.rootProductId == magazineRootId
        }
    }


    /**
     * Ids of the magazine's issues, from the store or, with forceRefresh, from the web
     */
    private suspend fun fetchIssueIds(magazineRootId: String, forceRefresh: Boolean): List<String> =
        suspendCoroutine { continuation ->
            AppContext.getRepository().enqueue(
                MagazineIssueTask(magazineRootId, 0, 1000, forceRefresh, KrakenTaskCallback(continuation, TAG, 0))
            )
        }
}
