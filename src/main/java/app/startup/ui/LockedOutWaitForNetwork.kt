/*
 * Suspends the caller and passes its continuation and context to
 * DialogSuspender.awaitDialogResult, which controls resumption.
 */
package app.startup.ui

import app.dialog2.DialogSuspender
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment

suspend fun LockedOutFragment.lockedOutWaitForNetwork() {
    // Throws if the fragment is not attached to a context.
    val context = requireContext()
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { DialogSuspender.awaitDialogResult(context, it) }
}
