/*
 * Re-enables both sign-in buttons on the locked-out screen and does nothing when the fragment's
 * binding is null.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment

suspend fun lockedOutButtonsCoroutine(fragment: LockedOutFragment) {
    fragment.binding?.loginSignInButton?.isEnabled = true
    fragment.binding?.secondaryButton?.isEnabled = true
}
