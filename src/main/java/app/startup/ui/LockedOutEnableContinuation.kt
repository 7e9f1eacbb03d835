/*
 * Turns the locked-out screen's sign-in and secondary buttons back on.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentLockedOutBinding

/**
 * Both casts are nullable, so a cleared binding skips each assignment without error.
 */
fun lockedOutEnable(fragment: LockedOutFragment) {
    (fragment.binding as FragmentLockedOutBinding?)?.loginSignInButton?.isEnabled =
        true
    (fragment.binding as FragmentLockedOutBinding?)?.secondaryButton?.isEnabled =
        true
}
