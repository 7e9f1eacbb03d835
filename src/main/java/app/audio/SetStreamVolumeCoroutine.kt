/*
 * Sets the music stream to the level fixed at construction, passing no flags, so no volume UI
 * appears.
 */
package app.audio

import android.media.AudioManager

class SetStreamVolumeCoroutine(
    private val audioManager: AudioManager,
    private val volumeLevel: Int
) {
    suspend operator fun invoke() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0)
    }
}
