/*
 * Drives a reserve or borrow request for one product. On construction it works out the credit
 * count expected after the loan and, on the main thread, either starts the reserve action at once
 * or asks the view to confirm through a CONFIRM_LOAN outcome. That outcome carries LoanHandlers
 * wrapping this presenter, and onConfirm starts a RESERVE loan action through EntityAccess with a
 * ReserveResultHandler bound to the product and helper. onReserveSuccess refreshes cached loans,
 * availability and the product, then posts a credits event, while onReserveError shows a failure
 * dialog.
 */
package app.loan

import android.content.Context
import app.access.EntityAccess
import app.access.EntitySource
import app.access.LoanAction
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.context.AppContext
import app.context.AppComponent
import app.dialog.DialogListener
import app.dialog.LoadingDialog
import app.dialog.LoanInfoCallback
import app.dialog.TitleMessageDialog
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.enums.LoanOutcomeType
import app.enums.LoanCountOutcome
import app.enums.ProductCountOutcome
import app.loans.CreditsChangedEvent
import app.log.AppLog
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.dynamite.g_2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ReservePresenter(
    private val context: Context,
    @JvmField val view: LoanRequest,
    private val productShort: ProductShort_OLD
) : ReserveCallback, DialogListener, LoanInfoCallback, LoanActions {
    private val loanRepository: LoanDataSource =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).getPreferences()
    /**
     * Pairs the context with this presenter; onConfirm hands it to ReserveResultHandler.
     */
    private val helper = ReserveContext(context, this)
    /**
     * Credit count expected after this loan, fixed once at construction and later sent in
     * CreditsChangedEvent.
     */
    private val credits: Int
    @JvmField val loadingDialog = LoadingDialog(context, R.string.libby_progress)

    init {
        AppLog.logInfo("Showing reserve dialog for product: " + productShort.id)
        val selleVex = productShort.selleVex
        // Example: with 5 credits a book gives 4, while a magazine issue whose currentPeriodEnd
        // (epoch seconds) is before now gives 5.
        val creditsOrZero = EntityAccess.getInstance().getCredits(selleVex).toInt()
        // An ended magazine issue keeps the current credit count
        this.credits = if (productShort.selleVex != ProductShort_OLD.SelleVex.MagazineIssue
            || productShort.currentPeriodEnd >= System.currentTimeMillis() / 1000
        ) creditsOrZero - 1 else creditsOrZero
        // Runs on the main thread because it updates the progress dialog and calls back into the
        // view.
        CoroutineScope(Dispatchers.Main).launch {
            when (view.loanType) {
                LoanType.BORROW -> view.progressDialog.progressDialog.setMessage(
                    AppContext.getString2(R.string.streaming_progress)
                )
                LoanType.RESERVE -> view.progressDialog.progressDialog.setMessage(
                    AppContext.getString2(R.string.libby_progress)
                )
            }
            val hasCredits: Boolean = view.loanService.hasLoanAccess()
            // Access or a renewable loan skips confirmation and starts the reserve action
            // directly; otherwise the view receives a CONFIRM_LOAN outcome with the expected
            // credits.
            if (hasCredits || view.isRenewable) {
                view.progressDialog.show()
                onConfirm()
            } else when (view.loanType) {
                LoanType.BORROW -> {
                    // Unlike the RESERVE branch, this outcome also carries the product name.
                    view.onResult(
                        LoanCountOutcome(
                            LoanOutcomeType.CONFIRM_LOAN, view.product,
                            view.productName, credits,
                            LoanHandlers(this@ReservePresenter, view)
                        )
                    )
                }
                LoanType.RESERVE -> {
                    view.onResult(
                        app.enums.ProductCountOutcome(
                            LoanOutcomeType.CONFIRM_LOAN, view.product, credits,
                            LoanHandlers(this@ReservePresenter, view)
                        )
                    )
                }
            }
        }
    }

    /**
     * Closes the view's progress dialog and tells the view's callbacks the loan was cancelled.
     */
    override fun onCancel() {
        view.progressDialog.dismiss()
        view.callbacks.onLoanCancel()
    }

    override suspend fun onReserveSuccess(loanInfo: LoanInfo) {

        // nextAvailableDate is in seconds; it is scaled to milliseconds for Availability but
        // stored raw, or 0 when absent, in availableOn.
        val availability = Availability(
            loanInfo.productId,
            loanInfo.nextAvailableDate?.let { it * 1000 },
            Availability.AvailabilityType.fromCustomKeyText(loanInfo.unavailabilityType)
        )
        (loanRepository as MyLoansRepository).invalidateLoans()
        (loanRepository as MyLoansRepository).refreshLoans(EntitySource.ANY, false, true)
        // Stores the new availability and updated product so later reads through EntityAccess see
        // the reservation.
        EntityAccess.getInstance().putEntity(Availability::class.java, availability)
        productShort.availableOn = loanInfo.nextAvailableDate ?: 0L
        productShort.setUnavailability(loanInfo.unavailabilityType)
        EntityAccess.getInstance().putEntity(ProductShort_OLD::class.java, productShort)
        val selleVex: ProductShort_OLD.SelleVex = productShort.selleVex
        // Posts the credit count computed at construction; it is not re-read after the loan.
        EventBus.getDefault().post(CreditsChangedEvent(credits, selleVex))
        g_2.launchRemoteConfigSetup(context)
        view.processLoanInfo(loanInfo)

    }

    /**
     * Only this presenter's loadingDialog is dismissed here; view.progressDialog is dismissed in
     * onCancel.
     */
    override fun onReserveError(reserveError: String) {
        // This presenter is the dialog's listener, so its DialogListener overrides handle the
        // dialog's response.
        TitleMessageDialog(
            context, context.getString(R.string.reserve_failed), reserveError, this
        ).buildDialog().show()
        loadingDialog.dismiss()
    }

    /**
     * Logs the reserve analytics event with an empty parameter list, then starts a RESERVE loan
     * action whatever the loan type, with ReserveResultHandler as its response handler.
     */
    override fun onConfirm() {
        val responseHandler =
            ReserveResultHandler(productShort, helper)
        val context2: Context = helper.context
        BaseApplication.instance!!.getAnalytics().logEvent(
            AnalyticsEvent.ILOAN_RESERVE.eventName(),
            TranslatorList(ArrayList<Any>())
        )
        EntityAccess.getInstance().startLoanAction(
            LoanAction.RESERVE,
            productShort,
            null,
            responseHandler,
            context2
        )

    }

    /**
     * Closes the presenter's loading dialog before handing the loan info to the view.
     */
    override fun onLoanInfo(loanInfo: LoanInfo) {
        loadingDialog.dismiss()
        view.processLoanInfo(loanInfo)
    }
}
