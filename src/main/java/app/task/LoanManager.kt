/*
 * Decides whether the current user may borrow or reserve a product and, if not, which outcome to
 * report. Both public entry points delegate to evaluateLoan. It reads credits and cached loan
 * storage on the IO dispatcher, then checks in order: an existing loan, an existing reservation,
 * remaining credits, and, for magazines, a subscription to the root product. The result pairs a
 * proceed flag with an optional LoanOutcome. Outcomes for unsubscribed magazines carry a callback
 * that later runs loanToastJob on the main dispatcher.
 */
package app.task

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.callback.LoanInfo2
import app.callback.ProductShortLoader
import app.context.AppComponent
import app.context.AppContext
import app.dispatch2.MyLoansRepository
import app.enums.ConfirmSubscription
import app.enums.ConfirmSubscriptionOutcome
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductOutcome
import app.enums.SubscriptionMessageOutcome
import app.enums.SubscriptionOutcome
import app.geofence.hasSubscriptionFor
import app.log.AppLog
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoanManager(
    context: Context,
    private val loanService: ProductShortLoader
) {

    /**
     * The ids of a magazine's issues, [limit] of them from [offset] (MagazineIssueTask).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getBackIssues(productId: String, childId: String? = null, offset: Int = 0, limit: Int = 1000): List<String> =
        kotlin.reflect.g0_2.awaitMagazineIssueTask(this, productId, childId ?: "LoanManager", offset, limit) as List<String>

    suspend fun requestLoan(
        productShort: ProductShort_OLD,
        type: LoanType,
    ): LoanOutcome? {
        // Drops the proceed flag, so a null result means either that the loan may go ahead or that
        // the root product could not be resolved.
        return evaluateLoan(productShort, type).second
    }

    suspend fun requestLoanWithCallback(
        productShort: ProductShort_OLD,
        type: LoanType,
        callback: (LoanOutcome) -> Unit
    ): Boolean {
        val (canProceed, outcome) = evaluateLoan(productShort, type)
        // The callback is skipped whenever evaluateLoan returns no outcome, which happens both on
        // the go-ahead path and when the root product is missing.
        if (outcome != null) {
            callback(outcome)
        }
        return canProceed
    }

    private suspend fun evaluateLoan(
        productShort: ProductShort_OLD,
        type: LoanType,
    ): Pair<Boolean, LoanOutcome?> {
        val preferences =
            EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).preferences
        // Credit and storage reads run on the IO dispatcher. The returned LoanInfo2 is unpacked
        // through the private componentN extensions at the bottom of this file.
        val (loanedByMe, reservedByMe, noCreditsLeft) = withContext(Dispatchers.IO) {
            val entityAccess = loanService.entityAccess
            val credits =
                if (productShort.selleVex == ProductShort_OLD.SelleVex.MagazineIssue) {
                    // in case of the current period of MagazineIssue is expire
                    val periodIsExpire =
                        (System.currentTimeMillis() > productShort.currentPeriodEnd * 1000)
                    // currentPeriodEnd is multiplied by 1000 before it is compared with the
                    // millisecond clock, so 1,700 becomes 1,700,000 ms. Once that moment has
                    // passed, no credits are read and credits stays null.
                    if (periodIsExpire) {
                        null
                    } else {
                        entityAccess.getCredits(productShort.selleVex)
                    }
                } else {
                    entityAccess.getCredits(productShort.selleVex)
                }
            val loanInfo = entityAccess.cacheManager.storage
            val loanedByMe = loanInfo.hasLoanWithStatus(
                LoanInfo.LoanStatus.LOANED, productShort.productShort
            )
            val reservedByMe = loanInfo.hasLoanWithStatus(
                LoanInfo.LoanStatus.RESERVED, productShort.productShort
            )
            // Only a count of exactly 0 marks the credits as used up. A null count from an expired
            // issue period is not equal to 0, so noCreditsLeft is false in that case.
            LoanInfo2(loanedByMe, reservedByMe, credits == 0)
        }
        // Loan status is checked before reservation, so a product that is both loaned and reserved
        // reports ALREADY_LOANED.
        if (loanedByMe) {
            return Pair(
                false,
                ProductOutcome(
                    LoanOutcomeType.ALREADY_LOANED,
                    productShort, null, null
                )
            )
        }
        if (reservedByMe) {
            return Pair(
                false,
                ProductOutcome(
                    LoanOutcomeType.ALREADY_RESERVED,
                    productShort, null, null
                )
            )
        }
        // With credits left, the caller may proceed and no outcome is produced.
        if (!noCreditsLeft) {
            return Pair(true, null)
        }
        when {
            // no credits; check wishlist
            productShort.selleVex in arrayOf(
                ProductShort_OLD.SelleVex.Magazine,
                ProductShort_OLD.SelleVex.MagazineIssue
            ) -> {
                // Without a root product id there is nothing to check a subscription against, so
                // the result is a refusal with no outcome.
                val rootProductId =
                    productShort.rootProductId ?: return Pair(
                        false,
                        null
                    )
                // The injected preferences must be a MyLoansRepository here, or the cast throws.
                val rootProduct =
                    (preferences as MyLoansRepository).loadProductDetails(rootProductId) as com.calvano.digital.library.mobile.android.entity.model.ProductDetail?
                if (rootProduct == null) {
                    AppLog.reportMessageWithTag(
                        "LongClickMenu",
                        "Failed to load rootProduct(${productShort.rootProductId})"
                    )
                    return Pair(false, null)
                }
                val name = rootProduct.title
                val frequency = rootProduct.releaseFrequency
                // The subscription is looked up for the root product rather than for the issue
                // itself.
                val alreadySubscribed = hasSubscriptionFor(preferences, rootProductId)
                return Pair(
                    false,
                    if (alreadySubscribed) {
                        when (type) {
                            LoanType.BORROW -> //no credits; check wishlist -> subscribed
                                SubscriptionOutcome(
                                    LoanOutcomeType.NO_CREDITS_BUT_ALREADY_SUBSCRIBED,
                                    productShort,
                                    name,
                                    frequency
                                )

                            LoanType.RESERVE -> {
                                //no credits; check wishlist -> subscribed
                                SubscriptionMessageOutcome(
                                    LoanOutcomeType.NO_CREDITS_BUT_ALREADY_SUBSCRIBED,
                                    productShort,
                                    name,
                                    frequency
                                )
                            }
                        }
                    } else {
                        // The callback is not run here. Whoever receives the confirmation outcome
                        // invokes it, and each invocation launches a new coroutine on the main
                        // dispatcher that shows the result toast.
                        val callback: () -> Unit = {
                            CoroutineScope(Dispatchers.Main).launch {
                                loanToastJob(
                                    preferences,
                                    productShort,
                                    name
                                )
                            }
                        }
                        // BORROW and RESERVE produce different outcome classes, each built from
                        // the same product, title, frequency and callback.
                        when (type) {
                            LoanType.BORROW ->
                                //no credits; check wishlist -> not subscribed
                                ConfirmSubscription(
                                    productShort,
                                    name,
                                    frequency,
                                    callback
                                )
                            LoanType.RESERVE -> {
                                //no credits; check wishlist -> not subscribed
                                ConfirmSubscriptionOutcome(
                                    productShort,
                                    name,
                                    frequency,
                                    callback
                                )
                            }
                        }
                    }
                )
            }

            else -> //no credits; no wishlist
                return Pair(
                    false,
                    ProductOutcome(
                        LoanOutcomeType.NO_CREDITS,
                        productShort, null, null
                    )
                )
        }
    }
}

/**
 * These positional accessors let evaluateLoan destructure LoanInfo2 into the loaned, reserved and
 * no-credits flags, in that order.
 */
private operator fun LoanInfo2.component1() = loanedByMe
private operator fun LoanInfo2.component2() = reservedByMe
private operator fun LoanInfo2.component3() = noCreditsLeft
