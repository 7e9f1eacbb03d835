package app.login5

import app.result.ApiResult
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOTokenRetro

/**
 * Produces the IdToken for the given issuer configuration, delegating to the
 * [SSOTokenRetro] held by [result].
 */
suspend fun LoginManager.generateIdToken(result: ApiResult, details: LoginDetails, issuerConfiguration: IssuerConfigurationRetro) =
    (result.data as SSOTokenRetro).generateIdToken(this.context, (details as LoginDetailsSso).site, issuerConfiguration)
