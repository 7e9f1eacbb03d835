/*
 * Fetches the dynamic configuration list over the web and passes it to the request-queue component
 * wrapped in an UpdateSwitchFunction. accessWeb builds the call from the AuthComponent's
 * credentials, runs it through the InnerWebCallPerformer and keeps the returned ApiResult in
 * result.
 */
package app.task3

import app.analytics.ErrorCode
import dagger.hilt.android.EntryPointAccessors

import app.account.UpdateSwitchFunction
import app.context.AppComponent
import app.context.AppContext
import app.result.ApiResult
import app.login5.AuthComponent
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DynamicConfigurationRetrofit
import retrofit2.Call

class DynamicConfigTask(scheduleName: String, periodicity: Int, tabType: NetworkType2, callback: TaskObserver?)
    : DataTask(scheduleName, periodicity, tabType, callback) {

    /**
     * Starts as a MISC error, so result reports failure until accessWeb has replaced it.
     */
    override var result: ApiResult = ApiResult(ErrorCode.MISC)

    override suspend fun accessWeb(authComponent: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        val configDao = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getRequestQueue()
        val config: Call<List<DynamicConfigurationRetrofit>> = authComponent.getCredentials().getDynamicConfiguration()
        result = webCallPerformer.performCall(config)
        if (result.ok) result.data?.let {  // store only when the call succeeded
            // The data is cast unchecked to the list type the call was declared with; when ok is
            // true but data is null, nothing is passed on.
            @Suppress("UNCHECKED_CAST")
            configDao.observe(UpdateSwitchFunction(it as List<DynamicConfigurationRetrofit>, 0))
        }
        return chooseResult(TaskStatus.FINISH_EXECUTION)
    }

}
