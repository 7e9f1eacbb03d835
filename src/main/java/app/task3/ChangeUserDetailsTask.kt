/*
 * Sends one account-details change to the web API and, once that has gone through, refreshes the
 * stored user details. accessWeb picks the endpoint by the runtime type of the change data and
 * keeps the outcome in result. writeDb then hands over to runChangeFlow, which queues a
 * UserDetailsTask and, for a password change, writes the new password into the saved login
 * details. The two repositories are looked up only on first use.
 */
package app.task3

import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeDisplayNameData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeEmailData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeNewsletterData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePasswordData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePromotionData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeUserDetailsData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.SetBirthdateData
import app.analytics.ErrorCode
import app.json.TaskContext
import app.context.AppContext
import app.login5.AuthComponent
import app.result.ApiResult

class ChangeUserDetailsTask(data: ChangeUserDetailsData, callback: TaskObserver) : DataTask("ChangeUserDetailsKrakenTask", 1, NetworkType2.WEB, callback) {

    private val changeData:ChangeUserDetailsData = data

    //we prefer Lazy eval here
    private val detailsRepository by lazy { ServiceProvider.CLIENT_PROVIDER() as app.account.AuthRepositoryHolder }

    //we also prefer Lazy eval here
    private val sessionFlow by lazy { ServiceProvider.SERVICE_PROVIDER() as app.account.DownloadRepository }

    /**
     * Starts as a MISC error, so when the change data matches no branch below, no request is made
     * and this value stays as the outcome.
     */
    override var result: ApiResult = ApiResult(ErrorCode.MISC)


    override suspend fun accessWeb(authComponent: AuthComponent, callPerformer: InnerWebCallPerformer): TaskStatus {
        val api = authComponent.getCredentials()
        // Each branch smart-casts changeData to its subtype; a ChangeUserDetailsData of any other
        // type gives null.
        val call = when(changeData) {
            is SetBirthdateData -> api.setBirthdate(changeData)
            is ChangeDisplayNameData -> api.changeDisplayName(changeData)
            is ChangeEmailData -> api.changeEmail(changeData)
            is ChangeNewsletterData -> api.changeNewsletter(changeData)
            is ChangePromotionData -> api.changePromotion(changeData)
            is ChangePasswordData -> api.changePassword(changeData)
            else -> null
        }
        call?.let {
            result = callPerformer.performPlainCall(it)
        }
        // Goes on to writeDb only when the request was made and succeeded.
        return chooseResult()
    }

    /**
     * Reloads the stored user details from the server and, after a password change,
     * stores the new password in the saved login details.
     */
    override suspend fun writeDb(context: TaskContext): TaskStatus = runChangeFlow(this)

    private suspend fun runChangeFlow(task: ChangeUserDetailsTask): TaskStatus {
        // The refresh is queued for every change type, before any password handling.
        AppContext.getRepository().enqueue(UserDetailsTask(null, NetworkType2.WEB, null))

        // Both branches finish execution; they differ only in the login-details update.
        return if (task.changeData is ChangePasswordData) {

            // put the new password into the saved login details
            val details = task.detailsRepository.getLoginDetails() as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails?
            details?.let { loginDetails ->

                if (loginDetails is LoginDetailsPassword) {

                    // Only password-based login details get the new password; other kinds are
                    // saved back unchanged, and nothing is saved when no login details are stored.
                    loginDetails.password = task.changeData.newPassword
                }
                task.detailsRepository.saveLoginDetails(loginDetails)
            }
            TaskStatus.FINISH_EXECUTION
        } else {
            TaskStatus.FINISH_EXECUTION
        }

    }
}
