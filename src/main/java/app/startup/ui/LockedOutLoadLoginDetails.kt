package app.startup.ui

import app.account.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

suspend fun LockedOutFragment.lockedOutLoadLoginDetails(): LoginDetails? {
    val loginRepository = authRepositoryHolder
    // The cast requires a LoginRepository; any other implementation throws ClassCastException.
    return (loginRepository as LoginRepository).getLoginDetails() as LoginDetails?
}
