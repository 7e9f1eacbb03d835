package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.catalog.DialogButtonClickListener
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.R

/**
 * Dialog for a borrow or reservation refused for lack of credits while the user already holds a
 * subscription to the magazine. The title is the subscription's name; the message is the
 * library's own text for the missing credits, as NotEnoughCreditsDialogFactory shows it.
 */
class AlreadySubscribedDialogFactory(val context: Context, val loanType: LoanType) {
    val creditRepository = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getRequestQueue()

    suspend fun buildDialog(subscriptionName: String?): AlertDialog {
        val builder = StyledAlertDialogBuilder(context)
        if (subscriptionName != null) {
            builder.setTitle(subscriptionName)
        }
        return builder.setMessage(creditRepository.getText("mobileApps.loanError.notEnoughCredits"))
            .setPositiveButton(R.string.error_dialog_ok_btn_text, DialogButtonClickListener(14))
            .create()
    }
}
