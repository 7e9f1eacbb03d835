/*
 * Completes a user's registration over the web and, on success, stores the returned session token
 * and updates the saved login state. accessWeb builds the request from userDetails, performs it
 * and keeps the outcome in response. writeDb reads that same response, so it acts only when
 * accessWeb left an ok result there. The result property reads and replaces response directly.
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.account.AuthRepositoryHolder
import app.account.BuilderUpdateFunction
import app.account.LoginRepository
import app.account.TaskCompletionCallback
import app.context.AppComponent
import app.context.AppContext
import app.json.TaskContext
import app.log.AppLog
import app.login.DefaultResults
import app.login5.AuthComponent
import app.proto.UserProfile
import app.result.ApiResult
import app.result.ResultStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.CompleteRegistrationSessionToken
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.CompleteRegistrationRequestData

internal class CompleteRegistrationTask(
    callback: TaskCompletionCallback?,
    private val userDetails: UserProfile?
) : DataTask("CompleteRegistrationKrakenTask", 1, NetworkType2.WEB, callback) {
    var response: ApiResult= DefaultResults.initial()
    override suspend fun accessWeb(
        webTacle: AuthComponent,
        webCallPerformer: InnerWebCallPerformer
    ): TaskStatus {
        val cred = webTacle.credentials
        // Precondition: userDetails must be non-null by the time the web step runs, or the !!
        // throws NullPointerException.
        val call = cred.completeRegistration(CompleteRegistrationRequestData.createFromUserDetails(userDetails!!))
        val webRes = webCallPerformer.performCall(call)
        // Null data, whether from a missing body or a failed call, selects the failure branch
        // below.
        val data = webRes.data as CompleteRegistrationSessionToken?
        if (data != null) {
            response = ApiResult(RegistrationResult(data), null)
        } else {
            response = ApiResult(webRes.errorType, webRes.errorText, webRes.responseCode)
            // Only BAD_REQUEST ends the task with ERROR. Any other failure keeps its code and
            // error text in response and still goes through chooseResult.
            if(response.responseCode == ResultStatus.BAD_REQUEST) {
                return TaskStatus.ERROR
            }
        }
        // Success and every failure other than BAD_REQUEST hand the final status to the inherited
        // chooseResult.
        return chooseResult()
    }

    override var result: ApiResult get() {
        return response
    }

        set(value) {
        response = value
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        if (response.ok) {
            val repository = AppContext.getRepository().authComponent.sessionState

            (response.data as RegistrationResult?)?.token?.sessionToken?.let{t->
                AppLog.logInfo("Set new SessionToken")
                // The token is set only when every link in the chain is non-null, including
                // sessionInfo; otherwise nothing is written.
                repository.sessionInfo?.sessionToken = t
            }
            val loginRepository =
                (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).settings as AuthRepositoryHolder
            // Runs for every ok response, even when no token was stored above.
            loginRepository.updateLoginInfo { BuilderUpdateFunction(5)(toBuilder()).let { (it as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState } }
        }
        return TaskStatus.FINISH_EXECUTION
    }

}
