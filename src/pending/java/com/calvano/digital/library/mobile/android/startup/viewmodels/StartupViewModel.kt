/*
 * Drives app startup by publishing StartupState values, each wrapped in an Event, through LiveData
 * and handing startup, user, system and app-info work to injected repositories. Construction
 * starts an app-rating check stamped with the current time. Most suspend methods pass straight
 * through to a repository. Methods that launch coroutines use viewModelScope, so their work stops
 * when the view model is cleared.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvano.digital.library.mobile.android.startup.StartupState
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage

import apprating.AppRatingRepository

import account.UserAccount

import appinfo.AppInfoRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import result.AccountResult

import logging.AppLogger

import repository.StartupRepository
import repository.SystemRepository
import repository.UserRepository

import event.Event

import javax.inject.Inject

class StartupViewModel @Inject constructor(
    private val startupRepository: StartupRepository,
    private val systemRepository: SystemRepository,
    private val userRepository: UserRepository,
    private val appInfoRepository: AppInfoRepository,
    appRatingRepository: AppRatingRepository
) : ViewModel() {

    /**
     * The rating check runs in its own coroutine, so construction does not wait for it.
     */
    init {
        viewModelScope.launch {
            appRatingRepository.checkAppRating(System.currentTimeMillis())
        }
    }

    /**
     * Written by checkStartupState, resetState and startupCompleted, and read through
     * getStartupState.
     */
    private val startupState: MutableLiveData<Event<StartupState>> = MutableLiveData()

    fun applyTempUserSettings() {
        viewModelScope.launch {
            startupRepository.applyTempSettings()
        }
    }

    fun checkStartupState() = viewModelScope.launch(Dispatchers.Main) {
        // returns current startup state
        val startupStateResult = startupRepository.getStartupState()
        AppLogger.log("StartupViewModel", "checkStartupState: $startupStateResult")
        // Setting value directly is allowed here because this coroutine runs on Dispatchers.Main.
        startupState.value = Event(startupStateResult)
    }

    suspend fun checkStartupAllowed(): Boolean {
        return startupRepository.isStartupAllowed()
    }

    suspend fun syncUserSettings() {
        userRepository.syncSettings()
    }

    suspend fun refreshStartupData() {
        startupRepository.refreshData()
    }

    suspend fun getSiteMessages(): List<SiteMessage> {
        return startupRepository.fetchSiteMessages()
    }

    suspend fun loadUserAccount(account: UserAccount.Params): AccountResult {
        return userRepository.loadAccount(account)
    }

    suspend fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // A null intent, or one without a data URI, returns without fetching anything.
        val data = intent.data ?: return
        // check for intent payload
        data.getQueryParameter("productId")?.let { productId ->
            appInfoRepository.fetchProduct(productId)
        }
        // check for product id in path
        val path: List<String?> = data.pathSegments
        // Both checks can fire: a URI like .../product/42?productId=7 fetches product 7 and then
        // product 42.
        if (path.isNotEmpty() && path[0] == "product") {
            // A path made only of "product" has no second segment, so "BAD_ID" is what gets
            // fetched.
            val productId: String = data.pathSegments.getOrNull(1) ?: "BAD_ID"
            appInfoRepository.fetchProduct(productId)
        }
    }

    fun refreshDebugSettings(context: Context) = viewModelScope.launch(Dispatchers.Main) {
        systemRepository.refreshDebugSettings(context)
    }

    fun resetState() = viewModelScope.launch(Dispatchers.Main) {
        // postValue queues NONE for the main thread rather than setting it at once, and the
        // refresh then runs in this coroutine.
        startupState.postValue(Event(StartupState.NONE))
        refreshStartupData()
    }

    fun setLockedOutState(isLockedOutForFuture: Boolean) {
        viewModelScope.launch {
            startupRepository.setLockedOut(isLockedOutForFuture)
        }
    }

    fun setShowLogFragment(show: Boolean) {
        viewModelScope.launch {
            appInfoRepository.setShowLog(show)
            // checkStartupState starts a separate coroutine, so the state is read after setShowLog
            // returns, but this coroutine does not wait for that read.
            checkStartupState()
        }
    }

    suspend fun setStartupFlag(startupComplete: Boolean) {
        startupRepository.setStartupFlag(startupComplete)
    }

    fun startupCompleted() = viewModelScope.launch(Dispatchers.Main) {
        // Active observers are notified of COMPLETE and then NONE. The stored value ends as NONE,
        // so an observer that attaches later never sees COMPLETE.
        startupState.value = Event(StartupState.COMPLETE)
        startupState.value = Event(StartupState.NONE)
        userRepository.onStartupCompleted()
    }

    /**
     * Callers get the read-only LiveData type, so they cannot write to the state.
     */
    fun getStartupState(): LiveData<Event<StartupState>> = startupState
}
