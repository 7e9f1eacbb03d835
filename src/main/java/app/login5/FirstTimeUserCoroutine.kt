package app.login5

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation

/**
 * Passes the first-time-user flag of [information] on to the manager.
 */
suspend fun LoginManager.handleFirstTimeUser(information: LoginInformation) {
    val firstTimeUser = information.firstTimeUser
    // The flag is passed on as read, with no default or conversion here.
    this.markFirstTimeUser(firstTimeUser)
}
