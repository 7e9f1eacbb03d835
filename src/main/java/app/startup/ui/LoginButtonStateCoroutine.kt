/*
 * Enables the sign-in button only when the typed text matches a known site, the device is online
 * and the content fragment reports valid input.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import app.startup2.ConnectivityChecker

suspend fun LoginFragment.updateLoginButtonState() {
    // The infix and does not short-circuit, so every check runs; no content fragment counts as
    // invalid.
    val shouldBeEnabled = (loginViewModel.findSite(binding?.searchInput?.text.toString()) != null) and
            ConnectivityChecker.isOnline() and
            (this@updateLoginButtonState.contentFragment?.isValid() ?: false)
    binding?.signInButton?.isEnabled = shouldBeEnabled
}
