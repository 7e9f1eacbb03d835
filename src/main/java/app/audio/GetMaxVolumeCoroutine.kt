/*
 * Returns the music stream's maximum volume index from the given audio manager.
 */
package app.audio

import android.media.AudioManager

class GetMaxVolumeCoroutine(
    private val audioManager: AudioManager
) {
    suspend operator fun invoke(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
}
