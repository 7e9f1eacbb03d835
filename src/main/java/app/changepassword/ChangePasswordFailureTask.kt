/*
 * Works as a parameterless function whose action is fixed by kind at construction. Kind 0 shows a
 * toast if the activity is still alive, then waits until the activity is resumed to show a dialog
 * whose message comes from the library info repository, and returns Unit. Other kinds return
 * objects from the app's Hilt entry point.
 */
package app.changepassword

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.account.LibraryInfoRepository
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.dialog.StyledAlertDialogBuilder
import app.log.AppLog
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity

// Kind 0 reports a failed password change; kinds 1 and 2 resolve dependencies for the activity.
class ChangePasswordFailureTask(private val activity: ChangePasswordActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                AppLog.logDebug("Password change failed.")
                // Only the toast is skipped while finishing; the dialog below is still scheduled.
                if (!activity.isFinishing) {
                    ToastHelper.showToast(activity, 2132082953, Toast.LENGTH_LONG)
                }
                // The block is suspended until the activity reaches the resumed state, so the
                // dialog never appears while it is paused or stopped.
                activity.lifecycleScope.launchWhenResumed {
                    // The second argument is the fallback used when the key has no text.
                    val newPasswordNotValid = (activity.libraryInfoRepository.value as LibraryInfoRepository).getTextsOrDefault2("mobileApps.changePasswordError.newPasswordNotValid", "")
                    val builder = StyledAlertDialogBuilder(activity)
                    val dialog = builder.create()
                    dialog.setMessage(newPasswordNotValid)
                    dialog.show()
                }
                return Unit
            }
            // Kind 1 gives the login details store; every other non-zero kind gives the library's
            // texts.
            1 -> {
                val applicationContext = activity.applicationContext
                return EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java).settings
            }
            else -> return EntryPointAccessors.fromApplication(activity.applicationContext, AppComponent::class.java).requestQueue
        }
    }
}
