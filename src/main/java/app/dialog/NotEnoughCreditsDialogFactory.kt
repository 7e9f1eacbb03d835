/*
 * Builds a one-button alert saying the user lacks credits. Its text is looked up by key from the
 * object that the application's Hilt entry point supplies.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.catalog.DialogButtonClickListener
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.R

class NotEnoughCreditsDialogFactory(val context: Context) {
    val creditRepository = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getRequestQueue()

    suspend fun buildDialog(): AlertDialog {
        val theme = StyledAlertDialogBuilder(context)
        // The dialog is created but not shown, so the caller must call show().
        return theme.setMessage(creditRepository.getText("mobileApps.loanError.notEnoughCredits"))
            .setPositiveButton(R.string.error_dialog_ok_btn_text, DialogButtonClickListener(14))
            .create()
    }
}
