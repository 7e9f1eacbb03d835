package app.geofence

import android.content.Context
import android.text.Spanned
import app.context.AppContext
import app.covers.CoverConfig
import app.covers.CoverType
import app.dispatch2.LoanDataSource
import app.dispatch2.fetchAllLoans
import app.dispatch2.MyLoansRepository
import app.loans3.ProductLoanTuple
import b0.LoanEntryPoint
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.common.base.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * True only for a Book, an Audiobook or an unexpired MagazineIssue whose availability is
 * AvailableForLoan or AvailableButWaiting. EBook and Magazine always give false.
 */
fun ProductShort_OLD.isAvailableForLoan(): Boolean {
    val isMagazineOrAudio = selleVex == ProductShort_OLD.SelleVex.Book ||
            selleVex == ProductShort_OLD.SelleVex.Audiobook ||
            (selleVex == ProductShort_OLD.SelleVex.MagazineIssue && !isIssueExpired())
    val availability = when (this.availability.availabilityType) {
        Availability.AvailabilityType.AvailableForLoan -> true
        // A waiting item counts as available here, whereas loadProductStatus reports LOANABLE only
        // for AvailableForLoan.
        Availability.AvailabilityType.AvailableButWaiting -> true
        else -> false
    }
    return isMagazineOrAudio && availability
}

val ProductShort_OLD.cacheKey: Optional
    get() = CoverConfig.coverUrls.coverFor(id)

/**
 * Cover key for the given type; a magazine uses its latest available issue when one is known.
 */
fun ProductShort_OLD.typedCacheKey(type: CoverType): Optional {
    return if (selleVex == ProductShort_OLD.SelleVex.Magazine && latestAvailableIssueProductId != null) {
        CoverConfig.coverUrls.coverForType(latestAvailableIssueProductId, type)
    } else {
        CoverConfig.coverUrls.coverForType(id, type)
    }
}

fun ProductShort_OLD.ReleaseFrequency.formatReleaseFrequency(
    context: Context,
    magazineTitle: String
): Spanned {
    // The when covers every enum value, so adding a ReleaseFrequency value will not compile until
    // it gets a string here.
    return when (this) {
        ProductShort_OLD.ReleaseFrequency.DAILY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_daily, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_WEEK -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_three_times_a_week, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.SEMIWEEKLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_semiweekly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.WEEKLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_weekly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.EVERY_TWO_WEEKS -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_every_two_weeks, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_MONTH -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_three_times_a_month, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.SEMIMONTHLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_semimonthly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.MONTHLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_monthly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.EVERY_TWO_MONTHS -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_every_two_months, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.QUARTERLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_quarterly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.THREE_TIMES_A_YEAR -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_three_times_a_year, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.SEMIANNUALLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_semiannually, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.ANNUALLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_annually, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.ONCE -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_once, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.IRREGULARLY -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_irregularly, magazineTitle)
        ProductShort_OLD.ReleaseFrequency.UNKNOWN -> AppContext.getHtmlFormatted(R.string.text_abo_button_frequency_unknown, magazineTitle)
    }
}

/**
 * The lookup depends on the loan format. Formats not listed fall back to the same lookup as Book.
 */
suspend fun loadProductDetails(old: ProductShort_OLD, context: Context): ReadyAction = withContext(Dispatchers.Default) {
    val entryPoint = org.chromium.support_lib_boundary.util.b_2.G(context, b0.ProductDetailsEntryPoint::class.java)
    val operations = (entryPoint as app.context.AppComponent).getProductOperations()

    val id = old.id
    val type = old.selleVex

    val details = when (type) {
        ProductShort_OLD.SelleVex.Audiobook -> operations.lastOrderedAudioBookTitle(id)
        ProductShort_OLD.SelleVex.EBook -> operations.lastOrderedEBook(id)
        ProductShort_OLD.SelleVex.Book -> operations.mediaResourcesForEBook(id)
        ProductShort_OLD.SelleVex.Magazine -> operations.latestAvailableIssue(id)
        ProductShort_OLD.SelleVex.MagazineIssue -> operations.lastIssueLoan(id)
        else -> operations.mediaResourcesForEBook(id)
    }

    ReadyAction(context, old, details)
}

suspend fun loadProductStatus(old: ProductShort_OLD, context: Context): CatalogSection = withContext(Dispatchers.Default) {
    val entryPoint = org.chromium.support_lib_boundary.util.b_2.G(context, b0.ProductDetailsEntryPoint::class.java)
    val dataSource = (entryPoint as app.context.AppComponent).getPreferences()
    val productRepository = dataSource as com.calvano.digital.library.mobile.android.data.datasource.contract.ProductDataSource

    val resolvedProduct = productRepository.findById(old.id)
    // A product missing from the repository becomes "UNKNOWN", so its loan state is read by
    // old.id.
    val productType = resolvedProduct?.productType?.toString() ?: "UNKNOWN"
    val harmonizedParentId = resolvedProduct?.harmonizedParentId

    // Issues are checked against their parent product, whose id follows the '#'
    val isLoanedResult = if (productType == "MagazineIssueEntity" && !harmonizedParentId.isNullOrEmpty()) {
        // The parent id must contain '#', or indexing [1] throws. Only the second segment is kept:
        // "a#b#c" gives "b".
        val parentProductId = harmonizedParentId.split("#")[1]
        productRepository.isLoaned(parentProductId)
    } else {
        productRepository.isLoaned(old.id)
    }

    // A null result from isLoaned is treated as not loaned.
    val loaned = isLoanedResult ?: false

    val businessLogic = entryPoint.getBusinessLogic()
    val canLoanAudiobooks = businessLogic.allowLoanAudiobooks()
    val canLoanEBooks = businessLogic.allowLoanEBooks()
    val canLoanMagazines = businessLogic.allowLoanMagazines()

    // Order matters. A disabled format reports UNLOANABLE even when already loaned, and LOANED
    // wins over availability. Formats in the else branch skip the permission check.
    val loanableStatus = when (old.selleVex) {
        ProductShort_OLD.SelleVex.Audiobook -> {
            when {
                !canLoanAudiobooks -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AvailableForLoan -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        ProductShort_OLD.SelleVex.EBook -> {
            when {
                !canLoanEBooks -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AvailableForLoan -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        ProductShort_OLD.SelleVex.Book -> {
            when {
                !canLoanMagazines -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AvailableForLoan -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        else -> {
            when {
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AvailableForLoan -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
    }

    CatalogSection(old, loaned, loanableStatus)
}

suspend fun fetchRootProduct(old: ProductShort_OLD, context: Context): ProductShort? {
    val entryPoint = org.chromium.support_lib_boundary.util.b_2.G(context, LoanEntryPoint::class.java)
    val dataSource = (entryPoint as app.context.AppComponent).getPreferences()

    // A null or blank rootProductId returns null without querying the repository.
    if (!(old.rootProductId ?: "").isBlank()) {
        return (dataSource as MyLoansRepository).fetchProductForId(old.rootProductId!!)
    }
    return null
}

/**
 * Fetches every loan on each call. An empty loan list gives false.
 */
suspend fun hasSubscriptionFor(dataSource: LoanDataSource, rootProductId: String): Boolean {
    val loans = dataSource.fetchAllLoans()
    return loans.any { loan ->
        loan.rootProductId == rootProductId
    }
}

/**
 * currentPeriodEnd is compared as seconds against epoch milliseconds: 60 becomes 60_000 ms. An
 * issue counts as expired from that exact instant on. Other formats are never expired.
 */
fun ProductShort_OLD.isIssueExpired(): Boolean {
    return selleVex == ProductShort_OLD.SelleVex.MagazineIssue &&
        (System.currentTimeMillis() >= currentPeriodEnd * 1000)
}

/**
 * A null list gives an empty result. Entries whose loanInfo is null are dropped by the first
 * filter.
 */
fun filterLoanedIssuesFor(magazineId: String, loans: List<ProductLoanTuple>?): List<ProductLoanTuple> {
    return loans.orEmpty()
        .filter { it.loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED }
        .filter { it.product.selleVex == ProductShort_OLD.SelleVex.MagazineIssue }
        .filter { it.product.rootProductId == magazineId }
}
