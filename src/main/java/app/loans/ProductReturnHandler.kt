/*
 * Opens a return confirmation dialog and passes ReturnConfirmDialog a count derived from the
 * credits stored for the product's format. When a count exists, it first sends an ILOAN_RETURN
 * analytics event with the loan details. Nothing happens until creditsByFormat holds a value, and
 * loanInfo must be non-null wherever the dialog is built.
 */
package app.loans

import android.view.View

import app.analytics.AnalyticsEvent
import com.instana.android.CustomEvent
import app.dialog.ReturnConfirmDialog
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.geofence.isIssueExpired
import com.calvano.digital.library.mobile.android.BaseApplication
import org.joda.time.Duration

class ProductReturnHandler(
    private val stateHolder: LoanDataSource,
    private val itemHolder: LoanActionClickListener,
    private val isLoanReturn: Boolean,
    private val anchorView: View
) {
    fun handle() {
        val summary = (stateHolder as MyLoansRepository).creditsByFormat.value
        if (summary == null) return

        val credits = summary
        val selleVex = itemHolder.product.selleVex
        val credit = credits[selleVex]

        val product = itemHolder.product
        val loan = itemHolder.loanInfo

        // On this path no analytics event is sent.
        if (credit == null) {
            // No credit count for this format: the dialog gets -1
            app.dialog.ReturnConfirmDialog(
                anchorView.context,
                product,
                loan!!.id,
                -1,
                isLoanReturn
            ).buildDialog().show()
            return
        }

        val analyticsEvent = CustomEvent(AnalyticsEvent.ILOAN_RETURN.eventName())
        val params: MutableMap<String, String> = mutableMapOf(
            "product_id" to product.id,
            "source" to "ProductListItemView"
        )
        loan?.let { info ->
            params["days_of_loan"] = Duration(info.start, info.end).standardDays.toString()
            params["days_to_expire"] = info.expiresInDaysFromNow.toString()
            params["loan_id"] = info.id
        }
        analyticsEvent.meta = params
        BaseApplication.instance!!.sendInstanaEvent(analyticsEvent)

        // A credit of 3 is passed on as 4. A loan return of an expired issue keeps 3.
        val dialog = app.dialog.ReturnConfirmDialog(
            anchorView.context,
            product,
            loan!!.id,
            if (isLoanReturn && product.isIssueExpired()) credit else credit + 1,
            isLoanReturn
        )
        dialog.buildDialog().show()
    }
}
