/*
 * Returns the same maximum music stream volume index, converted to Float.
 */
package app.audio

import android.media.AudioManager

class GetMaxVolumeFloatCoroutine(
    private val audioManager: AudioManager
) {
    suspend operator fun invoke(): Float =
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
}
