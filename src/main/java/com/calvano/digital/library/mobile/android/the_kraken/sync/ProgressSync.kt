/*
 * Syncs reading progress with the server around app lifecycle events and reader requests. When the
 * observed owner starts, a bulk get of progress runs on the default dispatcher, and when it stops,
 * a bulk put runs there. Both tasks receive this instance. syncProgress fetches one product's
 * position within a time limit and then calls back on the main thread. collectProgress starts a
 * scheduled put for one product and returns its Job, so the caller decides when to stop it.
 */
package com.calvano.digital.library.mobile.android.the_kraken.sync

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.account.LibraryInfoRepository
import app.account.LoginRepository
import app.analytics.TimedCallback
import app.player.util.SettingsRepository
import app.sync2.BulkGetProgressTask
import app.sync2.BulkPutProgressTask
import app.sync2.PutJobWrapper
import app.sync2.ScheduleProgressPutTask
import app.sync2.SyncCallback
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class ProgressSync(
   val repository: LoginRepository,
   val api: LibraryInfoRepository,
   val preferences: SettingsRepository
) : LifecycleEventObserver {
   /**
    * Used by syncProgress, so onDone runs on the main thread. No code here cancels this scope.
    */
   val scope = CoroutineScope(Dispatchers.Main)
   val buffer = SyncCallback(2)
   @JvmField
   var putJob : PutJobWrapper? = null
   /**
    * Keeps product IDs in insertion order and drops duplicates.
    */
   val trackedProducts = LinkedHashSet<String>()
   var pendingDelay = 0L
   var lastProgressTime = 0L
   val lock: TimedCallback = TimedCallback(0)


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All events other than ON_START and ON_STOP are ignored.
        when(event) {
            Lifecycle.Event.ON_START -> {
                CoroutineScope(Dispatchers.Default).launch { BulkGetProgressTask(this@ProgressSync).run() }
            }
            Lifecycle.Event.ON_STOP -> {
                CoroutineScope(Dispatchers.Default).launch { BulkPutProgressTask(this@ProgressSync).run() }
            }
            else -> {
            }
        }
    }

   /**
    * Fetches the product's reading position from the server now (ResourceFetch), waiting at most
    * timeoutMs, then runs onDone on the main dispatcher whatever the outcome.
    */
   fun syncProgress(productId: String, force: Boolean, timeoutMs: Long, onDone: () -> Unit) {
       scope.launch {
           // On timeout the fetch is cancelled and null is returned. If the fetch throws any other
           // exception, onDone is skipped.
           kotlinx.coroutines.withTimeoutOrNull(timeoutMs) { app.sync2.ResourceFetch(productId, force)() }
           onDone()
       }
   }

   /**
    * Launches the scheduled progress put task for the product on the main dispatcher.
    *
    * @param productId ID of the product
    */
    fun collectProgress(productId : String, predicate : () -> Boolean) : Job {
        // Each call makes its own scope, so Jobs stay independent. The task receives the launched
        // coroutine's scope and the caller's predicate.
        return CoroutineScope(Dispatchers.Main).launch { ScheduleProgressPutTask(this@ProgressSync, productId, predicate = predicate).run(this) }
    }
}
