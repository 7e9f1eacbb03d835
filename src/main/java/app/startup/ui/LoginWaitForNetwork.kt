/*
 * Suspends the login fragment's coroutine, handing its continuation and context to
 * DialogSuspender.awaitDialogResult.
 */
package app.startup.ui

import app.dialog2.DialogSuspender
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment

suspend fun LoginFragment.loginWaitForNetwork() {
    // requireContext throws when the fragment is detached.
    val context = requireContext()
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { DialogSuspender.awaitDialogResult(context, it) }
}
