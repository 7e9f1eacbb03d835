/*
 * Exposes UserRepository login and library-search operations to the login UI, and holds the typed
 * credentials and search term in the ViewModel. Most methods forward straight to the repository.
 * The LiveData getters fetch from the repository on every read instead of caching. searchLibraries
 * cancels any earlier search before launching a new one in viewModelScope, so only the latest
 * query keeps running. processIntentResults runs in GlobalScope, so it is not cancelled when the
 * ViewModel is cleared.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import debug.DebugRepository
import data.LoginResult
import data.UserRepository
import models.UserSession
import common.Resource

@HiltViewModel
class LoginViewModel @Inject constructor(
        private val userRepository: UserRepository,
        private val debugRepository: DebugRepository
) : ViewModel() {
    /**
     * Holds the most recent search so the next call can cancel it.
     */
    private var searchJob: Job? = null
    var searchTerm: String = ""
    var userId: String = ""
        /**
         * Only setCredentials and clearInputs change userId and password.
         */
        private set
    var password: String = ""
        private set

    /**
     * Calls the repository on every access, so observers should keep the returned LiveData rather
     * than re-reading this property.
     */
    val loginState: LiveData<Resource<LoginResult>>
        get() = userRepository.getLoginState()

    val libraries: LiveData<LibraryList>
        get() = userRepository.getLibraries()

    val libraryResults: LiveData<LibraryResult?>
        get() = userRepository.getLibraryResults()

    fun setCredentials(userId: String, password: String) {
        this.userId = userId
        this.password = password
    }

    fun clearInputs() {
        searchTerm = ""
        userId = ""
        password = ""
    }

    suspend fun searchLibraries(searchQuery: String) {
        // Cancelling the previous job also ends that caller's join() without throwing.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            userRepository.searchLibraries(searchQuery)
        }
        // Suspends the caller until this search finishes or a later searchLibraries call cancels
        // it.
        searchJob?.join()
    }

    suspend fun findLibrary(id: String): LibraryList.Site? {
        return userRepository.findLibrary(id)
    }

    /**
     * A null siteId returns null without calling the repository.
     */
    suspend fun findSite(siteId: String?): LibraryList.Site? = if (siteId != null) {
        userRepository.findSite(siteId)
    } else null

    /**
     * Discards the LoginResult; loginForResult is the variant that returns it.
     */
    suspend fun login(useCase: LoginUseCase) {
        userRepository.login(useCase)
    }

    suspend fun loginForResult(useCase: LoginUseCase): LoginResult {
        return userRepository.login(useCase)
    }

    suspend fun handleWebError(error: WebCallError) {
        userRepository.handleWebError(error)
    }

    suspend fun getWebCallError(): WebCallError? {
        return userRepository.getWebCallError()
    }

    /**
     * Returns the Job so the caller can cancel the indicator or wait on it.
     */
    fun showLoadingIndicator(): Job {
        return viewModelScope.launch {
            userRepository.showLoadingIndicator()
        }
    }

    suspend fun fetchUserSession(key: String): UserSession {
        return userRepository.fetchUserSession(key)
    }

    fun processIntentResults(useCase: LoginUseCase, intent: Intent) {
        // Uses GlobalScope on the main dispatcher, so the work outlives viewModelScope and keeps
        // running after onCleared.
        GlobalScope.launch(Dispatchers.Main) {
            userRepository.processIntentResults(useCase, intent)
        }
    }
}
