/*
 * Tracks whether the app is in the foreground once registered as a lifecycle observer: ON_START
 * sets inForeground to true and ON_STOP sets it false, each logged, while all other events are
 * ignored.
 */
package com.calvano.digital.library.mobile.android.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.log.AppLog

object AppRestarter : LifecycleEventObserver {
    /**
     * Starts false, so it reads false until the first ON_START arrives.
     */
    var inForeground = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                AppLog.logInfo("App went into background")
                inForeground = false
            }
            Lifecycle.Event.ON_START -> {
                AppLog.logInfo("App went into foreground")
                inForeground = true
            }
            else -> {
            }
        }
    }
}
