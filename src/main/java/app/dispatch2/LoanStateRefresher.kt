/*
 * Rebuilds the user's loans overview from the stored MyLoans singleton and the products it refers
 * to, then pushes the results into the repository's observable holders. refresh starts from the
 * repository's current MyLoansData and fetches loans, reserves and credits. It resolves subscribed
 * magazines and magazine issues into products, pairs those products with loan and reserve entries,
 * and counts them by format. The overview is posted once after loans and reserves are built and,
 * when publish is set, again after loan history is loaded; an error result or a missing MyLoans
 * entity returns the starting data without posting.
 */
package app.dispatch2

import app.access.EntitySource
import app.access.SingletonResult
import app.analytics.ErrorCode
import app.context.AppComponent
import app.context.AppContext
import app.geofence.LibraryUtils
import app.geofence.SelleVexChecks
import app.loans3.MyLoansData
import app.loans3.ProductLoanTuple
import app.log.AppLog
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import com.google.common.base.Optional
import app.account.LibraryInfoRepository
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * localOnly forces local product-id lookups. source picks where MyLoans, the web magazine lookup
 * and the history come from, and publish decides whether history is loaded.
 */
class LoanStateRefresher(
    private val repository: MyLoansRepository,
    private val localOnly: Boolean,
    private val source: EntitySource,
    private val publish: Boolean,
    private val forceRefresh: Boolean,
) {
    /**
     * Writes straight onto the object held by loanOverview when one exists, so readers of
     * loanOverview.value can see fields change before either post.
     */
    suspend fun refresh(): MyLoansData {
        val history = repository.loanOverview.value ?: MyLoansData()
        val loans = mutableListOf<ProductLoanTuple>()
        val reserves = mutableListOf<ProductLoanTuple>()
        val credits = HashMap<ProductShort_OLD.SelleVex, Int>()

        // Fetch loans and reserves
        val loanResponse: SingletonResult = withContext(Dispatchers.IO) {
            val result = this@LoanStateRefresher.repository.getLoanDatabase().getSingleton(MyLoans::class.java, source)
            // Information tasks for loans without stored content are queued alongside; the fetch
            // returns once they are queued.
            launch { this@LoanStateRefresher.repository.queueMissingLoanInformation((result.entity as MyLoans?)?.loans) }
            // withContext completes only after its launched child finishes, so the result comes
            // back once queueMissingLoanInformation has returned.
            result
        }
        val entry = loanResponse.optional
        // A present optional carries an ErrorCode and ends the refresh. The !! throws if the
        // result has no optional at all.
        if (entry!!.isPresent) {
            val errorCodeValue = entry.get()
            AppLog.reportMessageWithTag(MyLoansRepository.TAG, "ea - Error result: " + (errorCodeValue as ErrorCode).name)
            return history
        }

        val myLoansResponse = loanResponse.entity
        if (myLoansResponse == null) {
            AppLog.reportMessageWithTag(MyLoansRepository.TAG, "ea - Loan info request was null")
            return history
        }
        val myLoans = myLoansResponse as MyLoans
        // Credits are copied into a new map, so the map shared with history and creditsByFormat is
        // independent of the MyLoans entity.
        for ((key, value) in myLoans.credits) {
            credits[key] = value
        }
        history.credits = credits
        this@LoanStateRefresher.repository.creditsByFormat.setValue(credits)

        // Product id and loan status of each due issue
        val statusPairs = mutableListOf<Pair<String, LoanInfo.LoanStatus>>()

        // Fetch product ids
        val networkType = if (this@LoanStateRefresher.localOnly) NetworkType2.LOCAL else when (source) {
            EntitySource.LOCAL -> NetworkType2.LOCAL
            else -> NetworkType2.ANY
        }
        // Root product ids of the magazine subscriptions
        val enabledFormats = this@LoanStateRefresher.repository.refreshSubscriptionSources(networkType).map { it.rootProductId }

        // Build status map
        val statusMap = HashMap<String, Boolean>()
        // A true value marks an id to fetch as a due magazine issue. Subscriptions start false,
        // and each loan or reserve id is set true only for a MagazineIssue. For example,
        // subscription M1 plus issue I1 on root M1 gives M1=false and I1=true.
        for (format in enabledFormats) {
            statusMap[format] = false
        }
        for (info in myLoans.loansAndReserves) {
            val id = info.productId
            if (id != null) {
                statusMap[id] = info.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
            }
        }
        val magazineIssues = myLoans.loansAndReserves.filter {
            it.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
        }
        // Runs after the loop above, so an issue's root id ends up false even if that root was
        // itself listed as a MagazineIssue entry.
        for (issue in magazineIssues) {
            val id = issue.rootProductId
            if (id != null) {
                statusMap[id] = false
            }
        }

        val products = mutableListOf<ProductShort_OLD>()
        if (statusMap.isNotEmpty()) {
            // Only true ids are fetched here; when none are true the list passed is empty.
            val dueIssues = this@LoanStateRefresher.repository.fetchProducts(statusMap.filterValues { it }.keys.toList())

            // Fetch available issues and products
            // Subscribed magazines and the magazines of the issue loans, always from the web
            val availableIssues: List<ProductShort_OLD> = if (source == EntitySource.ANY) withContext(Dispatchers.IO) {
                // LinkedHashSet drops duplicate roots while keeping subscriptions first.
                val ids = LinkedHashSet<String>(enabledFormats)
                ids.addAll(dueIssues.filter { it.selleVex == ProductShort_OLD.SelleVex.MagazineIssue }.mapNotNull { it.rootProductId })
                this@LoanStateRefresher.repository.getLoanDatabase().cacheManager
                    .getEntities(ProductShort_OLD::class.java, ids.toList(), EntitySource.WEB).entitiesById.values.filterIsInstance<ProductShort_OLD>()
            } else emptyList()
            // The other products of the loans that are not among those magazines
            val fetchedProducts = this@LoanStateRefresher.repository.fetchProducts(
                statusMap.filterValues { !it }.keys.filter { id -> availableIssues.none { it.id == id } })

            // Products are ordered web magazines, then other products, then due issues, and that
            // order carries into allProducts.
            products.addAll(availableIssues + (fetchedProducts + dueIssues))

            // editionLoans is replaced only when statusMap has entries. With an empty map, the
            // earlier value on history stays.
            if (LibraryUtils.isNotEmpty(dueIssues)) {
                val remaining = mutableListOf<ProductLoanTuple>()
                for (issue in dueIssues) {
                    val loanItems = myLoans.loans
                    val item = MyLoansRepository.matchLoanItem(this@LoanStateRefresher.repository, issue, loanItems)
                    if (item != null) {
                        remaining.add(item)
                    }
                }
                history.editionLoans = remaining

                for (issue in dueIssues) {
                    val loanItems = myLoans.loans
                    // An issue with no loan entry of the same product id is taken as reserved.
                    val status = if (loanItems.any { it.productId == issue.id }) {
                        LoanInfo.LoanStatus.LOANED
                    } else {
                        LoanInfo.LoanStatus.RESERVED
                    }
                    statusPairs.add(Pair(issue.id, status))
                }
            } else {
                history.editionLoans = emptyList<ProductLoanTuple>()
            }
        }

        // Build loan and reserve tuples for the products
        for (product in products) {
            val loanItems = myLoans.loans
            val item = MyLoansRepository.matchLoanItem(this@LoanStateRefresher.repository, product, loanItems)
            if (item != null) {
                loans.add(item)
            }

            val format = product.selleVex
            // A magazine's reserve is matched only if some RESERVED issue in products has this
            // magazine as its root. For example, I1 reserved with root M1 lets M1 be matched
            // against reserves, while M2 without such an issue is skipped.
            if (format == ProductShort_OLD.SelleVex.Magazine &&
                statusPairs.none { pair -> pair.second == LoanInfo.LoanStatus.RESERVED && products.any { it.id == pair.first && it.rootProductId == product.id } }
            ) {
                // skip
            } else {
                val reserveItems = myLoans.reserves
                val reserveItem = MyLoansRepository.matchLoanItem(this@LoanStateRefresher.repository, product, reserveItems)
                if (reserveItem != null) {
                    // A reserved magazine issue is listed with loans, not reserves, and so is
                    // counted in loansTotal.
                    if (format != ProductShort_OLD.SelleVex.MagazineIssue) {
                        reserves.add(reserveItem)
                    } else {
                        loans.add(reserveItem)
                    }
                }
            }
        }

        // Find next available issue
        val pendingIssues = products
            .filter { it.id in enabledFormats }
            .filter { product -> products.none { it.id == product.latestAvailableIssueProductId } }
        // Only the latest issues of products whose latest issue is not already in the list are
        // fetched.
        val latestIssueIds = pendingIssues.mapNotNull { it.latestAvailableIssueProductId }
        // If subscription M1's latestAvailableIssueProductId is I2 and I2 is not already in
        // products, I2 is fetched here. Subscriptions without a latest id add nothing.
        val nextIssues: List<ProductShort_OLD> = if (latestIssueIds.isEmpty()) {
            emptyList()
        } else {
            this@LoanStateRefresher.repository.fetchProducts(latestIssueIds)
        }

        // Fetched next issues are placed before the other products.
        history.allProducts = nextIssues + products

        // Update LiveData
        history.loans = loans
        val loanCounts = HashMap<ProductShort_OLD.SelleVex, Int>()
        for (item in loans) {
            LibraryUtils.incrementCount(loanCounts, item.product.selleVex)
        }
        // Counts are keyed by the product's format: a magazine's row (paired with no loan) counts under Magazine.
        history.loansTotal = Optional.of(loanCounts)
        // Loans reach loanItems before reserves and the overview are finished.
        this@LoanStateRefresher.repository.loanItems.setValue(loans)

        history.reserves = reserves
        val reserveCounts = HashMap<ProductShort_OLD.SelleVex, Int>()
        for (item in reserves) {
            LibraryUtils.incrementCount(reserveCounts, item.product.selleVex)
        }
        history.reservesTotal = Optional.of(reserveCounts)

        // The first post carries loans, reserves and counts but no refreshed history.
        this@LoanStateRefresher.repository.loanOverview.postValue(history)

        // Without publish, history, historyTotal and loanHistory keep whatever they held before.
        if (!this@LoanStateRefresher.publish) {
            return history
        }

        // Fetch loan history
        val customizationInfo = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).libraryInfoRepositoryProvider.get() as LibraryInfoRepository).observeData().first()

        // The customization is the first value observed from LibraryInfoRepository, taken once per
        // refresh.
        val subscriptionItems = mutableListOf<ProductLoanTuple>()
        for (selleVex in ProductShort_OLD.SelleVex.values()) {
            if (SelleVexChecks.matchesCustomization(selleVex, customizationInfo)) {
                // yield gives other coroutines a turn and a cancellation point between history
                // requests.
                yield()
                var apiSelleVex: ProductShort_OLD.SelleVex
                // Magazine history is requested under MagazineIssue; other formats are requested
                // as themselves.
                if (selleVex == ProductShort_OLD.SelleVex.Magazine) {
                    apiSelleVex = ProductShort_OLD.SelleVex.MagazineIssue
                } else {
                    apiSelleVex = selleVex
                }
                subscriptionItems.addAll(
                    this@LoanStateRefresher.repository.loadLoanHistory(
                        apiSelleVex,
                        0,
                        30,
                        source
                    )
                )
            }
        }
        // Replaces the earlier history with only the entries loaded in this refresh.
        history.history = subscriptionItems
        // Counts are computed from the history fetched in this refresh
        @Suppress("UNCHECKED_CAST")
        val historyCounts = HashMap<ProductShort_OLD.SelleVex, Int>()
        for (item in subscriptionItems) {
            // Unlike loan and reserve counts, history is counted by the loan record's format, not
            // the product's.
            LibraryUtils.incrementCount(historyCounts, item.loanInfo.selleVex)
        }
        history.historyTotal = Optional.of(historyCounts)

        this@LoanStateRefresher.repository.loanHistory.setValue(subscriptionItems)
        // The second post carries the complete overview, history included.
        this@LoanStateRefresher.repository.loanOverview.postValue(history)
        return history
    }
}
