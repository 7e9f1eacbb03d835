/*
 * Sets the player's playback speed from a float preference keyed by the product id of the current
 * media metadata, using 1.0 when the id or the looked-up value is null.
 */
package app.playback

import app.log.AppLog
import com.google.android.gms.common.wrappers.a_2

class SpeedApplier(
    private val player: ExtendedExoPlayerImpl
) {
    suspend operator fun invoke() {
        val speedKey = a_2.getProductId(player.mediaMetadata)
        val speed = speedKey?.let {
            player.downloadRepository.getFloatPref(it)
        } ?: 1.0f

        AppLog.logInfoWithTag(
            "ExtendedExoPlayerImpl",
            "play; Setting speed to $speed"
        )

        player.setPlaybackSpeed(speed)
    }
}
