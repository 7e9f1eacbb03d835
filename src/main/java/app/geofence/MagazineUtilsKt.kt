/*
 * Helpers for the legacy product model: whether a product can be borrowed, which cover key it
 * uses, the subscription-frequency label, and lookups against loan data. The loan checks combine
 * the product type with its availability, and expiry is judged from the issue's period end. The
 * two lookup functions that fetch data are suspending. fetchRootProduct resolves a repository
 * through the Hilt application entry point. hasSubscriptionFor and filterLoanedIssuesFor work on
 * loan data the caller supplies or fetches.
 */
@file:JvmName("MagazineUtilsKt")

package app.geofence

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import android.text.Spanned
import app.context.AppContext
import app.covers.CoverUrls
import app.covers.CoverType
import app.dispatch2.LoanDataSource
import app.dispatch2.fetchAllLoans
import app.dispatch2.MyLoansRepository
import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.common.base.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * True only for a Book, an Audiobook or a not-yet-expired MagazineIssue whose availability is
 * AVAILABLE or ON_LOAN. A Magazine itself always yields false. An expired issue yields false even
 * when AVAILABLE.
 */
fun ProductShort_OLD.isAvailableForLoan(): Boolean {
    val isMagazineOrAudio = selleVex == ProductShort_OLD.SelleVex.Book ||
            selleVex == ProductShort_OLD.SelleVex.Audiobook ||
            (selleVex == ProductShort_OLD.SelleVex.MagazineIssue && !isIssueExpired())
    // ON_LOAN still counts as loanable. Every other availability type gives false.
    val availability = when (this.availability.availabilityType) {
        Availability.AvailabilityType.AVAILABLE -> true
        Availability.AvailabilityType.ON_LOAN -> true
        else -> false
    }
    return isMagazineOrAudio && availability
}

/**
 * Without the JvmName, this getter and the cacheKey() function below would both compile to
 * cacheKey(ProductShort_OLD) on the JVM, so the two get different Java names.
 */
val ProductShort_OLD.cacheKey: Optional<*>
    @JvmName("cacheKey")
    get() = CoverUrls.coverFor(id)

/** The detail-size cover key (the product detail screens). */
@JvmName("detailCacheKey")
fun ProductShort_OLD.cacheKey(): Optional<*> = typedCacheKey(CoverType.DETAIL)

/**
 * Cover key for the given type; a magazine uses its latest available issue when one is known.
 */
fun ProductShort_OLD.typedCacheKey(type: CoverType): Optional<*> {
    // For example, a Magazine whose latestAvailableIssueProductId is "x" uses the cover of "x".
    // Without that id, or for any other type, the product's own id is used.
    return if (selleVex == ProductShort_OLD.SelleVex.Magazine && latestAvailableIssueProductId != null) {
        CoverUrls.coverForType(latestAvailableIssueProductId, type)
    } else {
        CoverUrls.coverForType(id, type)
    }
}

/**
 * Picks the string resource for this frequency and fills in magazineTitle as HTML-formatted text.
 */
fun ProductShort_OLD.ReleaseFrequency.formatReleaseFrequency(
    context: Context,
    magazineTitle: String
): Spanned {
    // The when has no else branch, so adding a ReleaseFrequency constant stops compilation until
    // it is mapped here.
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
 * Returns the parent product loaded by rootProductId. It needs the object from getPreferences() to
 * be a MyLoansRepository.
 */
suspend fun fetchRootProduct(old: ProductShort_OLD, context: Context): ProductShort_OLD? {
    val dataSource = EntryPointAccessors.fromApplication(context, app.context.AppComponent::class.java).getPreferences()

    // Null becomes "" here, so a null and a whitespace-only id both return null without a lookup.
    // The !! below is reached only when the id is non-null.
    if (!(old.rootProductId ?: "").isBlank()) {
        return (dataSource as MyLoansRepository).fetchProductForId(old.rootProductId!!)
    }
    return null
}

/**
 * True when any fetched loan has this root id. An empty loan list gives false.
 */
suspend fun hasSubscriptionFor(dataSource: LoanDataSource, rootProductId: String): Boolean {
    val loans = dataSource.fetchAllLoans()
    return loans.any { loan ->
        loan.rootProductId == rootProductId
    }
}

/**
 * currentPeriodEnd is in seconds and is scaled to milliseconds. For example, 1_700 becomes
 * 1_700_000 ms, and the issue is expired from that instant on, inclusive. Non-issue types are
 * never expired.
 */
fun ProductShort_OLD.isIssueExpired(): Boolean {
    return selleVex == ProductShort_OLD.SelleVex.MagazineIssue &&
        (System.currentTimeMillis() >= currentPeriodEnd * 1000)
}

/**
 * A null list is treated as empty. Loans with null loanInfo fail the first filter. The input order
 * is kept.
 */
fun filterLoanedIssuesFor(magazineId: String, loans: List<ProductLoanTuple>?): List<ProductLoanTuple> {
    return loans.orEmpty()
        .filter { it.loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED }
        .filter { it.product.selleVex == ProductShort_OLD.SelleVex.MagazineIssue }
        .filter { it.product.rootProductId == magazineId }
}
