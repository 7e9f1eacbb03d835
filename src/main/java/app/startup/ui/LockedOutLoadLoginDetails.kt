package app.startup.ui

import app.account.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

suspend fun LockedOutFragment.lockedOutLoadLoginDetails(): LoginDetails? {
    val loginRepository = authRepositoryHolder
    // The cast requires a LoginRepository; any other implementation throws ClassCastException.
    val loginDetails = (loginRepository as LoginRepository).getLoginDetails() as LoginDetails?
    return loginDetails
}
