/*
 * Decides how the locked-out screen recovers when a pending login may belong to a different
 * account than the locally stored profile. When the user names differ or either is missing, the
 * coroutine suspends on a non-cancelable dialog whose listeners resume it with a Boolean.
 * Declining restores the locked-out UI on the main thread and resets the session. Confirming logs
 * an account-switch event, saves the saved login details again, caches the new profile, marks a
 * whole-app reset and refreshes start-up. Every other path saves the login details again, runs the
 * start-up reset and refreshes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup.ui

import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.analytics.LoginState
import app.context.AppContext
import app.dialog.StyledAlertDialogBuilder
import app.dialog2.DialogCancelListener
import app.dialog2.DialogClickListener
import app.dialog2.ShowDialogCoroutine
import app.player.util.SettingUpdateAction
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.suspendCoroutine

/**
 * Recovery flow of the locked-out screen: when the pending login belongs to another account, asks
 * whether to switch to it and, if confirmed, restores the saved login details for it; otherwise the
 * saved login details are stored again. The session is reset afterwards. Holds the fragment.
 */
internal class LockedOutRecovery(private val fragment: LockedOutFragment) {

    /**
     * Declared as a CoroutineScope extension, so it must be called inside a scope; UI work is
     * switched to the main thread explicitly with withContext.
     */
    internal suspend fun CoroutineScope.recover() {
        val userProfile = fragment.startUpViewModel.userRepository.getUserDetailsWithRetry(0, NetworkType2.LOCAL)
        if (userProfile != null) {
            val loginUseCase = LockedOutFragment.loginUseCase
            if (loginUseCase != null) {
                val newUserProfile = loginUseCase.fetchUserProfile()
                // Only an account with a different (or unknown) user name needs the switch confirmation.
                if (newUserProfile != null && (newUserProfile.username.isNullOrEmpty() || userProfile.username.isNullOrEmpty() || newUserProfile.username != userProfile.username)) {
                    val context = fragment.requireContext()
                    // Only null is replaced by the fallback string, so an empty user name reaches
                    // the dialog message as an empty string.
                    val oldUsername = userProfile.username ?: fragment.getString(2132083696)
                    val newUsername = newUserProfile.username ?: fragment.getString(2132083696)
                    // Suspends until one of the three listeners resumes the continuation; the
                    // casts hold because suspendCoroutine hands its block a SafeContinuation.
                    val confirmed = suspendCoroutine<Boolean> { cancelContinuation ->
                        val dialogBuilder = StyledAlertDialogBuilder(context)
                        // Back press and touches outside do not dismiss the dialog, so the answer
                        // normally comes from one of the two buttons.
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setTitle(2132083695)
                        val message = AppContext.getStringFormatted(2132083693, oldUsername, newUsername)
                        dialogBuilder.setMessage(message)
                        val cancelListener = DialogCancelListener(1, cancelContinuation as SafeContinuation<Any?>)
                        dialogBuilder.setOnCancelListener(cancelListener)
                        val positiveListener = DialogClickListener(1, cancelContinuation as SafeContinuation<Any?>)
                        dialogBuilder.setPositiveButton(2132083017, positiveListener)
                        val negativeListener = DialogClickListener(2, cancelContinuation as SafeContinuation<Any?>)
                        dialogBuilder.setNegativeButton(2132083694, negativeListener)
                        // The dialog is shown from a separate main-thread coroutine, because this
                        // block runs on whatever thread called recover.
                        GlobalScope.launch(Dispatchers.Main) { ShowDialogCoroutine(dialogBuilder)() }
                    }
                    // Declining keeps the current account: the locked-out state is re-enabled
                    // before the session is cleared.
                    if (!confirmed) {
                        withContext(Dispatchers.Main) { lockedOutEnable(fragment) }
                        fragment.authRepositoryHolder.resetSession()
                        return
                    }
                    BaseApplication.getAnalytics().logEvent(AnalyticsEvent.IACCOUNT_SWITCH.eventName, TranslatorList(ArrayList<Any?>()))
                    val loginDetails = fragment.authRepositoryHolder.getSavedLoginDetails() as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails?
                    if (loginDetails == null) {
                        // With no saved login details the switch cannot go ahead, so the
                        // locked-out buttons are restored and the session is reset.
                        withContext(Dispatchers.Main) { lockedOutButtonsCoroutine(fragment) }
                        fragment.authRepositoryHolder.resetSession()
                        return
                    }
                    // The stored SSO login state is rewritten through its builder before the login
                    // details are saved again.
                    fragment.startUpViewModel.startupRepository.userDataSource.updateLoginInfo { (SettingUpdateAction(true, 8)(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState }
                    fragment.authRepositoryHolder.saveLoginDetails(loginDetails)
                    dagger.hilt.android.EntryPointAccessors.fromApplication(fragment.requireContext(), app.entrypoint.ServiceLocator::class.java).cacheStore.saveSettings(newUserProfile)
                    // Marking a whole-app reset before refresh lets start-up rebuild state for the
                    // new account.
                    fragment.authRepositoryHolder.setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
                    fragment.startUpViewModel.refresh()
                    return
                }
            }
        }
        // Reached when there is no local profile, no login use case, no fetched profile, or the
        // same user name.
        val details = fragment.authRepositoryHolder.getSavedLoginDetails() as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails?
        if (details != null) {
            fragment.authRepositoryHolder.saveLoginDetails(details)
        }
        // The start-up's reset: the member signed in again here keeps the login (see resetIfNeeded).
        fragment.startUpViewModel.startupRepository.resetIfNeeded()
        fragment.startUpViewModel.refresh()
    }
}
