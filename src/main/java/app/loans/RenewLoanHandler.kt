/*
 * Offers to renew a loan when the device is online. It sends an ILOAN_RENEW analytics event, then
 * shows a dialog whose positive button passes a RenewRequest2 to DialogActionClickListener. When
 * the device is offline, an error dialog appears instead.
 */
package app.loans

import android.view.View

import app.analytics.AnalyticsEvent
import com.instana.android.CustomEvent
import app.analytics.NetworkUtils
import app.catalog.DialogButtonClickListener
import app.dialog.DialogActionClickListener
import app.dialog.RenewRequest2
import app.dialog.StyledAlertDialogBuilder
import app.geofence.AppContextUtils
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import org.joda.time.Duration

class RenewLoanHandler(private val view: View, private val holder: ProductClickListener) {
    fun perform() {
        // The view stays disabled only while this method runs; show() does not wait for the user,
        // so the view is enabled again at the end of both branches.
        view.isEnabled = false
        val isConnectionVerified: Boolean = NetworkUtils.connectionVerified
        if (ConnectivityChecker.isOnline()) {
            val analyticsEvent: CustomEvent = CustomEvent(AnalyticsEvent.ILOAN_RENEW.eventName())
            val loanInfo: LoanInfo? = holder.loanInfo
            val params: MutableMap<String, String> = mutableMapOf(
                "product_id" to holder.product.id,
                "source" to "ProductListItemView"
            )
            // Loan fields are added only when loanInfo exists. days_of_loan counts whole days, so
            // a 14-day span gives "14".
            loanInfo?.let { loan ->
                params["days_of_loan"] = Duration(loan.start, loan.end).standardDays.toString()
                params["days_to_expire"] = loan.expiresInDaysFromNow.toString()
                params["loan_id"] = loan.id
            }
            analyticsEvent.meta = params
            // BaseApplication.instance must be set, or the !! throws before any dialog is built.
            BaseApplication.instance!!.sendInstanaEvent(analyticsEvent)
            val isMagazineIssue: Boolean = holder.product.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
            // loanInfo must be non-null at this point. The magazine flag is true only for the
            // MagazineIssue format.
            val renewRequest = RenewRequest2(view.context, loanInfo!!, holder.product, isMagazineIssue)
            val builder = StyledAlertDialogBuilder(renewRequest.context)
            builder.setTitle(2132083060)
            builder.setMessage(2132083059)
            builder.setNegativeButton(2132083017, DialogButtonClickListener(9))
            builder.setPositiveButton(2132083058, DialogActionClickListener(builder, renewRequest, 1))
            builder.create().show()
        } else {
            AppContextUtils.showErrorDialog(view.context)
        }
        view.isEnabled = true
    }
}
