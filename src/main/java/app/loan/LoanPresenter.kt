/*
 * Drives one borrow flow for a product. loadProduct records the product and the credits left after
 * borrowing, then on the main thread either starts the loan at once or asks the view to confirm.
 * onConfirm logs an analytics event and starts the loan action with a handler built on this
 * presenter's LoanContext. When loan info arrives, onLoanInfo publishes credit and availability
 * events, refreshes the loan list, caches availability and the updated product, and hands the info
 * to the view. The product and credits fields carry state between these steps; until loadProduct
 * runs, credits is 0 and the constructor's product is used.
 */
package app.loan

import android.content.Context
import app.access.EntityAccess
import app.access.EntitySource
import app.dispatch2.MyLoansRepository
import app.enums.LoanCountOutcome
import app.enums.LoanOutcomeType
import com.google.android.gms.dynamite.g_2
import app.access.LoanAction
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.catalog.AvailabilityChangedEvent
import app.context.AppComponent
import app.dispatch2.LoanDataSource
import app.loans.CreditsChangedEvent
import app.player.util.UserSettingUpdater
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Loan interactions occur through this Manager.
 */

class LoanPresenter constructor(
    private val context: Context,
    private val view: LoanRequest,
    private var product: ProductShort_OLD
) : LoanCallback, LoanActions {

    /**
     * Resolved through the application-level Hilt entry point; onLoanInfo casts it to
     * MyLoansRepository, so the provided object must implement that type.
     */
    private val store: LoanDataSource =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).getPreferences()
    /**
     * Built with this presenter as its callback and passed to LoanResultHandler in onConfirm, so
     * loan results come back through this presenter.
     */
    private val helper = LoanContext(context, this)

    /**
     * Credits expected to remain after this loan; set by loadProduct and only read when onLoanInfo
     * posts CreditsChangedEvent.
     */
    private var credits: Int = 0

    /**
     * Events and the loan-list refresh come first, then the cached Availability and product, and
     * the view is told last. The credit figure posted is the one computed in loadProduct, not
     * anything from loanInfo.
     */
    override suspend fun onLoanInfo(loanInfo: LoanInfo) {
        val eventBus = EventBus.getDefault()

        eventBus.post(
            CreditsChangedEvent(credits, product.selleVex)
        )

        g_2.launchRemoteConfigSetup(context)
        (store as MyLoansRepository).invalidateLoans()
        (store as MyLoansRepository).refreshLoans(EntitySource.ANY, false, true)

        // Posted sticky, so subscribers that register later still receive the latest availability
        // for this product.
        eventBus.postSticky(AvailabilityChangedEvent(product))

        // save availability
        Availability(
            loanInfo.productId,
            loanInfo.nextAvailableDate?.let { it * 1000 },
            Availability.AvailabilityType.fromCustomKeyText(loanInfo.unavailabilityType)
        ).apply {
            EntityAccess.getInstance().putEntity(Availability::class.java, this)
        }.also {
            // The product keeps the unscaled date and falls back to 0 when it is null, whereas the
            // Availability entry gets the value times 1000 and stays null when absent.
            product.availableOn = loanInfo.nextAvailableDate ?: 0
            product.setUnavailability(loanInfo.unavailabilityType)

            EntityAccess.getInstance()
                .putEntity(ProductShort_OLD::class.java, product)
        }

        val imageLoader = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getImageLoader()
        imageLoader.updateSettings(UserSettingUpdater.INCREMENT_COUNT)

        view.processLoanInfo(loanInfo)
    }

    fun loadProduct(product: ProductShort_OLD) {
        this.product = product
        // Worked example: 5 credits for an ebook, or for a magazine issue whose period has not
        // ended, gives 4; for an expired issue the result stays 5. currentPeriodEnd is compared
        // against the current time in seconds.
        val loans = EntityAccess.getInstance().getCredits(product.selleVex).toInt()
        // An expired magazine issue keeps the current credit count
        val credits =
            if (this.product.selleVex != ProductShort_OLD.SelleVex.MagazineIssue || this.product.currentPeriodEnd >= System.currentTimeMillis() / 1000) loans - 1 else loans
        this.credits = credits
        // A new scope is launched on each call, so loadProduct returns before the confirm or loan
        // step begins.
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main thread, as it touches dialogs.
            confirmOrLoan(credits)
        }
    }

    /**
     * With instant borrow on, or for a renewal, the loan starts at once; otherwise the view is
     * asked to confirm, showing how many credits remain (e.g. 4 after this loan).
     */
    private suspend fun confirmOrLoan(credits: Int) {
        if (view.loanService.hasLoanAccess() || view.isRenewable) {
            // The progress dialog shown here is dismissed by onCancel.
            view.progressDialog.show()
            onConfirm()
        } else {
            // The outcome carries the same credits figure from loadProduct, plus LoanHandlers
            // built from this presenter and the view.
            view.onResult(
                LoanCountOutcome(
                    LoanOutcomeType.CONFIRM_LOAN, view.product,
                    view.productName, credits,
                    LoanHandlers(this, view)
                )
            )
        }
    }

    /**
     * The dialog is dismissed before the view's callbacks are told of the cancellation.
     */
    override fun onCancel() {
        this.view.progressDialog.dismiss()
        this.view.callbacks.onLoanCancel()
    }

    override fun onLoanError(message: String) {
        // GENERIC is a single shared constant, so the message is cleared once it has been shown.
        LoanError.GENERIC.setMessage(message)
        view.handleError(LoanError.GENERIC)
        LoanError.GENERIC.setMessage(null)
    }

    override fun onConfirm() {
        val entityAccess = EntityAccess.getInstance()
        // Results of the loan action are delivered through helper, whose callback is this
        // presenter.
        val callback = LoanResultHandler(helper, 0)
        // The borrow analytics event is logged with an empty list, before the loan action starts.
        BaseApplication.instance!!.getAnalytics().logEvent(AnalyticsEvent.ILOAN_BORROW.eventName(), TranslatorList(ArrayList<Any>()))
        // Uses the product field, which is whatever loadProduct last set, or the constructor value
        // if it was never called.
        entityAccess.startLoanAction(LoanAction.LOAN, product, null, callback, helper.context)
    }


}
