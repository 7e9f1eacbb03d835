/*
 * Logs the product, minor and major positions of the given progress, then upserts that progress
 * into the player's progress store, inserting it or replacing the stored one.
 */
package app.playback

import app.log.AppLog
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress

class PositionLogger(
    private val progress: Progress,
    private val player: ExtendedExoPlayerImpl
) {
    suspend operator fun invoke() {
        AppLog.logInfo("persistPlaybackPosition; New progress ${progress.productId} ${progress.minorPosition} track ${progress.majorPosition}")
        player.progressStore.upsertProgress(
            progress
        )
    }
}
