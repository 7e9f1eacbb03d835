/*
 * Checks the old password typed on the change-password screen against the stored one before asking
 * for the change. Stored details are read on the IO dispatcher; missing password details lock the
 * app out, a match logs an analytics event and enqueues a task reporting to taskCallback, and a
 * mismatch clears the form.
 */
package app.changepassword

import android.widget.EditText
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.context.AppContext
import app.context.LaunchState
import app.log.AppLog
import app.task3.ChangeUserDetailsTask
import com.google.firebase.heartbeatinfo.e_2 as AppUtils
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePasswordData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

internal suspend fun ChangePasswordActivity.validateOldPassword(
    oldPassword: String,
    newPassword: String,
) {
    val storedPassword = withContext(Dispatchers.IO) {
        loadStoredPassword()
    } ?: run {
        if (BaseApplication.launchState != LaunchState.LOCKED_OUT) {
            AppLog.logException("Calling notifyLoginRejected from ChangePasswordActivity")
            AppUtils.lockOutApplication(BaseApplication.instance, null)
        }
        return
    }

    if (oldPassword == storedPassword.password) {
        BaseApplication.getAnalytics().logEvent(AnalyticsEvent.IACCOUNT_PASSWORD.eventName, TranslatorList(ArrayList<Any?>()))

        // The request carries both passwords; on this path the loading dialog stays open.
        AppContext.getRepository().enqueue(
            ChangeUserDetailsTask(
                ChangePasswordData(oldPassword, newPassword),
                taskCallback,
            ),
        )
        AppLog.logDebug("Task dispatched... it's in AuthenticationsServices hands now.")
    } else {
        AppLog.logDebug("Old userPin is wrong, resetting components.")
        // The toast depends on the activity being alive, but the fields below are cleared in
        // either case.
        if (!isFinishing) {
            ToastHelper.showToast(this@validateOldPassword, 2132082954, Toast.LENGTH_LONG)
        }
        (binding.loanStatusTxt as EditText).setText("")
        (binding.authorTxt as EditText).setText("")
        (binding.constraintLayout as EditText).setText("")
        (binding.loanStatusTxt as EditText).requestFocus()
        // Focus returns to the first field so the user can retype, and closing the dialog ends
        // this attempt's wait.
        loadingDialog.dismiss()
    }
}
