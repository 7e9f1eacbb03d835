/*
 * Retries a password login for a locked-out fragment using the stored credentials. If that retry
 * does not end logged in, it marks the login as pending and shows an authentication dialog
 * carrying the error passed in, not any error from the retry. The stored details must be the
 * password kind; any other kind is treated as missing.
 */
package app.startup.ui

import android.content.DialogInterface
import app.dialog.StyledAlertDialogBuilder
import app.startup2.Complete
import app.startup2.LoggedOut
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.startup.usecases.LoginPasswordUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.bravato.BorrowBoxLibrary.R

internal suspend fun lockedOutLoginCoroutine3(fragment: LockedOutFragment, error: WebCallError)
{
    val loginDetails = fragment.authRepositoryHolder.getLoginDetails() as? LoginDetailsPassword

    var siteUrl: String? = null
    var username: String? = null
    var password: String? = null
    var siteName: String? = null
    if (loginDetails != null)
    {
        siteUrl = loginDetails.site
        username = loginDetails.user
        password = loginDetails.password
        siteName = loginDetails.siteName
    }

    // Site, user and password must all be present; if any is null no login call is made and the
    // result is LoggedOut. Site name may stay null.
    val loginResult = if (siteUrl == null || username == null || password == null)
    {
        LoggedOut.INSTANCE
    }
    else
    {
        (fragment.lockedOutViewModel.userRepository as app.startup2.LoginRepository).loginUser(LoginPasswordUseCase(
                fragment.requireContext(),
                username,
                password,
                siteUrl,
                siteName,
                null))
    }
    // Any result other than LoggedIn, including the LoggedOut shortcut above, takes this branch.
    // The OK button only dismisses the dialog.
    if (loginResult !is app.startup2.LoggedIn)
    {
        fragment.isLoginPending = true
        StyledAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.authentication_title)
                .setMessage(error.getError())
                .setPositiveButton(R.string.button_ok, DialogInterface.OnClickListener { d: DialogInterface, _ ->
                    d.dismiss()
                })
                .create()
                .show()
    }
}
