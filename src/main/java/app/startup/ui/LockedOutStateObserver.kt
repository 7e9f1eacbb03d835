/*
 * Three observers drive the locked-out screen: one reacts to a one-shot login state, one to
 * network status changes and one to library results. The state observer reads the login state once
 * and updates the two buttons and the loading dialog. On a successful login it sets the launch
 * state to REGULAR and defers recovery until the fragment is resumed. Coded errors close the
 * dialog and then re-run the login check, show a LOGIN_ERROR dialog or report a message. The other
 * two observers ignore the value they receive and only launch coroutines in the fragment's
 * lifecycle scope.
 */
package app.startup.ui

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult
import com.google.firebase.heartbeatinfo.e_2
import app.analytics.ErrorCode
import app.analytics.NetworkStatus
import app.context.AppContext
import app.context.LaunchState
import app.log.AppLog
import app.once.OneShotValue
import app.startup2.Cancelled
import app.startup2.Expired
import app.startup2.CodedError
import app.startup2.LoggedIn
import app.startup2.LoggedOut
import app.startup2.SessionLoader
import app.startup2.Timeout
import app.startup2.Unauthorized
import app.startup2.WebServiceError
import kotlinx.coroutines.launch

class LockedOutStateObserver(
  private val fragment: LockedOutFragment,
) :
    (OneShotValue) -> Unit {

    override fun invoke(state: OneShotValue) {
        // The cast throws ClassCastException if takeOnce returns something that is not a
        // SessionLoader. LoggedOut.INSTANCE is the argument passed to takeOnce.
        val loginState = state.takeOnce(LoggedOut.INSTANCE) as SessionLoader
        AppLog.logInfo("Login state: ${loginState.javaClass.simpleName}")
        // This when is a statement without an else branch, so any other SessionLoader subtype is
        // logged and changes nothing.
        when (loginState) {
            is LoggedOut -> {
                // Logged out: both buttons are enabled so the user can sign in again, and any open
                // progress dialog is closed.
                fragment.binding?.loginSignInButton?.isEnabled = true
                fragment.binding?.secondaryButton?.isEnabled = true
                fragment.loadingDialog.dismiss()
            }

            is Cancelled -> {
                AppLog.logInfo("Progress of logging in...")
                // Both buttons stay disabled while the progress dialog is shown, so no second
                // sign-in can start from this screen.
                fragment.binding?.loginSignInButton?.isEnabled = false
                fragment.binding?.secondaryButton?.isEnabled = false
                fragment.loadingDialog.progressDialog.setMessage(AppContext.getString2(2132083705))
                fragment.loadingDialog.show()
            }
            is LoggedIn -> {
                fragment.binding?.loginSignInButton?.isEnabled = false
                fragment.binding?.secondaryButton?.isEnabled = false
                fragment.loadingDialog.dismiss()
                // The launch state is set right away. Recovery waits in launchWhenResumed, which
                // suspends it until the fragment is in the RESUMED state.
                BaseApplication.launchState = LaunchState.REGULAR
                fragment.lifecycleScope.launchWhenResumed {
                    with(LockedOutRecovery(fragment)) { recover() }
                }
            }
            is CodedError -> {
                fragment.loadingDialog.dismiss()
                // Timeout only reports a message. Expired re-runs the login check. WebServiceError
                // and Unauthorized show a LOGIN_ERROR dialog with the login message as raw
                // content. Any other code only gets the log line below.
                when (val error = loginState.code) {
                    is Timeout -> AppLog.reportMessage(
                        "This library doesn't exist. Should not happen with current validation functions."
                    )
                    is Expired ->
                        fragment.lifecycleScope.launch {
                            // The coroutine is tied to lifecycleScope, so it is cancelled if the
                            // fragment is destroyed before the check finishes.
                            fragment.runLoginCheck()
                        }
                    is WebServiceError ->
                        e_2.newDialogFragment(
                            when (error.errorType) {
                                // The dialog's resource is chosen by the error type: no-internet
                                // and web-service errors each have their own, and every other type
                                // gets the shared default.
                                ErrorCode.NO_INTERNET_CONNECTION ->
                                    2132083102
                                ErrorCode.WEBSERVICE_ERROR ->
                                    2132083160
                                else ->
                                    2132083093
                            },
                            rawContent = loginState.message
                        ).show(fragment.childFragmentManager, "LOGIN_ERROR")
                    is Unauthorized ->
                        e_2.newDialogFragment(
                            when (ErrorCode.MISC) {
                                // For Unauthorized, the when subject is the constant
                                // ErrorCode.MISC and not a value taken from the error.
                                ErrorCode.NO_INTERNET_CONNECTION ->
                                    2132083102
                                ErrorCode.WEBSERVICE_ERROR ->
                                    2132083160
                                else -> 2132083093
                            },
                            rawContent = loginState.message
                        ).show(fragment.childFragmentManager, "LOGIN_ERROR")
                    else -> {}
                }
                // This runs after every coded-error branch, including Timeout and unmatched codes.
                AppLog.logInfo("Error: ${loginState.message}")
            }
        }
    }
}

/**
 * The status value is never read. Each change starts a fresh button update in the fragment's
 * lifecycle scope.
 */
class LockedOutNetworkObserver(
  private val fragment: LockedOutFragment,
) :
    (NetworkStatus) -> Unit {

    override fun invoke(status: NetworkStatus) {
        fragment.lifecycleScope.launch { LockedOutButtonUpdater(fragment).update() }
    }
}

class LockedOutLibraryObserver(
  private val fragment: LockedOutFragment,
) :
    (LibraryResult) -> Unit {

    override fun invoke(result: LibraryResult) {
        val details = fragment.loginDetails
        // Nothing happens while loginDetails is null. The site name is read now, before the
        // coroutine starts, so the launched block uses this value.
        if (details != null) {
            val siteName = details.siteName
            // launchWhenCreated suspends the block until the fragment's lifecycle has reached at
            // least CREATED.
            fragment.lifecycleScope.launchWhenCreated {
                LockedOutLoginCoroutine4(fragment, siteName)
            }
        }
    }
}
