/*
 * Loads the user's details from a repository or the web and saves them back. readDb returns the
 * repository's value when there is one, otherwise SHOULD_CONTINUE. accessWeb stores the web
 * result, converted with toBusinessObject, in response. writeDb saves response only when it holds
 * a UserProfile.
 */
package app.task3

import app.account.SyncRepository
import app.analytics.ErrorCode
import app.json.TaskContext
import app.login5.AuthComponent
import app.proto.UserProfile
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.UserDetailsRetro

internal class UserDetailsTask(callback: TaskObserver?, from: NetworkType2, userProfile: UserProfile?) :
    DataTask("UserDetailsKrakenTask", 1, from, callback) {
    /**
     * A profile passed in becomes the initial successful result; without one, result starts as a
     * MISC error.
     */
    var response: ApiResult= userProfile?.let { ApiResult(it,null) } ?: ApiResult(ErrorCode.MISC)
    /**
     * Resolved on first use, so constructing the task does not call ServiceProvider.
     */
    private val repositoryLazy = lazy { ServiceProvider.UNIT_PROVIDER() as SyncRepository }

    override suspend fun accessWeb(webTacle: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        val cred = webTacle.credentials
        val call = cred.userDetails
        val webRes = webCallPerformer.performCall(call)
        val data = webRes.data as UserDetailsRetro?
        response = ApiResult(webRes, data?.toBusinessObject())
        return chooseResult()
    }

    override var result: ApiResult get() {
        return response
    }

        set(value) {
        response = value
    }

    override suspend fun readDb(context: TaskContext): TaskStatus {
        return fetchUserDetails()
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        return saveUserDetails()
    }

    suspend fun fetchUserDetails(): TaskStatus {
        // A null return leaves response unchanged.
        repositoryLazy.value.getWishlistIfChanged()?.let {
            response = ApiResult(it, null)
            return TaskStatus.FINISH_EXECUTION
        }
        return TaskStatus.SHOULD_CONTINUE
    }

    suspend fun saveUserDetails(): TaskStatus {
        (response.data as? UserProfile)?.let {
            repositoryLazy.value.saveCachedSettings(it)
        }

        return TaskStatus.FINISH_EXECUTION
    }
}
