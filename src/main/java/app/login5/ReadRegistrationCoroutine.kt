package app.login5

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager

/**
 * Reads the stored login details.
 */
suspend fun LoginManager.readRegistration() =
    loginDetailsProvider.value.getLoginDetails()
