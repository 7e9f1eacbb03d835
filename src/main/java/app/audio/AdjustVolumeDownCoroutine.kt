/*
 * Lowers the music stream volume one step with the system volume UI shown, or yields null without
 * an audio manager.
 */
package app.audio

import android.media.AudioManager

class AdjustVolumeDownCoroutine(
    private val owner: VolumeController
) {
    suspend operator fun invoke(): Unit? =
        owner.audioManager?.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            -1,
            AudioManager.FLAG_SHOW_UI
        )
}
