package com.calvano.digital.library.mobile.android.gui.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.format.ActionCallbacks
import com.google.firebase.heartbeatinfo.e_2
import media.MediaStateListener

/**
 * Reports the external storage (SD card) state to its listener: a mounted card is a retry, an
 * ejected or unmounted card a dismiss. Registered by the helpers in e_2, which set the listener.
 */
class MediaChangedBroadcastReceiver : BroadcastReceiver() {
    var listener: ActionCallbacks? = null

    override fun onReceive(context: Context, intent: Intent) {
        val listener = listener ?: return
        when (intent.action) {
            Intent.ACTION_MEDIA_MOUNTED -> listener.onRetry()
            Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_UNMOUNTED -> listener.onDismiss()
        }
    }

    companion object {
        const val ACTION_NONE = 0

        /**
         * Registers a receiver for mount, eject and unmount that forwards to the listener.
         */
        @JvmStatic
        fun register(listener: MediaStateListener): MediaChangedBroadcastReceiver =
            e_2.registerMediaStateListener(object : ActionCallbacks {
                override fun onDismiss() = listener.notifyMediaRemoved()

                override fun onRetry() = listener.notifyMediaMounted()
            })

        @JvmStatic
        fun unregister(receiver: MediaChangedBroadcastReceiver?) {
            receiver?.let { e_2.unregisterMediaReceiver(it) }
        }

        @JvmStatic
        fun restartApplication(context: Context) {
            e_2.restartApp(context)
        }
    }
}
