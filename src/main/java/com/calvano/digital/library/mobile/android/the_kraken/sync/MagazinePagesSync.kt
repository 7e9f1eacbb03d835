/*
 * Enqueues magazine page-read sync tasks and reacts to app lifecycle events. syncPages enqueues a
 * general MagazinePageSyncTask at most once per 20 seconds, and only when online and logged in.
 * trackReadingTime enqueues a task for one page-reached record right away, with none of those
 * checks. Both tasks share eventTracker as their callback. The ON_STOP and ON_START handlers
 * launch MagazinePagesFetch and MagazinePagesRefresh with this instance, and they fire only while
 * it is registered as a lifecycle observer.
 */
package com.calvano.digital.library.mobile.android.the_kraken.sync

import app.context.AppComponent

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics.LoginState
import app.context.AppContext
import app.log.AppLog
import app.magazine.entity.MagazinesPageReachedModel
import app.startup2.ConnectivityChecker
import app.sync2.MagazinePagesFetch
import app.sync2.MagazinePagesRefresh
import app.sync2.SyncCallback
import app.content.sync.MagazinePageSyncTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.h0_2
import kotlinx.coroutines.launch

class MagazinePagesSync(context: Context) : LifecycleObserver {
    val repository = EntryPointAccessors.fromApplication(context, AppComponent::class.java).settings
    val eventTracker = SyncCallback(0)
    /**
     * Starts at 0, so the first check passes once elapsedRealtime is past 20000 ms, which is 20 s
     * after boot.
     */
    var lastSyncTime = 0L
    suspend fun syncPages() {
        // at most one put every 20 seconds
        if (lastSyncTime + 20000 < SystemClock.elapsedRealtime()) {
            if (ConnectivityChecker.isOnline()) {
                if(repository.getLoginStatus() == LoginState.LOGGED_IN) {
                    AppContext.getRepository().enqueue(MagazinePageSyncTask(syncCallback = eventTracker))
                    // Set only after a successful enqueue, so calls made while offline or logged
                    // out do not open a new 20-second window.
                    lastSyncTime = SystemClock.elapsedRealtime()
                    AppLog.logDebug("Triggered put for Magazine Pages Read")
                }
            }
        }
    }

    /**
     * Goes around the throttle, connectivity and login checks. The record carries the loan, the
     * product and the pageTwoReachedOn timestamp.
     */
    fun trackReadingTime(pageTwoReachedOn: Long, loanId: String, productId : String) {
        AppContext.getRepository().enqueue(MagazinePageSyncTask(
            entity = MagazinesPageReachedModel(loanId, productId, pageTwoReachedOn),
            syncCallback = eventTracker))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Uses a new scope that nothing here cancels, so the fetch keeps running after the app
        // goes to the background.
        CoroutineScope(Dispatchers.Default).launch { MagazinePagesFetch(this@MagazinePagesSync)() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        CoroutineScope(Dispatchers.Default).launch { MagazinePagesRefresh(this@MagazinePagesSync)() }
    }
}
