/*
 * Sets up the login screen for a chosen site. It looks up the site and its details and picks the
 * first credentials or SSO strategy. It then shows the matching content fragment, starts the
 * session check and wires the sign-in, join and help controls. When the details are missing or no
 * help link exists, the caller resets the screen to the generic sign-in and join buttons.
 */
package app.startup.ui

import kotlinx.coroutines.yield
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.bravato.BorrowBoxLibrary.R
import app.login.LoginPasswordFragment
import app.login.LoginSsoFragment
import app.context.AppContext

// Shows the login form for the given site, or resets the screen when it cannot be set up.
suspend fun LoginFragment.showSiteLogin(siteId: String) {
    if (!configureLogin(siteId)) {
        resetLoginView()
    }
}

private suspend fun LoginFragment.configureLogin(siteId: String): Boolean {
    // No details makes configuration fail, which triggers the reset in showSiteLogin.
    val siteDetails = loginViewModel.findSiteDetails(siteId) ?: return false
    binding?.loadingView?.visibility = View.GONE
    val site = loginViewModel.findSite(siteId)
    // Only credentials or SSO strategies are considered; a site with neither, or no site at all,
    // falls to the else branch.
    val primaryLoginStrategy = site?.loginStrategies?.firstOrNull { loginStrategy ->
        loginStrategy.loginType == LibraryList.LoginStrategy.LoginType.CREDENTIALS || loginStrategy.loginType == LibraryList.LoginStrategy.LoginType.SSO
    }
    val loginType = primaryLoginStrategy?.loginType
    // Gives other work a turn and lets a cancelled coroutine stop before the fragment swap.
    yield()
    when (primaryLoginStrategy?.loginType) {
        LibraryList.LoginStrategy.LoginType.CREDENTIALS -> {
            // The fragment is replaced only when its type differs, so repeating the call for the
            // same strategy keeps the current instance.
            if (contentFragment !is LoginInternalPasswordFragment) {
                showContentFragment(LoginInternalPasswordFragment().apply { arguments = Bundle.EMPTY })
            }
            updateSignInButton(false)
        }
        LibraryList.LoginStrategy.LoginType.SSO -> {
            if (contentFragment !is LoginSsoFragment) {
                // The SSO fragment receives the site under the "SITE" key.
                showContentFragment(LoginSsoFragment().apply { arguments = bundleOf("SITE" to site) })
            }
            // SSO enables the button right away and forces it visible.
            updateSignInButton(true)
            binding?.loginSignInButton?.visibility = View.VISIBLE
        }
        else -> {
            // Unlike the other branches, this always shows a new instance.
            showContentFragment(LoginPasswordFragment())
            updateSignInButton(false)
        }
    }

    // refTime is cleared on the companion before startSessionCheck runs.
    LoginFragment.refTime = null
    startSessionCheck()

    // Passes the details to whichever content fragment is now current.
    contentFragment?.setCallback(siteDetails)

    binding?.loginSignInButton?.let {
        it.isActivated = true
        // Site help text, when present, replaces the default label.
        it.text = siteDetails.helpText ?: AppContext.getString2(R.string.btn_sign_in)
        it.setOnClickListener(LoginFragmentClickListener(this, 1))
    }

    binding?.joinNowButton?.let {
        // Join is shown only for a valid join URL.
        it.visibility = if (URLUtil.isValidUrl(siteDetails.joinUrl)) View.VISIBLE else View.GONE
        it.isActivated = true
        it.setOnClickListener(LoginClickListener(this, siteDetails, 1))
    }

    // Without a help view the caller falls back to the reset layout
    return binding?.loginNeedHelpLink?.setOnClickListener(LoginClickListener(this, siteDetails, 2)) != null
}

/**
 * Removes any content fragment and puts the buttons back into a visible but inactive state with
 * fallback click actions.
 */
private fun LoginFragment.resetLoginView() {
    updateSignInButton(false)
    if (contentFragment != null) {
        // commit runs asynchronously; contentFragment is cleared at once, so later checks see no
        // fragment.
        childFragmentManager.beginTransaction().remove(contentFragment as Fragment).commit()
        contentFragment = null
    }
    binding?.loginNeedHelpLink?.setOnClickListener(LoginFragmentClickListener(this, 4))

    binding?.loginSignInButton?.let {
        it.visibility = View.VISIBLE
        it.isActivated = false
        it.setText(R.string.btn_sign_in)
        it.setOnClickListener(LoginFragmentClickListener(this, 5))
    }

    binding?.joinNowButton?.let {
        it.visibility = View.VISIBLE
        it.isActivated = false
        it.setText(R.string.btn_join_the_library)
        it.setOnClickListener(LoginFragmentClickListener(this, 6))
    }
}
