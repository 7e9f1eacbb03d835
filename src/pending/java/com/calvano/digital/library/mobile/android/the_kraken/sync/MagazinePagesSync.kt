package com.calvano.digital.library.mobile.android.the_kraken.sync

import app.context.AppComponent

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import account.LoginRepositoryImpl
import app.analytics.LoginState
import app.context.AppContext
import app.RepositoryProvider
import log.logDebug
import app.magazine.entity.MagazinesPageReachedModel
import app.startup2.ConnectivityChecker
import app.sync2.MagazinePagesFetch
import app.sync2.MagazinePagesRefresh
import app.sync2.SyncCallback
import work.DownloadItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.h0_2
import kotlinx.coroutines.launch

class MagazinePagesSync(context: Context) : LifecycleObserver {
    val repository = EntryPointAccessors.fromApplication(context, AppComponent::class.java).settings
    val eventTracker = SyncCallback(0)
    /**
     * Elapsed-realtime millis of the last enqueued put. Starting at 0, the first call passes only
     * once the device has been up for more than 20 s.
     */
    var lastSyncTime = 0L
    suspend fun syncPages() {
        // at most one put every 20 seconds
        if (lastSyncTime + 20000 < SystemClock.elapsedRealtime()) {
            if (ConnectivityChecker.isOnline()) {
                // The settings object must be a LoginRepositoryImpl, or this cast throws.
                if((repository as LoginRepositoryImpl).loginStatus() == LoginState.LOGGED_IN) {
                    RepositoryProvider.getRepository().enqueue(DownloadItem(callback = eventTracker))
                    // Set only after a put is enqueued, so a call made while offline or logged out
                    // does not start the 20 s window.
                    lastSyncTime = SystemClock.elapsedRealtime()
                    logDebug("Triggered put for Magazine Pages Read")
                }
            }
        }
    }

    /**
     * Unlike syncPages, this is not throttled and does not check connectivity or login.
     */
    fun trackReadingTime(pageTwoReachedOn: Long, loanId: String, productId : String) {
        RepositoryProvider.getRepository().enqueue(DownloadItem(
            item = MagazinesPageReachedModel(loanId, productId, pageTwoReachedOn),
            callback = eventTracker))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Each event gets a new scope, so this work is not cancelled when the lifecycle changes
        // again.
        CoroutineScope(Dispatchers.Default).launch(block = MagazinePagesFetch(this))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        CoroutineScope(Dispatchers.Default).launch(block =  MagazinePagesRefresh(this))
    }
}
