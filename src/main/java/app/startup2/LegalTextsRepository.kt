package app.startup2

import androidx.core.text.HtmlCompat
import androidx.datastore.core.DataStore
import androidx.lifecycle.MutableLiveData
import app.account.AuthRepositoryHolder
import app.account.TermsRepository
import app.analytics.LoginState
import app.context.AppContext
import app.core.AllLegalTexts
import app.log.AppLog
import app.once.OneShotValue
import app.result.ApiResult
import app.settings3.AppConfig
import app.task3.LegalTextsTask
import app.task3.NetworkType2
import app.task3.TaskObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import app.account.LoginState as LoginStep

/**
 * The terms screen's data: the library's terms and conditions ([liveData] carries a [TextState]:
 * [Empty] while loading, [TextResult] or [ErrorMessage]) and the user's answer to them.
 */
class LegalTextsRepository(private val userDataSource: AuthRepositoryHolder, dataStore: DataStore<AppConfig>) :
    TermsRepository(dataStore), Tagged {
    @JvmField val liveData = MutableLiveData<OneShotValue>()

    /**
     * Loads the legal texts (stored copy first, else from the back end) and posts the terms.
     */
    suspend fun fetchLegalDocuments() {
        liveData.postValue(OneShotValue(Empty.INSTANCE))
        val result = suspendCancellableCoroutine<ApiResult> { cont ->
            val task = LegalTextsTask(object : TaskObserver() {
                override fun onTaskCompleted(result: ApiResult) {
                    if (cont.isActive) cont.resume(result)
                }

                override fun onTaskResult(result: ApiResult) {
                    if (cont.isActive) cont.resume(result)
                }
            }, NetworkType2.ANY)
            AppContext.getRepository().enqueue(task)
            cont.invokeOnCancellation { task.onCancel() }
        }
        val texts = result.data as? AllLegalTexts
        if (result.ok && texts != null) {
            liveData.postValue(OneShotValue(TextResult(HtmlCompat.fromHtml(texts.termsAndConditions, HtmlCompat.FROM_HTML_MODE_LEGACY))))
        } else {
            AppLog.reportWarning("Could not load the terms and conditions: " + result.errorText)
            liveData.postValue(OneShotValue(ErrorMessage(result.errorText ?: "")))
        }
    }

    /**
     * The terms were accepted: the login goes on, to the registration of a first-time user or
     * into the app.
     */
    suspend fun acceptTerms() {
        userDataSource.setStep(LoginStep.ACCEPTED_TERMS, true)
        userDataSource.setLoginStatus(
            if (userDataSource.hasReachedStep(LoginStep.REGISTERED)) LoginState.LOGGED_IN else LoginState.COMPLETE_REGISTRATION
        )
    }

    /**
     * The terms were declined: the user is logged out and starts again at the login.
     */
    suspend fun initialSetup() {
        userDataSource.setLoginStatus(LoginState.NO_LOGIN)
        userDataSource.resetSession()
    }
}
