/*
 * Fetches and filters the library list, logs users in, and updates user details, publishing
 * results through LiveData fields that screens observe. The library, user-details and user-update
 * calls each wrap a callback-based task in a suspending continuation. On failure they call
 * themselves again after a growing delay, up to five retries. Library fetches are serialised
 * through loadMutex, and each successful fetch feeds librariesLiveData and then filterLibraries.
 * The login paths first reset loginStateLiveData, then publish the final SessionLoader, and mark
 * the account steps only when the result is LoggedIn.
 */
package app.startup2

import app.login3.LoginWithIntentLambda
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.account.AuthRepositoryHolder
import app.account.TaskCompletionCallback
import app.analytics.LoginState as AnalyticsLoginState
import app.context.AppContext
import app.geofence.LibraryUtils
import app.log.AppLog
import app.network.HttpResponseException
import app.once.OneShotValue
import app.proto.UserProfile
import app.task3.CompleteRegistrationTask
import app.task3.GetLibrariesTask
import app.task3.NetworkType2
import app.task3.UserDetailsTask
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.FilteredLibraryList
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult
import com.instana.android.Instana
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LoginRepository(val context: Context, val userRepository: AuthRepositoryHolder) :
    UserRepository {

    /**
     * Holds one-shot login results; it is set to Cancelled before each login attempt and to the
     * final SessionLoader afterwards.
     */
    val loginStateLiveData = MutableLiveData<OneShotValue>()
    /**
     * Receives UpdateUserRequest when an update starts and ErrorResult values when it fails; it is
     * written with postValue so it can be set from any thread.
     */
    val errorLiveData = MutableLiveData<OneShotValue>()
    /**
     * Serialises fetchLibraries, so a second caller waits for the first caller's whole retry
     * sequence to finish.
     */
    val loadMutex = Mutex()
    val librariesLiveData = MutableLiveData<LibraryList>()
    val filteredLibrariesLiveData = MutableLiveData<LibraryResult>()
    /** True while a login runs (the locked-out screen shows its loading dialog meanwhile). */
    val isLoading = MutableLiveData<Boolean>()
    /** The kind of a login error the locked-out screen reacts to. */
    val loginError = MutableLiveData<app.startup.ui.LoginErrorKind>()

    val cache = HashMap<Any, Any>()

    companion object {
        // The log tag is taken from the UserRepository interface name, not from this class.
        val TAG: String = UserRepository::class.java.simpleName

    }

    /**
     * Turns librariesLiveData into a flat list and always publishes a Success. If there is no list
     * yet, the result is an empty list with hasMore false. A null libraries field yields an empty
     * list but keeps hasMore.
     */
    override fun filterLibraries() {
        val libs = mutableListOf<LoginLibraryFilterResult>()
        (librariesLiveData.value?.let { it ->
            it.libraries?.let {
                it.forEach { site ->
                    // Offline, a site's own libraries are listed one by one
                    if (!ConnectivityChecker.isOnline() && LibraryUtils.isNotEmpty(site.siteLibraries)) {
                        site.siteLibraries?.forEach { sL ->
                            libs += LoginLibraryFilterResult(
                                site.siteName, sL.libraryName,
                                site.partnerName, site.siteId, sL.branches ?: emptyList()
                            )
                        }
                    } else {
                        // Online, or when a site has no libraries of its own, the site is listed
                        // once: its siteName serves as both site and library name, and the branch
                        // list is empty.
                        libs += LoginLibraryFilterResult(
                            site.siteName, site.siteName,
                            site.partnerName, site.siteId, emptyList()
                        )
                    }
                }
            }
            // The list is copied here, so the published value does not share the builder list.
            FilteredLibraryList(libs.toList(), it.hasMore)
        } ?: FilteredLibraryList(emptyList(), false)).let {
            filteredLibrariesLiveData.value = LibraryResult.Success(it)
        }
    }

    /**
     * The fetch and all of its retries run while the lock is held.
     */
    override suspend fun fetchLibraries(query: String): LibraryList.Site? {

        return loadMutex.withLock {
            getLibrariesWithRetry(0, query)
        }
    }

    /**
     * Retries after counter values 0 to 4, so there are at most six attempts. The result is null
     * after cancellation or once the retries run out, and the site on success.
     */
    suspend fun getLibrariesWithRetry(counter: Int, query: String): LibraryList.Site? {
        return try {
            // The coroutine suspends until LibrarySiteCallback resumes it with a site or an
            // exception. Cancelling the coroutine cancels the task.
            val site = suspendCancellableCoroutine<LibraryList.Site> { cont ->
                val task = GetLibrariesTask(LibrarySiteCallback(cont), query)
                // Launched outside the handler's queues, so a failure must reach the callback at once:
                // the retries are the ones below.
                task.retryOnFailure = false
                val taskManager = AppContext.getRepository().getTaskManager()
                taskManager.registerReceiver()
                AppLog.logInfo("Adding GetLibrariesKrakenTask")
                task.tacleDelegate = taskManager.service
                taskManager.runningTasks.add(task)
                taskManager.launchTask(task)
                cont.invokeOnCancellation {
                    task.onCancel()
                }
            }
            // This uses setValue, so the caller must be on the main thread. The fetched site
            // replaces the whole list, with hasMore false, before filtering runs.
            librariesLiveData.value = LibraryList(listOf(site), false)
            filterLibraries()
            site
        } catch (ex: Exception) {
            when (ex) {
                is CancellationException -> {
                    AppLog.reportWarningWithTag(TAG, "Cancelled libraries task.")
                    null
                }
                else -> {
                    if (counter < 5) {
                        // Waits 100·(2^(counter+1)−1) ms: 100, 300, 700, 1500 and 3100 ms for
                        // counters 0 to 4, or 5700 ms in total.
                        val retryInMillis = (100 * (2.0.pow(counter + 1) - 1)).toLong()
                        AppLog.reportWarningWithTag(
                            TAG,
                            "Could not get libraries(${counter + 1}/5). Try again in $retryInMillis ms: $ex"
                        )
                        delay(retryInMillis)
                        getLibrariesWithRetry(counter + 1, query)
                    } else {
                        AppLog.reportExceptionWithTag(
                            TAG,
                            "Could not get libraries. Too many errors. Do not try again automatically.",
                            ex
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Same retry scheme as getLibrariesWithRetry, but the task goes through the repository's
     * queue, and nothing is published to LiveData.
     */
    suspend fun getUserDetailsWithRetry(counter: Int, userDetails: NetworkType2): UserProfile? {
        return try {
            val data = suspendCancellableCoroutine<UserProfile> { cont ->
                @Suppress("UNCHECKED_CAST")
                val task = UserDetailsTask(ApiResultCallback(0, cont as kotlinx.coroutines.CancellableContinuation<Any?>), userDetails, null)
                AppContext.getRepository().enqueue(task)
                cont.invokeOnCancellation {
                    task.onCancel()
                }
            }
            data
        } catch (ex: Exception) {
            when (ex) {
                is CancellationException -> {
                    AppLog.reportWarningWithTag(TAG, "Cancelled user details task.")
                    null
                }
                else -> {
                    if (counter < 5) {
                        val retryInMillis = (100 * (2.0.pow(counter + 1) - 1)).toLong()
                        AppLog.reportWarningWithTag(
                            TAG,
                            "Could not get user details(${counter + 1}/5). Try again in $retryInMillis ms: $ex"
                        )
                        delay(retryInMillis)
                        getUserDetailsWithRetry(counter + 1, userDetails)
                    } else {
                        AppLog.reportExceptionWithTag(
                            TAG,
                            "Could not get user details. Too many errors. Do not try again automatically.",
                            ex
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Sets isLoading around the login. It resolves the site through loginToLibrary and logs in
     * with credentials once siteId and siteName are known; both must be non-null at that point.
     */
    override suspend fun loginUser(loginUseCase: LoginUseCase): SessionLoader {
        loginStateLiveData.value = OneShotValue(Cancelled.INSTANCE)
        isLoading.value = true
        val loginResponse = loginUseCase.loginToLibrary { siteId, siteName -> loginUseCase.loginWithCredentials(siteId!!, siteName!!) } as SessionLoader
        // Only LoggedIn updates the analytics status and the account steps. REGISTERED is set to
        // true only when the user is not a first-time user.
        if (loginResponse is LoggedIn) {
            (userRepository as app.account.LoginRepository).setLoginStatus(AnalyticsLoginState.LOGGED_IN)
            userRepository.setStep(app.account.LoginState.LOGGED_IN, true)
            userRepository.setStep(app.account.LoginState.REGISTERED, !loginResponse.credentials.isFirstTimeUser)
            // The site id attached to Instana metadata falls back to "Unknown" when it cannot be
            // resolved.
            val siteId = loginUseCase.resolveSiteId() ?: "Unknown"
            AppLog.logVerbose("Update Instana siteId to $siteId")
            Instana.meta.put("siteId", siteId)
        }
        isLoading.value = false
        loginStateLiveData.value = OneShotValue(loginResponse)
        return loginResponse
    }

    /**
     * Same flow as loginUser, except that LoginWithIntentLambda performs the login from the
     * intent, and isLoading is left unchanged.
     */
    override suspend fun loginWithIntent(loginUseCase: LoginUseCase, intent: Intent): SessionLoader {
        loginStateLiveData.value = OneShotValue(Cancelled.INSTANCE)
        @Suppress("UNCHECKED_CAST")
        val at = loginUseCase.loginToLibrary(LoginWithIntentLambda(loginUseCase, intent, null) as suspend (String?, String?) -> Any?) as SessionLoader
        if (at is LoggedIn) {
            (userRepository as app.account.LoginRepository).setLoginStatus(AnalyticsLoginState.LOGGED_IN)
            userRepository.setStep(app.account.LoginState.LOGGED_IN, true)
            userRepository.setStep(app.account.LoginState.REGISTERED, !at.credentials.isFirstTimeUser)
            val siteId = loginUseCase.resolveSiteId() ?: "Unknown"
            AppLog.logVerbose("Update Instana siteId to $siteId")
            Instana.meta.put("siteId", siteId)
        }
        loginStateLiveData.value = OneShotValue(at)
        return at
    }

    /**
     * Does nothing when there are no stored login details. Otherwise SsoTokenRevokeLambda runs on
     * the Default dispatcher with this repository, and the call suspends until it finishes.
     */
    override suspend fun fetchLoginDetails() {
        (userRepository as app.account.LoginRepository).getLoginDetails()?.let {
            withContext(Dispatchers.Default) {
                SsoTokenRevokeLambda(it as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails, this@LoginRepository).invoke(this)
            }
        }
    }

    /**
     * Each attempt, including every retry, first posts UpdateUserRequest. An HTTP error is
     * reported as user input and never retried; any other error is retried on the same 100 to 3100
     * ms schedule.
     */
    override suspend fun updateUserWithRetry(userDetails: UserProfile, counter: Int): Boolean {
        return try {
            errorLiveData.postValue(OneShotValue(UpdateUserRequest))
            val updatedUserBuilder = userDetails.toBuilder() as app.proto.UserProfileBuilder
            // The email is kept only when it is editable; otherwise it is cleared before the
            // profile is sent.
            val result = if (userDetails.emailEditable) {
                updatedUserBuilder.setEmail(userDetails.email)
            } else {
                updatedUserBuilder.clearEmail()
            }
            val userDetailsWithEmail = updatedUserBuilder.build() as UserProfile
            // The coroutine suspends until TaskCompletionCallback resumes it with the task's
            // Boolean result.
            val data = suspendCancellableCoroutine<Boolean> { cont ->
                AppLog.logInfo("Trying to UpdateUserDetails")
                AppContext.getRepository()
                    .enqueue(
                        CompleteRegistrationTask(
                            TaskCompletionCallback(
                                this,
                                cont,
                                1
                            ), userDetailsWithEmail
                        )
                    )
            }
            // Only a successful update runs SessionClearer, on the Default dispatcher, before the
            // call returns true.
            if (data)
                withContext(Dispatchers.Default) {
                    SessionClearer(this@LoginRepository).invoke()
                }
            return data
        } catch (ex: Exception) {
            when (ex) {
                is HttpResponseException -> {
                    AppLog.reportExceptionWithTag(
                        TAG,
                        "Could not update user. User input error.",
                        ex
                    )
                    // The server's response code becomes the UserInput kind, and its error text,
                    // or "Unknown", becomes the message.
                    val errorText = ex.response.errorText ?: "Unknown"
                    errorLiveData.postValue(
                        OneShotValue(
                            ErrorResult(
                                UserInput(ex.response.responseCode.getCode()),
                                errorText
                            )
                        )
                    )
                    false
                }
                is CancellationException -> {
                    AppLog.reportWarningWithTag(TAG, "Cancelled update user task.")
                    false
                }
                else -> {
                    if (counter < 5) {
                        val retryInMillis = (100 * (2.0.pow(counter + 1) - 1)).toLong()
                        AppLog.reportWarningWithTag(
                            TAG,
                            "Could not update user(${counter + 1}/5). Try again in $retryInMillis ms: $ex"
                        )
                        delay(retryInMillis)
                        // The recursive call's result is returned directly, so the false below
                        // applies only once the retries are exhausted.
                        return updateUserWithRetry(userDetails, counter + 1)
                    } else {
                        val error = "Unknown"
                        AppLog.reportExceptionWithTag(
                            TAG,
                            "Could not update user. Too many errors. Do not try again automatically.",
                            ex
                        )
                        // After the fifth retry fails, observers receive an UnknownError whose
                        // message is "Unknown".
                        errorLiveData.postValue(
                            OneShotValue(
                                ErrorResult(
                                    UnknownError(),
                                    error
                                )
                            )
                        )
                    }
                    false
                }
            }
        }
    }

}
