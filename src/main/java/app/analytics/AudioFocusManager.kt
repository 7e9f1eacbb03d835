/*
 * Requests and abandons audio focus for a fragment's playback and turns focus-loss events into
 * calls to one of two optional callbacks. The instance is its own focus listener; on API 26 and
 * above it builds an AudioFocusRequest and keeps it so abandonFocus can release that same request,
 * while older releases use the stream-based calls.
 */
package app.analytics

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.fragment.app.Fragment
import app.log.AppLog

class AudioFocusManager(fragment: Fragment) : AudioManager.OnAudioFocusChangeListener {
    /**
     * Read once at construction, so the fragment must already be attached to a context.
     */
    private val context = fragment.requireContext()
    private var focusRequest: AudioFocusRequest? = null
    var transientCallback: (() -> Unit)? = null
    var permanentCallback: (() -> Unit)? = null

    fun requestFocus() {
        AppLog.logDebug("Audio lifecycle: Focus requested")
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With setWillPauseWhenDucked(true) the system does not duck automatically and instead
            // reports AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK to this listener, which treats it like a
            // transient loss.
            focusRequest = android.media.AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this)
                            .setWillPauseWhenDucked(true)
                    .setAudioAttributes(AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build())
                    .build()
            focusRequest?.let { audioManager.requestAudioFocus(it) }
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    fun abandonFocus() {
        AppLog.logDebug("Audio lifecycle: Focus lost (manually)")
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If requestFocus never ran on these releases, focusRequest is null and nothing is
            // abandoned.
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Both transient losses prefer transientCallback and fall back to permanentCallback;
            // permanent loss prefers the reverse. Gain only logs, so resuming is left to the
            // caller, and other codes are ignored.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                AppLog.logDebug("Audio lifecycle: Focus lost (transient)")
                val callback = transientCallback ?: permanentCallback
                callback?.invoke()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                AppLog.logDebug("Audio lifecycle: Focus lost (transient)")
                val callback = transientCallback ?: permanentCallback
                callback?.invoke()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                AppLog.logDebug("Audio lifecycle: Focus lost (permanent)")
                val callback = permanentCallback ?: transientCallback
                callback?.invoke()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                AppLog.logDebug("Audio lifecycle: Focus gained")
            }
        }
    }
}
