/*
 * Shows the download info only when the controller view reports loading progress and the
 * presenter's book is not downloaded yet.
 */
package app.player2

import app.audio.AudioPlayerController
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

suspend fun loadDownloadState(
    controllerView: AudioPlayerControllerView,
    presenter: AudioPlayerController,
) {
    val hasWindow = controllerView.loadProgress() != null
    controllerView.setDownloadInfoVisible(hasWindow && !presenter.audioBook.isAudioBookDownloaded())
}
