package app.login5

import app.startup2.SsoConfigLoader
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager

/**
 * Returns the stored issuer configuration or, when there is none, fetches it
 * using the SSO URI of the given details.
 */
suspend fun LoginManager.fetchIssuerConfig(details: LoginDetails) =
    when (val loginDetails = loginDetailsProvider.value.getIssuerConfiguration()) {
        null -> {
            // Throws ClassCastException if no configuration is stored and details are not SSO
            // details.
            val option = (details as LoginDetailsSso).ssoUri
            // A null ssoUri passes null on to fetchIssuerConfiguration.
            val actionContext = option?.removeSuffix("/authorize")
            actionContext?.let { SsoConfigLoader.load(this.context, it) }
        }
        else -> loginDetails
    }
