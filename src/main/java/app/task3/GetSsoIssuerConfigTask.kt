/*
 * Downloads an SSO issuer's OpenID configuration and hands it to the login repository. accessWeb
 * builds a fresh OkHttp client and a Retrofit instance whose base URL is the issuer, then runs
 * fetchConfiguration synchronously. Only a successful response with a non-null body stores the
 * config in result and updates the login info. Every other outcome returns ERROR through
 * chooseResult.
 */
package app.task3

import android.content.Context
import app.account.AuthRepositoryHolder
import app.account.LoginRepository
import app.analytics.ErrorCode
import app.catalog.CaseDispatcher
import app.log.AppLog
import app.result.ApiResult
import app.startup2.ApiResultCallback
import app.login5.AuthComponent
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GetSsoIssuerConfigTask(
    downloadCallback: ApiResultCallback?,
    private val issuer: String,
    context: Context
) : DataTask(
    "GetSSOIssuerConfigurationKrakenTask",
    1,
    NetworkType2.WEB,
    downloadCallback
) {
    // Fields ---------------------------------------------------------------------------------------------

    override var result: ApiResult = ApiResult(ErrorCode.MISC)

    /**
     * Resolved lazily, so the Hilt lookup happens only when the success path first needs it.
     */
    private val loginRepository: LoginRepository by lazy { dagger.hilt.android.EntryPointAccessors.fromApplication(context, app.context.AppComponent::class.java).authRepositoryHolder() as LoginRepository }

    override suspend fun accessWeb(
        authenticationComponent: AuthComponent,
        productLoanRobust: InnerWebCallPerformer
    ): TaskStatus {

        val client = OkHttpClient.Builder().build()
        // Retrofit rejects a base URL that is malformed or whose path does not end in a slash, so
        // the issuer string must meet that before this task runs.
        val quickRetrofit = Retrofit.Builder()
            .baseUrl(issuer)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(client)
            .build()

        val openIdConfigService = quickRetrofit.create(OpenIdConfigApi::class.java)

        val call: Call<IssuerConfigurationRetro?> = openIdConfigService.fetchConfiguration()!!

        val webResult: Response<*> = call.execute() // executed directly and with throws during request

        if (webResult.isSuccessful.not()) {
            AppLog.reportMessage("Error fetching SSO issuer config. Do not continue.")
            return chooseResult(TaskStatus.ERROR)
        }

        val body: IssuerConfigurationRetro? = webResult.body() as IssuerConfigurationRetro?

        if (body != null) {
            result = ApiResult(
                body, null as app.result.ResultStatus?
            )
            val issuerConfigurationRetro: IssuerConfigurationRetro = result.data as IssuerConfigurationRetro
            // The config is read back from result rather than from body, so result must be set
            // first. CaseDispatcher with 13 is invoked on the login info inside updateLoginInfo.
            loginRepository.updateLoginInfo { CaseDispatcher(issuerConfigurationRetro, 13).invoke(this) }

            return chooseResult(TaskStatus.FINISH_EXECUTION)
        } else {
            return chooseResult(TaskStatus.ERROR)
        }
    }
}
