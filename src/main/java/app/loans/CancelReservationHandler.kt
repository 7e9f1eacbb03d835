/*
 * Asks the user to confirm cancelling a reservation. It reads the credit count for the product's
 * format, puts it with the loan id into LoanReturnParams, and shows a styled dialog whose positive
 * button hands those params to DialogActionClickListener. The stateHolder must be a
 * MyLoansRepository, or the cast throws.
 */
package app.loans

import android.view.View
import app.catalog.DialogButtonClickListener
import app.context.AppContext
import app.dialog.DialogActionClickListener
import app.dialog.LoanReturnParams
import app.dialog.StyledAlertDialogBuilder
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R

class CancelReservationHandler(
    private val stateHolder: LoanDataSource,
    private val holder: ProductClickListener,
    private val view: View
) {
    fun perform() {
        // Both early returns happen before the view is disabled, so if no credits are loaded or
        // this format has no entry, nothing is shown.
        val credits = (stateHolder as MyLoansRepository).creditsByFormat.value ?: return
        val count = credits[holder.product.selleVex] ?: return

        view.isEnabled = false
        val isDigital = holder.product.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
        // The count passed on is one above the stored count, so 2 becomes 3. A null loanInfo gives
        // the id text "null".
        val loanReturnParams = LoanReturnParams(
            view.context,
            holder.loanInfo?.id.toString(),
            count + 1,
            isDigital
        )
        val builder = StyledAlertDialogBuilder(loanReturnParams.context)
        builder.setTitle(2132083028)
        builder.setMessage(
            AppContext.getQuantityStringFormatted(
                R.plurals.app_dialog_confirmCancelReservation_message,
                loanReturnParams.count,
                loanReturnParams.count
            )
        )
        builder.setNegativeButton(2132083017, DialogButtonClickListener(7))
        builder.setPositiveButton(2132083027, DialogActionClickListener(builder, loanReturnParams, 0))
        builder.create().show()
        // show() returns without waiting for a button press, so the view is enabled again while
        // the dialog is still open.
        view.isEnabled = true
    }
}
