/*
 * Retrofit interface that fetches an issuer's OpenID Connect discovery document from the
 * well-known path under the base URL.
 */
package app.task3

import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface OpenIdConfigApi {
    @Headers("Accept: */*")
    @GET(".well-known/openid-configuration")
    fun fetchConfiguration(): Call<IssuerConfigurationRetro?>?
}
