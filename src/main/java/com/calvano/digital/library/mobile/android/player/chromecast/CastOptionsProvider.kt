/*
 * Supplies the Cast framework's configuration. It builds notification options with four media
 * buttons and wraps them in media options that also name the expanded controller screen. It then
 * returns cast options that carry the receiver application id and those media options. The same
 * ExpandedControlsActivity class is both the target of a notification tap and the expanded
 * controller.
 */
package com.calvano.digital.library.mobile.android.player.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions: MutableList<String> = ArrayList()
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND)
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD)
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING)
        // These are indices into buttonActions: 1 is toggle playback and 3 is stop casting. Those
        // two buttons are the ones shown in the compact notification view.
        val compatIndices = intArrayOf(1, 3)
        val options: NotificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatIndices)
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.getName())
            .setSkipStepMs(30000)
            .build()

        // Media options applied to the returned cast options
        val mediaOptions: CastMediaOptions = CastMediaOptions.Builder()
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.getName())
            .setNotificationOptions(options)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }

}
