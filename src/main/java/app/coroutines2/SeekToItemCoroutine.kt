/*
 * Passes the index and millisecond position straight to the presenter's seekToTrack.
 */
package app.coroutines2

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

internal suspend fun AudioPlayerControllerView.seekToItem(clickedMediaIndex: Int, positionMs: Long) {
    presenter.seekToTrack(clickedMediaIndex, positionMs)
}
