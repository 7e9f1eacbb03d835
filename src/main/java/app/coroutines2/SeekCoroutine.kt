/*
 * Passes the media index and millisecond position unchanged to the presenter's
 * updateTrackProgress.
 */
package app.coroutines2

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

internal suspend fun AudioPlayerControllerView.seek(clickedMediaIndex: Int, positionMs: Long) {
    presenter.updateTrackProgress(clickedMediaIndex, positionMs)
}
